/*
 * Opens AcCalendar after a login and checks both which days of the shown month are marked and how
 * a tap on the grid maps to a date. open clears the static device list and waits until the login
 * has filled it, so an earlier test's devices do not count. The view's private fields are read by
 * reflection: the marked days and drawn dates, and the cell sizes that turn a column and row into
 * tap coordinates. A search from the calendar must start AcRemotePlayback with no file named
 * twice.
 */
package com.quavotec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.Player.Source.TVideoFile;
import com.quavotec.AppFlow;
import com.quavotec.R;
import com.quavotec.bean.CalendarView;
import com.quavotec.fragment.FgPreview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The month view marks the days with recordings; a search opens the playback with each file once. */
@RunWith(RobolectricTestRunner.class)
public class AcCalendarTest {

    static AcCalendar open() {
        FgPreview.groupData.clear();
        AcTabMain main = AppFlow.login();
        // At least two groups must be loaded before the playback menu is used.
        assertTrue(AppFlow.await(() -> FgPreview.groupData.size() >= 2, 5000));
        main.findViewById(R.id.menu_playback).performClick();
        return AppFlow.next(AcCalendar.class);
    }

    static int marked(AcCalendar cal) {
        // A null field, before the first search answers, counts as nothing marked.
        int[] days = ReflectionHelpers.getField(cal.findViewById(R.id.calendar_widget), "videos");
        int n = 0;
        for (int d : days == null ? new int[0] : days) {
            // The entries are summed, and the test only asks whether the total is above 0 or
            // exactly 0.
            n += d;
        }
        return n;
    }

    @Test
    public void marksTheDaysOfTheMonthShownAndFindsEachFileOnce() {
        AcCalendar cal = open();
        // the simulated camera records the last 7 days, so two months back has none
        assertTrue(AppFlow.await(() -> marked(cal) > 0, 5000));
        // Two clicks back give two months back, beyond the recorded days, so the total must reach
        // 0.
        cal.findViewById(R.id.calendarLeft).performClick();
        cal.findViewById(R.id.calendarLeft).performClick();
        assertTrue(AppFlow.await(() -> marked(cal) == 0, 5000));
        // Two clicks forward return to the current month, which must be marked again.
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
        // Equal sizes mean the set dropped no duplicate, so every file name appears once.
        assertEquals(files.size(), names.size());
    }

    /** Draws the view as the screen does (that lays out its month), then taps it at x, y. */
    static void tap(View view, float x, float y) {
        // Drawing into a bitmap of the view's size lays out the month before any touch.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make one tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The grid is Monday-first like its header: a tap in each column of the second week picks the day drawn there, on that weekday, also after a month arrow. */
    @Test
    public void aTapPicksTheDayDrawnUnderItsWeekday() {
        AcCalendar cal = open();
        CalendarView view = cal.findViewById(R.id.calendar_widget);
        String[] header = cal.getResources().getStringArray(R.array.weeks);
        int[] names = {R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday};
        Object surface = ReflectionHelpers.getField(view, "surface");
        float cellWidth = ReflectionHelpers.getField(surface, "cellWidth");
        float cellHeight = ReflectionHelpers.getField(surface, "cellHeight");
        float weekHeight = ReflectionHelpers.getField(surface, "weekHeight");
        Calendar shown = Calendar.getInstance();
        for (int month = 0; month < 2; month++) {
            for (int col = 0; col < 7; col++) {
                // x is the middle of the column and y the middle of the second day row below the
                // header; with a cellWidth of 100, column 2 gives x = 250.
                tap(view, (col + 0.5f) * cellWidth, weekHeight + 1.5f * cellHeight);
                Calendar picked = ReflectionHelpers.getField(cal, "currentDate");
                int[] drawn = ReflectionHelpers.getField(view, "date");
                // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 indexes the
                // Sunday-first names; these must equal the Monday-first header at the same column.
                assertEquals(header[col], cal.getString(names[picked.get(Calendar.DAY_OF_WEEK) - 1]));
                // The drawn dates are stored 7 per row, so the second row starts at index 7.
                assertEquals(drawn[7 + col], picked.get(Calendar.DAY_OF_MONTH));
                assertEquals(shown.get(Calendar.MONTH), picked.get(Calendar.MONTH));
            }
            // shown steps back a month together with the view, so the month check stays correct on
            // the second pass.
            cal.findViewById(R.id.calendarLeft).performClick();
            shown.add(Calendar.MONTH, -1);
        }
    }
}
