/*
 * Shows a Xiaomi mediation banner ad in a view laid over an activity's content, with its timing,
 * size, position and alpha taken from RemoteConstants. init(Activity) first builds and places the
 * container through setActivity, then creates the banner loader on one of two slots and starts
 * three timers: one that opens the show window, one that allows the first show, and one that
 * triggers loadAd. loadAd stores the loaded ad in mBannerAd and sets isAdready. showAd shows the
 * ad only when isAdready, canOpenAd and canFirstShowAd are all true. A click or dismissal clears
 * these flags and schedules the next load and the next show window.
 */
package my.ui.banner;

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

import com.szkj.wdsqs.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

import my.Manager.HandlerPostActivity;
import my.Manager.LogTool;
import my.Manager.RemoteConstants;
import my.Manager.ResManager;
import my.Manager.ScreenLandPortManager;
import my.floatView.Utils;

public class BannerAdViewModel  extends AndroidViewModel {
    public static final String TAG = "BannerAdViewModel";

    private static String AD_TAG_ID = "YOUR_BANNER_AD_TAG_ID";


    private LinearLayout floatView;

    private FrameLayout.LayoutParams layoutParams;


    /**
     * Set true by onBannerAdLoaded and false on a load error, a click or a dismissal; it is the
     * first of the three flags showAd checks.
     */
    private boolean isAdready = false;

    private MMAdBanner mAdBanner;
    private ViewGroup mContainer;
    //广告加载对象
    private MMBannerAd mBannerAd;


    public Activity mActivity;

    int screenHeight;
    int screenWidth;


    public Application mApplication;

    public BannerAdViewModel(Application application) {
        super(application);
        mApplication = application;
    }

    /**
     * setActivity must run before init because it creates mContainer and layoutParams, which
     * loadAd reads when the delayed load fires.
     */
    public void init(Activity activity) {
        mActivity = activity;
        setActivity(activity);
        init();
    }

    // 随机选择两个Banner广告位之一
    private void init() {
        LogTool.d(TAG, "init: ");

        // r1 lies in [0,100), so an integer part of 0..50 (51 of 100 values) picks the first slot
        // and 51..99 picks the second; for example, 50.7 truncates to 50 and takes the first.
        double r1 = Math.random() * 100;
        if ((int) r1 <= 50) {
            mAdBanner = new MMAdBanner(mApplication, ResManager.getInstance().getValue("2131624002"));
        } else {
            mAdBanner = new MMAdBanner(mApplication, ResManager.getInstance().getValue("2131624003"));
        }
        mAdBanner.onCreate();
        initHandlerPostActivity();
    }

    /**
     * Because of isFirstInit, the three timers are created and started only once per view model,
     * even if init runs again.
     */
    boolean isFirstInit = true;
    boolean canOpenAd = false;
    boolean canFirstShowAd = false;
    HandlerPostActivity handlerPostActivity = null;
    HandlerPostActivity post_firstShowAdTime = null;
    HandlerPostActivity delayHandlerPostActivity = null;

    int showbannerInterval = 10;
    int firstShowAdTime = 30;
    boolean isOnAdShow=false;
    void initHandlerPostActivity() {
        showbannerInterval = RemoteConstants.showbannerInterval;
        firstShowAdTime = RemoteConstants.firstShowAdTimeBanner1;
        if (isFirstInit) {
            isFirstInit = false;
            handlerPostActivity = new HandlerPostActivity();
            post_firstShowAdTime = new HandlerPostActivity();
            delayHandlerPostActivity = new HandlerPostActivity();
            AdintervalhandlerPost();

            post_firstShowAdTime.init();
            post_firstShowAdTime.tagStr = "post_firstShowAdTime";
            post_firstShowAdTime.interval = firstShowAdTime;
            // Once firstShowAdTime has elapsed, showAd may show for the first time; the timer then
            // stops itself because it is needed only once.
            post_firstShowAdTime.delaypost(new HandlerPostActivity.FinishFunction() {
                @Override
                public void execute() {
                    canFirstShowAd = true;
                    LogTool.d(TAG, "execute: canFirstShowAd" + canFirstShowAd);
                    post_firstShowAdTime.stop();
                }
            });

            // The first load is scheduled with the same delay as the first-show window.
            delayLoad(firstShowAdTime);

        }
    }


    /**
     * Restarts the show-window timer from scratch; its first tick calls canOpenAdFun, which sets
     * canOpenAd and stops the repeat, so each reset enables exactly one window.
     */
    void AdintervalhandlerPost() {
        handlerPostActivity.reset();
        handlerPostActivity.init();
        handlerPostActivity.tagStr = "Banner";
        handlerPostActivity.interval = showbannerInterval;
        handlerPostActivity.repeatpost(new HandlerPostActivity.FinishFunction() {
            @Override
            public void execute() {
                canOpenAdFun();
            }
        });
    }

    void canOpenAdFun() {
        LogTool.d(TAG, "canOpenAdFun: ");
        canOpenAd = true;
        handlerPostActivity.stopRepeat();
    }

    /**
     * Called after a click or dismissal so that the next show waits a full showbannerInterval
     * again.
     */
    void resetOpenAd() {
        canOpenAd = false;
        AdintervalhandlerPost();
    }

    void resetisOnAdShow(){
        isOnAdShow=false;
    }

    /**
     * 回收广告
     */
    public void onDestroy() {
        // Releases only the last loaded banner, and does nothing if no load has returned an ad.
        LogTool.d(TAG, "onDestroy: ");
        if (mBannerAd != null) {
            //回收广告资源
            mBannerAd.destroy();
            LogTool.d(TAG, "onDestroy11: ");
        }
    }


    float bannerWidth = 0.95f;
    float bannerleftMargin = 0.025f;



    public void setActivity(Activity activity) {

        LogTool.d(TAG, "setActivity: ");
        mActivity = activity;

        // Portrait and landscape use different layouts and container ids; isPortrait is read only
        // here, so the orientation is fixed when setActivity runs.
        if (ScreenLandPortManager.isPortrait) {
            View.inflate(mActivity, Utils.getLayout(mActivity, "fragment_banner_ad"), null);
            floatView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.fragment_banner_ad, null);
            mContainer = floatView.findViewById(R.id.banner_ad_container);
        } else {
            View.inflate(mActivity, Utils.getLayout(mActivity, "fragment_banner_ad_landscape"), null);
            floatView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.fragment_banner_ad_landscape, null);
            mContainer = floatView.findViewById(R.id.banner_ad_container_landscape);
        }



        screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

        LogTool.d(TAG, "screenHeight: " + screenHeight);

        // Starts as MATCH_PARENT with bottom gravity; setY then overwrites the width and left
        // margin with the remote fractions.
        layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.BOTTOM;//底部

        // The remote alpha is a percentage, so a value of 80 gives 0.8.
        setAlpha(RemoteConstants.Alphabanner1 / 100.0f);
        float top = RemoteConstants.topbanner1 / 100.0f;

        // bannerWidth is a percentage (95 becomes 0.95) and bannerleftMargin is per mille (25
        // becomes 0.025); with these defaults the banner has equal space on both sides.
        bannerWidth =  RemoteConstants.bannerWidth / 100.0f;
        bannerleftMargin = RemoteConstants.bannerleftMargin / 1000.0f;


        // setY has to follow the two assignments above, because it copies bannerWidth and
        // bannerleftMargin into layoutParams before addContentView uses them.
        setY(top);

        activity.getWindow().addContentView(floatView, layoutParams);
        floatView.setVisibility(View.VISIBLE);
    }

    public void loadAd() {
        LogTool.d(TAG, "loadAd: ");
        // A showbanner value of 0 turns loading off; showAd checks the same flag.
        if (RemoteConstants.showbanner == 0) {
            return;
        }
        MMAdConfig adConfig = new MMAdConfig();
        // 开发者下载APK类广告应用需要设置此参数，若开发者没有下载类广告可以忽略此参数的设置
        adConfig.supportDeeplink = true;
        // 开发者可以指定平台需要的图片大小，建议尺寸比例符合2:1,有助于获得更好的展示效果
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 320;
        // 开发者必须指定Banner广告的宽度和高度
        adConfig.viewWidth = 600;
        adConfig.viewHeight = 90;
        adConfig.setBannerContainer(mContainer);
        adConfig.setBannerActivity(mActivity);

        // 请求Banner广告
        mAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError error) {
                isAdready = false;
                LogTool.d(TAG, "onBannerAdLoadError: " + error);
                LogTool.d(TAG, "Banner广告还没准备好 ");
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {
                // Only the first returned ad is kept, and it is the one showAd later shows.
                if (ads != null && ads.size() > 0) {
                    mBannerAd = ads.get(0);
                }
                isAdready = true;
                LogTool.d(TAG, "Banner广告已经准备好了: ");
            }
        });
    }

    public void setY(float top) {
        if (ScreenLandPortManager.isPortrait) {
            // In portrait, screenHeight / 2260 is integer division, so the 90 px banner height is
            // scaled by a whole factor; for example, a height of 2400 with top 0.9 gives 2400 -
            // 1*90 - 240 = 2070.
            mContainer.setY(screenHeight - screenHeight / 2260 * 90 - (screenHeight * (1 - top)));
        } else {
            // In landscape, the offset is (height - 200) times (top - 1), which is zero or
            // negative when top is at most 1; for example, a height of 1080 with top 0.9 gives 880
            // * -0.1 = -88.
            mContainer.setY((screenHeight - 200) * (top - 1));
        }
        layoutParams.width = (int) (screenWidth * bannerWidth);
        layoutParams.leftMargin = (int) (screenWidth * bannerleftMargin );

    }

    public void setAlpha(float i) {
        mContainer.setAlpha(i);
    }

    public void reloadAd(int interval) {
        LogTool.d(TAG, "重新加载广告: ");
        delayLoad(interval);
    }

    /**
     * Reuses the single delayHandlerPostActivity; its callback loads the ad and then stops the
     * timer, so each call produces one load.
     */
    private void delayLoad(int interval) {
        delayHandlerPostActivity.init();
        delayHandlerPostActivity.tagStr = "delayHandlerPostActivity";
        delayHandlerPostActivity.interval = interval;
        delayHandlerPostActivity.delaypost(new HandlerPostActivity.FinishFunction() {
            @Override
            public void execute() {
                loadAd();
                delayHandlerPostActivity.stop();
            }
        });
    }

    public void showAd() {
        LogTool.d(TAG, "showAd: ");
        if (RemoteConstants.showbanner == 0) {
            return;
        }
        LogTool.d(TAG, "showAd: " + " isAdready: " + isAdready + " canOpenAd: " + canOpenAd + " canFirstShowAd: " + canFirstShowAd+" isOnAdShow "+isOnAdShow);
        // Showing needs a loaded ad, an open interval window and the first-show delay already
        // passed.
        if (isAdready && canOpenAd && canFirstShowAd
        ) {
            mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
                @Override
                public void onAdShow() {
                    LogTool.d(TAG, "onAdShow: ");
                    isOnAdShow=true;
                }

                @Override
                public void onAdClicked() {
                    LogTool.d(TAG, "onAdClicked: ");
                    isAdready = false;
                    resetisOnAdShow();
                    // The next load is scheduled 5 units before the window reopens; for example,
                    // an interval of 10 loads after 5 and allows a show after 10.
                    reloadAd(showbannerInterval - 5);
                    resetOpenAd();
                }

                @Override
                public void onAdDismissed() {
                    LogTool.d(TAG, "onAdDismissed: ");
                    isAdready = false;
                    resetisOnAdShow();
                    reloadAd(showbannerInterval - 5);
                    resetOpenAd();
                }

                @Override
                public void onAdRenderFail(int code, String msg) {
                    // A render failure clears only isOnAdShow, leaving isAdready and canOpenAd
                    // set, so the next showAd call tries the same ad again.
                    resetisOnAdShow();
                    LogTool.d(TAG, "onAdRenderFail: ");
                }


            });

        }

    }

}
