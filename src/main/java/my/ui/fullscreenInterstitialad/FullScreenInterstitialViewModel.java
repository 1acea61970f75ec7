/*
 * Loads and shows full-screen interstitial ads through the mediation SDK. The slot is chosen by
 * orientation and by a random format picked from remote constants. init builds or refreshes the
 * slot objects, calls onCreate on each, and starts a load. The shared listener puts a loaded ad in
 * mAd or an error in mAdError. showAd displays only when an ad is ready, the gap timer has
 * reopened the gate and the first-show delay has passed. Closing an ad clears readiness, runs init
 * again to fetch the next ad, and restarts the gap timer.
 */
package my.ui.fullscreenInterstitialad;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.szty.boot.overwrite.SztyBaseApp;
import com.szty.boot.utils.ThreadUtil;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import my.Manager.HandlerPostActivity;
import my.Manager.LogTool;
import my.Manager.MathUtils;
import my.Manager.RemoteConstants;
import my.Manager.ResManager;

/**
 * Field initializers create every slot object when the ViewModel is constructed, each using
 * SztyBaseApp.sApplication as its context.
 */
public class FullScreenInterstitialViewModel extends AndroidViewModel {

    public static final String TAG = "MMAdFullScreenInterst";

    //横屏占位广告
    private static String HOR_AD_TAG_ID = "YOUR_HOR_FULLSCREEN_AD_TAG_ID";
    private static String HOR_HALF_VIDEO_AD_TAG_ID = "YOUR_HOR_HALF_VIDEO_AD_TAG_ID";
    private static String HOR_HALF_VIDEO_IMG_AD_TAG_ID = "YOUR_HOR_HALF_VIDEO_IMG_AD_TAG_ID";


    //竖屏占位广告
    private static String VER_AD_TAG_ID = "YOUR_VER_FULLSCREEN_AD_TAG_ID";
    private static String VER_HALF_VIDEO_AD_TAG_ID = "YOUR_VER_HALF_VIDEO_AD_TAG_ID";
    private static String VER_HALF_VIDEO_IMG_AD_TAG_ID = "YOUR_VER_HALF_VIDEO_IMG_AD_TAG_ID";

    /**
     * Set only by the load callback, and cleared on a load error or when a shown ad closes; showAd
     * checks it before anything reads mAd.
     */
    private boolean isAdready = false;

    boolean isImage = true;
    boolean isHalf = true;
    boolean isHorizontal = false;

    /**
     * Holds the most recently loaded ad; showAd1 reads its value to attach listeners and display
     * it.
     */
    private MutableLiveData<MMFullScreenInterstitialAd> mAd = new MutableLiveData<>();
    /**
     * Receives either the SDK's load error or error code -100 when the load callback hands back a
     * null ad.
     */
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();

    //横屏广告初始化
    private MMAdFullScreenInterstitial mHorFullScreenInterstitialAd = new MMAdFullScreenInterstitial(SztyBaseApp.sApplication,HOR_AD_TAG_ID);
    private MMAdFullScreenInterstitial mHorInterstitialAd = new MMAdFullScreenInterstitial(SztyBaseApp.sApplication,"YOUR_HOR_INTERSTITIAL_AD_TAG_ID");
    private MMAdFullScreenInterstitial mHorHalfVideoInterstitialAd = new MMAdFullScreenInterstitial(SztyBaseApp.sApplication,HOR_HALF_VIDEO_AD_TAG_ID);
    private MMAdFullScreenInterstitial mHorHalfVideoImgInterstitialAd = new MMAdFullScreenInterstitial(SztyBaseApp.sApplication,HOR_HALF_VIDEO_IMG_AD_TAG_ID);

    //竖屏广告初始化
    private MMAdFullScreenInterstitial mVerFullScreenInterstitialAd = new MMAdFullScreenInterstitial(SztyBaseApp.sApplication, ResManager.getInstance().getValue("2131623945"));
    /**
     * The vertical slots built here are replaced in init by one of two randomly chosen sets, so
     * these first instances matter only until init runs.
     */
    private MMAdFullScreenInterstitial mVerInterstitialAd = new MMAdFullScreenInterstitial(SztyBaseApp.sApplication,"YOUR_VER_INTERSTITIAL_AD_TAG_ID");

    private MMAdFullScreenInterstitial mVerHalfVideoInterstitialAd = new MMAdFullScreenInterstitial(SztyBaseApp.sApplication, ResManager.getInstance().getValue("2131623941"));
    private MMAdFullScreenInterstitial mVerHalfVideoImgInterstitialAd = new MMAdFullScreenInterstitial(SztyBaseApp.sApplication, ResManager.getInstance().getValue("2131623943"));

    /**
     * Activity handed to the SDK when showing; set through init(Activity) or setActivity, and it
     * must be set before showAd1 runs.
     */
    public Activity mActivity;

    //每隔一段时间才开启弹窗避免多次弹窗
    HandlerPostActivity handlerPostActivity = null;
    /**
     * Ensures the two timers are created only once, even though init runs again after every closed
     * ad.
     */
    boolean isFirstInit = true;
    /**
     * Gate between shows. It starts true, so the first show waits only for the first-show delay;
     * resetOpenInters clears it and the repeating timer sets it back.
     */
    boolean canOpenInters = true;
    /**
     * Overwritten from RemoteConstants.showIntersInterval by getRemoteConfig, which init calls
     * before initHandlerPostActivity reads this value.
     */
    int postActivityInterval = 10;
    HandlerPostActivity post_firstShowAdTime = null;
    /**
     * Stays false until the one-shot delay timer fires, and nothing resets it, so it blocks shows
     * only early in the ViewModel's life.
     */
    boolean canFirstShowAd = false;

    /**
     * The default is replaced by RemoteConstants.firstShowAdInters when the timers are created.
     */
    int firstShowAdTime = 30;

    int reloadIntersErrorInterval = 30000;

    public FullScreenInterstitialViewModel(Application application) {
        super(application);
        Log.d(TAG, "FullScreenInterstitialViewModel: ");
    }

    //一定需要先设置Activity再init
    public void init(Activity activity) {
        mActivity = activity;
        setActivity(mActivity);
        init();
    }

    /**
     * Runs at startup and again after each ad closes, so each call rebuilds the four vertical slot
     * objects, calls onCreate on all eight slots, and starts a new load.
     */
    public void init(){

        Log.d(TAG, "init: ");
        // Remote values must be copied first, because initHandlerPostActivity reads
        // postActivityInterval on its first run.
        getRemoteConfig();

        //构造HandlerPostActivity
        initHandlerPostActivity();

        //随机选择一组竖屏广告位 不然每次都用到相同的广告源
        if (((int) (Math.random() * 100)) <= 50) {
            // The cast of Math.random()*100 gives 0 to 99, and the test accepts 0 to 50, so this
            // first set of vertical IDs is taken 51 times in 100.
            mVerHalfVideoInterstitialAd = new MMAdFullScreenInterstitial(SztyBaseApp.sApplication, ResManager.getInstance().getValue("2131623941"));
            mVerHalfVideoImgInterstitialAd = new MMAdFullScreenInterstitial(SztyBaseApp.sApplication,  ResManager.getInstance().getValue("2131623943"));
            mVerInterstitialAd = new MMAdFullScreenInterstitial(SztyBaseApp.sApplication, ResManager.getInstance().getValue("2131623945"));
            mVerFullScreenInterstitialAd = new MMAdFullScreenInterstitial(SztyBaseApp.sApplication, ResManager.getInstance().getValue("2131623947"));
        } else {
            mVerHalfVideoInterstitialAd = new MMAdFullScreenInterstitial(SztyBaseApp.sApplication, ResManager.getInstance().getValue("2131623942"));
            mVerHalfVideoImgInterstitialAd = new MMAdFullScreenInterstitial(SztyBaseApp.sApplication, ResManager.getInstance().getValue("2131623944"));
            mVerInterstitialAd = new MMAdFullScreenInterstitial(SztyBaseApp.sApplication, ResManager.getInstance().getValue("2131623946"));
            mVerFullScreenInterstitialAd = new MMAdFullScreenInterstitial(SztyBaseApp.sApplication, ResManager.getInstance().getValue("2131623948"));
        }

        // Called on every init pass, including for the horizontal slots, which are never rebuilt.
        mVerFullScreenInterstitialAd.onCreate();
        mVerInterstitialAd.onCreate();
        mVerHalfVideoInterstitialAd.onCreate();
        mVerHalfVideoImgInterstitialAd.onCreate();

        mHorFullScreenInterstitialAd.onCreate();
        mHorInterstitialAd.onCreate();
        mHorHalfVideoInterstitialAd.onCreate();
        mHorHalfVideoImgInterstitialAd.onCreate();

        // Passes the field, so reloads after a close reuse the orientation from the last loadAd
        // call; the field starts false, meaning vertical.
        loadAd(isHorizontal);
    }
    void getRemoteConfig(){
        postActivityInterval = RemoteConstants.showIntersInterval;
        reloadIntersErrorInterval = RemoteConstants.reloadIntersErrorInterval;
    }

    public MutableLiveData<MMFullScreenInterstitialAd> getAd() {
        return mAd;
    }

    public MutableLiveData<MMAdError> getAdError() {
        return mAdError;
    }

    public void setActivity(Activity activity){
        Log.d(TAG, "setActivity: ");
        mActivity = activity;
    }

    void initHandlerPostActivity(){
        // Later init calls skip timer creation, so the interval change from a newer remote value
        // does not reach existing timers.
        if(isFirstInit){
            isFirstInit = false;
            handlerPostActivity = new HandlerPostActivity();
            handlerPostActivity.init();
            handlerPostActivity.interval = postActivityInterval;
            handlerPostActivity.tagStr = "inters";
            // The repeating callback reopens the gate and then stops the repeat, so it fires once
            // per reset.
            handlerPostActivity.repeatpost(new HandlerPostActivity.FinishFunction() {
                @Override
                public void execute() {
                    canOpenIntersFun();
                }
            });

            firstShowAdTime = RemoteConstants.firstShowAdInters;
            post_firstShowAdTime = new HandlerPostActivity();
            post_firstShowAdTime.init();
            post_firstShowAdTime.tagStr = "MMAdFullScreenInterstpost_firstShowAdTime";
            post_firstShowAdTime.interval = firstShowAdTime;
            // One-shot timer: after firstShowAdTime it sets canFirstShowAd and stops itself.
            post_firstShowAdTime.delaypost(new HandlerPostActivity.FinishFunction() {
                @Override
                public void execute() {
                    canFirstShowAd = true;
                    Log.d(TAG, "execute: canFirstShowAd" + canFirstShowAd);
                    post_firstShowAdTime.stop();
                }
            });
        }
    }

    void canOpenIntersFun(){
        canOpenInters = true;
        handlerPostActivity.stopRepeat();
    }

    /**
     * Closes the gate and restarts the repeating timer. It is called on video complete, video
     * skipped and ad closed, so one show can call it twice, and each call restarts the wait.
     */
    void resetOpenInters(){
        canOpenInters = false;
        handlerPostActivity.reset();
        handlerPostActivity.repeatpost(new HandlerPostActivity.FinishFunction() {
            @Override
            public void execute() {
                canOpenIntersFun();
            }
        });
    }

    public void loadAd(Boolean isHorizontal) {
        // With interstitials turned off remotely, no load starts, so isAdready stays false and
        // showAd also refuses.
        if(RemoteConstants.showInterstitilaAd == 0){
            return;
        }

        // Stored so that halfImg, halfVideo and allVideo pick the horizontal or the vertical slot.
        this.isHorizontal = isHorizontal;

        // 配置全屏插屏的设置信息
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;//横竖屏链接唤起广告标识
        adConfig.imageWidth = 1080;//开发者需按照实际值填入，根据需求用于过滤出与尺寸匹配的广告素材
        adConfig.imageHeight = 1920;//开发者需按照实际值填入，根据需求用于过滤出与尺寸匹配的广告素材
        adConfig.viewWidth = 1080;//必填参数 表示期望的全屏展示的广告的宽度
        adConfig.viewHeight = 1920;//必填参数 表示期望的全屏展示的广告的高度

        //随机 插屏广告
        int ranIndex = MathUtils.getRandomArea(new int[]{
                RemoteConstants.InterstitiaAdHalfImg, RemoteConstants.InterstitiaAdHalfVideo, RemoteConstants.InterstitiaAdAllVideo
        });

        LogTool.d("MMAdranIndex"+ranIndex);
        // Index 0, 1 and 2 follow the order of the remote values passed above: half image, half
        // video and full video. Any other index matches no case, so no load starts and no callback
        // arrives.
        switch (ranIndex){
            case 0:
                halfImg(adConfig, mFullScreenInterstitialAdListener);
                break;
            case 1:
                halfVideo(adConfig, mFullScreenInterstitialAdListener);
                break;
            case 2:
                allVideo(adConfig, mFullScreenInterstitialAdListener);
                break;
        }

    }

    /**
     * Loads the half-screen image format from the slot for the current orientation; halfVideo and
     * allVideo below follow the same pattern.
     */
    void halfImg(MMAdConfig config, MMAdFullScreenInterstitial.FullScreenInterstitialAdListener listener){
        if(isHorizontal){
            mHorHalfVideoImgInterstitialAd.load(config, listener);
            return;
        }
        mVerHalfVideoImgInterstitialAd.load(config, listener);
    }

    void halfVideo(MMAdConfig config, MMAdFullScreenInterstitial.FullScreenInterstitialAdListener listener){
        if(isHorizontal){
            mHorHalfVideoInterstitialAd.load(config, listener);
            return;
        }
        mVerHalfVideoInterstitialAd.load(config, listener);
    }

    void allVideo(MMAdConfig config, MMAdFullScreenInterstitial.FullScreenInterstitialAdListener listener){
        if(isHorizontal){
            mHorFullScreenInterstitialAd.load(config, listener);
            return;
        }
        mVerFullScreenInterstitialAd.load(config, listener);
    }

    // 调用load接口加载全屏广告 , 加载到广告后再调用showAd接口显示
    private MMAdFullScreenInterstitial.FullScreenInterstitialAdListener mFullScreenInterstitialAdListener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
        // 插屏广告加载回调
        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {

            Log.d(TAG, "onFullScreenInterstitialAdLoaded: ");
            // A null ad is reported as error -100 and leaves isAdready as it was.
            if (ad == null) {
                mAdError.setValue(new MMAdError(-100));
                return;
            }else {
                Log.d(TAG, "onFullScreenInterstitialAdLoaded11: ");
                // Stays true until the shown ad is closed or a load fails.
                isAdready = true;
                // Observers of getAd receive the ad here, and showAd1 later reads this same value.
                mAd.setValue(ad);
            }

        }

        // 插屏广告加载失败回调
        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError error) {
            // A failed load blocks showAd until a later load succeeds, and nothing here retries.
            isAdready = false;
            Log.d(TAG, "插屏广告没有准备好: ");
            Log.d(TAG, "onFullScreenInterstitialAdLoadError: " + error.errorMessage);
            mAdError.setValue(error);
        }
    };

    /**
     * Posts to the UI thread and checks the four conditions there. If any check fails, the call
     * does nothing and no show is queued for later.
     */
    public void showAd() {

        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "showAded canOpenInters:  " + canOpenInters + "  canFirstShowAd:  " + canFirstShowAd + "  isAdready " + isAdready);

                if (isAdready && canOpenInters && canFirstShowAd && RemoteConstants.showInterstitilaAd != 0) {
                    showAd1();
                }
            }
        });
    }

    /**
     * Public and without the checks that showAd makes, so callers must make sure mAd already holds
     * a loaded ad and mActivity is set.
     */
    public void showAd1(){
        Log.d(TAG, "showIntersAd: ");

        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A fresh interaction listener is attached on each show, because each ad object
                // comes from its own load.
                getAd().getValue().setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                    @Override
                    public void onAdShown(MMFullScreenInterstitialAd ad) {
                        Log.d(TAG, "onAdShown: ");
                    }

                    @Override
                    public void onAdClicked(MMFullScreenInterstitialAd ad) {
                        Log.d(TAG, "onAdClicked: ");

                    }

                    @Override
                    public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                        Log.d(TAG, "onAdVideoComplete: ");
                        resetOpenInters();
                    }

                    @Override
                    public void onAdClosed(MMFullScreenInterstitialAd ad) {
                        Log.d(TAG, "onAdClosed: ");
                        // Readiness is cleared first, so a showAd call during the reload cannot
                        // show the closed ad again.
                        isAdready = false;
                        // Re-running init rebuilds the slots and loads the next ad; because
                        // isFirstInit is already false, the timers are not created again.
                        init();
                        resetOpenInters();
                    }

                    @Override
                    public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                        Log.d(TAG, "onAdVideoSkipped: ");
                        resetOpenInters();
                    }

                    @Override
                    public void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String error) {
                        Log.d(TAG, "onAdRenderFail: ");
                    }
                });
                //展示广告
                getAd().getValue().showAd(mActivity);
            }
        });
    }

}
