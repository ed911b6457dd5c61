/*
 * Builds a SlidingFragmentActivity and configures its SlidingMenu as a left menu 160 px wide that
 * a drag may open only from a 32 px margin. The test judges the menu by the content container's
 * horizontal translation: 160 when open, 0 when closed. Each action is followed by idling the main
 * looper, so that posted layout and scroll work has run before the translation is read.
 */
package com.quavotec.slidingmenu.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quavotec.slidingmenu.lib.app.SlidingFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sliding menu as AcMain sets it up: opened and closed by calls and by swipes. */
@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest {

    private SlidingFragmentActivity activity;
    private SlidingMenu sm;
    private View content;
    private TextView menu;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume before the menu is
        // configured.
        activity = Robolectric.buildActivity(SlidingFragmentActivity.class).setup().get();
        sm = activity.getSlidingMenu();
        activity.setContentView(android.R.layout.simple_list_item_1);
        menu = new TextView(activity);
        activity.setBehindContentView(menu);
        sm.setMode(SlidingMenu.LEFT);
        sm.setFadeDegree(0.05f);
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        sm.setBehindWidth(160);
        sm.setTouchmodeMarginThreshold(32);
        // The parent of the list item's text view is the container the sliding menu moves, so its
        // translationX shows how far the menu is open.
        content = (View) activity.findViewById(android.R.id.text1).getParent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void swipe(float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        sm.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        // One move at the halfway point, with events 10 ms apart, gives the drag a path before the
        // finger lifts.
        sm.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        sm.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, 100, 0));
        sm.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showMenuUncoversTheMenuAndShowContentCoversIt() {
        sm.showMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(160f, content.getTranslationX(), 0f);
        // The menu's container is visible while the menu is open and invisible once it is closed.
        assertEquals(View.VISIBLE, ((View) menu.getParent()).getVisibility());
        activity.showContent();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0f, content.getTranslationX(), 0f);
        assertEquals(View.INVISIBLE, ((View) menu.getParent()).getVisibility());
    }

    @Test
    public void swipeFromTheMarginOpensAndTapOnContentCloses() {
        // This drag starts at x = 100, outside the 32 px margin, and leaves the menu shut even
        // though it covers 150 px.
        swipe(100, 250);
        assertEquals(0f, content.getTranslationX(), 0f);
        // A 30 px drag from inside the margin leaves the menu closed, while the drag from 10 to
        // 200 below ends fully open at 160.
        swipe(10, 40);
        assertEquals(0f, content.getTranslationX(), 0f);
        swipe(10, 200);
        assertEquals(160f, content.getTranslationX(), 0f);
        // A tap with no movement at x = 250, past the 160 px menu and on the content, closes the
        // open menu.
        swipe(250, 250);
        assertEquals(0f, content.getTranslationX(), 0f);
    }
}
