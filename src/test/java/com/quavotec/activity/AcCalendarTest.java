package com.quavotec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.Player.Source.TVideoFile;
import com.quavotec.AppFlow;
import com.quavotec.R;
import com.quavotec.fragment.FgPreview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Job 9: the month view marks the days with recordings; a search opens the playback with each file once. */
@RunWith(RobolectricTestRunner.class)
public class AcCalendarTest {

    static AcCalendar open() {
        FgPreview.groupData.clear();
        AcTabMain main = AppFlow.login();
        assertTrue(AppFlow.await(() -> FgPreview.groupData.size() >= 2, 5000));
        main.findViewById(R.id.menu_playback).performClick();
        return AppFlow.next(AcCalendar.class);
    }

    static int marked(AcCalendar cal) {
        int[] days = ReflectionHelpers.getField(cal.findViewById(R.id.calendar_widget), "videos");
        int n = 0;
        for (int d : days == null ? new int[0] : days) {
            n += d;
        }
        return n;
    }

    @Test
    public void marksTheDaysOfTheMonthShownAndFindsEachFileOnce() {
        AcCalendar cal = open();
        // the simulated camera records the last 7 days, so two months back has none
        assertTrue(AppFlow.await(() -> marked(cal) > 0, 5000));
        cal.findViewById(R.id.calendarLeft).performClick();
        cal.findViewById(R.id.calendarLeft).performClick();
        assertTrue(AppFlow.await(() -> marked(cal) == 0, 5000));
        cal.findViewById(R.id.calendarRight).performClick();
        cal.findViewById(R.id.calendarRight).performClick();
        assertTrue(AppFlow.await(() -> marked(cal) > 0, 5000));
        cal.findViewById(R.id.start).performClick();
        AppFlow.await(() -> cal.isFinishing(), 8000);
        AcRemotePlayback playback = AppFlow.next(AcRemotePlayback.class);
        List<TVideoFile> files = (List<TVideoFile>) playback.getIntent().getSerializableExtra("nextvideofiles");
        Set<String> names = new HashSet<>();
        for (TVideoFile f : files) {
            names.add(f.FileName);
        }
        assertTrue(files.size() > 0);
        assertEquals(files.size(), names.size());
    }
}
