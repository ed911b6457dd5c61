/*
 * Robolectric tests for ScalePanel, a horizontal time scale with one time under its centre line.
 * panel lays out a 600 px panel centred on 10:00; touch feeds it single motion events. A leftward
 * drag must report later times as fractional hours and end with the centre time, and a recorded
 * span must be drawn as one rectangle at its times.
 */
package com.quavotec.scale;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.quavotec.bean.TVideoTimeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ScalePanelTest {

    private static Calendar at(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // A fixed day with seconds and milliseconds set to zero, so times compare exactly in
        // milliseconds.
        c.set(2024, Calendar.MAY, 1, hour, minute, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** A 600 px panel (one hour is 60 px at mdpi) with 10:00 under its centre line. */
    private static ScalePanel panel() {
        ScalePanel panel = new ScalePanel(RuntimeEnvironment.getApplication(), null);
        // With a width of 600 px, the centre line is at x = 300.
        panel.layout(0, 0, 600, 100);
        panel.setCalendar(at(10, 0));
        return panel;
    }

    private static void touch(ScalePanel panel, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // The y of 50 is mid-height for the 100 px panel.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, 50, 0);
        panel.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void dragToTheLeftMovesLaterAndEndsWithTheCentreTime() {
        ScalePanel panel = panel();
        final List<Float> values = new ArrayList<Float>();
        final Calendar[] end = new Calendar[1];
        panel.setValueChangeListener(new ScalePanel.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                values.add(value);
            }

            @Override
            public void onValueChangeEnd(Calendar calendar) {
                end[0] = calendar;
            }
        });
        touch(panel, MotionEvent.ACTION_DOWN, 300);
        // 30 px to the left is half an hour later: 10 + 30/60 = 10.5.
        touch(panel, MotionEvent.ACTION_MOVE, 270);
        // The playback clock does not move the scale under the finger.
        panel.setCalendar(at(8, 0));
        // 60 px from the down point gives 11.0 rather than 9.0, because the setCalendar call
        // during the drag is ignored.
        touch(panel, MotionEvent.ACTION_MOVE, 240);
        touch(panel, MotionEvent.ACTION_UP, 240);

        assertEquals(10.5f, values.get(0), 0.001f);
        assertEquals(11f, values.get(1), 0.001f);
        // The end callback reports the centre time when the finger lifts: 11:00.
        assertEquals(at(11, 0).getTimeInMillis(), end[0].getTimeInMillis());
    }

    @Test
    public void recordedSpansAreMarkedAtTheirTimes() {
        ScalePanel panel = panel();
        TVideoTimeInfo span = new TVideoTimeInfo();
        span.startTime = at(10, 30);
        span.endTime = at(11, 0);
        panel.setTimeData(Collections.singletonList(span));
        final List<float[]> rects = new ArrayList<float[]>();
        // The canvas records only drawRect calls, keeping each left and right edge.
        panel.draw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                rects.add(new float[]{left, right});
            }
        });
        // Exactly one rectangle is expected, for the single span.
        assertEquals(1, rects.size());
        // 30 and 60 minutes right of the centre line at x = 300.
        assertEquals(330f, rects.get(0)[0], 0.01f);
        assertEquals(360f, rects.get(0)[1], 0.01f);
    }
}
