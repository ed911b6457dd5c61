/*
 * Checks that ExListView calls its load-more listener only when a scroll-state change to idle
 * finds the last of 50 rows in view, and that it stops calling once loading is marked complete.
 * The test calls onScrollStateChanged directly rather than flinging. Calls are counted in a
 * one-slot array, which the anonymous listener can update.
 */
package com.quavotec.widget;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class ExListViewTest {

    @Test
    public void asksForMoreOnlyWhenAScrollStopsAtTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExListView list = new ExListView(activity, null);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < 50; i++) {
            rows.add("row " + i);
        }
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        final int[] loads = {0};
        list.setOnLoadMoreListener(new ExListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loads[0]++;
            }
        });
        activity.setContentView(list);
        shadowOf(getMainLooper()).idle();

        // The scroll state changes as a user's fling comes to rest.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // At the top of the list, an idle state asks for nothing.
        assertEquals(0, loads[0]);

        // Selecting row 49 and idling lays the list out with its last row shown, so the idle state
        // after the fling asks for more exactly once.
        list.setSelection(49);
        shadowOf(getMainLooper()).idle();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, loads[0]);

        // Once loading is marked complete, the same idle state at the end leaves the count at 1.
        list.setLoadCompleted(true);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, loads[0]);
    }
}
