/*
 * Follows one camera saved by hand through its settings screen: rename, firmware offer and delete,
 * each confirmed by its toast and by the screen closing. A separate test runs the database step
 * from version 1 to 2 twice, once over the table onCreate made and once over a table rebuilt
 * without dev_protocal, and reads the protocol back. The last test edits a camera the account does
 * not have and expects the screen to stay open.
 */
package com.quavotec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.TextView;

import com.quavotec.AppFlow;
import com.bean.DevInfo;
import com.quavotec.R;
import com.quavotec.helper.SQLiteDBHelper;
import com.quavotec.widget.CustomDialog_upgrade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The camera FgMyhome shows saved by hand (account and device table), then its gear: edit, firmware offer, delete. */
@RunWith(RobolectricTestRunner.class)
public class AcDeleteDEVTest {
    @Test
    public void theCameraIsEditedOfferedItsFirmwareAndDeleted() {
        AcMain main = AcMainTest.start();
        AcAdd add = AcAddTest.open(main);
        // The name, serial and password are all typed, so the service answers for this exact
        // serial.
        AcAddTest.save(add, "Demo", "PPCS017108ZNTKK", "admin");
        assertTrue(AppFlow.toasted(add.getString(R.string.insertsuccess), 5000));
        // The saved camera is the first row of the device table.
        DevInfo saved = SQLiteDBHelper.queryGroupBeans(add.dbHelper).get(0).getDevInfo();
        assertEquals("PPCS017108ZNTKK", saved.getDevSerial());
        assertEquals(1, saved.getChannelNum());
        // The gear on the home list opens AcDeleteDEV for that camera.
        main.findViewById(R.id.home_list_devicesetting).performClick();
        AcDeleteDEV edit = AppFlow.next(AcDeleteDEV.class);
        assertEquals("PPCS017108ZNTKK", ((TextView) edit.findViewById(R.id.acdelete_devSerial_value)).getText().toString());
        ((EditText) edit.findViewById(R.id.acdelete_devName_value)).setText("Porch");
        edit.findViewById(R.id.acdelete_nabigation_update).performClick();
        // The screen closes first and then shows the update toast; both are awaited.
        assertTrue(AppFlow.await(edit::isFinishing, 8000));
        assertTrue(AppFlow.toasted(edit.getString(R.string.udatesuccess), 5000));

        main.findViewById(R.id.home_list_devicesetting).performClick();
        AcDeleteDEV del = AppFlow.next(AcDeleteDEV.class);
        del.findViewById(R.id.acdelete_upgradebtn).performClick();
        // The offer is a CustomDialog_upgrade, and its text is the version label followed by the
        // version string.
        assertTrue(AppFlow.await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog_upgrade, 8000));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(del.getString(R.string.upgradeversion) + "V2.3.1", ((TextView) offer.findViewById(R.id.upgrade_version)).getText().toString());
        // Declining the offer leaves the screen open for the delete button.
        offer.findViewById(R.id.dialog_negative).performClick();
        del.findViewById(R.id.acdelete_delbtn).performClick();
        assertTrue(AppFlow.await(del::isFinishing, 8000));
        assertTrue(AppFlow.toasted(del.getString(R.string.deletesuccess), 5000));
    }

    /** The step to version 2 over the device table of a version 1 install, made with dev_protocal (onCreate) or without it. */
    @Test
    public void theStepToVersionTwoAddsTheProtocolOnlyWhereItIsMissing() {
        // The first onUpgrade runs over the table onCreate made, which already has dev_protocal.
        SQLiteDBHelper helper = new SQLiteDBHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        helper.onUpgrade(db, 1, 2);
        // The table is rebuilt without dev_protocal and given one row, so the second onUpgrade has
        // to add the column and fill that row.
        db.execSQL("drop table tb_vguard");
        db.execSQL("create table tb_vguard(_id integer primary key autoincrement,dev_type,dev_name,dev_sn,dev_username,"
                + "dev_password,dev_port,dev_num,dev_current_stream_type,dev_playback_stream_type)");
        db.execSQL("insert into tb_vguard(dev_name) values(?)", new Object[] {"Porch"});
        helper.onUpgrade(db, 1, 2);
        // The row inserted without a protocol reads back as 32 after the step.
        assertEquals(32, SQLiteDBHelper.queryGroupBeans(helper).get(0).getDevInfo().getProtocalType());
    }

    @Test
    public void aFailedEditKeepsTheScreenOpen() {
        AcMainTest.start();
        DevInfo gone = new DevInfo(); // a camera the account no longer has
        gone.setDevSerial("QVTC000404GONE");
        gone.setDevName("Gate");
        gone.setDevUsername("admin");
        // The screen is built straight from an intent carrying the camera as "devinfo", with no
        // list to open it from.
        AcDeleteDEV edit = Robolectric.buildActivity(AcDeleteDEV.class, new Intent().putExtra("devinfo", gone)).setup().get();
        ((EditText) edit.findViewById(R.id.acdelete_devName_value)).setText("Garden");
        edit.findViewById(R.id.acdelete_nabigation_update).performClick();
        assertTrue(AppFlow.toasted(edit.getString(R.string.devnotfind), 8000));
        // A failed update shows the devnotfind toast and keeps the screen open.
        assertFalse(edit.isFinishing());
    }
}
