/*
 * Follows two routes to album lists. In the first, the more button opens AllAlbumsActivity, its
 * sleep category opens TagAlbumActivity, and a row there opens AlbumsActivity titled with that
 * album's name. In the second, the kid English button on the main screen opens MoreAlbumsActivity,
 * and its third grid cell opens AlbumsActivity with the album passed as the KEY_ALBUMS extra. Each
 * screen is taken with AppFlow.next in the order it is started.
 */
package com.quavotec.echo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavotec.AppFlow;
import com.quavotec.R;
import com.quavotec.activity.AcTabMain;
import com.quavotec.echo.bean.FindalbumsResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A category of AllAlbumsActivity opens TagAlbumActivity; it and MoreAlbumsActivity list a tag's albums. */
@RunWith(RobolectricTestRunner.class)
public class AllAlbumsActivityTest {
    @Test
    public void categoriesListTheAlbumsOfTheirTag() {
        AcTabMain main = AppFlow.login();
        main.findViewById(R.id.resources_tv).performClick();
        AppFlow.settle(300);
        main.findViewById(R.id.more_btn).performClick();
        AppFlow.next(AllAlbumsActivity.class).findViewById(R.id.sleep).performClick();
        ListView tagList = AppFlow.next(TagAlbumActivity.class).findViewById(R.id.albums_list);
        assertTrue(AppFlow.await(() -> tagList.getCount() > 0, 8000));
        assertEquals("睡前晚安曲", ((FindalbumsResp.AlbumsBean) tagList.getItemAtPosition(0)).getName());
        // The settle lets the list lay out its rows, because getChildAt(0) returns null while a
        // list has no child views yet.
        AppFlow.settle(300);
        tagList.getChildAt(0).performClick();
        assertEquals("睡前晚安曲", ((TextView) AppFlow.next(AlbumsActivity.class).findViewById(R.id.title_tv)).getText().toString());

        main.findViewById(R.id.kid_english_btn).performClick();
        GridView grid = AppFlow.next(MoreAlbumsActivity.class).findViewById(R.id.album_gridview);
        assertTrue(AppFlow.await(() -> grid.getCount() == 3, 8000));
        // Position 2 is the last of the three cells awaited just above.
        grid.performItemClick(null, 2, 2);
        assertEquals("英文儿歌", ((FindalbumsResp.AlbumsBean) AppFlow.next(AlbumsActivity.class).getIntent()
                .getSerializableExtra(AlbumsActivity.KEY_ALBUMS)).getName());
    }
}
