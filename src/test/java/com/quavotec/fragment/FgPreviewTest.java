/*
 * Robolectric tests for the live tab of AcTabMain: the camera list, playback and stream switching,
 * snapshot and recording files, two-way sound, and lens control. Each test logs in with
 * AppFlow.login, waits for FgPreview.groupData to fill, and presses video_play. The helpers then
 * read the player's state off its views, off the files written on external storage, and off the
 * ShadowAllStreamParser sessions, whose private fields are reached by reflection. Some tests
 * change static state (groupData, AcPreview.IsLand, the resource qualifiers) and set it back
 * themselves, so the tests do not depend on their order.
 */
package com.quavotec.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavotec.AppFlow;
import com.quavotec.R;
import com.quavotec.activity.AcPreview;
import com.quavotec.activity.AcTabMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import stubs.PhoneAudio;
import stubs.ShadowAllStreamParser;

/** Tab 1: the selected speaker's cameras, live video, snapshot and local recording. */
@RunWith(RobolectricTestRunner.class)
public class FgPreviewTest {

    /**
     * Child 0 of preview_parent is the video ImageView; the width of its bitmap tells which stream
     * is drawn, and 0 means no bitmap frame has arrived yet.
     */
    static int frameWidth(AcTabMain main) {
        ImageView video = (ImageView) ((ViewGroup) main.findViewById(R.id.preview_parent)).getChildAt(0);
        return video.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) video.getDrawable()).getBitmap().getWidth() : 0;
    }

    /**
     * Child 1 of preview_parent is the state layout, and its first child is the text that names
     * the playing camera and channel.
     */
    static String state(AcTabMain main) {
        ViewGroup stateLayout = (ViewGroup) ((ViewGroup) main.findViewById(R.id.preview_parent)).getChildAt(1);
        return ((TextView) stateLayout.getChildAt(0)).getText().toString();
    }

    @Test
    public void listsTheSpeakersCamerasThenPlaysAndSwitchesTheStream() {
        // groupData is static, so it is emptied first; otherwise the await below could pass on
        // entries left by an earlier test.
        FgPreview.groupData.clear();
        AcTabMain main = AppFlow.login();
        assertTrue(AppFlow.await(() -> FgPreview.groupData.size() >= 2, 5000));
        assertEquals("Front door", FgPreview.groupData.get(0).getTitle());
        assertEquals("Garden", FgPreview.groupData.get(1).getTitle());
        main.findViewById(R.id.video_play).performClick();
        // The width tells the streams apart: 640 while the main stream plays and 320 after the
        // switch to the other one.
        assertTrue(AppFlow.await(() -> frameWidth(main) == 640, 5000));
        assertTrue(AppFlow.await(() -> state(main).endsWith("Front door_1"), 3000));
        main.findViewById(R.id.menu_ld_hd).performClick();
        assertTrue(AppFlow.await(() -> frameWidth(main) == 320, 3000));
        // leaving PTZ mode hands the main stream (type 1) to the player
        main.findViewById(R.id.menu_holder).performClick();
        // The first click entered PTZ mode and this second one leaves it.
        main.findViewById(R.id.menu_holder).performClick();
        assertTrue(AppFlow.await(() -> frameWidth(main) == 640, 3000));
    }

    @Test
    public void snapshotAndRecordingLandInTheCamerasFolder() {
        // Storage is marked as mounted so that the app writes the snapshot and recording files
        // under /sdcard.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FgPreview.groupData.clear();
        AcTabMain main = AppFlow.login();
        assertTrue(AppFlow.await(() -> FgPreview.groupData.size() >= 2, 5000));
        main.findViewById(R.id.video_play).performClick();
        assertTrue(AppFlow.await(() -> frameWidth(main) == 640, 5000));
        // The folder is built from the camera's uid, channel folder 0 and today's date; counts are
        // taken first so the test holds when earlier runs left files there.
        File day = new File("/sdcard/ThisLink/QVTC000001AAAAA/0/" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        int imgs = count(new File(day, "imgs")), videos = count(new File(day, "videos")), named = channelOne(day);
        main.findViewById(R.id.menu_screenshot).performClick();
        assertTrue(AppFlow.await(() -> count(new File(day, "imgs")) == imgs + 1, 3000));
        main.findViewById(R.id.menu_video).performClick();
        // The recording runs for about a second between the start click and the stop click.
        AppFlow.settle(1000);
        main.findViewById(R.id.menu_video).performClick();
        assertEquals(videos + 1, count(new File(day, "videos")));
        // named by the camera's channel 1, also in live video
        assertEquals(named + 1, channelOne(day));
    }

    /** Recordings of Front door's channel 1 that the folder already holds, from this run or an earlier one. */
    static int channelOne(File day) {
        // list returns null when the folder does not exist yet, which counts as 0.
        String[] names = new File(day, "videos").list((dir, name) -> name.startsWith("Front door_01_"));
        return names == null ? 0 : names.length;
    }

    static int count(File dir) {
        // list returns null for a missing folder or for a path that is not a folder; both count as
        // 0.
        String[] names = dir.list();
        return names == null ? 0 : names.length;
    }

    /** MyHandler's 1027 shows AcPreview's popup only for AcPreview, not for this tab after a landscape playback. */
    @Test
    public void liveTabStartsAfterALandscapePlayback() {
        // IsLand is static, so it is set to true to stand for a preview that was left in
        // landscape, and set back to false at the end so later tests start in portrait.
        AcPreview.IsLand = true;
        AcTabMain main = AppFlow.login();
        AppFlow.settle(1000);
        assertTrue(main.findViewById(R.id.video_play).isShown());
        AcPreview.IsLand = false;
    }

    /** What the simulated cameras were last told to do with their lenses ("code/speed"). */
    static String ptz() {
        // sessions maps each simulated session to an object whose ptz field is read by reflection.
        Map<Long, Object> sessions = ReflectionHelpers.getStaticField(ShadowAllStreamParser.class, "sessions");
        String last = "";
        for (Object s : sessions.values()) {
            String p = ReflectionHelpers.getField(s, "ptz");
            // Empty ptz strings are skipped, so the result is the last non-empty command in the
            // map's iteration order, or "" when no session has one.
            last = p.isEmpty() ? last : p;
        }
        return last;
    }

    /** Bytes of talk audio the simulated cameras have received. */
    static long talk() {
        Map<Long, Object> sessions = ReflectionHelpers.getStaticField(ShadowAllStreamParser.class, "sessions");
        long sum = 0;
        for (Object s : sessions.values()) {
            // The cast unboxes the reflected talkBytes value; the sum covers every session.
            sum += (long) ReflectionHelpers.getField(s, "talkBytes");
        }
        return sum;
    }

    /** Sound on: the camera's audio plays on the phone and the microphone reaches the camera; off: both stop. */
    @Test
    public void soundPlaysTheCameraAndTalkReachesItUntilSwitchedOff() {
        FgPreview.groupData.clear();
        AcTabMain main = AppFlow.login();
        assertTrue(AppFlow.await(() -> FgPreview.groupData.size() >= 2, 5000));
        main.findViewById(R.id.video_play).performClick();
        assertTrue(AppFlow.await(() -> frameWidth(main) == 640, 5000));
        main.findViewById(R.id.menu_voice).performClick();
        // Both directions must reach at least 3200 bytes: audio played on the phone and talk bytes
        // received by the cameras.
        assertTrue(AppFlow.await(() -> PhoneAudio.played() >= 3200 && talk() >= 3200, 3000));
        main.findViewById(R.id.menu_voice).performClick();
        // Data still in flight when sound is switched off is given 300 ms to drain before the
        // counts are taken.
        AppFlow.settle(300);
        long played = PhoneAudio.played(), talk = talk();
        AppFlow.settle(500);
        // Neither count may grow during the following 500 ms.
        assertEquals(played, PhoneAudio.played());
        assertEquals(talk, talk());
    }

    /** In landscape a tap on the video shows the lens buttons; zoom in reaches the camera and stops a second later. */
    @Test
    public void lensButtonReachesTheCameraAndStopsAfterASecond() {
        FgPreview.groupData.clear();
        AcTabMain main = AppFlow.login();
        assertTrue(AppFlow.await(() -> FgPreview.groupData.size() >= 2, 5000));
        main.findViewById(R.id.video_play).performClick();
        assertTrue(AppFlow.await(() -> frameWidth(main) == 640, 5000));
        RuntimeEnvironment.setQualifiers("+land");
        // The configuration change is delivered by hand so the tab lays out for landscape before
        // the tap.
        main.onConfigurationChanged(main.getResources().getConfiguration());
        View video = ((ViewGroup) main.findViewById(R.id.preview_parent)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap on the video.
        video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        AppFlow.settle(500);
        // The first fragment of AcTabMain is taken to be the preview fragment; menuWindow holds
        // the popup whose window is checked.
        Object popup = ReflectionHelpers.getField(main.getSupportFragmentManager().getFragments().get(0), "menuWindow");
        PopupWindow window = ReflectionHelpers.getField(popup, "popupWindow");
        assertTrue(window.isShowing());
        window.getContentView().findViewById(FgPreview.ACTION_ZOOMADD).performClick();
        // The value is the camera's last lens command as "code/speed"; "0/0" after 1100 ms is the
        // stop that follows one second later.
        assertEquals("6/9", ptz());
        AppFlow.settle(1100);
        assertEquals("0/0", ptz());
        // The portrait qualifiers are restored so later tests are not left in landscape.
        RuntimeEnvironment.setQualifiers("+port");
    }
}
