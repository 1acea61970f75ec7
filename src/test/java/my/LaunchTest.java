/*
 * Robolectric test of the app's entry screens. It checks that the manifest's launcher is
 * loadingSplashActivity. Then, for it and for secondActivity alike, it checks that SztyActivity
 * starts at the three-second mark and not before, that the entry does not finish itself, and that
 * an entry destroyed before then starts nothing.
 */
package my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.szty.boot.SztyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import my.ixvivio.loadingSplashActivity;
import my.ixvivio.secondActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashAndSecondEntryOpenTheGameScreenAfterThreeSecondsUnlessLeft() {
        // The launch intent is the one the package manager builds from the manifest's launcher
        // entry, so this pins which activity a tap on the icon opens.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(loadingSplashActivity.class.getName(), launch.getComponent().getClassName());

        for (Class<? extends Activity> entry : Arrays.asList(loadingSplashActivity.class, secondActivity.class)) {
            Activity activity = Robolectric.buildActivity(entry).setup().get();
            // Robolectric advances the main looper's clock by 2900 ms and runs only the tasks due
            // by then, so the start must be scheduled later than 2.9 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
            assertNull(shadowOf(activity).getNextStartedActivity());
            // 100 ms more reaches 3000 ms, so the start must be due at or before exactly 3 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(SztyActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // The entry stays alive behind the game screen rather than finishing.
            assertFalse(activity.isFinishing());

            ActivityController<? extends Activity> left = Robolectric.buildActivity(entry).setup();
            // The entry is torn down before its delay ends, and idling a full 3 s afterwards must
            // find nothing started, so leaving cancels the pending start.
            left.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertNull(shadowOf(left.get()).getNextStartedActivity());
        }
    }
}
