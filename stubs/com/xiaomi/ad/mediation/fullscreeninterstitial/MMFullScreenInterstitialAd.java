/*
 * Stand-in for the ad SDK (an ad service, not rebuilt): a loaded interstitial, shown as the
 * placeholder in a full-screen dialog.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.app.Dialog;

import com.xiaomi.ad.mediation.StandInAd;

public class MMFullScreenInterstitialAd {
    private final String tagId;
    private FullScreenInterstitialAdInteractionListener listener;

    MMFullScreenInterstitialAd(String tagId) {
        this.tagId = tagId;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(StandInAd.placeholder(activity, tagId, new StandInAd.Events() {
            @Override
            public void onClicked() {
                listener.onAdClicked(MMFullScreenInterstitialAd.this);
            }

            @Override
            public void onClosed() {
                dialog.dismiss();
                listener.onAdClosed(MMFullScreenInterstitialAd.this);
            }
        }));
        dialog.show();
        listener.onAdShown(this);
    }

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String error);
    }
}
