/*
 * Drives the app's whole flow, with each wait made by advancing the main looper's clock. The
 * splash is built from the manifest's launch intent, and the activity it starts after 3 s is built
 * from that same intent. The banner, interstitial and template models are then initialized on it,
 * given 31 s to load and pass their first-show delays, and shown. Last, the overlays and the
 * dialog they leave are printed.
 */
package my;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import my.ui.banner.BannerAdViewModel;
import my.ui.fullscreenInterstitialad.FullScreenInterstitialViewModel;
import my.ui.template.YuansAdBig;

/**
 * The app's run (README): the launcher from the manifest, the game screen it opens, and the game's
 * part with the three ad view models. Its name keeps it out of `mvn test`; it prints, it asserts
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException if the manifest's launcher is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("launched " + launcher.getName());
        // 3 s is when LaunchTest expects the game screen to be started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // This is null if nothing was started, and the next line then throws NullPointerException.
        Intent started = shadowOf(splash).getNextStartedActivity();
        System.out.println("after 3 s it started " + started.getComponent().getClassName());
        // The game screen is built from the started intent, so its extras reach it; the class is
        // given here rather than read from the intent.
        Activity game = Robolectric.buildActivity(com.szty.boot.SztyActivity.class, started).setup().get();

        BannerAdViewModel banner = new BannerAdViewModel(game.getApplication());
        FullScreenInterstitialViewModel inters = new FullScreenInterstitialViewModel(game.getApplication());
        YuansAdBig template = new YuansAdBig(game.getApplication());
        banner.init(game);
        inters.init(game);
        template.init(game);
        // 31 s passes the 30 s first-show delays expected in the view model tests by one second
        // and lets the posted load answers arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        System.out.println("loaded: interstitial " + (inters.getAd().getValue() != null)
                + ", template " + template.getHasAd());
        banner.showAd();
        inters.showAd();
        template.showNativeAd(100, 100, 800, 400, 5, 0.9f);
        // idle() runs the tasks already due without moving the clock, so work posted by the three
        // shows finishes before the views are read.
        shadowOf(Looper.getMainLooper()).idle();

        // The overlays are children of android.R.id.content; each is printed with its layout size
        // and its texts.
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View overlay = content.getChildAt(i);
            System.out.println("overlay " + i + " " + overlay.getLayoutParams().width + "x"
                    + overlay.getLayoutParams().height + " shows: " + shownText(overlay));
        }
        // getLatestDialog is the interstitial's dialog; if no dialog was shown it is null and this
        // line throws.
        System.out.println("interstitial dialog shows: "
                + shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    /** The texts in a view tree: the placeholder shows the slot id and "Close". */
    static String shownText(View view) {
        // TextView is checked first, and Button extends TextView, so the close button's "Close" is
        // picked up. Other views are walked depth-first in child order, with each text followed by
        // a space.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(shownText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
