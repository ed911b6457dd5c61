/*
 * Covers two paths through FavoriteActivity. After login the screen is opened from the personal
 * centre and its four favourites load. The second favourite is tapped, and StandIn's player record
 * for QVTC-ECHO-0001 must then carry that song. A volume-down key must then bring the speaker's
 * volume to the phone's music volume. With the device id blanked, just building the screen must
 * show the no-speaker toast.
 */
package com.quavotec.echo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.ListView;

import com.quavotec.AppFlow;
import com.quavotec.R;
import com.quavotec.activity.AcTabMain;
import com.quavotec.echo.userinfo.Userinfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/** Favourites page in, a tap plays it on the speaker, volume keys; no speaker gives error 10002's message. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {
    @Test
    public void aTappedFavouritePlaysAndVolumeKeysReachTheSpeaker() {
        AcTabMain main = AppFlow.login();
        main.findViewById(R.id.person_center_tv).performClick();
        AppFlow.settle(300);
        main.findViewById(R.id.collect_rl).performClick();
        FavoriteActivity fav = AppFlow.next(FavoriteActivity.class);
        ListView songs = fav.findViewById(R.id.songs_list);
        assertTrue(AppFlow.await(() -> songs.getCount() == 4, 5000));
        songs.performItemClick(null, 1, 1);
        assertTrue(AppFlow.toasted("正在播放： 多纳的新朋友", 5000));
        // The player record is read right after the toast with no wait, so the toast is expected
        // only after the speaker has taken the song.
        assertEquals("多纳的新朋友", StandIn.player("QVTC-ECHO-0001").get("name").getAsString());

        fav.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // The phone volume is read after the key event, so the speaker must follow the lowered
        // value.
        int phone = ((AudioManager) fav.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
        assertTrue(AppFlow.await(() -> StandIn.player("QVTC-ECHO-0001").get("volume").getAsInt() == phone, 5000));
    }

    @Test
    public void withNoSpeakerTheServersError10002IsShown() {
        AppFlow.login();
        // Setting an empty device id after login leaves the screen's request with no speaker to
        // name.
        Userinfo.getInstance().setDeviceId("");
        Robolectric.buildActivity(FavoriteActivity.class).setup();
        assertTrue(AppFlow.toasted("您还没绑定设备！", 5000));
    }
}
