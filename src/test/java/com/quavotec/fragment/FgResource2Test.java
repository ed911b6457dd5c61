/*
 * Robolectric test for the resources tab of AcTabMain, which fills a banner pager and a list of
 * tag rows from the server. It opens the tab, waits for the last tag row and the first banner
 * image to load, then checks the row count and the first album, and opens the more-albums screen
 * and an album.
 */
package com.quavotec.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavotec.AppFlow;
import com.quavotec.R;
import com.quavotec.activity.AcTabMain;
import com.quavotec.echo.activity.AlbumsActivity;
import com.quavotec.echo.activity.MoreAlbumsActivity;
import com.quavotec.echo.bean.FindalbumsResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tab 2 shows the banners and the six tag rows from the server; a category and an album open. */
@RunWith(RobolectricTestRunner.class)
public class FgResource2Test {
    /**
     * The row view is built afresh by the adapter with no recycled view, so its grid reflects the
     * adapter's current data even for rows that are off screen.
     */
    public static GridView grid(ListView rows, int row) {
        return rows.getAdapter().getView(row, null, rows).findViewById(R.id.tag_gridview);
    }

    @Test
    public void bannersAndTagRowsFillAndOpenTheirScreens() {
        AcTabMain main = AppFlow.login();
        main.findViewById(R.id.resources_tv).performClick();
        AppFlow.settle(300);
        ViewPager banners = main.findViewById(R.id.adv_pager);
        ListView rows = main.findViewById(R.id.tag_listview);
        // Row 5 is the last of the six rows, so a non-empty grid there is taken to mean that all
        // rows have been filled.
        assertTrue(AppFlow.await(() -> grid(rows, 5).getCount() > 0 && banners.getChildCount() > 0
                && ((ImageView) banners.getChildAt(0)).getDrawable() != null, 10000));
        assertEquals(6, rows.getCount());
        assertEquals("多纳双语绘本故事", ((FindalbumsResp.AlbumsBean) grid(rows, 0).getItemAtPosition(0)).getName());

        main.findViewById(R.id.story_btn).performClick();
        AppFlow.next(MoreAlbumsActivity.class);
        // The click goes to a grid newly built by the adapter, so it exercises the item listener
        // the adapter sets.
        grid(rows, 0).performItemClick(null, 0, 0);
        AlbumsActivity albums = AppFlow.next(AlbumsActivity.class);
        assertEquals("多纳双语绘本故事", ((TextView) albums.findViewById(R.id.title_tv)).getText().toString());
    }
}
