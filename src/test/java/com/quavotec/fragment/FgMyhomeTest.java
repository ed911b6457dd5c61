/*
 * Robolectric tests that start a logged-in AcMain, click a row in one of its lists, and check the
 * screen that opens and the state it reaches. A logged-in shell comes either from AcMainTest.start
 * or from a fresh AcMain built with the login intent's extras. Each launched activity is taken
 * with AppFlow.next, and private fields of the screens are read through ReflectionHelpers. Every
 * AppFlow.await result is asserted, so a condition that is still false after the given
 * milliseconds fails the test.
 */
package com.quavotec.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bean.DevInfo;
import com.quavotec.AppFlow;
import com.quavotec.R;
import com.quavotec.activity.AcCalendar;
import com.quavotec.activity.AcMain;
import com.quavotec.activity.AcMainTest;
import com.quavotec.activity.AcPreview;
import com.quavotec.utils.VideoCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The home pager's channel rows play in AcPreview; the playback pager's rows open AcCalendar. */
@RunWith(RobolectricTestRunner.class)
public class FgMyhomeTest {
    @Test
    public void aChannelRowPlaysTheCamera() {
        AcMain main = AcMainTest.start();
        shadowOf((ListView) main.findViewById(R.id.home_list_list)).performItemClick(0);
        AcPreview preview = AppFlow.next(AcPreview.class);
        // canva_max is read by reflection because nothing public exposes the player view; the
        // method reference lets await re-check isPlaying until it turns true or 5000 ms pass.
        VideoCanvas canvas = ReflectionHelpers.getField(preview, "canva_max");
        assertTrue(AppFlow.await(canvas::isPlaying, 5000));
    }

    @Test
    public void aPlaybackRowOpensTheCalendar() {
        AcMain main = AcMainTest.start();
        main.findViewById(R.id.title_videoback).performClick();
        // The playback pager's fragment is attached after the title click, so it is given time
        // before the fragment manager is searched.
        AppFlow.settle(500);
        Fragment back = null;
        // The loop keeps the last FgVideoBack found; if none is attached, back stays null and the
        // next line throws instead of clicking.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof FgVideoBack) back = f;
        shadowOf((ListView) back.getView().findViewById(R.id.home_list_list)).performItemClick(0);
        AcCalendar calendar = AppFlow.next(AcCalendar.class);
        // The calendar receives the clicked row's DevInfo as the "devInfo" serializable extra, and
        // its serial must be the first device's.
        assertEquals("PPCS017108ZNTKK", ((DevInfo) calendar.getIntent().getSerializableExtra("devInfo")).getDevSerial());
    }

    /** Turned, the shell lists each device once, and the home rows show the camera's thumbnail. */
    @Test
    public void aTurnedShellListsEachDeviceOnceWithThumbnails() {
        Intent login = AppFlow.login().getIntent();
        // Copying the login intent's extras gives this AcMain the same start data as a shell
        // opened by the login screen; setup runs it through create, start and resume.
        ActivityController<AcMain> c = Robolectric.buildActivity(AcMain.class, new Intent().putExtras(login)).setup();
        AppFlow.settle(1500);
        // recreate destroys the activity and builds a new instance, as a rotation would.
        c.recreate();
        AppFlow.settle(1500);
        // groupData is static and outlives the recreate, so this count shows the rebuilt fragment
        // did not add the devices to the list a second time.
        assertEquals(2, FgMyhome.groupData.size());
        // c.get() now returns the rebuilt instance, so the rows read here are the new ones.
        ListView rows = c.get().findViewById(R.id.home_list_list);
        assertTrue(AppFlow.await(() -> ((ImageView) rows.getChildAt(0).findViewById(R.id.home_list_item_videoIMG)).getDrawable() != null, 3000));
    }

    /** A preview opened in portrait after one was left in landscape shows no landscape bar. */
    @Test
    public void aPortraitPreviewAfterALandscapeOneShowsNoLandscapeBar() {
        AcMain main = AcMainTest.start();
        ListView rows = main.findViewById(R.id.home_list_list);
        shadowOf(rows).performItemClick(0);
        AcPreview first = AppFlow.next(AcPreview.class);
        AppFlow.settle(1000);
        RuntimeEnvironment.setQualifiers("+land");
        // onConfigurationChanged is called directly so the first preview handles the switch to
        // landscape before it is finished.
        first.onConfigurationChanged(first.getResources().getConfiguration());
        first.finish();
        RuntimeEnvironment.setQualifiers("+port");
        shadowOf(rows).performItemClick(0);
        AcPreview preview = AppFlow.next(AcPreview.class);
        AppFlow.settle(1000);
        // The bar is the PopupWindow held inside the preview's menuWindow object, reached through
        // two reflective reads.
        PopupWindow bar = ReflectionHelpers.getField(ReflectionHelpers.getField(preview, "menuWindow"), "popupWindow");
        assertFalse(bar.isShowing());
    }
}
