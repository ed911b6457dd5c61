/*
 * Builds TestActivity, taps its button and checks that the latest popup window Robolectric tracks
 * for the application is showing.
 */
package com.quavotec.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.quavotec.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The popup demo. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    @Test
    public void theButtonShowsThePhotoPopup() {
        TestActivity t = Robolectric.buildActivity(TestActivity.class).setup().get();
        t.findViewById(R.id.testbtn).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
