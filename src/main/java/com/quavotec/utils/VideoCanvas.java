/*
 * Wraps one PlayerCore per canvas and builds the Android views it draws into: a thumbnail tile
 * (first constructor), a recorded-playback view (third constructor) or a live preview view inside
 * a supplied layout (fourth constructor). Live viewing runs preparePlay, then updateVideoStatus,
 * then player.Play. preparePlay replaces the player with one built for the channel's protocol
 * type, and updateVideoStatus starts a thread that polls the player state once a second and posts
 * it to handlerMessage on the UI thread. Recorded files go through PlayVideo, which runs its own
 * 500 ms polling loop into the same handlerMessage. handlerMessage turns state codes into status
 * text, reconnects on some failures and, in remote playback, advances the playback clock shown on
 * the scale panels. Snapshots and recording are toggled on the player, and the inner Handler
 * reports snapshot progress and writes video thumbnails.
 */
package com.quavotec.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Player.Core.PlayerCore;
import com.Player.Source.TVideoFile;
import com.bean.CanvasChnInfo;
import com.bean.DevInfo;
import com.quavotec.R;
import com.quavotec.activity.AcCalendar;
import com.quavotec.activity.AcLogo;
import com.quavotec.activity.AcRemotePlayback;
import com.quavotec.bean.ChildBean;
import com.quavotec.bean.OptionInfo;
import com.quavotec.code.lib.view.MyMatrixImageView;
import com.quavotec.code.lib.view.PlaybackPopupWindow;
import com.quavotec.code.lib.view.PreviewPopupWindow;
import com.quavotec.code.lib.view.VideoViewPager;
import com.quavotec.helper.ShowProgress;
import com.quavotec.interfaces.MinDoubleClickListener;
import com.quavotec.scale.ScalePanel;
import com.stream.AllStreamParser;
import com.utils.LogOut;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/*
 *
 * 管理和播放流的工具类
 *
 */
@SuppressLint("HandlerLeak")
public class VideoCanvas {
    //stream parser type, should be select from the AllStreamParser.
    public static final int STREAM_PRASER_TYPE = 29;
    /**
     * Progress dialog created lazily by Snap, then updated by handler message 1003 and dismissed
     * by message 1004, so both messages depend on Snap having run first.
     */
    private ShowProgress showProgress = null;
    private ShowProgress showProgressTalk = null;
    /**
     * Public and replaced on every preparePlay, so holding on to an older reference leaves the
     * caller with a stopped player. Its GetPlayerState codes drive handlerMessage.
     */
    public PlayerCore player;
    /**
     * Parser type for players built by the constructors and by PlayVideo. preparePlay ignores it
     * and uses the channel's protocalType instead.
     */
    private int StreamParserType = STREAM_PRASER_TYPE;
    //UI components
    private RelativeLayout ltyMinsBackground;
    /**
     * Root of the playback layout built by the third constructor and returned by getImgPlayBack.
     * It stays null for the other constructors.
     */
    private RelativeLayout rltBackVideoBackground;
    /**
     * rltMaxBackground is set only by the fourth constructor. getLeft, getTop, getWidth, getHeight
     * and setVisibility all read it.
     */
    private RelativeLayout stateLayout, rltMaxBackground;
    /**
     * tvState exists only in the playback and preview layouts. Both polling loops post through it,
     * so they need one of those layouts.
     */
    private TextView tvState, tv_kbps, tvPlayTime;
    /**
     * Slot index. It is sent as the what of every callback message and indexes
     * AcRemotePlayback.tVideoFiles.
     */
    private int currentIndex = 0;
    /**
     * maxImgVideo receives live video from Play, startPlay_Max and MyReconnect. videoIMG receives
     * recorded playback from PlayVideo.
     */
    public MyMatrixImageView maxImgVideo, videoIMG;
    public ImageView minImgVideo, minBorderImg, recIMG;
    /**
     * File last passed to PlayVideo(TVideoFile). PlayVideo() and MyReconnect replay it.
     */
    private TVideoFile tVideoFile;
    /**
     * Stays -1 until preparePlay or PlayVideo(TVideoFile) sets it. setVideo uses it to build the
     * recording file name.
     */
    private int channel = -1;
    private int tempFrameIndex;
    /**
     * Player time in seconds at the previous playing tick during remote playback. 0 means no
     * baseline yet, and PlayVideo(TVideoFile) resets it to 0.
     */
    public long startTimeSec = 0;
    /**
     * Chooses between the recorded-file path and the live path in handlerMessage and MyReconnect.
     * PlayVideo(TVideoFile) forces it to true.
     */
    private boolean isRemotePaly = false;
    public boolean brefresh = false;
    /**
     * Last value accepted by setAudioOpen. It is only updated while a player exists.
     */
    private boolean isAudioOpen = false;
    /**
     * handlerMessage only moves the panels when scalePanel is set. It then also calls
     * playbackScalePanel, so both setters must have been used.
     */
    private ScalePanel scalePanel;
    private ScalePanel playbackScalePanel;
    private ProgressBar mProgressBar;
    /**
     * Wall-clock position of remote playback in milliseconds. It is seeded by setCurrentStartTime
     * and advanced by elapsed player seconds in handlerMessage.
     */
    private long currentStartTime;
    /**
     * Static, so it is shared by every canvas. While false, handlerMessage keeps advancing
     * currentStartTime but leaves the scale panels and tVideoFiles alone.
     */
    public static boolean VALUECHENGE = true;
    public static boolean Preview_Playback;
    /**
     * Static list indexed by the tile view's id in the thumbnail click listener. It must hold an
     * entry for every tile index.
     */
    public static List<ChildBean> childDatas;
    public int seekToTime;
    /**
     * Channel being played. Play returns early when it is null or devChn is negative, and
     * handlerMessage reads devName and devChn on state 1.
     */
    public CanvasChnInfo mCanvasChnInfo;
    /**
     * Each callback gets a Message whose what is currentIndex and whose obj is a Boolean. They are
     * sent on every playing tick and whenever the canvas is highlighted.
     */
    Handler.Callback soundCallback;
    Handler.Callback recordCallback;
    Handler.Callback talkCallBack;
    /**
     * isRun gates the live polling thread and isRun_Back gates the playback polling loop. Stop
     * clears both, and volatile lets the loops see the change.
     */
    private volatile boolean isRun, isRun_Back;
    /**
     * Current live polling thread. A loop keeps running only while it is still this thread, so
     * replacing it retires an older loop that has not yet woken up.
     */
    private volatile Thread statusThread;
    public DevInfo mDevinfo;
    public static int videoWidth = 540;
    public static int videoHeight = 423;
    Resources resources;
    private Context context;

    @SuppressLint("NewApi")
    public VideoCanvas(final int paddingLeft, final int paddingUp, Context context, final int index, boolean isRemotePaly, final MinDoubleClickListener minDC) {
        this.context = context;
        resources = this.context.getResources();
        currentIndex = index;
        this.isRemotePaly = isRemotePaly;
        ltyMinsBackground = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams ltyMinParams = new RelativeLayout.LayoutParams(this.context.getResources().getDimensionPixelSize(R.dimen.minImgVideo_w),
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The margins are twice the given paddings, negated, so the tile overhangs its neighbours.
        // For example, paddingLeft 4 gives rightMargin -8.
        ltyMinParams.rightMargin = paddingLeft * -2;
        ltyMinParams.bottomMargin = paddingUp * -2;
        ltyMinsBackground.setLayoutParams(ltyMinParams);
        ltyMinsBackground.setBackgroundColor(ContextCompat.getColor(this.context, R.color.ltybackground));
        ltyMinsBackground.setPadding(this.context.getResources().getDimensionPixelSize(R.dimen.ltyminpaddingleftandright), this.context.getResources().getDimensionPixelSize(R.dimen.ltyminpaddingtopordown),
                this.context.getResources().getDimensionPixelSize(R.dimen.ltyminpaddingleftandright), this.context.getResources().getDimensionPixelSize(R.dimen.ltyminpaddingtopordown));
        minImgVideo = new ImageView(this.context);
        // The id equals the slot index, so the click listener can recover the slot from the
        // clicked view.
        minImgVideo.setId(index);
        minImgVideo.setScaleType(ImageView.ScaleType.FIT_XY);
        minImgVideo.setBackground(this.context.getResources().getDrawable(R.mipmap.button_bg));
        RelativeLayout.LayoutParams minImgVideoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        minImgVideoParams.addRule(RelativeLayout.ABOVE, R.id.play_pause_ll);
        minImgVideo.setLayoutParams(minImgVideoParams);
        minImgVideo.setPadding(this.context.getResources().getDimensionPixelSize(R.dimen.minImgVideopaddingleftandright), this.context.getResources().getDimensionPixelSize(R.dimen.minImgVideopaddingleftandright),
                this.context.getResources().getDimensionPixelSize(R.dimen.minImgVideopaddingleftandright), this.context.getResources().getDimensionPixelSize(R.dimen.minImgVideopaddingleftandright));
        minImgVideo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int pos = v.getId();
                // pos equals index because of setId(index), so childDatas must have at least index
                // + 1 entries when the tile is clicked.
                DevInfo devInfo = childDatas.get(pos).getDevInfo();
                minDC.startVideo_Max(devInfo, index);
            }
        });
        minBorderImg = new ImageView(this.context);
        // Picks the border image by screen size: width exactly 1080 and height from 1820 up to
        // 1919 use borld_play. A 1080 x 1920 screen falls to borld_play_too.
        if (AcLogo.WIDTH == 1080 && AcLogo.HEIGHT >= 1820 && AcLogo.HEIGHT < 1920) {
            minBorderImg.setImageResource(R.mipmap.borld_play);
        } else {
            minBorderImg.setImageResource(R.mipmap.borld_play_too);
        }
        // Reuses the container's LayoutParams object, so the border gets the same width and
        // negative margins.
        minBorderImg.setLayoutParams(ltyMinParams);

        minBorderImg.setVisibility(View.GONE);
        ltyMinsBackground.addView(minImgVideo);
        ltyMinsBackground.addView(minBorderImg);
        // Default-type player so state queries work before any channel is prepared. preparePlay
        // later replaces it.
        player = new PlayerCore(this.context, StreamParserType);
    }

    /**
     * Creates only the context and player, with no views and no resources. Methods that touch
     * tvState, the image views or stateLayout need a canvas built by another constructor.
     */
    public VideoCanvas(Context context) {
        this.context = context;
        player = new PlayerCore(this.context, StreamParserType);
    }

    /**
     * Builds the recorded-playback view: a new container sharing rltView's LayoutParams, with
     * videoIMG filling it and a status bar pinned to the bottom. videoIMG gets the pager for swipe
     * handling and the playback popup window.
     */
    @SuppressLint("NewApi")
    public VideoCanvas(Context context, final int index, boolean isRemotePaly, VideoViewPager viewPager, RelativeLayout rltView, DevInfo devinfo, String tag, PlaybackPopupWindow playbackPopupWindow) {
        this.context = context;
        resources = this.context.getResources();
        this.mDevinfo = devinfo;
        currentIndex = index;
        this.isRemotePaly = isRemotePaly;
        //max background
        rltBackVideoBackground = new RelativeLayout(this.context);
        // The same LayoutParams object as rltView is used, not a copy, so later changes to it
        // affect both views.
        RelativeLayout.LayoutParams rltMaxBackgroundLP = (RelativeLayout.LayoutParams) rltView.getLayoutParams();
        rltBackVideoBackground.setLayoutParams(rltMaxBackgroundLP);

        tvState = new TextView(this.context);
        tvState.setTextColor(ContextCompat.getColor(this.context, R.color.white));
        RelativeLayout.LayoutParams tvStateLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvStateLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tvStateLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tvState.setText(this.context.getResources().getString(R.string.Ready));
        tvState.setTextSize(15);
        tvState.setLines(1);
        tvState.setTextColor(ContextCompat.getColor(this.context, R.color.text_white));
        tvState.setLayoutParams(tvStateLayoutParams);


        RelativeLayout.LayoutParams tv_kbpsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tv_kbps = new TextView(context);
        tv_kbps.setLayoutParams(tv_kbpsParams);
        tv_kbps.setTextColor(ContextCompat.getColor(this.context, R.color.text_white));

        // Horizontal holder aligned to the bottom right of the status bar. It carries the bitrate
        // text that handlerMessage refreshes.
        LinearLayout layparssWidth = new LinearLayout(context);
        RelativeLayout.LayoutParams layouts = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layparssWidth.setOrientation(LinearLayout.HORIZONTAL);
        layouts.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layouts.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layparssWidth.setLayoutParams(layouts);
        layparssWidth.addView(tv_kbps);

        stateLayout = new RelativeLayout(context);
        stateLayout.setBackgroundColor(ContextCompat.getColor(this.context, R.color.preview_state_color));
        stateLayout.addView(tvState);
        stateLayout.addView(layparssWidth);
        // Status bar height comes from the sateLayoutParams_W dimension, and the bar sits along
        // the bottom edge of the video.
        RelativeLayout.LayoutParams sateLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, this.context.getResources().getDimensionPixelSize(R.dimen.sateLayoutParams_W));
        sateLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        stateLayout.setLayoutParams(sateLayoutParams);

        //video image
        videoIMG = new MyMatrixImageView(context);
        videoIMG.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams videoIMGParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        videoIMGParams.addRule(RelativeLayout.ABOVE, R.id.play_pause_ll);
        videoIMG.setLayoutParams(videoIMGParams);

        // Hands the image view its container and the caller's tag.
        videoIMG.setRLT(rltBackVideoBackground, tag);
        videoIMG.setOnMovingListener(viewPager);
        videoIMG.setPopupWindown(playbackPopupWindow);
        rltBackVideoBackground.addView(videoIMG);
        rltBackVideoBackground.addView(stateLayout);

        player = new PlayerCore(this.context, StreamParserType);
    }


    /**
     * Builds the live preview view inside the supplied layout rather than a new one, adding
     * maxImgVideo and the same bottom status bar. That layout becomes rltMaxBackground for the
     * size getters and setVisibility.
     */
    @SuppressLint("NewApi")
    public VideoCanvas(Context context, boolean isRemotePaly, final RelativeLayout rltBackground, DevInfo devinfo, PreviewPopupWindow popupWindow) {
        this.context = context;
        resources = this.context.getResources();
        this.mDevinfo = devinfo;
        this.isRemotePaly = isRemotePaly;
        rltMaxBackground = rltBackground;
        RelativeLayout.LayoutParams rltMaxBackgroundLP = (RelativeLayout.LayoutParams) rltBackground.getLayoutParams();
        rltMaxBackground.setLayoutParams(rltMaxBackgroundLP);

        tvState = new TextView(this.context);
        RelativeLayout.LayoutParams tvStateLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvStateLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tvStateLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tvState.setText(this.context.getResources().getString(R.string.Ready));
        tvState.setTextSize(15);
        tvState.setLines(1);
        tvState.setTextColor(ContextCompat.getColor(this.context, R.color.text_white));
        tvState.setLayoutParams(tvStateLayoutParams);

        RelativeLayout.LayoutParams tv_kbpsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tv_kbps = new TextView(this.context);
        tv_kbps.setLayoutParams(tv_kbpsParams);
        tv_kbps.setTextColor(ContextCompat.getColor(this.context, R.color.text_white));

        LinearLayout layparss = new LinearLayout(context);
        RelativeLayout.LayoutParams layouts = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layparss.setOrientation(LinearLayout.HORIZONTAL);
        layouts.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layouts.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layparss.setLayoutParams(layouts);
        layparss.addView(tv_kbps);

        stateLayout = new RelativeLayout(context);
        stateLayout.setBackgroundColor(ContextCompat.getColor(this.context, R.color.preview_state_color));
        stateLayout.addView(tvState);
        stateLayout.addView(layparss);
        RelativeLayout.LayoutParams sateLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, this.context.getResources().getDimensionPixelSize(R.dimen.sateLayoutParams_W));
        sateLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        stateLayout.setLayoutParams(sateLayoutParams);

        //video image
        maxImgVideo = new MyMatrixImageView(context);
        maxImgVideo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        maxImgVideo.setBackgroundColor(ContextCompat.getColor(this.context, R.color.preview_color));
        RelativeLayout.LayoutParams videoIMGParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        videoIMGParams.addRule(RelativeLayout.ABOVE, R.id.play_pause_ll);
        maxImgVideo.setLayoutParams(videoIMGParams);

        // Unlike the playback constructor, the tag here is always "preview".
        maxImgVideo.setRLT(rltMaxBackground, "preview");
        // Gives the image view a reference back to this canvas.
        maxImgVideo.setCanvas(this);
        maxImgVideo.setPopupWindown(popupWindow);


        //max background
        rltMaxBackground.addView(maxImgVideo);
        rltMaxBackground.addView(stateLayout);

        player = new PlayerCore(this.context, StreamParserType);
    }

    /**
     * Null unless the tile constructor was used.
     */
    public RelativeLayout getLtyMinView() {
        return ltyMinsBackground;
    }

    public RelativeLayout getRltMaxView() {
        return rltMaxBackground;
    }

    /**
     * Null unless the playback constructor was used.
     */
    public RelativeLayout getImgPlayBack() {
        return rltBackVideoBackground;
    }

    /**
     * These four getters read the margins and size from rltMaxBackground's LayoutParams, so they
     * require the preview constructor.
     */
    public int getLeft() {
        RelativeLayout.LayoutParams rltLayoutParam = (RelativeLayout.LayoutParams) rltMaxBackground.getLayoutParams();
        return rltLayoutParam.leftMargin;
    }

    public int getTop() {
        RelativeLayout.LayoutParams rltLayoutParam = (RelativeLayout.LayoutParams) rltMaxBackground.getLayoutParams();
        return rltLayoutParam.topMargin;
    }

    public int getWidth() {
        RelativeLayout.LayoutParams rltLayoutParam = (RelativeLayout.LayoutParams) rltMaxBackground.getLayoutParams();
        return rltLayoutParam.width;
    }

    public int getHeight() {
        RelativeLayout.LayoutParams rltLayoutParam = (RelativeLayout.LayoutParams) rltMaxBackground.getLayoutParams();
        return rltLayoutParam.height;
    }

    /**
     * State 1 is the code handlerMessage labels as playing.
     */
    public boolean isPlaying() {
        if (player != null && player.GetPlayerState() == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A missing player counts as stopped, as does state 2, which handlerMessage labels as paused.
     */
    public boolean isStop() {
        if (player == null || player.GetPlayerState() == 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns 0 without a player, the same code handlerMessage shows as Ready and on which Stop
     * returns early.
     */
    public int getState() {
        if (player == null) {
            return 0;
        } else {
            return player.GetPlayerState();
        }
    }

    /**
     * Prepared means the player has a non-empty address. It reads player without a null check, so
     * a player must exist.
     */
    public boolean isPrepared() {
        return !TextUtils.isEmpty(player.mAddress);
    }

    public void reconnet() {
        MyReconnect();
    }

    /**
     * Last state code handled by handlerMessage, starting from -1000 before any tick.
     */
    int stateOld = -1000;

    // Maps a player state code to the status text and refreshes the indicators
    private void handlerMessage(int msgWhat) {
        LogOut.i("ddd", msgWhat + " state");
        String msgAttr = "";
        stateOld = msgWhat;
        if (msgWhat == 0) {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            msgAttr = context.getResources().getString(R.string.Ready);
        } else if (msgWhat == 5) {
            msgAttr = context.getResources().getString(R.string.connect_success);
        } else if (msgWhat == 3) {
            msgAttr = context.getResources().getString(R.string.connect_fail);
            reconnet();
        } else if (msgWhat == 4) {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            msgAttr = context.getResources().getString(R.string.connecting);
        } else if (msgWhat == -9) {
            msgAttr = context.getResources().getString(R.string.dev_state_disconnected);
            reconnet();
        } else if (msgWhat == 11) {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            msgAttr = context.getResources().getString(R.string.buffering);
        } else if (msgWhat == 1) {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
            // The channel is shown one-based, so devChn 0 gives the suffix "_1". This branch
            // requires mCanvasChnInfo to be set.
            msgAttr = context.getResources().getString(R.string.playing) + mCanvasChnInfo.devName + "_" + (mCanvasChnInfo.devChn + 1);
            if (isRemotePaly) {
                int frameIndex = player.GetCurrentPlayTime();//单位秒
                if (tempFrameIndex != frameIndex) {
                    tempFrameIndex = frameIndex;
                }
                // The first playing tick only records a baseline. For example, with baseline 100
                // and a next tick of 103, intervalSec is 3 and currentStartTime grows by 3000 ms.
                if (startTimeSec == 0) {
                    startTimeSec = frameIndex;
                } else {
                    int intervalSec = (int) (frameIndex - startTimeSec);
                    // Clamped so that a player time moving backwards, as after a seek, never moves
                    // currentStartTime back.
                    if (intervalSec < 0) intervalSec = 0;
                    // Without a scalePanel the baseline is not moved and currentStartTime is not
                    // advanced, so later ticks measure from the original baseline.
                    if (null != scalePanel) {
                        Calendar calendar = Calendar.getInstance();
                        startTimeSec = frameIndex;
                        currentStartTime = currentStartTime + intervalSec * 1000;
                        calendar.setTime(new Date(currentStartTime));
                        if (VALUECHENGE) {
                            scalePanel.setCalendar(calendar);
                            playbackScalePanel.setCalendar(calendar);
                            // Rebuilds this slot's file entry from the new calendar and the
                            // device's current channel, so mDevinfo must be set.
                            AcRemotePlayback.tVideoFiles[currentIndex] = AcCalendar.createTtVideoFile(
                                    calendar, mDevinfo.getCurrentChannel());
                        }
                        if (tvPlayTime != null) {
                            // Shows the current play time as mm:ss. For example, 75 seconds gives "01:15".
                            int minute = frameIndex / 60;
                            int second = frameIndex % 60;
                            tvPlayTime.setText(String.format("%02d", minute) + ":" + String.format("%02d", second));
                        }
                    }
                }
            }

            // Reports the current audio, record and talk state to any registered callbacks on
            // every playing tick, tagged with this slot's index.
            boolean isTalk = isTalk();
            if (null != soundCallback)
                soundCallback.handleMessage(Message.obtain(null, currentIndex, isAudio()));
            if (null != recordCallback)
                recordCallback.handleMessage(Message.obtain(null, currentIndex, isRecord()));
            if (null != talkCallBack)
                talkCallBack.handleMessage(Message.obtain(null, currentIndex, isTalk));
        } else if (msgWhat == -2) {
            msgAttr = context.getResources().getString(R.string.usererro);
        } else if (msgWhat == -8) {
            msgAttr = context.getResources().getString(R.string.connect_fail);
        } else if (msgWhat == -1) {
            msgAttr = context.getResources().getString(R.string.passworderro);
        } else if (msgWhat == 2) {
            msgAttr = context.getResources().getString(R.string.pause);
        } else if (msgWhat == -10) {
            msgAttr = context.getResources().getString(R.string.connect_fail);
            reconnet();
        } else if (msgWhat == -11) {
            msgAttr = context.getResources().getString(R.string.connect_fail);
        } else if (msgWhat == -13) {
            msgAttr = context.getResources().getString(R.string.connect_fail);
        } else if (msgWhat == 10) {
            msgAttr = context.getResources().getString(R.string.buffering);
        } else if (msgWhat == 6) {
            msgAttr = context.getResources().getString(R.string.pause);
        } else if (msgWhat == -20) {
            msgAttr = context.getResources().getString(R.string.common_msg_no_permission);
        }
        // tvState is null for canvases built without a status bar, so the text update is skipped.
        if (tvState != null) {
            tvState.setText(msgAttr);
        }
        if (tv_kbps != null && player != null) {
            // The bitrate is read from the player on every tick, whatever the state code.
            tv_kbps.setText("kbps:" + player.GetFrameBitRate() + "kbps");
        }
    }

    /**
     * Clears both loop flags first, so polling ends on the next iteration even when state 0 makes
     * it return early. player.Stop runs on its own thread to keep the UI thread free. The delayed
     * "stop" text is meant to land after a status post that a polling loop may already have
     * queued.
     */
    public void Stop() {
        seekToTime = 0;
        isRun = false;
        isRun_Back = false;
        if (getState() == 0) {
            return;
        }
        new Thread() {
            public void run() {
                if (player != null) {
                    player.Stop();
                }
            }
        }.start();

        if (tvState != null) {
            tvState.postDelayed(new Runnable() {

                @Override
                public void run() {
                    tvState.setText(context.getString(R.string.stop));
                }
            }, 1000);
        }
    }

    /**
     * Same sequence as startPlay_Max but using the stored channel. preparePlay must come before
     * player.Play because it replaces player.
     */
    public void Play() {
        if (mCanvasChnInfo == null) {
            return;
        }

        if (mCanvasChnInfo.devChn < 0) {
            return;
        }
        preparePlay(this.mCanvasChnInfo);
        updateVideoStatus();
        player.Play(maxImgVideo, player);
    }

    // Polls the player state once a second while running
    public void updateVideoStatus() {
        if (!isRun) {
            isRun = true;
            statusThread = new Thread() {
                public void run() {
                    try {
                        while (isRun && statusThread == this) {
                            final int state = getPlayerStatus();
                            // Posting through tvState moves handlerMessage onto the UI thread, so
                            // tvState must exist.
                            tvState.post(new Runnable() {
                                @Override
                                public void run() {
                                    handlerMessage(state);
                                }
                            });
                            Thread.sleep(1000);
                        }
                    } catch (Exception e) {
                        if (statusThread == this) {
                            isRun = false;
                        }
                    }
                }
            };
            statusThread.start();
        }
    }


    /**
     * Synchronized on the canvas. It returns 0 when there is no player.
     */
    public synchronized int getPlayerStatus() {
        if (player == null) {
            return 0;
        }
        return player.GetPlayerState();
    }


    /**
     * Switches the canvas to remote mode and resets the time baseline even when the file is null.
     * Only a non-null file is stored, takes over the channel and starts playback.
     */
    public void PlayVideo(TVideoFile tVideoFile) {
        isRemotePaly = true;
        startTimeSec = 0;
        if (tVideoFile != null) {

            this.tVideoFile = tVideoFile;
            channel = tVideoFile.Channel;
            PlayVideo();
        }
    }


    /**
     * Creates a player if preparePlay left none, then plays the stored file into videoIMG. The 500
     * ms polling loop is started only once while isRun_Back is set, and Stop clears that flag.
     */
    public void PlayVideo() {
        if (player == null)
            player = new PlayerCore(context, StreamParserType);
        player.Play(tVideoFile, videoIMG, player);

        if (!isRun_Back) {
            isRun_Back = true;
            new Thread() {
                public void run() {
                    try {
                        while (isRun_Back) {

                            // Uses the unsynchronized getState, which also returns 0 when there is
                            // no player.
                            final int status = VideoCanvas.this.getState();
                            tvState.post(new Runnable() {
                                @Override
                                public void run() {
                                    handlerMessage(status);
                                }
                            });

                            Thread.sleep(500);
                        }
                    } catch (Exception e) {
                    }
                }
            }.start();
        }
    }

    /**
     * Pauses only in state 1. Any other state is ignored.
     */
    public void PlayBackPause() {
        if (isPlaying()) {
            player.Pause();
        }
    }

    /**
     * Resumes only when the player has an address and reports that it is pausing.
     */
    public void resume() {
        if (!isPrepared())
            return;

        if (player.IsPausing) {
            player.Resume();
            LogOut.i("resume", "resume:-------------->");
        }
    }


    /**
     * True whenever the player is playing, whatever isAudioOpen holds.
     */
    public boolean isAudio() {
        return isPlaying();
    }

    public boolean isRecord() {
        if (isPlaying() && player.isRecodingVideo()) {
            return true;
        }
        return false;
    }

    public boolean isTalk() {
        // Talk counts as active only while playing and while the player's IsPPTaudio flag is set.
        if (isPlaying() && player.IsPPTaudio) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing while the player is in state 1. Remote mode replays the stored file, which also
     * resets the time baseline. Live mode replays into maxImgVideo on the current player without
     * running preparePlay again. player must be non-null.
     */
    public void MyReconnect() {
        if (player.GetPlayerState() == 1) return;
        if (isRemotePaly) {
            PlayVideo(tVideoFile);
        } else {
            if (mCanvasChnInfo != null) {
                player.Play(maxImgVideo, player);
            }
        }
    }


    /**
     * Requires the preview constructor, since both views come from it.
     */
    public void setVisibility(int visibility) {
        rltMaxBackground.setVisibility(visibility);
        maxImgVideo.setVisibility(visibility);
    }

    /**
     * Highlighting swaps in the selected colours and pushes this canvas's audio, record and talk
     * state to the callbacks so shared controls follow the focused tile. Removing the highlight
     * only restores the colours.
     */
    public void setHightLight(boolean focuse) {
        if (focuse) {
            maxImgVideo.setBackgroundColor(ContextCompat.getColor(context, R.color.preview_color_s));
            stateLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.preview_state_s_color));
            if (null != soundCallback)
                soundCallback.handleMessage(Message.obtain(null, currentIndex, isAudio()));
            if (null != recordCallback)
                recordCallback.handleMessage(Message.obtain(null, currentIndex, isRecord()));
            if (null != talkCallBack)
                talkCallBack.handleMessage(Message.obtain(null, currentIndex, isTalk()));
        } else {
            maxImgVideo.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            stateLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.preview_state_color));
        }
    }

    public void setText(String txt) {
        tvState.setText(txt);
    }

    /**
     * Fails early with a toast when the SD card is missing or the album directory cannot be
     * created. Otherwise a background thread requests SnapPictureCount snapshots 300 ms apart,
     * then sends 1004 to restore the screenshot icon and dismiss the dialog. The save-path toast
     * appears at once, before the captures finish.
     */
    public void Snap(final int SnapPictureCount, ImageView iv_screenshot, ImageView showimg) throws Exception {
        if (false == Utility.isSDCardAvaible()) {
            ToastUtil.showToast(context, context.getResources().getString(R.string.sdcard_unavaible));
            return;
        }
        if (true != LocalFile.CreateDirectory(player.ALBUM_PATH)) {
            ToastUtil.showToast(context, context.getResources().getString(R.string.snap_fail));
            return;
        }
        if (showProgress == null) {
            showProgress = new ShowProgress(context);
        }
        showProgress.show();

        new Thread() {
            public void run() {
                int num = SnapPictureCount;
                while (num > 0) {
                    try {
                        setSnap(true, showimg);
                        // arg1 counts up in the progress text. For example, with CaptureMode 3 and
                        // a count of 3, num runs 3, 2, 1 and arg1 runs 1, 2, 3.
                        handler.sendMessage(Message.obtain(handler, 1003, OptionInfo.CaptureMode - num + 1, 0));
                        num--;
                        Thread.sleep(300);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Message msg = new Message();
                msg.what = 1004;
                msg.obj = iv_screenshot;
                handler.sendMessage(msg);
                super.run();
            }
        }.start();
        ToastUtil.showToast(context, getString(R.string.image_save_in) + player.ALBUM_PATH);
    }

    /**
     * Created without a looper argument, so it is bound to the thread that builds the canvas.
     * Message 1002 loads a thumbnail from a jpg, 1003 updates snapshot progress, 1004 ends a
     * snapshot run and 110 saves a video thumbnail. Video() hands it to the player, and getHandler
     * exposes it.
     */
    Handler handler = new Handler() {

        // Shared across 1002 messages. Each one opens it anew and closes it in its finally block.
        private FileInputStream stream = null;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int msgWhat = msg.what;
            switch (msgWhat) {
                case 1002:
                    try {
                        Bundle b = msg.getData();
                        String soureFileLPath = b.getString("jpgpath");
                        CanvasChnInfo chnInfo = (CanvasChnInfo) b.getSerializable("chninfo");
                        // Both the jpg path and the channel info must be in the bundle, or nothing
                        // is loaded.
                        if (chnInfo != null && soureFileLPath != null) {
                            stream = new FileInputStream(soureFileLPath);
                            this.setMinImgVideo(stream, minImgVideo);
                        }

                    } catch (FileNotFoundException e1) {
                        e1.printStackTrace();
                    } finally {
                        this.checkStreamClose(stream);
                    }
                    break;
                case 1003:
                    showProgress.setMessage(getString(R.string.remote_snaptshot)
                            + "x" + msg.arg1);
                    break;
                case 1004:
                    if (msg.obj != null) {
                        ((ImageView) msg.obj).setImageResource(R.mipmap.screenshot);
                    }
                    showProgress.dismiss();
                    break;
                case 110:
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    try {
                        Bundle b = msg.getData();
                        String vedioImgName = b.getString("videoimgname");
                        String VideoFileName = b.getString("videofilename");
                        media.setDataSource(VideoFileName);
                        media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        // getFrameAtTime takes microseconds, so 5 * 1000 asks for the frame
                        // nearest 5 ms into the video.
                        Bitmap bm = media.getFrameAtTime(5 * 1000);
                        if (bm == null) {
                            // Returning from inside the try still runs the finally block, so the
                            // retriever is released.
                            return;
                        }
                        vedioImgName = vedioImgName + ".jpg";
                        File pathFile = new File(player.VIDEOIMGS_PATH);
                        if (!pathFile.exists()) {
                            // mkdir creates only the last path segment, so the parent directories
                            // must already exist.
                            pathFile.mkdir();
                        }
                        File imgFile = new File(player.VIDEOIMGS_PATH, vedioImgName);
                        if (!imgFile.exists()) {
                            imgFile.createNewFile();
                        }
                        // The inner finally closes the output stream even when compression or
                        // flushing throws.
                        FileOutputStream out = new FileOutputStream(imgFile);
                        try {
                            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
                            out.flush();
                        } finally {
                            out.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            media.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // Closes the stream if it was opened, logging rather than throwing on failure.
        private void checkStreamClose(FileInputStream stream) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Decodes at a quarter of each side in RGB_565 to save memory. For example, a 1920 x 1080
        // jpg becomes 480 x 270 at 2 bytes per pixel.
        private void setMinImgVideo(FileInputStream stream, ImageView ltyImgVideo) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inSampleSize = 4;
            Bitmap btm = BitmapFactory.decodeStream(stream, null, opts);
            ltyImgVideo.setImageBitmap(btm);
        }
    };

    /**
     * Asks the player to take a snapshot. The preview view is attached only if the player has none
     * yet.
     */
    public void setSnap(boolean snap, ImageView showimg) throws Exception {
        player.SetSnapPicture(snap);

        if (player.getShowimg() == null) {
            player.setShowimg(showimg);
        }
    }

    /**
     * Toggles recording and returns "start" or "stop". The player gets the handler first. A
     * missing SD card returns "stop" unless a recording is running, in which case it falls through
     * so setVideo can end it. When not playing it returns "stop" without touching the recording.
     */
    public String Video() throws Exception {
        player.setHandler(handler);
        if (false == Utility.isSDCardAvaible()) {
            ToastUtil.showToast(context, context.getResources().getString(R.string.sdcard_unavaible));
            if (!player.isRecodingVideo())
                return "stop";
        }
        String status = "start";
        if (player != null && isPlaying()) {
            if (true != LocalFile.CreateDirectory(player.VIDEO_PATH)) {
                ToastUtil.showToast(context, getString(R.string.snap_fail));
                if (!player.isRecodingVideo())
                    return "stop";
            }
            // setVideo already returns exactly "start" or "stop", and its result is passed on.
            status = setVideo();
            if (status.equals("stop")) {
                status = "stop";
            }
        } else {
            ToastUtil.showToast(context, context.getResources().getString(R.string.only_play_record));
            status = "stop";
        }
        return status;
    }

    String getString(int id) {
        return context.getString(id);
    }

    public String setVideo() throws Exception {
        // The result is the file-name prefix, and the player's recording flag decides whether this
        // call starts or stops a recording. mCanvasChnInfo must be set.
        String device_chn;
        // Pads the one-based channel number to two digits. Channel 0 gives "01", 8 gives "09" and
        // 9 gives "10". With the default channel of -1 the result is "00". channel is set by
        // preparePlay and PlayVideo(TVideoFile).
        if (channel < 9)
            device_chn = String.valueOf(0) + (channel + 1);
        else
            device_chn = String.valueOf(channel + 1);
        // For example, devName "Cam" on channel 2 gives "Cam_03_".
        String name = mCanvasChnInfo.devName + "_" + device_chn + "_";
        if (player.isRecodingVideo()) {
            player.SetSnapVideo(false, name);
            ToastUtil.showToast(context, getString(R.string.video_save_in) + player.VIDEO_PATH);
            return "stop";
        } else {
            player.SetSnapVideo(true, name);
            return "start";
        }
    }

    public void setScalePanel(ScalePanel scalePanel) {
        this.scalePanel = scalePanel;
        // Tags the panel with 0 as it is attached.
        this.scalePanel.setTag(Integer.valueOf(0));
    }

    public void setProgressBar(ProgressBar progressbar) {
        this.mProgressBar = progressbar;
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public void setRecIMG(ImageView recIMG) {
        this.recIMG = recIMG;
    }

    public void setTvPlayTime(TextView tvPlayTime) {
        this.tvPlayTime = tvPlayTime;
    }

    /**
     * Millisecond base that handlerMessage advances during remote playback.
     */
    public void setCurrentStartTime(long currentTime) {
        this.currentStartTime = currentTime;
    }

    public RelativeLayout getStateLayout() {
        return stateLayout;
    }

    public void setPlaybackScalePanel(ScalePanel scalePanel) {
        this.playbackScalePanel = scalePanel;
    }

    /**
     * Reports only the live polling flag, not isRun_Back.
     */
    public boolean getCanvasStatus() {
        return this.isRun;
    }

    public void setBrefresh(boolean brefresh) {
        this.brefresh = brefresh;
        // Also resets the status text to Ready, so tvState must exist.
        tvState.setText(context.getString(R.string.Ready));
    }

    /**
     * Stores the channel and then runs the same prepare, poll and play sequence as Play, without
     * Play's null and negative-channel checks.
     */
    public void startPlay_Max(CanvasChnInfo devchninfo) {
        this.mCanvasChnInfo = devchninfo;
        preparePlay(this.mCanvasChnInfo);
        updateVideoStatus();
        player.Play(maxImgVideo, player);
    }

    public boolean isAudioOpen() {
        return isAudioOpen;
    }


    /**
     * Stops the old player on the calling thread, unlike Stop, and builds a new one for the
     * channel's protocol type. The stored channel and channel number are replaced first. It always
     * returns 0.
     */
    public int preparePlay(CanvasChnInfo mCanvasChnInfo2) {
        if (player != null) {
            player.Stop();
            player = null;
        }
        this.mCanvasChnInfo = mCanvasChnInfo2;
        this.channel = mCanvasChnInfo2.devChn;
        player = new PlayerCore(context, mCanvasChnInfo2.protocalType);
        initPlayer(mCanvasChnInfo2);
        return 0;
    }

    @SuppressLint("SimpleDateFormat")
    private void initPlayer(CanvasChnInfo mCanvasChnInfo2) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));

        player.initParam(mCanvasChnInfo2);
        if (null != mDevinfo) {
            player.SetAlbumPath("/sdcard/ThisLink/" + mDevinfo.getDevSerial() + "/" + mDevinfo.getCurrentChannel() + "/" + date + "/imgs/");
            player.SetVideoPath("/sdcard/ThisLink/" + mDevinfo.getDevSerial() + "/" + mDevinfo.getCurrentChannel() + "/" + date + "/videos/");
            player.SetVideoImgsPath("/sdcard/ThisLink/" + mDevinfo.getDevSerial() + "/" + mDevinfo.getCurrentChannel() + "/" + date + "/videoimgs/");
        }
        setAudioOpen(false);
    }

    /**
     * With no player the call is ignored and the flag is not changed. Opening starts both audio
     * and talk, and closing stops both.
     */
    public void setAudioOpen(boolean isAudioOpen) {
        if (player != null) {
            this.isAudioOpen = isAudioOpen;
            if (this.isAudioOpen) {
                player.OpenAudio();
                player.StartPPTAudio();
            } else {
                player.CloseAudio();
                player.StopPPTAudio();
            }
        }
    }

    public void openAudio() {
        if (player != null) {
            player.OpenAudio();
        }
    }

    public void closeAudio() {
        if (player != null) {
            player.CloseAudio();
        }
    }

    /**
     * Toggles the stream type: 1 becomes 0 and any other value becomes 1. It returns the new type
     * and stores it in mCanvasChnInfo, or returns 2 without changing anything when there is no
     * player.
     */
    public int setMediaStreamType() {
        int changeStreamType = 1;
        if (player == null) {
            return 2;
        }
        if (mCanvasChnInfo.streamType == 1) {
            this.player.setMediaStreamType(0);
            changeStreamType = 0;
            mCanvasChnInfo.streamType = 0;
        } else {
            this.player.setMediaStreamType(1);
            changeStreamType = 1;
            mCanvasChnInfo.streamType = 1;
        }
        return changeStreamType;
    }


    /**
     * Passes the re-encoding flag to the parser using the device's serial, port, credentials and
     * protocol, so mDevinfo must be set.
     */
    public void setReEncoding(boolean isReEncoding) {
        AllStreamParser.setReEncodings(mDevinfo.getDevSerial(), mDevinfo.getPort(), mDevinfo.getDevUsername(), mDevinfo.getDevPassword(), mDevinfo.getProtocalType(), isReEncoding);
    }

    /**
     * Sets the stream type directly and records it in the channel info. Without a player the call
     * is ignored.
     */
    public void setMediaStreamType(int streType) {
        if (player == null) {
            return;
        }
        this.player.setMediaStreamType(streType);
        mCanvasChnInfo.streamType = streType;
    }

    /**
     * Asks the parser about recordings in the given month for this channel and returns its result
     * unchanged.
     */
    public int getVideoDayInMonth(CanvasChnInfo obj, int year, int month) {
        int res = AllStreamParser.getVideoDayInMonth(obj.devAddr, obj.devPort, obj.devUsrName,
                obj.devPswd, obj.protocalType, obj.devChn, year, month);
        return res;
    }

    /**
     * Static wrapper that has the parser fetch a preview picture for the channel into targetPath
     * and returns the parser's result string.
     */
    public static String getPreviewPic(String address, int port, String user,
        String password, int protocalType, int chnNum, int streamType,
            String targetPath) {
        return AllStreamParser.receivePreviewPic(address, port, user, password, protocalType, chnNum, streamType, targetPath);
    }

    /**
     * Exposes the handler so other code can post the thumbnail messages 1002 and 110.
     */
    public Handler getHandler() {
        return handler;
    }
}
