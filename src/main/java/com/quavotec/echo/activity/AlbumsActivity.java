/*
 * Shows one album's songs and lets the user start a chosen song on a remote device, with every
 * server call made through ServerApi callbacks. onCreate reads the album from the intent, puts a
 * null placeholder at position 0 for the header row and requests the first page; scrolling to the
 * end asks for more pages, and the load-more listener and queryAlbum's callbacks share offset and
 * isQuerySongs. A tap on a song goes through queryDeviced, then getCurrentDevice if needed, then
 * play, which records currentSong so SongsAdapter highlights that row. Volume keys change the
 * local music stream and send the same level to the cached device and channel.
 */
package com.quavotec.echo.activity;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavotec.R;
import com.quavotec.activity.BaseActivity;
import com.quavotec.echo.bean.ChangeVolumeReq;
import com.quavotec.echo.bean.FindAlbumByUUIDReq;
import com.quavotec.echo.bean.FindAlbumByUUIDResp;
import com.quavotec.echo.bean.FindalbumsResp;
import com.quavotec.echo.bean.GetPlayingListReq;
import com.quavotec.echo.bean.GetPlayingListResp;
import com.quavotec.echo.bean.MediaPlayAlbumReq;
import com.quavotec.echo.bean.QueryDevicesReq;
import com.quavotec.echo.bean.SelectedDeviceReq;
import com.quavotec.echo.bean.SelectedDeviceResp;
import com.quavotec.echo.http.Callback;
import com.quavotec.echo.http.Response;
import com.quavotec.echo.http.ServerApi;
import com.quavotec.echo.userinfo.Userinfo;
import com.quavotec.utils.StringUtil;
import com.quavotec.utils.SvgUtil;
import com.quavotec.utils.ToastUtil;
import com.quavotec.widget.ExListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AlbumsActivity extends BaseActivity {
    public static final String TAG = "AlbumsActivity";
    /**
     * Intent extra key for the serializable FindalbumsResp.AlbumsBean; onCreate calls methods on
     * it without a null check, so the caller has to supply it.
     */
    public static final String KEY_ALBUMS = "KEY_ALBUMS";

    private SongsAdapter songsAdapter;

    /**
     * Position 0 always holds the null header placeholder, and album song i (counting from 0) sits
     * at position i + 1, which is why the click path subtracts 1 and play and the adapter add 1.
     */
    private List<FindAlbumByUUIDResp.ArtsBean> songsList;
    private ExListView songListView;

    /**
     * Cached target for playback and volume requests; empty until getCurrentDevice succeeds, and
     * queryDeviced treats either one being empty as the signal to look the device up.
     */
    private String deviceID = "";
    private String channelUUID = "";

    /**
     * The album passed in by the caller; supplies the header text and the uuid and type sent with
     * every album and play request.
     */
    FindalbumsResp.AlbumsBean bean;

    private AudioManager mAudioManager;
    private int maxVolume = 0;// 返回最大音量值
    private int currentVolume = 0;// 返回当前音量值
    /**
     * Start index of the most recently requested page; it moves in steps of limit.
     */
    private int offset = 0;
    /**
     * Page size; onCreate may raise it for large albums.
     */
    private int limit = 18;
    /**
     * Divisor onCreate uses to keep a long album to roughly this many pages.
     */
    private int maxLoadTime = 20;
    /**
     * True while a page request is outstanding; loadMore ignores calls during that time, so two
     * page requests never overlap.
     */
    private boolean isQuerySongs = false;
    /**
     * Album index of the song last started by play; -1 means none, and because the adapter
     * highlights position currentSong + 1, -1 points at the header row and leaves every song row
     * gray.
     */
    private int currentSong = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albums);
        bean = (FindalbumsResp.AlbumsBean) getIntent().getSerializableExtra(KEY_ALBUMS);
        setTitle(bean.getName());
        Log.i(TAG, "KEY_ALBUMS " + bean.getName());
        Log.i(TAG, "KEY_ALBUMS " + bean.getImage_url());
        Log.i(TAG, "KEY_ALBUMS " + bean.getType());
        Log.i(TAG, "KEY_ALBUMS " + bean.getUuid());
        Log.i(TAG, "KEY_ALBUMS " + bean.getArt_count());

        songsList = new ArrayList<>();
        songListView = (ExListView) findViewById(R.id.songs_list);
        // The volume is read once here; after that onKeyDown steps currentVolume itself instead of
        // reading the stream again.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        songsAdapter = new SongsAdapter();
        songListView.setAdapter(songsAdapter);

        // Integer division decides whether to enlarge pages: 500 songs gives 500 / 20 = 25, which
        // is more than 18, so limit becomes 25; 200 songs gives 10, so limit stays 18.
        if (bean.getArt_count() / maxLoadTime > limit) {
            limit = bean.getArt_count() / maxLoadTime;
        }
        // The placeholder is added before the first request so the header row shows while loading
        // and song positions start at 1.
        songsList.add(null);
        songsAdapter.notifyDataSetChanged();
        queryAlbum(offset);

        songListView.setOnLoadMoreListener(new ExListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                Log.i(TAG, "loadMore isQuerySongs :" + isQuerySongs);
                if (!isQuerySongs) {
                    // The offset moves forward before the request is sent and moves back if the
                    // request fails, so the same page is asked for again.
                    offset += limit;
                    Log.i(TAG, "loadMore offset :" + offset);
                    queryAlbum(offset);
                }
            }
        });

        songListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only type 1 rows, which are songs, start playback; a tap on the header at
                // position 0 does nothing.
                if (songsAdapter.getItemViewType(position) == 1) {
                    queryDeviced(position);
                }

            }
        });


    }


    /**
     * Fetches limit songs starting at the given offset and appends them. The parameter hides the
     * field, so the callbacks write to AlbumsActivity.this.offset.
     */
    private void queryAlbum(int offset) {
        isQuerySongs = true;
        FindAlbumByUUIDReq req = new FindAlbumByUUIDReq(bean.getType(), bean.getUuid(), offset, limit);
        Log.i(TAG, req.toString());
        ServerApi.getInstance().findAlbumByUUID(req, new Callback() {
            @Override
            public void onSuccess(Response response) {
                Log.i(TAG, "onSuccess " + response.toString());
                FindAlbumByUUIDResp findAlbumByUUIDResp = new Gson().fromJson(response.getData(), FindAlbumByUUIDResp.class);
                // A null or empty page counts as the end of the album: the list is marked as
                // completely loaded and offset is not changed.
                if (findAlbumByUUIDResp.getArts() != null && findAlbumByUUIDResp.getArts().size() > 0) {
                    songsList.addAll(findAlbumByUUIDResp.getArts());
                    songsAdapter.notifyDataSetChanged();
                } else {
                    songListView.setLoadCompleted(true);
                }
                isQuerySongs = false;
            }

            @Override
            public void onFail(Response response) {
                Log.i(TAG, "onFail " + response.toString());
                // Undoes the step loadMore took so the next attempt asks for the same page: offset
                // 36 with limit 18 goes back to 18, and a failed first page at 0 stays at 0
                // because of Math.max.
                AlbumsActivity.this.offset = Math.max(0, AlbumsActivity.this.offset - limit);
                isQuerySongs = false;
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onFail " + e.toString());
                AlbumsActivity.this.offset = Math.max(0, AlbumsActivity.this.offset - limit);
                isQuerySongs = false;
            }
        });
    }


    /**
     * Turns the tapped list position into an album index by subtracting the header row, so
     * position 3 becomes index 2. It plays at once when device and channel are cached, and looks
     * them up first otherwise.
     */
    private void queryDeviced(int index) {
        QueryDevicesReq request = new QueryDevicesReq(Userinfo.getInstance().getUUID());
        Log.i(TAG, request.toString());
        Log.i(TAG, " index = " + index);
        if (TextUtils.isEmpty(deviceID) || TextUtils.isEmpty(channelUUID)) {
            getCurrentDevice(index);
        } else {
            play(new MediaPlayAlbumReq(deviceID, channelUUID, bean.getUuid(), bean.getType(), index - 1));
        }

    }

    /**
     * Asks the server for the user's selected device and caches its device ID and channel UUID for
     * later taps and volume changes, then plays. On failure or error nothing is cached or played,
     * so the tap has no visible effect and the next tap tries the lookup again.
     */
    private void getCurrentDevice(int index) {
        SelectedDeviceReq request = new SelectedDeviceReq(Userinfo.getInstance().getUUID());
        ServerApi.getInstance().selected(request, new Callback() {
            @Override
            public void onSuccess(Response response) {
                Log.i(TAG, "onSuccess getCurrentDevice " + response.toString());
                SelectedDeviceResp selectedDevice = new Gson().fromJson(response.getData(), SelectedDeviceResp.class);
                channelUUID = selectedDevice.getDevice().getChannel_uuid();
                deviceID = selectedDevice.getDevice().getDevice_id();
                play(new MediaPlayAlbumReq(deviceID, channelUUID, bean.getUuid(), bean.getType(), index - 1));

            }

            @Override
            public void onFail(Response response) {
                Log.i(TAG, "onFail getCurrentDevice " + response.toString());
                // do nothing
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError getCurrentDevice " + e.toString());
                // do nothing
            }
        });
    }

    /**
     * On success, stores the request's album index as currentSong, shows a toast with the song at
     * list position currentSong + 1, and redraws so the highlight moves. Position 3 gives index 2,
     * so row 3 is both announced and highlighted. Failures are only logged and leave currentSong
     * as it was.
     */
    private void play(final MediaPlayAlbumReq mediaPlayAlbumReq) {
        Log.i(TAG, "play " + mediaPlayAlbumReq.toString());
        ServerApi.getInstance().mediaPlayAlbum(mediaPlayAlbumReq, new Callback() {
            @Override
            public void onSuccess(Response response) {
                Log.i(TAG, "play onSuccess " + response.toString());
                currentSong = mediaPlayAlbumReq.getIndex();
                ToastUtil.showToastLong(AlbumsActivity.this, "正在播放： " + songsList.get(currentSong + 1).getName());
                songsAdapter.notifyDataSetChanged();
                getPlayingList();
            }

            @Override
            public void onFail(Response response) {
                Log.i(TAG, "play onFail " + response.toString());
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "play onError " + e.toString());
            }
        });
    }


    /**
     * Requests the playing list for the cached device and channel; the response is parsed and
     * logged, and no activity state changes.
     */
    private void getPlayingList() {
        GetPlayingListReq req = new GetPlayingListReq();
        req.setDevice_id(deviceID);
        req.setChannel_uuid(channelUUID);
        Log.i(TAG, "getPlayingList " + req.toString());
        ServerApi.getInstance().getPlayingList(req, new Callback() {
            @Override
            public void onSuccess(Response response) {
                GetPlayingListResp getPlayingListResp = new Gson().fromJson(response.getData(), GetPlayingListResp.class);
                Log.i(TAG, "getPlayingList " + getPlayingListResp.toString());

            }

            @Override
            public void onFail(Response response) {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Handles the volume keys here: currentVolume moves one step, clamped to 0..maxVolume, is
     * applied to the local music stream with the system volume UI, and is then sent to the device.
     * If maxVolume is 15, pressing up at 15 keeps 15 but still sends it. Mute is consumed with no
     * change, and other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG, "onKeyDown volume " + mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        Log.i(TAG, "onKeyDown currentVolume " + currentVolume);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                Log.i(TAG, "onKeyDown KEYCODE_VOLUME_DOWN");
                if (currentVolume <= 0) {
                    currentVolume = 0;
                } else {
                    currentVolume -= 1;
                }
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_SHOW_UI);
                setVolume(currentVolume);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                Log.i(TAG, "onKeyDown KEYCODE_VOLUME_UP");
                if (currentVolume >= maxVolume) {
                    currentVolume = maxVolume;
                } else {
                    currentVolume += 1;
                }
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_SHOW_UI);
                setVolume(currentVolume);
                return true;
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                Log.i(TAG, "onKeyDown KEYCODE_VOLUME_MUTE");
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the level to the cached device and channel, which stay empty strings until a device
     * lookup has succeeded; the result is only logged.
     */
    private void setVolume(int volume) {
        ChangeVolumeReq changeVolumeReq = new ChangeVolumeReq();
        changeVolumeReq.setVolume(volume);
        changeVolumeReq.setChannel_uuid(channelUUID);
        changeVolumeReq.setDevice_id(deviceID);
        Log.i(TAG, changeVolumeReq.toString());
        ServerApi.getInstance().changeVolume(changeVolumeReq, new Callback() {
            @Override
            public void onSuccess(Response response) {
                Log.i(TAG, response.toString());
            }

            @Override
            public void onFail(Response response) {
                Log.i(TAG, response.toString());
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, e.toString());
            }
        });

    }

    /**
     * Draws songsList with two row types: position 0 is the header built from bean, and every
     * other position is a song. Declaring two view types lets the list recycle views per type, so
     * the tag cast in getView always finds a holder of the matching kind.
     */
    private class SongsAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public SongsAdapter() {
            mInflater = getLayoutInflater();
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the header whatever songsList holds there, which matches the null
            // placeholder.
            if (position == 0) {
                return 0;
            }
            return 1;
        }

        /**
         * Includes the placeholder, so n loaded songs make n + 1 rows.
         */
        @Override
        public int getCount() {
            return songsList.size();
        }

        @Override
        public Object getItem(int i) {
            return songsList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            if (getItemViewType(i) == 0) {
                final HoldViewHead holderViewHead;
                if (view == null) {
                    holderViewHead = new HoldViewHead();
                    view = mInflater.inflate(R.layout.item_songs_head, null);
                    holderViewHead.albumsIconIV = (ImageView) view.findViewById(R.id.albums_icon);
                    holderViewHead.albumsNameTV = (TextView) view.findViewById(R.id.albums_name);
                    holderViewHead.albumsDescribeTV = (TextView) view.findViewById(R.id.albums_describe);
                    holderViewHead.songsCountTV = (TextView) view.findViewById(R.id.count_tv);
                    view.setTag(holderViewHead);
                } else {
                    holderViewHead = (HoldViewHead) view.getTag();
                }

                SvgUtil.loadImage(bean.getImage_url(), holderViewHead.albumsIconIV);
                holderViewHead.albumsNameTV.setText(bean.getName());
                holderViewHead.albumsDescribeTV.setText(bean.getDescription());
                // Uses the album's art_count, so the total shows before all pages have loaded.
                holderViewHead.songsCountTV.setText("共" + bean.getArt_count() + "首");

            } else {
                final HoldView holderView;
                if (view == null) {
                    holderView = new HoldView();
                    view = mInflater.inflate(R.layout.item_songs, null);
                    holderView.noTV = (TextView) view.findViewById(R.id.no_tv);
                    holderView.songNameTV = (TextView) view.findViewById(R.id.song_name_tv);
                    holderView.durationTV = (TextView) view.findViewById(R.id.duration_tv);
                    view.setTag(holderView);
                } else {
                    holderView = (HoldView) view.getTag();
                }

                FindAlbumByUUIDResp.ArtsBean songs = songsList.get(i);
                // The shown number is the list position, which is album index + 1, so numbering
                // starts at 1.
                holderView.noTV.setText(String.valueOf(i));
                holderView.songNameTV.setText(songs.getName());
                holderView.durationTV.setText(String.valueOf(StringUtil.duration2Time(songs.getDuration())));
                // Both branches set all three colours because a recycled view keeps the colours of
                // the row it last showed.
                if (i == currentSong + 1) {
                    holderView.noTV.setTextColor(getResources().getColor(R.color.text_blue));
                    holderView.songNameTV.setTextColor(getResources().getColor(R.color.text_blue));
                    holderView.durationTV.setTextColor(getResources().getColor(R.color.text_blue));

                } else {
                    holderView.noTV.setTextColor(getResources().getColor(R.color.text_gray));
                    holderView.songNameTV.setTextColor(getResources().getColor(R.color.text_gray));
                    holderView.durationTV.setTextColor(getResources().getColor(R.color.text_gray));
                }

            }

            return view;
        }


        /**
         * Child views of a song row, kept as the row's tag so findViewById runs only when a row is
         * first inflated.
         */
        final class HoldView {
            TextView noTV;
            TextView songNameTV;
            TextView durationTV;
        }

        final class HoldViewHead {
            ImageView albumsIconIV;
            TextView albumsNameTV;
            TextView albumsDescribeTV;
            TextView songsCountTV;
        }
    }

}
