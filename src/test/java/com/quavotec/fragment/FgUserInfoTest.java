/*
 * Robolectric test for the account page of AcMain: it checks the shown phone number, has the
 * password change refused first by the screen and then by the service, and logs out back to the
 * login screen.
 */
package com.quavotec.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.quavotec.AppFlow;
import com.quavotec.R;
import com.quavotec.activity.AcLogin;
import com.quavotec.activity.AcMain;
import com.quavotec.activity.AcMainTest;
import com.quavotec.activity.AcUpdateUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account, change password (the screen's and the service's refusals), logout. */
@RunWith(RobolectricTestRunner.class)
public class FgUserInfoTest {
    /**
     * passwords fills the old, new and repeated password fields of AcUpdateUser and presses
     * confirm.
     */
    public static void passwords(AcUpdateUser up, String old, String pwd, String again) {
        ((EditText) up.findViewById(R.id.update_oldpwd)).setText(old);
        ((EditText) up.findViewById(R.id.update_newpwd)).setText(pwd);
        ((EditText) up.findViewById(R.id.update_confirmnewpwd)).setText(again);
        up.findViewById(R.id.update_confirm).performClick();
    }

    @Test
    public void passwordChangeIsRefusedThenLogoutReturnsToLogin() {
        AcMain main = AcMainTest.start();
        main.findViewById(R.id.title1).performClick();
        AppFlow.settle(300);
        assertEquals(AppFlow.PHONE, ((TextView) main.findViewById(R.id.user_email)).getText().toString());
        main.findViewById(R.id.user_changepwd).performClick();
        AcUpdateUser up = AppFlow.next(AcUpdateUser.class);
        // The repeat differs in its last digit, so the screen puts an error on the confirm field.
        passwords(up, "123456", "654321", "654320");
        assertNotNull(((EditText) up.findViewById(R.id.update_confirmnewpwd)).getError());
        // With matching entries the request is sent, and the service's refusal shows the
        // updatelose text as a toast.
        passwords(up, "123456", "654321", "654321");
        String lose = up.getString(R.string.updatelose);
        assertTrue(AppFlow.toasted(lose, 5000));

        main.findViewById(R.id.logout_btn).performClick();
        // Logout finishes AcMain, and the login screen must be the next activity started.
        assertTrue(AppFlow.await(main::isFinishing, 5000));
        AppFlow.next(AcLogin.class);
    }
}
