/*
 * Exercises WheelVerticalView with an hour adapter for 0 to 23, measured and laid out at 100 by
 * 250 px so that item size and touch handling work without a window. setUp logs each change as
 * old>new and each scroll start and end into events. The tests compare that log after
 * setCurrentItem calls and synthetic drags.
 */
package com.quavotec.antistatic.spinnerwheel;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.quavotec.adapter.NumericWheelAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The hour wheel of the scene plan: its range, its current item and dragging it. */
@RunWith(RobolectricTestRunner.class)
public class WheelTest {

    private WheelVerticalView wheel;
    /**
     * Cleared per test by JUnit's new instance; a test may also clear it itself to ignore setup
     * changes.
     */
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        wheel = new WheelVerticalView(RuntimeEnvironment.getApplication());
        wheel.setViewAdapter(new NumericWheelAdapter(RuntimeEnvironment.getApplication(), 0, 23));
        // Without measure and layout the wheel has no size, so getItemDimension and the drags
        // would have nothing to work with.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 100, 250);
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel w, int oldValue, int newValue) {
                events.add(oldValue + ">" + newValue);
            }
        });
        wheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel w) {
                events.add("start");
            }

            @Override
            public void onScrollingFinished(AbstractWheel w) {
                events.add("end " + w.getCurrentItem());
            }
        });
    }

    /**
     * Sends down, a single move and up 10 ms apart at x 50, so the whole distance is covered in
     * one move.
     */
    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, toY, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    @Test
    public void outOfRangeItemIsIgnoredUnlessCyclic() {
        // 24 is past the last item; a non-cyclic wheel ignores it, stays at 0 and logs no change.
        wheel.setCurrentItem(24);
        assertEquals(0, wheel.getCurrentItem());
        wheel.setCurrentItem(23);
        wheel.setCyclic(true);
        // A cyclic wheel wraps: 25 becomes 25 - 24 = 1, and -1 below becomes 23, each logged as a
        // change.
        wheel.setCurrentItem(25);
        assertEquals(1, wheel.getCurrentItem());
        wheel.setCurrentItem(-1);
        assertEquals(23, wheel.getCurrentItem());
        // The first entry comes from setCurrentItem(23), made before cyclic was switched on.
        assertEquals("[0>23, 23>1, 1>23]", events.toString());
    }

    @Test
    public void draggingUpStepsItemsAndStopsAtTheEnd() {
        int item = wheel.getItemDimension();
        wheel.setCurrentItem(20);
        events.clear();
        // Moving up two item heights advances two items, 20 to 22, logging one change per step
        // between start and end.
        drag(200, 200 - 2 * item);
        assertEquals("[start, 20>21, 21>22, end 22]", events.toString());
        // Five more steps from 22 would pass 23; a non-cyclic wheel stops at the last item.
        drag(200, 200 - 5 * item);
        assertEquals(23, wheel.getCurrentItem());
        wheel.setCyclic(true);
        // Cyclic, two steps from 23 wrap past the end: 23 to 0 to 1.
        drag(200, 200 - 2 * item);
        assertEquals(1, wheel.getCurrentItem());
    }
}
