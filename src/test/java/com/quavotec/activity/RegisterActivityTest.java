/*
 * Tests sign-up from the login screen, and holds helpers that ForgetPasswdActivityTest also uses.
 * type fills an EditText, smsCode requests a code and types the one StandIn records for the phone,
 * and stopCountdown ends the resend countdown. register chains these into a whole sign-up and
 * waits until the screen closes. Each test that requests a code calls stopCountdown afterwards.
 */
package com.quavotec.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.quavotec.AppFlow;
import com.quavotec.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Objects;

import standin.StandIn;

/** Register a new phone number from the login screen, then log in with it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Asks for the SMS code for the phone on the screen and types the one that arrives. */
    static void smsCode(Activity a, String phone) {
        // The last code before the request is kept so that waiting for a change spots the new SMS
        // even if the phone got one earlier; it is null when there was none.
        String before = StandIn.lastSms(phone);
        type(a, R.id.phone_et, phone);
        a.findViewById(R.id.verification_code_hint_btn).performClick();
        assertTrue(AppFlow.await(() -> !Objects.equals(before, StandIn.lastSms(phone)), 5000));
        // The %1$d placeholder becomes a digit pattern, so the button text matches for any
        // remaining count; a match shows the countdown has started.
        String counting = a.getString(R.string.regain_verification_code).replace("%1$d", "\\d+");
        assertTrue(((Button) a.findViewById(R.id.verification_code_hint_btn)).getText().toString().matches(counting));
        type(a, R.id.verification_code_et, StandIn.lastSms(phone));
    }

    /** Ends the screen's 60 s countdown thread, so that it does not touch the views of later tests. */
    static void stopCountdown(Activity a) {
        // Zeroing timeRemaining by reflection ends the countdown; the 1200 ms settle lets its
        // thread see the change and stop.
        ReflectionHelpers.setField(a, "timeRemaining", 0);
        AppFlow.settle(1200);
    }

    /** Signs up the phone with the password on a register screen and waits until it closes. */
    static void register(RegisterActivity reg, String phone, String password) {
        smsCode(reg, phone);
        type(reg, R.id.password, password);
        type(reg, R.id.passwd_2_et, password);
        reg.findViewById(R.id.register_btn).performClick();
        assertTrue(AppFlow.await(reg::isFinishing, 8000));
        stopCountdown(reg);
    }

    @Test
    public void newPhoneRegistersWithACountdownAndLogsIn() {
        AppFlow.standIns();
        Robolectric.buildActivity(AcLogin.class).setup().get().findViewById(R.id.btn_register).performClick();
        RegisterActivity reg = AppFlow.next(RegisterActivity.class);
        register(reg, "13900139003", "abcdef");
        AcLogin login = AcLoginTest.tapLogin("13900139003", "abcdef", false);
        assertTrue(AppFlow.await(login::isFinishing, 8000));
        AppFlow.next(AcTabMain.class);
    }

    @Test
    public void aPhoneSignedUpBeforeIsToldTheSignUpFailed() {
        AppFlow.standIns();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // AppFlow.PHONE is an account that already exists, so sign-up must fail and the screen
        // stays open.
        smsCode(reg, AppFlow.PHONE);
        type(reg, R.id.password, "abcdef");
        type(reg, R.id.passwd_2_et, "abcdef");
        reg.findViewById(R.id.register_btn).performClick();
        assertTrue(AppFlow.toasted("注册失败", 5000));
        assertFalse(reg.isFinishing());
        stopCountdown(reg);
    }

    @Test
    public void malformedPhoneGetsNoCode() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // An eleven-digit number the screen rejects: the test expects the wrong-number toast and
        // no SMS recorded for it.
        type(reg, R.id.phone_et, "12345678901");
        reg.findViewById(R.id.verification_code_hint_btn).performClick();
        AppFlow.settle(500);
        assertTrue(AppFlow.toasted("请填入正确的手机号", 5000));
        assertNull(StandIn.lastSms("12345678901"));
    }

    @Test
    public void mismatchedPasswordsAreRefused() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.phone_et, "13900139013");
        // No code is requested here; the mismatch of the two passwords is what must stop the
        // sign-up.
        type(reg, R.id.verification_code_et, "123456");
        type(reg, R.id.password, "abcdef");
        type(reg, R.id.passwd_2_et, "abcdeg");
        reg.findViewById(R.id.register_btn).performClick();
        AppFlow.settle(500);
        assertTrue(AppFlow.toasted("您输入的两次密码不一样，请重新输入", 5000));
        assertFalse(reg.isFinishing());
    }
}
