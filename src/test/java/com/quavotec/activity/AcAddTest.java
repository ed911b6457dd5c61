/*
 * Adds a camera through the screen flow: the QR row fills the serial from AcCode's result, and the
 * LAN scan list opens AcAdd with the chosen camera's serial. The helpers open and save are shared
 * with AcDeleteDEVTest. open goes through the main menu, and save returns once a new toast has
 * been shown, whatever its text.
 */
package com.quavotec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.quavotec.AppFlow;
import com.quavotec.R;
import com.quavotec.service.ServiceCheckDevOnline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Add a camera by QR code or from the LAN scan (by hand: AcDeleteDEVTest, which removes it again). */
@RunWith(RobolectricTestRunner.class)
public class AcAddTest {
    /** Menu entry "add device", by hand. */
    static AcAdd open(AcMain main) {
        ServiceCheckDevOnline.dbHelper = null; // a helper an earlier test in this process left open
        // title3 opens the menu; the settle gives it time to appear before its entry is clicked.
        main.findViewById(R.id.title3).performClick();
        AppFlow.settle(300);
        main.findViewById(R.id.rl_add_camera_hand).performClick();
        return AppFlow.next(AcAdd.class);
    }

    /** Types the name (and serial and password unless null), saves, and waits for the service's answer. */
    static void save(AcAdd add, String name, String serial, String password) {
        ((EditText) add.findViewById(R.id.device_edit_name)).setText(name);
        // A null serial or password leaves the field as the screen or the QR result set it.
        if (serial != null) ((EditText) add.findViewById(R.id.device_edit_sn)).setText(serial);
        if (password != null) ((EditText) add.findViewById(R.id.device_edit_password)).setText(password);
        // The count is taken before the click, so the wait ends only on a toast shown after it.
        int toasts = ShadowToast.shownToastCount();
        add.findViewById(R.id.title_save).performClick();
        // The wait's result is not checked; callers assert which text was shown.
        AppFlow.await(() -> ShadowToast.shownToastCount() > toasts, 8000);
    }

    @Test
    public void theQrCodeFillsTheSerialAndACameraOfTheAccountIsRefused() {
        AcAdd add = open(AcMainTest.start());
        add.findViewById(R.id.device_scan_row).performClick();
        AcCode code = AppFlow.next(AcCode.class);
        assertTrue(AppFlow.await(code::isFinishing, 5000));
        // Hands AcCode's result back to AcAdd as a finished AcCode would, since Robolectric does
        // not deliver it on its own.
        shadowOf(add).receiveResult(new Intent(add, AcCode.class), Activity.RESULT_OK, shadowOf(code).getResultIntent());
        assertEquals("QVTC000001AAAAA", ((EditText) add.findViewById(R.id.device_edit_sn)).getText().toString());
        save(add, "Door", null, null);
        // This serial belongs to the account already, so saving is refused.
        assertTrue(AppFlow.toasted(add.getString(R.string.devexist), 5000));
    }

    @Test
    public void theLanScanListsTheCamerasAndFillsAcAdd() {
        // The scan needs the phone on Wi-Fi before the screen is built.
        AppFlow.joinWifi();
        AcLANScan scan = org.robolectric.Robolectric.buildActivity(AcLANScan.class).setup().get();
        ListView list = scan.findViewById(R.id.lanScan_listView);
        assertTrue(AppFlow.await(() -> list.getAdapter() != null, 5000));
        shadowOf(list).performItemClick(1);
        AcAdd add = AppFlow.next(AcAdd.class);
        // The list item is a map, and its "sn" value becomes the serial field on AcAdd.
        assertEquals(((Map<?, ?>) list.getAdapter().getItem(1)).get("sn"), ((EditText) add.findViewById(R.id.device_edit_sn)).getText().toString());
    }
}
