/*
 * Checks AcTabMain after AppFlow.login. shown taps a tab and returns the class of the fragment
 * that is then visible, and icon reports which resource the device_wifi image was created from.
 * The test follows that icon while StandIn switches the named device off and on, and finally
 * checks that back asks before the app closes.
 */
package com.quavotec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.quavotec.AppFlow;
import com.quavotec.R;
import com.quavotec.dialog.UpdateDialog;
import com.quavotec.fragment.FgPreview;
import com.quavotec.fragment.FgResource2;
import com.quavotec.fragment.FgSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

/** The main shell. */
@RunWith(RobolectricTestRunner.class)
public class AcTabMainTest {
    private static Class<?> shown(AcTabMain main, int tab) {
        main.findViewById(tab).performClick();
        AppFlow.settle(300);
        // Returns the first visible fragment after the 300 ms pause, or null when none is visible.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f.isVisible()) return f.getClass();
        return null;
    }

    private static int icon(AcTabMain main) {
        // getCreatedFromResId yields the drawable's source resource id, so the icon is compared by
        // resource rather than by pixels.
        return shadowOf(((ImageView) main.findViewById(R.id.device_wifi)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabsSwitchTheSpeakerIconFollowsItsStreamAndBackAsksFirst() {
        AcTabMain main = AppFlow.login();
        // No update dialog is expected right after login.
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        assertEquals(FgResource2.class, shown(main, R.id.resources_tv));
        assertEquals(FgSettings.class, shown(main, R.id.person_center_tv));
        assertEquals(FgPreview.class, shown(main, R.id.on_line_baby_tv));

        // Each wait polls for up to 5 s, since the icon changes only once the app notices the
        // device's new state.
        assertTrue(AppFlow.await(() -> icon(main) == R.mipmap.device_wifi, 5000));
        StandIn.power("QVTC-ECHO-0001", false);
        assertTrue(AppFlow.await(() -> icon(main) == R.mipmap.device_wifi_off, 5000));
        StandIn.power("QVTC-ECHO-0001", true);
        assertTrue(AppFlow.await(() -> icon(main) == R.mipmap.device_wifi, 5000));

        // Back only opens a question dialog; the activity is not finishing until its negative
        // button is tapped.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(main.isFinishing());
        ask.findViewById(R.id.dialog_negative).performClick();
        assertTrue(AppFlow.await(main::isFinishing, 3000));
    }
}
