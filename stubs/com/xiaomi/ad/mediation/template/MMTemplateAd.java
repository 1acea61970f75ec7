/* Stand-in for the ad SDK (an ad service, not rebuilt): a loaded template ad, shown as a placeholder. */
package com.xiaomi.ad.mediation.template;

import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

public class MMTemplateAd {
    private final MMAdConfig config;
    private final String tagId;
    private View view;

    MMTemplateAd(MMAdConfig config, String tagId) {
        this.config = config;
        this.tagId = tagId;
    }

    public void showAd(final TemplateAdInteractionListener listener) {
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
        listener.onAdLoaded();
        listener.onAdShow();
    }

    public void destroy() {
        StandInAd.remove(view);
    }

    public interface TemplateAdInteractionListener {
        void onAdLoaded();

        void onAdRenderFailed();

        void onError(MMAdError error);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();
    }
}
