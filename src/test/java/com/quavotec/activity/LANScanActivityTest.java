/*
 * Tests adding a camera from a LAN scan. pick opens the Settings tab and LANScanActivity, waits
 * for three scanned cameras, taps one, then names and binds it on AddDeviceActivity. One test
 * checks that the bound camera appears last in FgPreview's static groupData, one that a camera the
 * account already has is refused, and one that starting the scan without Wi-Fi ends in a toast.
 */
package com.quavotec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;

import com.quavotec.AppFlow;
import com.quavotec.R;
import com.quavotec.bean.GroupBean;
import com.quavotec.fragment.FgPreview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Add a camera by LAN scan from the Settings tab; it then shows in tab 1's list. */
@RunWith(RobolectricTestRunner.class)
public class LANScanActivityTest {

    static AddDeviceActivity pick(AcTabMain main, int item, String name) {
        main.findViewById(R.id.person_center_tv).performClick();
        AppFlow.settle(500);
        main.findViewById(R.id.add_camera_rl).performClick();
        LANScanActivity scan = AppFlow.next(LANScanActivity.class);
        ListView list = scan.findViewById(R.id.lanScan_listView);
        // The scan fills the list asynchronously; waiting for exactly three rows also fixes which
        // camera each item index picks.
        assertTrue(AppFlow.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 5000));
        // The item index is passed as both position and id.
        list.performItemClick(null, item, item);
        AddDeviceActivity add = AppFlow.next(AddDeviceActivity.class);
        ((EditText) add.findViewById(R.id.name_et)).setText(name);
        add.findViewById(R.id.bind_btn).performClick();
        return add;
    }

    @Test
    public void bindsAScannedCameraThatThenShowsInTheList() {
        AppFlow.joinWifi();
        AcTabMain main = AppFlow.login();
        AddDeviceActivity add = pick(main, 2, "Porch");
        assertTrue(AppFlow.await(() -> add.isFinishing(), 8000));
        // groupData is static and may still hold rows; clearing it makes the size check below wait
        // for a fresh load after the tab switch.
        FgPreview.groupData.clear();
        main.findViewById(R.id.on_line_baby_tv).performClick();
        assertTrue(AppFlow.await(() -> FgPreview.groupData.size() >= 3, 5000));
        GroupBean porch = FgPreview.groupData.get(FgPreview.groupData.size() - 1);
        assertEquals("Porch", porch.getTitle());
        // The scanned camera in row 2 has two channels.
        assertEquals(2, porch.getChildBeans().size());
    }

    @Test
    public void aPhoneWithoutWifiIsToldSoInsteadOfCrashing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no Wi-Fi network info, the phone looks unconnected before the scan screen starts.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        Robolectric.buildActivity(LANScanActivity.class).setup();
        assertTrue(AppFlow.toasted("您还没连接Wi-Fi", 5000));
    }

    @Test
    public void aCameraTheAccountHasIsRefusedAsExisting() {
        AppFlow.joinWifi();
        // Row 0 is a camera the logged-in account already has, so binding is refused with the
        // devexist text.
        AddDeviceActivity add = pick(AppFlow.login(), 0, "Front");
        assertTrue(AppFlow.toasted(add.getString(R.string.devexist), 5000));
    }
}
