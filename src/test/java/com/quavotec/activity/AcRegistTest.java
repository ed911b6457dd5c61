/*
 * Fills AcRegist's five fields by id, clicks save, and checks the result through field errors,
 * toasts, the form finishing, and the speaker server's user map read by reflection. The first test
 * then changes the new account's password in AcUpdateUser through FgUserInfoTest.passwords. The
 * second registers the same email twice and expects the second try to add no speaker user.
 */
package com.quavotec.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.quavotec.AppFlow;
import com.quavotec.R;
import com.quavotec.fragment.FgUserInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import standin.StandIn;

/**
 * The old registration form registers the account with register.php and the speaker's sign-up; the
 * account then changes its password (FgUserInfoTest checks the refusals).
 */
@RunWith(RobolectricTestRunner.class)
public class AcRegistTest {
    @Test
    public void theFormRegistersAnAccountWhosePasswordCanBeChanged() {
        AppFlow.standIns();
        AcRegist reg = Robolectric.buildActivity(AcRegist.class).setup().get();
        // ids and form line up by index: email, nickname, password, confirmation, phone.
        int[] ids = {R.id.register_email, R.id.register_nickname, R.id.register_password, R.id.register_password_confirm, R.id.register_phone};
        String[] form = {"old.form@example.com", "Newbie", "abc123", "abc124", "13900139001"};
        for (int i = 0; i < ids.length; i++) ((EditText) reg.findViewById(ids[i])).setText(form[i]);
        reg.findViewById(R.id.btnSave).performClick();
        // "abc124" differs from "abc123", so the save is refused with the error on the
        // confirmation field and the form stays open.
        assertNotNull(((EditText) reg.findViewById(R.id.register_password_confirm)).getError());
        ((EditText) reg.findViewById(R.id.register_password_confirm)).setText("abc123");
        reg.findViewById(R.id.btnSave).performClick();
        assertTrue(AppFlow.await(reg::isFinishing, 8000));
        assertTrue(AppFlow.toasted(reg.getString(R.string.registersuccess), 5000));
        // The speaker user is named "a" plus the phone, here "a13900139001".
        assertTrue(AppFlow.await(() -> speakerUser("a" + form[4]), 5000));

        // The account to update is chosen by the registered email in the "email" extra.
        AcUpdateUser up = Robolectric.buildActivity(AcUpdateUser.class, new Intent().putExtra("email", form[0])).setup().get();
        FgUserInfoTest.passwords(up, "abc123", "abc456", "abc456");
        assertTrue(AppFlow.await(up::isFinishing, 8000));
        assertTrue(AppFlow.toasted(up.getString(R.string.updatesuccess), 5000));
    }

    @Test
    public void anAccountThatExistsIsRefusedWithoutASpeakerSignUp() {
        AppFlow.standIns();
        String[] first = {"taken.form@example.com", "First", "abc123", "abc123", "13900139021"};
        // The first registration has to finish before the duplicate email is tried.
        assertTrue(AppFlow.await(save(first)::isFinishing, 8000));
        String[] again = {"taken.form@example.com", "Again", "abc123", "abc123", "13900139022"};
        AcRegist reg = save(again);
        assertTrue(AppFlow.toasted(reg.getString(R.string.accountexist), 8000));
        // The wait is expected to time out after 2000 ms, since a refused registration adds no
        // user "a13900139022".
        assertFalse(AppFlow.await(() -> speakerUser("a" + again[4]), 2000));
    }

    /** A new form filled with email, nickname, password, confirmation and phone, then saved. */
    static AcRegist save(String[] form) {
        AcRegist reg = Robolectric.buildActivity(AcRegist.class).setup().get();
        int[] ids = {R.id.register_email, R.id.register_nickname, R.id.register_password, R.id.register_password_confirm, R.id.register_phone};
        for (int i = 0; i < ids.length; i++) ((EditText) reg.findViewById(ids[i])).setText(form[i]);
        reg.findViewById(R.id.btnSave).performClick();
        return reg;
    }

    /** Whether the speaker server holds a user of that name. */
    static boolean speakerUser(String username) {
        try {
            // Class.forName lets a missing class end as an AssertionError below rather than a
            // checked exception.
            Map<String, Object> users = ReflectionHelpers.getStaticField(Class.forName("standin.Speaker"), "users");
            // Holds the monitor of StandIn's static LOCK while walking the values, so code that
            // changes the map under that same lock waits.
            synchronized (ReflectionHelpers.getStaticField(StandIn.class, "LOCK")) {
                for (Object u : users.values()) {
                    // equals is called on the argument, so a user whose username field is null
                    // just does not match.
                    if (username.equals(ReflectionHelpers.getField(u, "username"))) return true;
                }
            }
            return false;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
