/*
 * Walks from login through the resources tab to the first banner, which opens AlbumsActivity, and
 * waits for its list to hold five songs. Tapping the third row must produce a playing toast and a
 * new PlaylistUpdate object on SSEConnect. It must also put the same song name into StandIn's
 * player record for QVTC-ECHO-0001. A volume-down key sent to the screen must then leave that
 * speaker's recorded volume equal to the phone's music stream volume.
 */
package com.quavotec.echo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ListView;

import com.quavotec.AppFlow;
import com.quavotec.R;
import com.quavotec.activity.AcTabMain;
import com.quavotec.echo.bean.PlaylistUpdate;
import com.quavotec.echo.http.SSEConnect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/** An album's songs page in; a tap plays that song on the selected speaker; volume keys set its volume. */
@RunWith(RobolectricTestRunner.class)
public class AlbumsActivityTest {
    @Test
    public void aTappedSongPlaysOnTheSpeakerAndVolumeKeysReachIt() {
        AcTabMain main = AppFlow.login();
        main.findViewById(R.id.resources_tv).performClick();
        AppFlow.settle(300);
        ViewPager banners = main.findViewById(R.id.adv_pager);
        assertTrue(AppFlow.await(() -> banners.getChildCount() > 0, 5000));
        banners.getChildAt(0).performClick();
        AlbumsActivity albums = AppFlow.next(AlbumsActivity.class);
        ListView songs = albums.findViewById(R.id.songs_list);
        assertTrue(AppFlow.await(() -> songs.getCount() == 5, 8000));

        // The old reference is kept so that the wait below can tell a new update by identity, with
        // != rather than equals.
        PlaylistUpdate before = SSEConnect.getInstance().getPlaylistUpdate();
        songs.performItemClick(null, 2, 2);
        assertTrue(AppFlow.toasted("正在播放： 多纳去公园", 8000));
        assertTrue(AppFlow.await(() -> SSEConnect.getInstance().getPlaylistUpdate() != before, 5000));
        assertEquals("多纳去公园", StandIn.player("QVTC-ECHO-0001").get("name").getAsString());

        albums.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // The phone's music volume is read after the key event, so the speaker is expected to
        // match the already lowered value.
        int phone = ((AudioManager) albums.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
        assertTrue(AppFlow.await(() -> StandIn.player("QVTC-ECHO-0001").get("volume").getAsInt() == phone, 5000));
    }
}
