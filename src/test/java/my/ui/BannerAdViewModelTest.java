/*
 * Robolectric tests of the banner view model's timing and of its remote switch. Time moves only
 * through the main looper's clock, and results are read from the children of
 * R.id.banner_ad_container. JUnit makes a new instance for each test, so every test gets a fresh
 * game activity and model from the field initializers; the static switch is restored after each
 * test.
 */
package my.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.szkj.wdsqs.mi.R;
import com.szty.boot.SztyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import my.Manager.RemoteConstants;
import my.ui.banner.BannerAdViewModel;

@RunWith(RobolectricTestRunner.class)
public class BannerAdViewModelTest {
    private final Activity game = Robolectric.buildActivity(SztyActivity.class).setup().get();
    private final BannerAdViewModel banner = new BannerAdViewModel(game.getApplication());

    @After
    public void restoreSwitch() {
        // showbanner is static and would otherwise carry 0 into the next test.
        RemoteConstants.showbanner = 1;
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void showsOnlyWhenLoadedAndBothDelaysPassedAndReloadsAfterDismissAndClick() {
        banner.init(game);
        ViewGroup container = game.findViewById(R.id.banner_ad_container);
        // 29 s is one second short of the 30 s first show, so showAd must add nothing.
        idle(29);
        banner.showAd();
        assertEquals(0, container.getChildCount());

        // At 30 s the banner shows, and its text is one of two slot ids, so either slot may be the
        // one loaded.
        idle(1);
        banner.showAd();
        ViewGroup ad = (ViewGroup) container.getChildAt(0);
        String slot = ((TextView) ad.getChildAt(0)).getText().toString();
        assertTrue(Arrays.asList(game.getString(R.string.slot_banner_a), game.getString(R.string.slot_banner_b))
                .contains(slot));

        // Child 1 is the Close button; closing removes the banner from the container.
        ad.getChildAt(1).performClick();
        assertEquals(0, container.getChildCount());
        // Five seconds after the close at 30 s nothing shows; ten seconds after it a banner is
        // back.
        idle(5);
        banner.showAd();
        assertEquals(0, container.getChildCount());
        idle(5);
        banner.showAd();
        assertEquals(1, container.getChildCount());

        ((ViewGroup) container.getChildAt(0)).getChildAt(0).performClick();
        // After a click on the ad and 10 s, a second banner is added while the clicked one stays,
        // giving two children.
        idle(10);
        banner.showAd();
        assertEquals(2, container.getChildCount());
    }

    @Test
    public void switchOffLoadsAndShowsNothing() {
        // The switch is off before init, so no load starts.
        RemoteConstants.showbanner = 0;
        banner.init(game);
        idle(40);
        banner.showAd();
        // Turning it back on later is not enough, because nothing was loaded to show.
        RemoteConstants.showbanner = 1;
        banner.showAd();
        assertEquals(0, ((ViewGroup) game.findViewById(R.id.banner_ad_container)).getChildCount());
    }
}
