/*
 * Drives AcSelectDevice over devices written with SQLiteDBHelper. In the default multi-select
 * mode, checked groups are put into the static devInfos array when the start button is tapped.
 * With the isSingleSelect extra, a tapped child row is put into the static devInfo and the
 * activity finishes. Results are read from those static fields and from the shadow result code.
 */
package com.quavotec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.bean.DevInfo;
import com.quavotec.R;
import com.quavotec.helper.SQLiteDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The channel picker over the device table: a whole camera picked for start, then one channel. */
@RunWith(RobolectricTestRunner.class)
public class AcSelectDeviceTest {
    @Test
    public void aCheckedCameraStartsAllItsChannelsAndARowPicksOne() {
        new SQLiteDBHelper(RuntimeEnvironment.getApplication())
                .addNewDevToDB(new DevInfo(0, 1, "Front door", "QVTC000001AAAAA", "admin", "123456", 0, 0, 0, 4));
        AcSelectDevice many = Robolectric.buildActivity(AcSelectDevice.class).setup().get();
        ExpandableListView list = many.findViewById(R.id.expandableListView1);
        assertEquals(4, list.getExpandableListAdapter().getChildrenCount(0));
        ((CheckBox) list.getExpandableListAdapter().getGroupView(0, false, null, list).findViewById(R.id.checkBox1)).setChecked(true);
        many.findViewById(R.id.startPreview).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(many).getResultCode());
        // Channels fill devInfos from index 0, so slot 3 holds channel 3, and slot 4, one past the
        // four channels, stays null.
        assertEquals(3, AcSelectDevice.devInfos[3].getCurrentChannel());
        assertNull(AcSelectDevice.devInfos[4]);

        AcSelectDevice one = Robolectric.buildActivity(AcSelectDevice.class, new Intent().putExtra("isSingleSelect", true)).setup().get();
        ExpandableListView rows = one.findViewById(R.id.expandableListView1);
        rows.expandGroup(0);
        // In an expanded list, flat position 0 is the group row, so position 2 is group 0's second
        // child, channel 1.
        rows.performItemClick(null, 2, 0);
        // Single select finishes with result code 85 rather than RESULT_OK.
        assertEquals(85, shadowOf(one).getResultCode());
        assertEquals(1, AcSelectDevice.devInfo.getCurrentChannel());
    }

    @Test
    public void aRowTapInMultiSelectKeepsTheScreenAndTwentyCheckedChannelsStart() {
        SQLiteDBHelper db = new SQLiteDBHelper(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 5; i++) {
            // Each camera gets its own serial by putting i into the middle of the string.
            db.addNewDevToDB(new DevInfo(0, 1, "Camera " + i, "QVTC00000" + i + "AAAAA", "admin", "123456", 0, 0, 0, 4));
        }
        AcSelectDevice many = Robolectric.buildActivity(AcSelectDevice.class).setup().get();
        ExpandableListView list = many.findViewById(R.id.expandableListView1);
        list.expandGroup(0);
        // In multi-select mode a child row tap must leave the screen open.
        list.performItemClick(null, 1, 0);
        assertFalse(many.isFinishing());
        for (int g = 0; g < 5; g++) {
            ((CheckBox) list.getExpandableListAdapter().getGroupView(g, false, null, list).findViewById(R.id.checkBox1)).setChecked(true);
        }
        many.findViewById(R.id.startPreview).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(many).getResultCode());
        // Five cameras with four channels each give twenty checked channels; the test checks that
        // index 15 is filled.
        assertNotNull(AcSelectDevice.devInfos[15]);
    }
}
