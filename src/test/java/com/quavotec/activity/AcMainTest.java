package com.quavotec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.quavotec.AppFlow;
import com.quavotec.R;
import com.quavotec.fragment.FgMyhome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The old main shell started with the login's bundle, its sliding menu, help and about. */
@RunWith(RobolectricTestRunner.class)
public class AcMainTest {
    /** Logs in, then starts AcMain with the extras the login put on AcTabMain; the home pager has loaded. */
    public static AcMain start() {
        Intent login = AppFlow.login().getIntent();
        ReflectionHelpers.setStaticField(FgMyhome.class, "uiHelper", null); // its dialog belongs to an earlier test's AcMain
        AcMain main = Robolectric.buildActivity(AcMain.class, new Intent().putExtras(login)).setup().get();
        AppFlow.settle(1500);
        return main;
    }

    @Test
    public void menuEntriesShowTheirFragmentsAndBackAsksFirst() {
        AcMain main = start();
        assertEquals(AcLogin.mSessionid, FgMyhome.sessionid);
        main.findViewById(R.id.title_left_image).performClick();
        AppFlow.settle(400);
        assertTrue(main.findViewById(R.id.title5).isShown());
        main.findViewById(R.id.title5).performClick();
        AppFlow.settle(400);
        assertFalse(main.findViewById(R.id.title5).isShown());
        main.findViewById(R.id.helper_aboutus).performClick();
        AppFlow.next(AcAboutUS.class);

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(main.isFinishing());
    }
}
