/*
 * Puts a SwipeMenuListView of three rows into a plain Activity, with a two-button menu for each
 * row, and drives it with synthetic touches. A left swipe on row 1 opens its 180 px menu. A tap on
 * the second button then reports position, menu and button index to the listener, and the row
 * closes. gesture sends down, moves and up at one y, then idles the main looper so that posted
 * scrolls finish.
 */
package com.quavotec.code.lib.view.listview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest {

    private static void gesture(SwipeMenuListView list, float y, float... xs) {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            // The first x becomes DOWN, the last UP and any between MOVE, so a call with two
            // values is a tap.
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events are 20 ms apart and share one y, so only x changes.
            MotionEvent e = MotionEvent.obtain(now, now + i * 20, action, xs[i], y, 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void swipedRowReportsItsPositionAndTheClickedButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final SwipeMenuListView list = new SwipeMenuListView(activity, null);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("plan 0", "plan 1", "plan 2")));
        list.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                for (int i = 0; i < 2; i++) {
                    SwipeMenuItem item = new SwipeMenuItem(list.getContext());
                    item.setBackground(new ColorDrawable(Color.RED));
                    // Two buttons of 90 px make the 180 px menu that row 1 opens by.
                    item.setWidth(90);
                    item.setTitle("item " + i);
                    menu.addMenuItem(item);
                }
            }
        });
        // An array, so that the anonymous listener can hand its arguments back to the test.
        final Object[] report = new Object[3];
        list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                report[0] = position;
                report[1] = menu;
                report[2] = index;
                return false;
            }
        });
        activity.setContentView(list);
        // Idling lets layout run, so rows have positions before any touch.
        shadowOf(getMainLooper()).idle();

        int width = list.getWidth();
        // The vertical middle of row 1.
        float y = list.getChildAt(1).getTop() + list.getChildAt(1).getHeight() / 2f;
        // Swipe row 1 to the left past half of its 180 px menu, then tap the second button.
        gesture(list, y, width - 10, width - 60, width - 140, width - 150);
        // Dragged 140 px, past half of the menu, the row snaps fully open to the menu width.
        assertEquals(180, list.getChildAt(1).getScrollX());
        // width - 45 is the middle of the rightmost 90 px button, the second one, so index 1 is
        // expected.
        gesture(list, y, width - 45, width - 45);

        assertEquals(1, report[0]);
        assertEquals(1, report[2]);
        assertTrue(report[1] instanceof SwipeMenu);
        assertEquals(0, list.getChildAt(1).getScrollX());
    }
}
