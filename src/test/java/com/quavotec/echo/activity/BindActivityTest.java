/*
 * Opens BindActivity from the personal centre and submits two device numbers through the same
 * EditText. An unknown number must produce the server's refusal toast. QVTC-ECHO-0003 must finish
 * the activity and toast the app's bind_success string.
 */
package com.quavotec.echo.activity;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.quavotec.AppFlow;
import com.quavotec.R;
import com.quavotec.activity.AcTabMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A speaker's number binds; a number that no speaker has is refused with the server's message. */
@RunWith(RobolectricTestRunner.class)
public class BindActivityTest {
    @Test
    public void aSpeakersNumberBindsAndAnUnknownOneIsRefused() {
        AcTabMain main = AppFlow.login();
        main.findViewById(R.id.person_center_tv).performClick();
        AppFlow.settle(300);
        main.findViewById(R.id.bind_device_rl).performClick();
        BindActivity bind = AppFlow.next(BindActivity.class);
        EditText number = bind.findViewById(R.id.device_no_et);
        number.setText("NO-SUCH-DEVICE-999");
        bind.findViewById(R.id.confirm_btn).performClick();
        assertTrue(AppFlow.toasted("设备不存在，请检查设备编号", 5000));

        // The same screen and field are reused, so the second number replaces the first before
        // confirm is clicked again.
        number.setText("QVTC-ECHO-0003");
        bind.findViewById(R.id.confirm_btn).performClick();
        // The finish is awaited first, and the success toast is then checked against the string
        // read from this same activity's resources.
        assertTrue(AppFlow.await(bind::isFinishing, 5000));
        assertTrue(AppFlow.toasted(bind.getString(R.string.bind_success), 5000));
    }
}
