/*
 * Opens playback by tapping start on the calendar from AcCalendarTest.open, then takes the first
 * VideoCanvas from the activity's canvas_back array. The first test drives the menu buttons and
 * checks the canvas state (1 playing, 2 paused), the elapsed-time label, PhoneAudio's played count
 * and the drawn frame width. onValueChangeEnd with yesterday's date starts a new search, whose end
 * the tests await through the static VideoCanvas.VALUECHENGE flag. The second test turns the
 * screen to landscape and back, checks DecodeDisplay.MWIDTH, and closes the screen while a search
 * runs.
 */
package com.quavotec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.Player.Source.TVideoFile;
import com.quavotec.AppFlow;
import com.quavotec.R;
import com.quavotec.utils.VideoCanvas;
import com.video.h264.DecodeDisplay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import stubs.PhoneAudio;

/** The found record plays; pause and resume; its sound; HD/SD goes on with the record; another day searches again. */
@RunWith(RobolectricTestRunner.class)
public class AcRemotePlaybackTest {
    /**
     * Returns 0 while the image view shows no BitmapDrawable, null included, so width waits keep
     * polling instead of failing.
     */
    static int width(VideoCanvas canvas) {
        return canvas.videoIMG.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) canvas.videoIMG.getDrawable()).getBitmap().getWidth() : 0;
    }

    @Test
    public void playsPausesSwitchesQualityAndSearchesAnotherDay() {
        AcCalendar cal = AcCalendarTest.open();
        AppFlow.settle(1000);
        cal.findViewById(R.id.start).performClick();
        // The result is not checked, and AppFlow.next below picks up whatever playback was
        // started.
        AppFlow.await(() -> cal.isFinishing(), 8000);
        AcRemotePlayback playback = AppFlow.next(AcRemotePlayback.class);
        // canvas_back is a private array, and its first canvas plays the found record.
        VideoCanvas canvas = ((VideoCanvas[]) ReflectionHelpers.getField(playback, "canvas_back"))[0];
        assertTrue(AppFlow.await(() -> canvas.getState() == 1, 5000));
        // the label counts the time played, not the step between two polls
        TextView time = playback.findViewById(R.id.tv_time);
        // The label is "mm:ss", so string order matches time order, and "00:03" or later means
        // three seconds counted.
        assertTrue(AppFlow.await(() -> time.getText().toString().compareTo("00:03") >= 0, 6000));
        playback.findViewById(R.id.remoteback_menu_suspend).performClick();
        // Pause and resume are checked right after each click, with no wait.
        assertEquals(2, canvas.getState());
        playback.findViewById(R.id.remoteback_menu_suspend).performClick();
        assertEquals(1, canvas.getState());
        playback.findViewById(R.id.remoteback_menu_voice).performClick();
        // Sound on must reach PhoneAudio within 3000 ms, and the next click turns it off.
        assertTrue(AppFlow.await(() -> PhoneAudio.played() > 0, 3000));
        playback.findViewById(R.id.remoteback_menu_voice).performClick();
        // HD plays the camera's main stream; SD (re-encoding off) goes on with the record from its sub stream, HD back again
        assertTrue(AppFlow.await(() -> width(canvas) == 640, 3000));
        playback.findViewById(R.id.remoteback_menu_hd).performClick();
        // Each switch must restart playback to state 1 and change the frame width: 320 after the
        // hd button, 640 after ld.
        assertTrue(AppFlow.await(() -> canvas.getState() == 1 && width(canvas) == 320, 3000));
        playback.findViewById(R.id.remoteback_menu_ld).performClick();
        assertTrue(AppFlow.await(() -> canvas.getState() == 1 && width(canvas) == 640, 3000));
        // the day before: searched again, each file once
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        playback.onValueChangeEnd(day);
        assertTrue(AppFlow.await(() -> VideoCanvas.VALUECHENGE, 8000));
        List<TVideoFile> files = ReflectionHelpers.getField(playback, "nextVideoFiles");
        // At least 24 files found for the day.
        assertTrue(files.size() >= 24);
        HashSet<String> names = new HashSet<>();
        for (TVideoFile f : files) {
            names.add(f.FileName);
        }
        // A set as large as the list means no file name repeats.
        assertEquals(files.size(), names.size());
    }

    /** Back from the background in landscape, the landscape decode size is kept; a day's search that ends after the screen is closed plays nothing. */
    @Test
    public void keepsTheLandscapeSizeAndPlaysNoSearchEndingAfterClose() {
        AcCalendar cal = AcCalendarTest.open();
        AppFlow.settle(1000);
        cal.findViewById(R.id.start).performClick();
        AppFlow.await(() -> cal.isFinishing(), 8000);
        // A controller is kept here so configuration and lifecycle steps can be driven on this
        // instance.
        ActivityController<AcRemotePlayback> c = Robolectric.buildActivity(AcRemotePlayback.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        VideoCanvas canvas = ((VideoCanvas[]) ReflectionHelpers.getField(c.get(), "canvas_back"))[0];
        assertTrue(AppFlow.await(() -> canvas.getState() == 1, 5000));
        // setQualifiers changes the resources, and configurationChange hands the new configuration
        // to the running activity.
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange(new Configuration(c.get().getResources().getConfiguration()));
        // A trip to the background and back in landscape must leave the landscape decode width in
        // place.
        c.pause().stop().start().resume();
        assertEquals(c.get().getResources().getInteger(R.integer.landwidth), DecodeDisplay.MWIDTH);
        RuntimeEnvironment.setQualifiers("+port");
        c.configurationChange(new Configuration(c.get().getResources().getConfiguration()));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        // Starts a search for yesterday and destroys the screen on the next line, before the
        // search can end.
        c.get().onValueChangeEnd(day);
        c.pause().stop().destroy();
        // Waits for the search to report its end, then 3000 ms more, and the canvas must still not
        // be playing.
        assertTrue(AppFlow.await(() -> VideoCanvas.VALUECHENGE, 8000));
        AppFlow.settle(3000);
        assertFalse(canvas.isPlaying());
    }
}
