/* Stand-in for the ad SDK (an ad service, not rebuilt): what a load asks for and where it shows. */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;

    ViewGroup container;

    public void setBannerContainer(ViewGroup container) {
        this.container = container;
    }

    public void setBannerActivity(Activity activity) {
        // The placeholder is built with the container's own context.
    }

    public void setTemplateContainer(ViewGroup container) {
        this.container = container;
    }
}
