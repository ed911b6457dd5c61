/*
 * Opens TextbookActivity from the resources tab and waits for the first 18 lessons. It then acts
 * as if the list reached its end, which loads 18 more for a total of 36. Next it opens the filter
 * screen and picks one cell in each of its three grids. The filter's result is handed back to the
 * textbook screen by hand, and the list must then narrow to three albums, with a known name in row
 * 1.
 */
package com.quavotec.echo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AbsListView;
import android.widget.GridView;

import com.quavotec.AppFlow;
import com.quavotec.R;
import com.quavotec.activity.AcTabMain;
import com.quavotec.echo.bean.FindalbumsResp;
import com.quavotec.widget.ExListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Lesson albums page in 18 at a time at the list's end; the filter narrows them. */
@RunWith(RobolectricTestRunner.class)
public class TextbookActivityTest {
    @Test
    public void lessonsPageInAndTheFilterNarrowsThem() {
        AcTabMain main = AppFlow.login();
        main.findViewById(R.id.resources_tv).performClick();
        AppFlow.settle(300);
        main.findViewById(R.id.syn_teaching_material_btn).performClick();
        TextbookActivity book = AppFlow.next(TextbookActivity.class);
        ExListView list = book.findViewById(R.id.textbook_list);
        assertTrue(AppFlow.await(() -> list.getCount() == 18, 8000));
        // Row 17 is the last of the first page. The selection puts it on screen, and the idle
        // scroll state is then passed directly, because no real fling takes place.
        list.setSelection(17);
        AppFlow.settle(200);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(AppFlow.await(() -> list.getCount() == 36, 8000));

        book.findViewById(R.id.right_tv).performClick();
        FilterActivity filter = AppFlow.next(FilterActivity.class);
        ((GridView) filter.findViewById(R.id.subject_gridview)).performItemClick(null, 0, 0);
        ((GridView) filter.findViewById(R.id.grade_gridview)).performItemClick(null, 1, 1);
        ((GridView) filter.findViewById(R.id.press_gridview)).performItemClick(null, 0, 0);
        filter.findViewById(R.id.confirm_btn).performClick();
        ShadowActivity sf = shadowOf(filter);
        // The filter's result code and data are handed to the textbook screen through
        // receiveResult, which calls its onActivityResult.
        shadowOf(book).receiveResult(filter.getIntent(), sf.getResultCode(), sf.getResultIntent());
        assertTrue(AppFlow.await(() -> list.getCount() == 3, 8000));
        assertEquals("人教版语文二年级上册", ((FindalbumsResp.AlbumsBean) list.getItemAtPosition(1)).getName());
    }
}
