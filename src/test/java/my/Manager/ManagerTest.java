/*
 * Robolectric tests of the my.Manager helpers and of the orientation rule the ad overlays share:
 * layout choice by ScreenLandPortManager, weighted picking, the seconds timer, and resolving a
 * string id given as text. Some of them touch global state (the static flag, the main looper's
 * clock), so each restores or contains what it changes.
 */
package my.Manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.szkj.wdsqs.mi.R;
import com.szty.boot.SztyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import my.ui.banner.BannerAdViewModel;
import my.ui.template.YuansAdBig;

/** The rules that the ads rest on. */
@RunWith(RobolectricTestRunner.class)
public class ManagerTest {

    @Test
    public void overlaysTakeTheLandscapeLayoutsWhenNotPortrait() {
        Activity game = Robolectric.buildActivity(SztyActivity.class).setup().get();
        // isPortrait is global, so it is false only around the two init calls and restored in
        // finally even if init throws; other tests then still run in portrait.
        ScreenLandPortManager.isPortrait = false;
        try {
            new BannerAdViewModel(game.getApplication()).init(game);
            new YuansAdBig(game.getApplication()).init(game);
        } finally {
            ScreenLandPortManager.isPortrait = true;
        }
        // Only the landscape containers may exist after init; the portrait ids must be absent.
        assertNotNull(game.findViewById(R.id.banner_ad_container_landscape));
        assertNotNull(game.findViewById(R.id.yuansad_container_big_landscape));
        assertNull(game.findViewById(R.id.banner_ad_container));
        assertNull(game.findViewById(R.id.yuansad_container_big));
    }

    @Test
    public void randomAreaNeverPicksAZeroWeightAndGivesMinusOneWhenAllAreZero() {
        // In 200 draws every pick must be index 1 (chance 3/4) or index 3 (chance 1/4).
        for (int i = 0; i < 200; i++) {
            int index = MathUtils.getRandomArea(new int[]{0, 3, 0, 1});
            assertTrue(index == 1 || index == 3);
        }
        // All weights 0 give a sum of 0, so no index is picked and the result is -1.
        assertEquals(-1, MathUtils.getRandomArea(new int[]{0, 0, 0}));
    }

    @Test
    public void timersFireOnceRepeatUntilStoppedAndNotAfterStop() {
        // One counter each for once, repeat and stopped; an array lets the anonymous callbacks
        // change it.
        final int[] runs = new int[3];
        final HandlerPostActivity once = new HandlerPostActivity();
        final HandlerPostActivity repeat = new HandlerPostActivity();
        HandlerPostActivity stopped = new HandlerPostActivity();
        // init() comes first because delaypost and repeatpost use the handler directly; 2 s means
        // the first runs are due at 2 s.
        for (HandlerPostActivity timer : new HandlerPostActivity[]{once, repeat, stopped}) {
            timer.init();
            timer.interval = 2;
        }
        once.delaypost(new HandlerPostActivity.FinishFunction() {
            @Override
            public void execute() {
                runs[0]++;
            }
        });
        repeat.repeatpost(new HandlerPostActivity.FinishFunction() {
            @Override
            public void execute() {
                // The repeat stops itself inside its third run, after its next run has already
                // been posted, so stopRepeat must remove that post.
                if (++runs[1] == 3) {
                    repeat.stopRepeat();
                }
            }
        });
        stopped.delaypost(new HandlerPostActivity.FinishFunction() {
            @Override
            public void execute() {
                runs[2]++;
            }
        });
        // Stopped before any time passes, so its only post is removed.
        stopped.stop();
        // At 3 s, once has fired at 2 s, and repeat has fired once with its next run due at 4 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, runs[0]);
        assertEquals(1, runs[1]);
        // At 23 s, repeat ran at 2, 4 and 6 s and stopped itself at the third run, so it stays at
        // 3; once never fires again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(1, runs[0]);
        assertEquals(3, runs[1]);
        assertEquals(0, runs[2]);
    }

    @Test
    public void pinnedStringIdsResolveThroughResManager() {
        // R ids are fixed at build time, so this catches a changed id before the lookup by its
        // text form is compared.
        assertEquals(2131624002, R.string.slot_banner_a);
        // The activity only supplies a Context for the expected text; ResManager reads through
        // SztyBaseApp.sApplication, which must be set when this runs.
        assertEquals(Robolectric.buildActivity(SztyActivity.class).get().getString(R.string.slot_banner_a),
                ResManager.getInstance().getValue("2131624002"));
    }
}
