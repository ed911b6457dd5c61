/*
 * Drives WheelView over a 24-item hours adapter (0 to 23), both by drags and by setCurrentItem. A
 * cyclic wheel must wrap at both ends, while a plain one must stay between 0 and 23.
 */
package com.quavotec.widget;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    /** Drags the wheel by dy pixels (an item is 40 px at mdpi). */
    private static void drag(WheelView wheel, float dy) {
        // All three events share one timestamp. Each is recycled after dispatch because obtain
        // takes events from a shared pool.
        long now = SystemClock.uptimeMillis();
        MotionEvent[] events = {
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 100, 0),
                MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, 100 + dy, 0),
                MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 100 + dy, 0)};
        for (MotionEvent e : events) {
            wheel.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private static WheelView hours(boolean cyclic) {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication(), null);
        wheel.setAdapter(new NumericWheelAdapter(0, 23));
        wheel.setCyclic(cyclic);
        return wheel;
    }

    @Test
    public void cyclicWheelWrapsPastItsEnds() {
        WheelView wheel = hours(true);
        wheel.setCurrentItem(23);
        // Dragging up one item from 23 wraps to 0, and dragging down one item wraps back to 23.
        drag(wheel, -40);
        assertEquals(0, wheel.getCurrentItem());
        drag(wheel, 40);
        assertEquals(23, wheel.getCurrentItem());
        // An index past the end wraps as well: 25 minus 24 items gives 1.
        wheel.setCurrentItem(25);
        assertEquals(1, wheel.getCurrentItem());
    }

    @Test
    public void plainWheelStaysWithinItsRange() {
        WheelView wheel = hours(false);
        wheel.setCurrentItem(0);
        // Three items down from 0 cannot go past the first item.
        drag(wheel, 120);
        assertEquals(0, wheel.getCurrentItem());
        // Dragging up 80 px moves two items, to 2. setCurrentItem(24) on the plain wheel then
        // leaves the wheel at 2.
        drag(wheel, -80);
        assertEquals(2, wheel.getCurrentItem());
        wheel.setCurrentItem(24);
        assertEquals(2, wheel.getCurrentItem());
    }
}
