/*
 * Drives the login activity through Robolectric. tapLogin builds a fresh AcLogin, sets the
 * remember box, phone and password, and clicks login. Each test then checks the outcome through
 * the password field's error and focus, a toast, the screen finishing, or a second login screen
 * built afterwards. The remember test needs the first screen to finish before the second is built,
 * so that the second reads what the first saved.
 */
package com.quavotec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.quavotec.AppFlow;
import com.quavotec.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Log in. */
@RunWith(RobolectricTestRunner.class)
public class AcLoginTest {
    @Test
    public void readyAccountOpensTheMainShell() {
        // AppFlow.login is expected to hand back the main shell for the known account, and a null
        // fails the test.
        assertNotNull(AppFlow.login());
    }

    /** Types the account on a new login screen and taps login; returns that screen. */
    static AcLogin tapLogin(String phone, String password, boolean remember) {
        // Runs before the activity is built, so the screen under test starts against whatever
        // AppFlow.standIns prepares.
        AppFlow.standIns();
        AcLogin login = Robolectric.buildActivity(AcLogin.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cbRemeber)).setChecked(remember);
        ((EditText) login.findViewById(R.id.userid)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // The remember box and both fields are set before this click, so login reads all three at
        // once.
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void emptyPasswordIsRefusedWithTheErrorOnTheField() {
        AcLogin login = tapLogin(AppFlow.PHONE, "", false);
        EditText password = login.findViewById(R.id.password);
        assertEquals(login.getString(R.string.dev_msg_name_null), password.getError().toString());
        // An empty password leaves the error on the password field and moves focus there.
        assertTrue(password.hasFocus());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        AcLogin login = tapLogin(AppFlow.PHONE, "654321", false);
        assertTrue(AppFlow.toasted("密码错误", 8000));
        // A refused login keeps the screen open for another try.
        assertFalse(login.isFinishing());
    }

    @Test
    public void rememberedLoginFillsTheNextLoginScreen() {
        AcLogin login = tapLogin(AppFlow.PHONE, AppFlow.PASSWORD, true);
        // Waits up to 8000 ms for the successful login to close the screen, so the saved account
        // exists before the next screen reads it.
        assertTrue(AppFlow.await(login::isFinishing, 8000));
        AcLogin again = Robolectric.buildActivity(AcLogin.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.cbRemeber)).isChecked());
        assertEquals(AppFlow.PHONE, ((EditText) again.findViewById(R.id.userid)).getText().toString());
        assertEquals(AppFlow.PASSWORD, ((EditText) again.findViewById(R.id.password)).getText().toString());
    }
}
