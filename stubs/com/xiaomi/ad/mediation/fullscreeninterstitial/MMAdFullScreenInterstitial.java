/* Stand-in for the ad SDK (an ad service, not rebuilt; no network): a full-screen interstitial slot. */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

public class MMAdFullScreenInterstitial {
    private final String tagId;

    public MMAdFullScreenInterstitial(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    /**
     * Answers from the slot id alone with no network request, unlike the ad SDK, which fetches ads
     * from its servers.
     */
    public void load(MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        StandInAd.answer(tagId, new StandInAd.Answer() {
            @Override
            public void loaded() {
                listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd(tagId));
            }

            @Override
            public void failed(MMAdError error) {
                listener.onFullScreenInterstitialAdLoadError(error);
            }
        });
    }

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }
}
