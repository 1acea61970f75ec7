/*
 * Robolectric test of the big template overlay on a 1000x1000 dp mdpi screen, where one dp is one
 * pixel, so the asserted sizes are plain pixel counts. It checks the overlay's size, closing,
 * reloading, and the fresh ad shown after a click.
 */
package my.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.szkj.wdsqs.mi.R;
import com.szty.boot.SztyActivity;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import my.ui.template.YuansAdBig;

@RunWith(RobolectricTestRunner.class)
public class YuansAdBigTest {

    @Test
    @Config(qualifiers = "w1000dp-h1000dp-mdpi")
    public void sizesTheOverlayByTheTemplateAspectShowsClosesAndShowsAFreshAdAfterAClick() {
        Activity game = Robolectric.buildActivity(SztyActivity.class).setup().get();
        YuansAdBig template = new YuansAdBig(game.getApplication());
        template.init(game);
        // 30 s passes the template's first-show delay, the default of firstShowAdYuansCommon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        template.showNativeAd(0, 0, 500, 500, 5, 1f);

        ViewGroup container = game.findViewById(R.id.yuansad_container_big);
        // The size sits on the container's parent, the overlay itself.
        ViewGroup.LayoutParams overlay = ((View) container.getParent()).getLayoutParams();
        assertEquals(500, overlay.width);
        // Height follows width at 285/420: 500 × 285 / 420 = 339.28, truncated to 339.
        assertEquals((int) (500f * 285 / 420), overlay.height);
        assertEquals(1, container.getChildCount());

        // Closing removes the ad view and clears hasAd, so a new load is needed before the next
        // show.
        template.closeNativeAd();
        assertEquals(0, container.getChildCount());
        assertFalse(template.getHasAd());

        // idle() delivers the load answer without moving the clock, and the show right after it
        // works without another wait.
        template.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        template.showNativeAd(0, 0, 500, 500, 5, 1f);
        // The ad is kept before the click on its view, which counts as an ad click.
        MMTemplateAd clicked = template.getAd().getValue();
        ((ViewGroup) container.getChildAt(0)).getChildAt(0).performClick();
        // Ten seconds after the click the next show uses a fresh ad object, and the clicked view
        // stays, so the container holds two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        template.showNativeAd(0, 0, 500, 500, 5, 1f);
        assertNotSame(clicked, template.getAd().getValue());
        assertEquals(2, container.getChildCount());
    }
}
