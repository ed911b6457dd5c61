/*
 * Registers a fresh phone with RegisterActivityTest's helpers and opens the reset screen from
 * AcLogin. It then gets a new SMS code, sets a new password and logs in with it through
 * AcLoginTest.tapLogin until AcTabMain starts. The reset screen is filled through the register
 * screen's field ids and countdown helper.
 */
package com.quavotec.activity;

import static org.junit.Assert.assertTrue;

import com.quavotec.AppFlow;
import com.quavotec.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Reset a password by SMS code from the login screen, then log in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswdActivityTest {
    @Test
    public void resetPasswordLogsInWithTheNewOne() {
        AppFlow.standIns();
        // A number not used by the other tests, so that registering it succeeds.
        String phone = "13700137004";
        RegisterActivityTest.register(Robolectric.buildActivity(RegisterActivity.class).setup().get(), phone, "abcdef");
        Robolectric.buildActivity(AcLogin.class).setup().get().findViewById(R.id.froget_pass).performClick();
        ForgetPasswdActivity reset = AppFlow.next(ForgetPasswdActivity.class);
        RegisterActivityTest.smsCode(reset, phone);
        RegisterActivityTest.type(reset, R.id.passwd_1_et, "654321");
        RegisterActivityTest.type(reset, R.id.passwd_2_et, "654321");
        reset.findViewById(R.id.update_passwd_btn).performClick();
        assertTrue(AppFlow.await(reset::isFinishing, 8000));
        // Stopped only after the screen has finished, so that its countdown thread leaves later
        // tests' views alone.
        RegisterActivityTest.stopCountdown(reset);
        assertTrue(AppFlow.toasted(reset.getString(R.string.update_passwd_successful), 5000));
        AcLogin login = AcLoginTest.tapLogin(phone, "654321", false);
        assertTrue(AppFlow.await(login::isFinishing, 8000));
        AppFlow.next(AcTabMain.class);
    }
}
