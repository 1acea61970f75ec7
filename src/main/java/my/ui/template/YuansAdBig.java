/*
 * Puts an ad container on top of an activity's window, loads a template ad into it after a delay,
 * and shows it only when two timers allow it. init(Activity) adds the overlay through setActivity,
 * builds the MMAdTemplate through init(), then arms the timers and the first delayed load. loadAd
 * stores the outcome in the mAd and mAdError LiveData and in isAdready. showNativeAd checks the
 * remote switches and both timer flags, turns a per-mille box into pixels, and sizes the overlay
 * through designAdSize before showAd. A click or dismiss schedules a reload and re-arms the
 * interval gate.
 */
package my.ui.template;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.szkj.wdsqs.mi.R;
import com.szty.boot.utils.ThreadUtil;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.Arrays;
import java.util.List;

import my.Manager.HandlerPostActivity;
import my.Manager.LogTool;
import my.Manager.RemoteConstants;
import my.Manager.ResManager;
import my.Manager.ScreenLandPortManager;

public class YuansAdBig  extends AndroidViewModel {
    private static final String TAG = "MMAdYuansAdBig";
    /**
     * Default template IDs; init() replaces templateIdList before any load uses it.
     */
    private static String TEMPLATE_AD_1 = "YOUR_TEMPLATE_AD_ID_1";
    private static String TEMPLATE_AD_2 = "YOUR_TEMPLATE_AD_ID_2";
    private static String TEMPLATE_AD_3 = "YOUR_TEMPLATE_AD_ID_3";
    private static String TEMPLATE_AD_4 = "YOUR_TEMPLATE_AD_ID_4";
    private static String TEMPLATE_AD_5 = "YOUR_TEMPLATE_AD_ID_5";
    private static String TEMPLATE_AD_6 = "YOUR_TEMPLATE_AD_ID_6";

    private MMAdTemplate mAdTemplate;
    private ViewGroup mContainer;
    /**
     * Padding values in pixels, which loadAd applies to all four sides of the container.
     */
    private int AD_PADDING_SIZE_BIG = 0;
    private int AD_PADDING_SIZE_MIDDLE = 50;
    private int AD_PADDING_SIZE_SMALL = 100;
    /**
     * Indexed by loadIdIndex, so it must hold an entry at that index.
     */
    private List<String> templateIdList = Arrays.asList(TEMPLATE_AD_1, TEMPLATE_AD_2, TEMPLATE_AD_3,TEMPLATE_AD_4,TEMPLATE_AD_5,TEMPLATE_AD_6);
    private List<Integer> adSizeList = Arrays.asList(
            AD_PADDING_SIZE_BIG,
            AD_PADDING_SIZE_MIDDLE,
            AD_PADDING_SIZE_SMALL
    );
    /**
     * Padding picked from adSizeList; setActivity sets it to entry 0, which is 0.
     */
    private int mSize = 0;
    /**
     * Holds the loaded ad, or null when none is loaded or after onDestroy; getHasAd and showAd
     * read it.
     */
    private MutableLiveData<MMTemplateAd> mAd = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();
    public Activity mActivity;
    /**
     * Set true only by a successful load callback; set false by a load error, a click or a
     * dismiss.
     */
    private boolean isAdready = false;

    /**
     * Makes the three timers get created once, so later init calls reuse and re-arm the same
     * objects.
     */
    boolean isFirstInit = true;
    /**
     * Interval gate: set by canOpenAdFun and cleared by resetOpenAd after each click or dismiss.
     */
    boolean canOpenAd = false;
    /**
     * Set once, firstShowAdTime seconds after init; nothing in this class clears it again.
     */
    boolean canFirstShowAd = false;
    HandlerPostActivity handlerPostActivity=null;
    HandlerPostActivity post_firstShowAdTime=null;
    HandlerPostActivity delayHandlerPostActivity=null;

    /**
     * Both values are in seconds and are overwritten from RemoteConstants in
     * initHandlerPostActivity.
     */
    int showtemplateAdInterval = 10;
    int firstShowAdTime = 30;
    boolean isOnAdShow = false;
    public Application mApplication;
    int screenHeight;
    int screenWidth;
    private  FrameLayout.LayoutParams layoutParams;
    private LinearLayout floatView; // 全局变量，保存浮动View
    //记录当前的广告用的ID
    int loadIdIndex=0;

    public YuansAdBig(Application application) {
        super(application);
        mApplication = application;
    }
    /**
     * setActivity and init() must both run before the timers, because the delayed loadAd needs
     * mContainer and mAdTemplate.
     */
    public void init(Activity activity){
        mActivity = activity;
        setActivity(activity);
        init();
        initHandlerPostActivity();
    }

    void initHandlerPostActivity(){
        showtemplateAdInterval = RemoteConstants.showtemplateAdInterval;
        firstShowAdTime = RemoteConstants.firstShowAdYuansCommon;
        if(isFirstInit){
            isFirstInit=false;
            handlerPostActivity = new HandlerPostActivity();
            post_firstShowAdTime = new HandlerPostActivity();
            delayHandlerPostActivity = new HandlerPostActivity();
        }
        // Both the first-show timer and the first load wait firstShowAdTime seconds, so loading
        // starts when showing becomes allowed.
        AdintervalhandlerPost();
        post_firstShowAdTime.init();
        post_firstShowAdTime.tagStr = "post_firstShowAdTime";
        post_firstShowAdTime.interval = firstShowAdTime;
        post_firstShowAdTime.delaypost(new HandlerPostActivity.FinishFunction(){
            @Override
            public void execute() {
                canFirstShowAd = true;
                LogTool.d(TAG, "execute: canFirstShowAd"+canFirstShowAd);
                // Stopped after the first run, so the flag is set only once.
                post_firstShowAdTime.stop();
            }
        });
        delayLoad(firstShowAdTime);
    }
    /**
     * Runs loadAd once after delaySecond seconds, then stops the timer so it does not fire again.
     */
    private void delayLoad(int delaySecond) {
        delayHandlerPostActivity.init();
        delayHandlerPostActivity.tagStr = "delayHandlerPostActivity";
        delayHandlerPostActivity.interval = delaySecond;
        delayHandlerPostActivity.delaypost(new HandlerPostActivity.FinishFunction() {
            @Override
            public void execute() {
                loadAd();
                delayHandlerPostActivity.stop();
            }
        });
    }
    /**
     * Arms a one-shot timer: after showtemplateAdInterval seconds canOpenAd becomes true and
     * canOpenAdFun stops the repeat.
     */
    void AdintervalhandlerPost(){
        handlerPostActivity.reset();
        handlerPostActivity.init();
        handlerPostActivity.tagStr = "Banner";
        handlerPostActivity.interval = showtemplateAdInterval;
        handlerPostActivity.repeatpost(new HandlerPostActivity.FinishFunction(){
            @Override
            public void execute() {
                canOpenAdFun();
            }
        });
    }
    void canOpenAdFun(){
        LogTool.d(TAG, "canOpenAdFun: ");
        canOpenAd = true;
        handlerPostActivity.stopRepeat();
    }
    /**
     * Closes the gate and re-arms it, so the next show must wait a full showtemplateAdInterval.
     */
    void resetOpenAd(){
        canOpenAd = false;
        AdintervalhandlerPost();
    }
    void resetisOnAdShow(){
        isOnAdShow = false;
    }
    /**
     * True from a successful load until onDestroy clears mAd.
     */
    public boolean getHasAd(){
        return mAd.getValue() != null;
    }
    /**
     * Releases the SDK ad and clears mAd. LiveData.setValue must run on the main thread, which is
     * why closeNativeAd posts this through ThreadUtil.
     */
    void onDestroy(){
        LogTool.d(TAG, "onDestroy: ");
        MMTemplateAd value = mAd.getValue();
        if(value != null) value.destroy();
        mAd.setValue(null);
    }

    public void setActivity(Activity activity) {
        LogTool.d(TAG, "setActivity: ");
        mActivity = activity;
        // System display metrics give the whole screen size, not the activity window, and
        // designAdSize measures against them.
        this.screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        this.screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        // 创建Layout
        LogTool.d(TAG, "screenHeight: " + this.screenHeight+"  screenWidth::"+this.screenWidth);
        // designAdSize later writes size and margins into this same object, the one floatView is
        // added to the window with. Each call to setActivity adds another overlay.
        layoutParams = new FrameLayout.LayoutParams(
                //全屏
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // 设置View的位置，这里的位置为基于窗口的位置
        layoutParams.gravity = Gravity.TOP;
        // 加载View
        if(ScreenLandPortManager.isPortrait) {
            // The layout is chosen from the orientation flag at call time; each layout has its own
            // container id.
            floatView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.fragment_yuansad_big, null);
            //找到View中的广告容器
            mContainer =  floatView.findViewById(R.id.yuansad_container_big);
        } else {
            floatView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.fragment_yuansad_big_landscape, null);
            //找到View中的广告容器
            mContainer =  floatView.findViewById(R.id.yuansad_container_big_landscape);
        }
        LogTool.d(TAG, "screenHeight: " + Resources.getSystem().getDisplayMetrics().heightPixels);
        // 将View加载到页面中
        activity.getWindow().addContentView(floatView,layoutParams);
        floatView.setVisibility(View.VISIBLE);
        // Index 0 gives 0 padding.
        setAdSize(0);
        // The remote value is a percentage, so 80 becomes alpha 0.8.
        setAlpha(RemoteConstants.AlphatemplateAdCommon/100f);
    }
    public void setAlpha(float value){
        // Only the container fades; the floatView holding it stays opaque.
        this.mContainer.setAlpha(value);
    }
    public MutableLiveData<MMTemplateAd> getAd(){
        return mAd;
    }
    public MutableLiveData<MMAdError> getAdError(){
        return mAdError;
    }
    /**
     * loadAd pads and renders into whatever container is set when it runs.
     */
    public void  setContainer(ViewGroup container){
        this.mContainer = container;
    }
    public void init(){
        LogTool.d(TAG, "init: ");
        this.loadIdIndex = getRandomloadIdIndex();
        LogTool.d(TAG, "TemplateAdloadIdIndex: "+this.loadIdIndex);
        // type runs from 0 to 99, and type <= 50 covers 51 of those values, so the first list is
        // picked about 51% of the time.
        int type = (int)(Math.random() * 100.0);//A/B测试使用
        if(type<=50){
            this.templateIdList = Arrays.asList(
                    ResManager.getInstance().getValue("2131624233"),
                    ResManager.getInstance().getValue("2131624235"),
                    ResManager.getInstance().getValue("2131624237"),
                    ResManager.getInstance().getValue("2131624239"),
                    ResManager.getInstance().getValue("2131624241"),
                    ResManager.getInstance().getValue("2131624243")
            );
        }else{
            this.templateIdList = Arrays.asList(
                    ResManager.getInstance().getValue("2131624234"),
                    ResManager.getInstance().getValue("2131624236"),
                    ResManager.getInstance().getValue("2131624238"),
                    ResManager.getInstance().getValue("2131624240"),
                    ResManager.getInstance().getValue("2131624242"),
                    ResManager.getInstance().getValue("2131624244")
            );
        }
        // loadIdIndex must lie from 0 to 5, or get() throws.
        this.mAdTemplate = new MMAdTemplate(mApplication, templateIdList.get(this.loadIdIndex));
        this.mAdTemplate.onCreate();
    }
    /**
     * Result feeds init's template ID lookup and showNativeAd's choice of aspect ratio.
     */
    int getRandomloadIdIndex(){
        int numberNow = (int) (Math.random() * 1.0);
         if(numberNow == 0){
             return 0;
         }
         else{
             return 4;
         }
    }
    public void setAdSize(int index){
        // index must be 0, 1 or 2.
        this.mSize = adSizeList.get(index);
    }
    public void loadAd(){
        LogTool.d(TAG, "loadAd: ");
        // A zero in any one of the three remote switches turns loading off.
        if (RemoteConstants.showYuans == 0||RemoteConstants.showYuansCommon == 0||RemoteConstants.showYuansBig == 0){
            return;
        }
        MMAdConfig mmAdConfig = new MMAdConfig();
        mmAdConfig.imageHeight = 1920;
        mmAdConfig.imageWidth = 1080;

        // Padding is set before the container is handed to the SDK, so the ad renders inside it.
        mContainer.setPadding(mSize, mSize, mSize, mSize);
        mmAdConfig.setTemplateContainer(mContainer);
        mAdTemplate.load(mmAdConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> ads) {
                LogTool.d(TAG, "onTemplateAdLoaded: ");
                // Keeps the first ad of the list; a null list is reported as an error with code
                // -100.
                if (ads != null) {
                    LogTool.d(TAG, "onTemplateAdLoaded111: ");
                    mAd.setValue(ads.get(0));
                    isAdready = true;
                } else {
                    LogTool.d(TAG, "onTemplateAdLoaded222: ");
                    mAdError.setValue(new MMAdError(-100));
                    isAdready = false;
                }
                LogTool.d(TAG, "isAdready: "+isAdready);

            }

            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                LogTool.d(TAG, "onTemplateAdLoadError: " + error);
                mAdError.setValue(error);
                isAdready = false;
            }
        });
        LogTool.d(TAG, "isAdready: "+this.isAdready);
    }
    /**
     * Loads again after delaySecond seconds, reusing the same timer as the first delayed load.
     */
    public void  reloadAd(int delaySecond){
        LogTool.d(TAG, "重新加载广告: ");
        delayLoad(delaySecond);
    }
    /**
     *
     * @param width 图片宽度，千分比
     * @param height 图片高度，千分比
     * @param mheight 图片高度，像素
     * @param mwidth 图片宽度，像素
     * @param mleftMargin 左边间距，像素
     * @param mtopMargin 上边间距，像素
     * @param remoteWidth 模板宽度
     * @param remoteHeight 模板高度
     */
    void designAdSize(int width,int height,float mheight,float mwidth,float mleftMargin,float mtopMargin,float remoteWidth,float remoteHeight){
        // Fits the template's width-to-height ratio into the requested box and writes pixel size
        // and margins into layoutParams. Example: screen 1080x1920, box 1000x300 per mille gives
        // mwidth 1080 and mheight 576; template 420/285 is about 1.474 and the box ratio is about
        // 3.33.
        LogTool.d(TAG, "showNativeAd: ");
        LogTool.d(TAG, "designAdSize before:  screenWidth:" + this.screenWidth + " screenHeight:" + this.screenHeight  + " mwidth::" + mwidth + " mheight::" + mheight + "  mleftMargin\u00ba" + mleftMargin + " mtopMargin" + mtopMargin);
        //图片长比高大，证明长要大，高要缩小
        float templateAspect = remoteWidth/ remoteHeight;
        float boxAspect = (float) width / height;
        // The box is wider than the template, so the width shrinks to mheight*1.474 = 849, while
        // height stays 576.
        if(boxAspect>templateAspect){
            LogTool.d(TAG, "证明长比高要大，长就要缩小: ");
            mwidth=mheight*templateAspect;
            LogTool.d(TAG, "showNativeAd before middle22:  screenWidth:" + this.screenWidth + " screenHeight:" + this.screenHeight  + " mwidth::" + mwidth + " mheight::" + mheight + "  mleftMargin\u00ba" + mleftMargin + " mtopMargin" + mtopMargin);
            // When even the reduced width passes the screen width, both sides shrink to 60%.
            if(mwidth>this.screenWidth){
                mwidth = (float) (0.6*mwidth);
                mheight = (float) (0.6*mheight);
            }
            // Half the unused per-mille width becomes the left margin: (1000 - 786) * 0.5 = 107,
            // and 1080 * 107 * 0.001 = 116 px, which centers 849 px.
            float remainingwidth = (float) ((1000-(mwidth*1000f/this.screenWidth))*0.5);
            mleftMargin = (float) (this.screenWidth * (remainingwidth)*0.001);
        }else{
            LogTool.d(TAG, "证明高比长要大，高就要缩小: ");
            // The box is taller than the template, so the height follows the width. Example: box
            // 1000x1000 gives mwidth 1080 and mheight 1080*285/420 = 733.
            mheight=mwidth*remoteHeight/remoteWidth;
        }
        LogTool.d(TAG, "showNativeAd before middle:  screenWidth:" + this.screenWidth + " screenHeight:" + this.screenHeight  + " mwidth::" + mwidth + " mheight::" + mheight + "  mleftMargin\u00ba" + mleftMargin + " mtopMargin" + mtopMargin);
        // A width at or past the screen width is divided by (ratio + 0.1). Example: 1080/1080 +
        // 0.1 = 1.1 gives 982 x 666; the height is divided by the same factor to keep the ratio.
        float discount = 1;
        if(mwidth>=this.screenWidth){
            discount = (float) (mwidth/this.screenWidth+0.1);
            mwidth = mwidth/discount;
        }
        // A box centered by the caller, where twice the left margin plus the width in per mille is
        // 1000, is re-centered on the new width. Example: (1080 - 982)/2 = 49.
        mheight = mheight / discount;
        //居中
        if((mleftMargin*2000f/this.screenWidth)+width==1000f){
            mleftMargin = (this.screenWidth-mwidth)/2f;
        }
        //图片尽量少超出屏幕
        this.layoutParams.height = (int) (mheight );
        // These are the params floatView was added with, so the overlay takes this size and
        // offset.
        this.layoutParams.width = (int) (mwidth );
        this.layoutParams.leftMargin = (int) mleftMargin;
        this.layoutParams.topMargin = (int) mtopMargin;
        LogTool.d(TAG, "showNativeAd:  screenWidth:" + this.screenWidth + " screenHeight:" + this.screenHeight  + " mwidth::" + mwidth + " mheight::" + mheight + "  mleftMargin\u00ba" + mleftMargin + " mtopMargin" + mtopMargin);
    }
    /**
     * Does nothing when no ad is held; otherwise destroys it on the UI thread.
     */
    public void closeNativeAd(){
        MMTemplateAd value = mAd.getValue();
        if(value == null) return;
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onDestroy();
            }
        });
    }

    /**
     *
     * @param marginTop 上间距
     * @param marginLeft 左间距
     * @param width 图片宽
     * @param height 图片高
     * @param show_seconds 显示时间
     * @param alpha 透明度
     */
    public void showNativeAd(int marginTop,int marginLeft,int width,int height,float show_seconds,float alpha){
        //显示时间不生效
        //透明度生效
        LogTool.d(TAG, "showAd: "
                +" isAdready: "+isAdready
                +" canOpenAd: "+canOpenAd
                +" canFirstShowAd: "+canFirstShowAd
                +" isOnAdShow " + isOnAdShow
        );
        // Shows only when all three remote switches are on and both timers have fired.
        if (RemoteConstants.showYuans == 0||RemoteConstants.showYuansCommon == 0||!canOpenAd||!canFirstShowAd||RemoteConstants.showYuansBig == 0){
            return;
        }

        setAlpha(alpha);
        // Arguments are per mille of the screen size. Example: height 300 on a 1920 px screen
        // gives 576 px.
        float mheight = (float) (this.screenHeight*height*0.001);
        float mwidth = (float) (this.screenWidth*width*0.001);
        float mleftMargin = (float) (this.screenWidth*marginLeft*0.001);
        float mtopMargin = (float) (this.screenHeight*marginTop*0.001);

        LogTool.d(TAG, "showNativeAd loadIdIndex: "+this.loadIdIndex);
        // Each index has its own template width and height, passed on so designAdSize keeps that
        // ratio.
        if(this.loadIdIndex == 0){
            designAdSize(width,height,mheight,mwidth,mleftMargin,mtopMargin,420,285);//宽高比1.474
        }else if(this.loadIdIndex == 1){
            designAdSize(width,height,mheight,mwidth,mleftMargin,mtopMargin,430,102);//宽高比4.215
        }else if(this.loadIdIndex == 2){
            designAdSize(width,height,mheight,mwidth,mleftMargin,mtopMargin,430,102);//宽高比4.215
        }else if(this.loadIdIndex == 3){
            designAdSize(width,height,mheight,mwidth,mleftMargin,mtopMargin,240,122);//宽高比1.966
        }else if(this.loadIdIndex == 4){
            designAdSize(width,height,mheight,mwidth,mleftMargin,mtopMargin,320,218);//宽高比1.468
        }else if(this.loadIdIndex == 5){
            designAdSize(width,height,mheight,mwidth,mleftMargin,mtopMargin,230,115);//宽高比2
        }
        // Sizing happens even when showAd then returns early because no ad is ready.
        showAd();
    }
    private void showAd() {
        MMTemplateAd ad = getAd().getValue();
        //广告尚未加载成功
        if (ad == null || !isAdready) {
            return;
        }
        ad.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdLoaded() {
                LogTool.d(TAG, "onAdLoaded: ");
            }

            @Override
            public void onAdRenderFailed() {
                LogTool.d(TAG, "onAdRenderFailed: ");
            }

            @Override
            public void onError(MMAdError error) {
                MLog.e("TemplateAdFragment", "code = " + error.errorCode + "msg = " + error.errorMessage);
            }

            @Override
            public void onAdShow() {
                LogTool.d(TAG, "onAdShow: ");
                // isOnAdShow stays true until a click or dismiss clears it.
                isOnAdShow = true;
            }

            @Override
            public void onAdClicked() {
                LogTool.d(TAG, "onAdClicked: ");
                // A click reloads and re-arms the interval gate, as a dismiss does.
                isAdready = false;
                resetisOnAdShow();
                // Reload starts 5 seconds before the gate reopens. Example: an interval of 10
                // gives a reload after 5 seconds and reopens showing after 10.
                reloadAd(showtemplateAdInterval-5);
                resetOpenAd();
            }

            @Override
            public void onAdDismissed() {
                LogTool.d(TAG, "onAdDismissed: ");
                // Marking the ad not ready stops showAd from reusing it before the reload
                // finishes.
                isAdready = false;
                resetisOnAdShow();
                //重新加载广告
                reloadAd(showtemplateAdInterval-5);
                resetOpenAd();
            }
        });
    }
}
