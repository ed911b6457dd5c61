/*
 * Drives the scene-mode screens end to end under Robolectric. openScenes logs into AcMain with
 * intent extras, taps the device management entry and then the first device to reach AcScene,
 * clearing static state that earlier tests in the same process may have left. The tests then walk
 * from AcScene to AcModelConfig, AcModelSetting, AcSceneList and AcScenePlanEdit, and read the
 * results back from the camera through AllStreamParser, using the address and login of FgMyhome's
 * first device. openScenesWithSleepPlan stores a plan on the camera before openScenes runs, so
 * that AcScene's week pager is built from it.
 */
package com.quavotec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.bean.DevInfo;
import com.bean.SceneModePlanInfo;
import com.bean.SceneModeState;
import com.quavotec.AppFlow;
import com.quavotec.R;
import com.quavotec.fragment.FgMyhome;
import com.quavotec.widget.CustomDialog_hint;
import com.stream.AllStreamParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

/** Scene modes, from AcMain's device management entry, against the simulated camera. */
@RunWith(RobolectricTestRunner.class)
public class AcSceneTest {

    /** AcMain as the host starts it, menu entry "device management", the first device's scenes. */
    private static AcScene openScenes() {
        AppFlow.standIns();
        AcSceneList.UPDATE = false; // a static flag an earlier test in this process may have left set
        // the loading helper FgMyhome keeps (static) from an AcMain of an earlier test in this process
        ReflectionHelpers.setStaticField(FgMyhome.class, "uiHelper", null);
        // These extras are the login the host hands to AcMain: the account's phone and password,
        // the checked flag and a session id; AcMain is then built and taken through setup with
        // them.
        Intent extras = new Intent().putExtra("email", AppFlow.PHONE).putExtra("pwd", AppFlow.PASSWORD)
                .putExtra("checked", true).putExtra("sessionid", "x");
        AcMain main = Robolectric.buildActivity(AcMain.class, extras).setup().get();
        // The pause lets AcMain load its device list before the tab is tapped, so item 0 below
        // exists.
        AppFlow.settle(1500);
        main.findViewById(R.id.title4).performClick();
        AppFlow.settle(100);
        // Item 0 of the device list is the entry that camera() later reads as groupData.get(0).
        shadowOf((ListView) main.findViewById(R.id.develect_devsshow)).performItemClick(0);
        AcScene scene = AppFlow.next(AcScene.class);
        AppFlow.settle(500);
        return scene;
    }

    /**
     * Its serial, port, user name, password and protocol type address the camera whenever a test
     * reads states or plans back.
     */
    private static DevInfo camera() {
        return FgMyhome.groupData.get(0).getDevInfo();
    }

    @Test
    public void channelStatesAndANewPlanReachTheCamera() {
        AcScene scene = openScenes();
        DevInfo d = camera();

        // Switching channel 0 on for the home mode reaches the camera at once: no save is tapped
        // before the state is read back below.
        scene.findViewById(R.id.scene_adapter).performClick();
        AcModelConfig config = AppFlow.next(AcModelConfig.class);
        AppFlow.settle(300);
        config.findViewById(R.id.sceneada_homemodel).performClick();
        AcModelSetting setting = AppFlow.next(AcModelSetting.class);
        ListView channels = setting.findViewById(R.id.modelsetting_devs);
        channels.getChildAt(0).findViewById(R.id.modelset_switch).performClick();
        SceneModeState[] kept = AllStreamParser.getSCeneModeStates(d.getDevSerial(), d.getPort(), d.getDevUsername(), d.getDevPassword(), d.getProtocalType());
        // The returned array is indexed by the mode's ordinal, and m_chstate by channel, so this
        // reads channel 0 of the home mode.
        assertEquals(1, kept[SceneModeState.SceneModeType.SceneMode_HOME.ordinal()].m_chstate[0]);

        scene.findViewById(R.id.scene_plan).performClick();
        AcSceneList list = AppFlow.next(AcSceneList.class);
        // AcSceneList opens with a hint dialog; ticking its checkbox before confirming is what the
        // end of this test checks, that it does not come back.
        Dialog hint = ShadowDialog.getLatestDialog();
        ((CheckBox) hint.findViewById(R.id.dialog_checkbox)).setChecked(true);
        hint.findViewById(R.id.dialog_positive).performClick();
        // The list's footer row opens the editor for a new plan.
        list.findViewById(R.id.plug_footview_id).performClick();
        AcScenePlanEdit edit = AppFlow.next(AcScenePlanEdit.class);
        edit.findViewById(R.id.sceneplanedit_period_row).performClick();
        Dialog days = ShadowDialog.getLatestDialog();
        // Items 0 and 6 of the day list become bits 0 and 6 of the weekday byte, so the saved plan
        // carries 1 + 64 = 0x41.
        shadowOf((ListView) days.findViewById(R.id.multi_choice_list)).performItemClick(0);
        shadowOf((ListView) days.findViewById(R.id.multi_choice_list)).performItemClick(6);
        days.findViewById(R.id.multi_choice_ok).performClick();
        edit.findViewById(R.id.save_time_plan_mode_txt).performClick();
        // Saving finishes the edit screen; waiting up to 3 s for that ensures the plan is written
        // before it is read back.
        AppFlow.await(edit::isFinishing, 3000);

        SceneModePlanInfo[] plans = AllStreamParser.getSCeneModePlans(d.getDevSerial(), d.getPort(), d.getDevUsername(), d.getDevPassword(), d.getProtocalType());
        assertEquals(1, plans.length);
        assertEquals((byte) 0x41, plans[0].getWeekDay());
        assertEquals(true, plans[0].isbEnable());

        // the hint was ticked away: a second visit of the list shows none
        scene.findViewById(R.id.scene_plan).performClick();
        AppFlow.next(AcSceneList.class);
        // getLatestDialog returns the last dialog shown in this test, which is the day picker
        // unless the second visit opens a new hint.
        assertFalse(ShadowDialog.getLatestDialog() instanceof CustomDialog_hint);
    }

    @Test
    public void aDayTickedAndLeftByBackIsUntickedWhenThePeriodOpensAgain() {
        AcScene scene = openScenes();
        scene.findViewById(R.id.scene_plan).performClick();
        AcSceneList list = AppFlow.next(AcSceneList.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        list.findViewById(R.id.plug_footview_id).performClick();
        AcScenePlanEdit edit = AppFlow.next(AcScenePlanEdit.class);
        edit.findViewById(R.id.sceneplanedit_period_row).performClick();
        Dialog days = ShadowDialog.getLatestDialog();
        ListView week = days.findViewById(R.id.multi_choice_list);
        // Day 2 is ticked, then the dialog is left with back instead of OK.
        shadowOf(week).performItemClick(2);
        days.onBackPressed();
        edit.findViewById(R.id.sceneplanedit_period_row).performClick();
        // The list from the first opening is checked after reopening, so this relies on the period
        // row showing that same dialog again.
        assertFalse(week.isItemChecked(2));
    }

    /** The simulated camera keeps one enabled sleep plan on the given days at the given second of the day. */
    private static AcScene openScenesWithSleepPlan(byte weekDay, int seconds) {
        AppFlow.standIns();
        SceneModePlanInfo plan = new SceneModePlanInfo();
        // The type is the mode's ordinal, the same index the first test uses for the state array.
        plan.setType(SceneModeState.SceneModeType.SceneMode_SLEEP.ordinal());
        plan.setWeekDay(weekDay);
        plan.setSeconds(seconds);
        plan.setbEnable(true);
        // The serial, port, user, password and protocol number must be those of the camera
        // openScenes reaches, or AcScene would not show this plan.
        AllStreamParser.setSCeneModePlans("PPCS017108ZNTKK", 0, "admin", "admin", 32, new SceneModePlanInfo[] {plan});
        return openScenes();
    }

    @Test
    public void aPlanWithTheHighBitSetStaysOnTheSevenDays() {
        // 0xFF sets all eight bits, one more than there are days; the pager must still have
        // exactly seven pages. 8 * 3600 is 8:00 as seconds of the day.
        AcScene scene = openScenesWithSleepPlan((byte) 0xFF, 8 * 3600);
        ViewPager week = scene.findViewById(R.id.vp);
        assertEquals(7, week.getAdapter().getCount());
        // instantiateItem asks the adapter for page 6 directly, so the check does not depend on
        // which pages the pager has already built.
        ViewGroup sunday = (ViewGroup) ((ViewGroup) week.getAdapter().instantiateItem(week, 6)).findViewById(R.id.sunday_llt);
        assertNotSame(null, sunday.findViewById(R.id.scenesleep_tv_time));
    }

    @Test
    public void aPlanAtOneOClockShowsOneOClock() {
        // Bit 0 alone is Monday, the page shown first; 3600 s is 1:00, and the row shows that time
        // for both ends of the period.
        AcScene scene = openScenesWithSleepPlan((byte) 0x01, 3600);
        ViewGroup monday = scene.findViewById(R.id.monday_llt); // the page shown first
        assertEquals("1:00 - 1:00", ((TextView) monday.findViewById(R.id.scenesleep_tv_time)).getText().toString());
    }
}
