/*
 * Opens AcPreviewFullScreen two ways: from the tabs' full screen button after login, and straight
 * from a Bundle that holds only a DevInfo. Both tests wait for the state label, the first child of
 * preview_parent's second child, to end with the device name and channel, "Front door_1", and the
 * first test then returns to AcTabMain.
 */
package com.quavotec.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bean.DevInfo;
import com.quavotec.AppFlow;
import com.quavotec.R;
import com.quavotec.fragment.FgPreview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Full screen from tab 1 plays the first camera and its button comes back to the tabs. */
@RunWith(RobolectricTestRunner.class)
public class AcPreviewFullScreenTest {
    @Test
    public void fullScreenPlaysAndComesBackToTheTabs() {
        // groupData is static, so entries left by an earlier test could pass the size wait.
        // Clearing it makes the wait see only this login's list.
        FgPreview.groupData.clear();
        AcTabMain main = AppFlow.login();
        assertTrue(AppFlow.await(() -> FgPreview.groupData.size() >= 2, 5000));
        main.findViewById(R.id.full_screen_iv).performClick();
        AcPreviewFullScreen full = AppFlow.next(AcPreviewFullScreen.class);
        // Position 1 of preview_parent is the state layout, and its first child is the state
        // label.
        ViewGroup stateLayout = (ViewGroup) ((ViewGroup) full.findViewById(R.id.preview_parent)).getChildAt(1);
        TextView state = (TextView) stateLayout.getChildAt(0);
        assertTrue(AppFlow.await(() -> state.getText().toString().endsWith("Front door_1"), 5000));
        full.findViewById(R.id.min_view).performClick();
        assertNotNull(AppFlow.next(AcTabMain.class));
    }

    @Test
    public void aBundleWithoutAChannelListStillPlaysTheCamera() {
        AppFlow.standIns();
        Bundle bun = new Bundle();
        // The bundle carries "devInfo" but no channel list, and the activity must still play
        // channel 1 of that device.
        bun.putSerializable("devInfo", new DevInfo(0, 1, "Front door", "QVTC000001AAAAA", "admin", "123456", 0, 0, 0, 4));
        AcPreviewFullScreen full = Robolectric.buildActivity(AcPreviewFullScreen.class,
                new Intent().putExtra("bun", bun)).setup().get();
        ViewGroup stateLayout = (ViewGroup) ((ViewGroup) full.findViewById(R.id.preview_parent)).getChildAt(1);
        TextView state = (TextView) stateLayout.getChildAt(0);
        assertTrue(AppFlow.await(() -> state.getText().toString().endsWith("Front door_1"), 5000));
    }
}
