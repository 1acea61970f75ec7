/*
 * Robolectric test of the interstitial view model. With the half-image and half-video weights at
 * 0, only the all-video kind can be loaded. The test follows one ad through the 30 s first-show
 * gate, its full-screen dialog, the close, the reload, and the 10 s gap before the next show.
 */
package my.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.szkj.wdsqs.mi.R;
import com.szty.boot.SztyActivity;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import my.Manager.RemoteConstants;
import my.ui.fullscreenInterstitialad.FullScreenInterstitialViewModel;

@RunWith(RobolectricTestRunner.class)
public class FullScreenInterstitialViewModelTest {

    @After
    public void restoreWeights() {
        // The weights are static, so they are restored to 1 for later tests.
        RemoteConstants.InterstitiaAdHalfImg = 1;
        RemoteConstants.InterstitiaAdHalfVideo = 1;
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void loadsTheWeightedKindShowsBehindItsGatesAndLoadsAgainOnClose() {
        // They are set before init so that the first load already uses them.
        RemoteConstants.InterstitiaAdHalfImg = 0;
        RemoteConstants.InterstitiaAdHalfVideo = 0;
        Activity game = Robolectric.buildActivity(SztyActivity.class).setup().get();
        FullScreenInterstitialViewModel inters = new FullScreenInterstitialViewModel(game.getApplication());
        inters.init(game);
        // idle(0) runs the posted load answer without moving the clock, so the first ad exists at
        // time 0.
        idle(0);
        MMFullScreenInterstitialAd first = inters.getAd().getValue();
        // At time 0 the first-show gate is still closed, so no dialog appears at all.
        inters.showAd();
        assertNull(ShadowDialog.getLatestDialog());

        idle(30);
        inters.showAd();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The ad view is the first child of the dialog's content, and its first child shows the
        // slot id, which must be one of the two vertical full-video slots.
        ViewGroup ad = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(Arrays.asList(game.getString(R.string.slot_inters_ver_full_video_a),
                game.getString(R.string.slot_inters_ver_full_video_b))
                .contains(((TextView) ad.getChildAt(0)).getText().toString()));

        // Close dismisses the dialog.
        ad.getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
        // The reload answer arrives on this idle, giving a new ad object.
        idle(0);
        assertNotSame(first, inters.getAd().getValue());
        // Nine seconds after the close the show is still blocked: the latest dialog is the old
        // one.
        idle(9);
        inters.showAd();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        // At ten seconds a new dialog shows.
        idle(1);
        inters.showAd();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
