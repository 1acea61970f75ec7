/* Stand-in for the ad SDK (an ad service, not rebuilt; no network): a banner slot. */
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    private final String tagId;

    public MMAdBanner(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    /**
     * Answers from the slot id alone with no network request, unlike the ad SDK, which fetches ads
     * from its servers.
     */
    public void load(final MMAdConfig config, final BannerAdListener listener) {
        StandInAd.answer(tagId, new StandInAd.Answer() {
            @Override
            public void loaded() {
                listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config, tagId)));
            }

            @Override
            public void failed(MMAdError error) {
                listener.onBannerAdLoadError(error);
            }
        });
    }

    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }
}
