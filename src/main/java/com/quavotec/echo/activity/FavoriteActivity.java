/*
 * Lists the favorite songs of the user's device page by page, lets a tap play a song on that
 * device, and sends volume-key changes to the device. songsList keeps a null placeholder at index
 * 0 for the header row, followed by the songs, so a song's list position is both its displayed
 * number and the index sent when it is played. findFavorite appends each page, and isQuerySongs
 * stops load requests from overlapping. queryDeviced looks up the device once and caches its id
 * and channel for play and setVolume. A successful play sets currentSong, which the adapter
 * highlights.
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
import com.quavotec.echo.bean.FindFavByDeviceReq;
import com.quavotec.echo.bean.FindFavByDeviceResp;
import com.quavotec.echo.bean.GetPlayingListReq;
import com.quavotec.echo.bean.GetPlayingListResp;
import com.quavotec.echo.bean.MediaPlayAlbumReq;
import com.quavotec.echo.bean.QueryDevicesReq;
import com.quavotec.echo.bean.QueryDevicesResp;
import com.quavotec.echo.http.Callback;
import com.quavotec.echo.http.Response;
import com.quavotec.echo.http.ServerApi;
import com.quavotec.echo.userinfo.Userinfo;
import com.quavotec.utils.StringUtil;
import com.quavotec.utils.ToastUtil;
import com.quavotec.widget.ExListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 我喜欢的
 */
public class FavoriteActivity extends BaseActivity {

    public static final String TAG = "FavoriteActivity";

    /**
     * Device id and channel cached by queryDeviced from the first listed device. They stay empty
     * until an item has been tapped and that lookup has succeeded, and setVolume sends them as
     * they are.
     */
    private String deviceID = "";
    private String channelUUID = "";
    /**
     * The stream's maximum and current volume are read once in onCreate. After that, onKeyDown
     * tracks currentVolume locally and does not read it again.
     */
    private int maxVolume = 0;
    private int currentVolume = 0;

    /**
     * Paging window. offset is the server index of the next page: it moves forward by limit on
     * each load-more and moves back by limit when a load fails.
     */
    private int offset = 0;
    private int limit = 18;

    private int maxLoadTime = 20;

    /**
     * True while a favorites page request is in flight. It stops load-more from starting another
     * request.
     */
    private boolean isQuerySongs = false;

    /**
     * List position of the song that last played successfully. The value -1 means none and matches
     * no row.
     */
    private int currentSong = -1;


    // view
    private ExListView songListView;
    // adapter
    private SongsAdapter songsAdapter;

    // 歌曲列表数据
    private List<FindFavByDeviceResp.ArtsBean> songsList;

    // 音量控制
    private AudioManager mAudioManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        setTitle(getString(R.string.favorite_devicd));

        songsList = new ArrayList<>();

        songListView = (ExListView) findViewById(R.id.songs_list);

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        songsAdapter = new SongsAdapter();
        songListView.setAdapter(songsAdapter);

        limit = 18;
        // Reserves position 0 for the header row. The adapter never reads this entry, so a null is
        // enough.
        songsList.add(null);
        songsAdapter.notifyDataSetChanged();

        // Loads the first page, at server offset 0.
        findFavorite(offset);

        songListView.setOnLoadMoreListener(new ExListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                Log.i("FavoriteActivity", "loadMore isQuerySongs :" + isQuerySongs);
                // Scroll-triggered loads are dropped while a request is pending, so offset
                // advances only once per page. Example: with limit 18, the second page asks for
                // offset 18 and the third for 36.
                if (!isQuerySongs) {
                    offset += limit;
                    Log.i("FavoriteActivity", "loadMore offset :" + offset);
                    findFavorite(offset);
                }
            }
        });

        songListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int type = songsAdapter.getItemViewType(position);
                // Only song rows, type 1, can be played. A tap on the header at position 0 is
                // ignored, so the null placeholder is never read here.
                if (type == 1) {
                    queryDeviced(position, songsList.get(position).getType());

                }

            }
        });


    }

    /**
     * Requests one page of favorites for the device stored in Userinfo, not for the cached
     * deviceID. The parameter shadows the field, so the callbacks below see the offset this
     * request was made with.
     */
    private void findFavorite(final int offset) {
        isQuerySongs = true;

        FindFavByDeviceReq findFavByDeviceReq = new FindFavByDeviceReq();
        findFavByDeviceReq.setChannel_uuid(Userinfo.getInstance().getDeviceChannelUUID());
        findFavByDeviceReq.setDevice_id(Userinfo.getInstance().getDeviceId());
        findFavByDeviceReq.setLimit(limit);
        findFavByDeviceReq.setOffset(offset);
        Log.i("FavoriteActivity", findFavByDeviceReq.toString());

        ServerApi.getInstance().findFavByDevice(findFavByDeviceReq, new Callback() {
            @Override
            public void onSuccess(Response resp) {
                Gson gson = new Gson();
                FindFavByDeviceResp mediaResp = gson.fromJson(resp.data, FindFavByDeviceResp.class);
                // A null or empty page means there is nothing more to load, so the list view is
                // told to stop asking for more.
                if (mediaResp.getArts() != null && mediaResp.getArts().size() > 0) {
                    songsList.addAll(mediaResp.getArts());
                    songsAdapter.notifyDataSetChanged();
                } else {
                    songListView.setLoadCompleted(true);
                }

                isQuerySongs = false;
            }

            @Override
            public void onFail(Response resp) {
                Log.i(TAG, "onFail " + resp.toString());
                // Error number 10002 gets a long toast saying that no device is bound. Other
                // errors are only logged.
                if (resp.err_no == 10002) {
                    ToastUtil.showToastLong(FavoriteActivity.this, "您还没绑定设备！");
                }

                // Moves the field back one page from the failed request's offset, with a floor of
                // 0, so the next load-more retries the same page. Example: if the request at 36
                // fails, the field becomes 18, and the next load-more asks for 36 again.
                FavoriteActivity.this.offset = Math.max(0, offset - limit);
                isQuerySongs = false;
            }

            @Override
            public void onError(Throwable throwable) {
                Log.i(TAG, "onFail " + throwable.toString());

                FavoriteActivity.this.offset = Math.max(0, offset - limit);
                isQuerySongs = false;
            }
        });

    }

    /**
     * Plays the song at list position index. The device id and channel are fetched first, but only
     * when they are not cached yet.
     */
    private void queryDeviced(final int index, final String type) {
        QueryDevicesReq req = new QueryDevicesReq(Userinfo.getInstance().getUUID());

        Log.i(TAG, req.toString());
        Log.i(TAG, " index = " + index);

        // When both values are cached, the song plays directly without another device query.
        if (!TextUtils.isEmpty(deviceID) && !TextUtils.isEmpty(channelUUID)) {
            play(new MediaPlayAlbumReq(deviceID, channelUUID, Userinfo.getInstance().getUUID(), type, index));
        } else {
            ServerApi.getInstance().queryDevices(req, new Callback() {
                @Override
                public void onSuccess(Response resp) {
                    Gson gson = new Gson();
                    QueryDevicesResp queryDevicesResp = gson.fromJson(resp.data, QueryDevicesResp.class);

                    Log.i(TAG, "onSuccess " + queryDevicesResp.toString());

                    // Only the first device is used. If there are no devices, nothing plays and
                    // the user is not told.
                    if (queryDevicesResp.getDevices().size() > 0) {
                        QueryDevicesResp.DevicesBean devicesBean = queryDevicesResp.getDevices().get(0);
                        deviceID = devicesBean.getDevice_id();
                        channelUUID = devicesBean.getChannel_uuid();

                        play(new MediaPlayAlbumReq(deviceID, channelUUID, Userinfo.getInstance().getUUID(), type, index));
                    }
                }

                @Override
                public void onFail(Response resp) {
                    Log.i(TAG, "onFail " + resp.toString());
                }

                @Override
                public void onError(Throwable throwable) {
                    Log.i(TAG, "onError " + throwable.toString());

                }
            });
        }
    }

    /**
     * Sends the play request. The highlight and the toast change only when the server accepts it,
     * and failures are only logged.
     */
    private void play(final MediaPlayAlbumReq mediaPlayAlbumReq) {
        Log.i(TAG, "play " + mediaPlayAlbumReq.toString());
        ServerApi.getInstance().mediaPlayAlbum(mediaPlayAlbumReq, new Callback() {
            @Override
            public void onSuccess(Response resp) {
                Log.i(TAG, "play onSuccess " + resp.toString());
                // Set only on success, which also redraws the list.
                currentSong = mediaPlayAlbumReq.getIndex();
                // currentSong is a list position, so this names the same row the user tapped.
                ToastUtil.showToastLong(FavoriteActivity.this, "正在播放： " + songsList.get(currentSong).getName());
                songsAdapter.notifyDataSetChanged();

                // Its result is only logged and does not change the list.
                getPlayingList();
            }

            @Override
            public void onFail(Response resp) {
                Log.i(TAG, "play onFail " + resp.toString());
            }

            @Override
            public void onError(Throwable throwable) {
                Log.i(TAG, "play onError " + throwable.toString());
            }
        });
    }

    /**
     * Fetches the device's current play queue with the cached device id and channel. The parsed
     * result is only logged.
     */
    private void getPlayingList() {
        // 获取设备播放列表
        GetPlayingListReq getPlayingListReq = new GetPlayingListReq();
        getPlayingListReq.setDevice_id(deviceID);
        getPlayingListReq.setChannel_uuid(channelUUID);

        Log.i(TAG, "getPlayingList " + getPlayingListReq.toString());

        ServerApi.getInstance().getPlayingList(getPlayingListReq, new Callback() {
            @Override
            public void onSuccess(Response resp) {
                Gson gson = new Gson();
                GetPlayingListResp mediaResp = gson.fromJson(resp.data, GetPlayingListResp.class);

                Log.i(TAG, "getPlayingList " + mediaResp.toString());

            }

            @Override
            public void onFail(Response resp) {

            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    /**
     * Takes over the hardware volume keys. Each press moves the local music stream by one step,
     * kept within 0 to maxVolume, and sends the same level to the device. Returning true consumes
     * the key, so the system does not also apply its own change.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG, "onKeyDown volume " + mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        Log.i(TAG, "onKeyDown currentVolume " + currentVolume);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                Log.i(TAG, "onKeyDown KEYCODE_VOLUME_DOWN");
                // Example: at 0, a down press stays at 0. At maxVolume, an up press stays at
                // maxVolume. In both cases the request is still sent to the device.
                currentVolume = (currentVolume <= 0 ? 0 : (currentVolume - 1));
                // Flag value 1 is AudioManager.FLAG_SHOW_UI, so the system volume panel is shown.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 1);
                setVolume(currentVolume);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                Log.i(TAG, "onKeyDown KEYCODE_VOLUME_UP");
                currentVolume = (currentVolume >= maxVolume ? maxVolume : (currentVolume + 1));
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 1);
                setVolume(currentVolume);
                return true;
            // Mute is consumed and changes nothing, locally or on the device.
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                Log.i(TAG, "onKeyDown KEYCODE_VOLUME_MUTE");
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 调整音量
     */
    private void setVolume(int volume) {
        // Sends an absolute volume level to the device using the cached id and channel. The result
        // is only logged.
        ChangeVolumeReq changeVolumeReq = new ChangeVolumeReq();
        changeVolumeReq.setVolume(volume);
        changeVolumeReq.setChannel_uuid(channelUUID);
        changeVolumeReq.setDevice_id(deviceID);
        Log.i(TAG, changeVolumeReq.toString());

        ServerApi.getInstance().changeVolume(changeVolumeReq, new Callback() {
            @Override
            public void onSuccess(Response resp) {
                Log.i(TAG, resp.toString());
            }

            @Override
            public void onFail(Response resp) {
                Log.i(TAG, resp.toString());
            }

            @Override
            public void onError(Throwable throwable) {
                Log.i(TAG, throwable.toString());
            }
        });

    }


    /**
     * 设置歌曲列表
     */
    private class SongsAdapter extends BaseAdapter {

        /**
         * Adapter with two row types over songsList: position 0 is the header and every other
         * position is a song row.
         */
        private LayoutInflater mInflater = getLayoutInflater();

        @Override
        public int getCount() {
            return songsList.size();
        }

        @Override
        public Object getItem(int position) {
            return songsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types make the list keep separate recycle pools, so a recycled convertView
            // always carries the tag class that its row type casts to.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            }
            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int viewType = getItemViewType(position);

            // The header row is only inflated and its views cached. None of its views is given any
            // data.
            if (viewType == 0) {
                final HoldViewHead holdViewHead;
                if (convertView == null) {
                    holdViewHead = new HoldViewHead();
                    convertView = mInflater.inflate(R.layout.item_songs_head, null);
                    holdViewHead.albumsIconIV = (ImageView) convertView.findViewById(R.id.albums_icon);
                    holdViewHead.albumsNameTV = (TextView) convertView.findViewById(R.id.albums_name);
                    holdViewHead.albumsDescribeTV = (TextView) convertView.findViewById(R.id.albums_describe);
                    holdViewHead.songsCountTV = (TextView) convertView.findViewById(R.id.count_tv);

                    convertView.setTag(holdViewHead);
                } else {
                    holdViewHead = (HoldViewHead) convertView.getTag();
                }
            } else {
                final HoldView holdView;
                if (convertView == null) {
                    holdView = new HoldView();
                    convertView = mInflater.inflate(R.layout.item_songs, null);
                    holdView.noTV = (TextView) convertView.findViewById(R.id.no_tv);
                    holdView.songNameTV = (TextView) convertView.findViewById(R.id.song_name_tv);
                    holdView.durationTV = (TextView) convertView.findViewById(R.id.duration_tv);

                    convertView.setTag(holdView);
                } else {
                    holdView = (HoldView) convertView.getTag();
                }

                FindFavByDeviceResp.ArtsBean artsBean = songsList.get(position);
                // The shown number is the list position, so songs are numbered from 1 because the
                // header holds 0.
                holdView.noTV.setText(String.valueOf(position));
                holdView.songNameTV.setText(artsBean.getName());
                holdView.durationTV.setText(String.valueOf(StringUtil.duration2Time(artsBean.getDuration())));

                // Both branches set the color because rows are recycled. Without the gray branch,
                // a reused row would keep the blue of a song that was highlighted earlier.
                if (position == currentSong) {
                    holdView.noTV.setTextColor(getResources().getColor(R.color.text_blue));
                    holdView.songNameTV.setTextColor(getResources().getColor(R.color.text_blue));
                    holdView.durationTV.setTextColor(getResources().getColor(R.color.text_blue));
                } else {
                    holdView.noTV.setTextColor(getResources().getColor(R.color.text_gray));
                    holdView.songNameTV.setTextColor(getResources().getColor(R.color.text_gray));
                    holdView.durationTV.setTextColor(getResources().getColor(R.color.text_gray));
                }
            }

            return convertView;
        }

        /**
         * Holds the header's child views so that findViewById runs only when the header is
         * inflated.
         */
        final class HoldViewHead {
            ImageView albumsIconIV;
            TextView albumsNameTV;
            TextView albumsDescribeTV;
            TextView songsCountTV;
        }

        /**
         * Holds a song row's three text views for reuse when the row is recycled.
         */
        final class HoldView {
            TextView noTV;
            TextView songNameTV;
            TextView durationTV;
        }
    }

}
