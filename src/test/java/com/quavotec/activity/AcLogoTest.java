/*
 * Checks the splash activity. Once set up, it has stored the display's width and height in
 * AcLogo's static WIDTH and HEIGHT, and it finishes and starts AcLogin only after the main
 * looper's clock moves two seconds. Backing out and destroying it before that leaves no started
 * activity at all.
 */
package com.quavotec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.DisplayMetrics;

import com.quavotec.AppFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The splash records the screen size and opens the login screen after 2 s. */
@RunWith(RobolectricTestRunner.class)
public class AcLogoTest {
    @Test
    public void splashRecordsTheScreenAndOpensLoginAfterTwoSeconds() {
        AcLogo logo = Robolectric.buildActivity(AcLogo.class).setup().get();
        DisplayMetrics m = logo.getResources().getDisplayMetrics();
        assertEquals(m.widthPixels, AcLogo.WIDTH);
        assertEquals(m.heightPixels, AcLogo.HEIGHT);
        assertFalse(logo.isFinishing());
        // Robolectric's paused main looper runs delayed work only when its clock advances, so this
        // idleFor is what lets the two-second delay fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(logo.isFinishing());
        AppFlow.next(AcLogin.class);
    }

    @Test
    public void backDuringTheSplashOpensNoLoginScreen() {
        ActivityController<AcLogo> splash = Robolectric.buildActivity(AcLogo.class).setup();
        splash.get().onBackPressed();
        // The splash is destroyed before the clock moves, so a delayed start still pending would
        // show up as a next started activity below.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
