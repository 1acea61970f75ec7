/* Stand-in for the ad SDK (an ad service, not rebuilt): a loaded banner, shown as a placeholder. */
package com.xiaomi.ad.mediation.bannermimo;

import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.StandInAd;

public class MMBannerAd {
    private final MMAdConfig config;
    private final String tagId;
    private View view;

    MMBannerAd(MMAdConfig config, String tagId) {
        this.config = config;
        this.tagId = tagId;
    }

    public void show(final AdBannerActionListener listener) {
        view = StandInAd.show(config, tagId, new StandInAd.Events() {
            @Override
            public void onClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onClosed() {
                destroy();
                listener.onAdDismissed();
            }
        });
        listener.onAdShow();
    }

    public void destroy() {
        StandInAd.remove(view);
    }

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String msg);
    }
}
