/* Stand-in for the ad SDK (an ad service, not rebuilt; no network): a template ad slot. */
package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

import java.util.Collections;
import java.util.List;

public class MMAdTemplate {
    private final String tagId;

    public MMAdTemplate(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final TemplateAdListener listener) {
        StandInAd.answer(tagId, new StandInAd.Answer() {
            @Override
            public void loaded() {
                listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(config, tagId)));
            }

            @Override
            public void failed(MMAdError error) {
                listener.onTemplateAdLoadError(error);
            }
        });
    }

    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> ads);

        void onTemplateAdLoadError(MMAdError error);
    }
}
