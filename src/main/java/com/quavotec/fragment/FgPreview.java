/*
 * Drives the preview screen for the user's bound camera: one large VideoCanvas plays the selected
 * channel, and a row of small canvases has one canvas per channel. On resume the fragment asks the
 * server which device is selected and fetches the account's device list over HTTP. It keeps only
 * devices whose id matches in the static devs list, then rebuilds groupData and childDatas from
 * it. Playback starts in startCamera, which builds the canvases in initData, starts the large
 * preview, and runs a background thread that sends each small canvas its channel and snapshot path
 * from imgPaths; cameraGeneration lets a later start or stop end that thread. Menu buttons and the
 * landscape popup go through onClick to recording, snapshot, audio, PTZ and stream-quality toggles
 * on the large canvas, and orientation changes rewrite static size fields.
 */
package com.quavotec.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bean.CanvasChnInfo;
import com.bean.DevInfo;
import com.quavotec.R;
import com.quavotec.activity.AcCalendar;
import com.quavotec.activity.AcLogin;
import com.quavotec.activity.AcPreviewFullScreen;
import com.quavotec.activity.AcTabMain;
import com.quavotec.bean.ChildBean;
import com.quavotec.bean.GroupBean;
import com.quavotec.bean.OptionInfo;
import com.quavotec.code.lib.view.MyMatrixImageView;
import com.quavotec.code.lib.view.PreviewPopupWindow;
import com.quavotec.echo.bean.SelectedDeviceReq;
import com.quavotec.echo.bean.SelectedDeviceResp;
import com.quavotec.echo.http.Callback;
import com.quavotec.echo.http.Response;
import com.quavotec.echo.http.ServerApi;
import com.quavotec.echo.userinfo.Userinfo;
import com.quavotec.helper.Show;
import com.quavotec.interfaces.AsyncTask;
import com.quavotec.interfaces.MinDoubleClickListener;
import com.quavotec.utils.AsyncTaskUtil;
import com.quavotec.utils.MyHandler;
import com.quavotec.utils.StringUitl;
import com.quavotec.utils.ToastUtil;
import com.quavotec.utils.Utility;
import com.quavotec.utils.Utils;
import com.quavotec.utils.VideoCanvas;
import com.quavotec.widget.HorizontalListView;
import com.google.gson.Gson;
import com.utils.LogOut;
import com.video.h264.DecodeDisplay;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FgPreview extends Fragment implements View.OnClickListener {
    private static final String TAG = "FgPreview";
    /**
     * Read only by startPlayCamera, for the channel list and the selected small-canvas index.
     */
    private Bundle bundle;
    /**
     * Channel entries of the current device, one ChildBean per channel; startPlayCamera2 takes
     * them from groupData, and startCamera replaces null with an empty list.
     */
    public ArrayList<ChildBean> childDatas;
    public AcTabMain acTabMain;
    /**
     * Channel number of the device in the large canvas, refreshed by startPreview_Max and
     * startPlayCamera2.
     */
    public int currentPlayIndex;
    /**
     * Device shown in the large canvas; it changes when a device is picked or a small canvas
     * reports a double click.
     */
    private DevInfo devInfo;
    /**
     * Index of the small canvas whose border is visible; it must stay a valid index into
     * canvas_min.
     */
    private int posion;
    public int count;
    /**
     * Sized to childDatas in startPlayCamera/startPlayCamera2, and its slots are filled only in
     * initData.
     */
    private VideoCanvas[] canvas_min;//多窗口视频视图
    /**
     * Built once in initData and reused afterwards; stopCamera and onStop stop it, and onStart may
     * restart it.
     */
    private VideoCanvas canva_max;//主视图
    private View rootView;
    private HorizontalListView deviceListView;
    private DevicesAdapter devicesAdapter;
    /**
     * Set by onStop and stopCamera so that onStart knows to call Play on the large canvas again.
     */
    private boolean isOnStop;
    /**
     * Static device list from the last successful getDevices; it is shared by every instance and
     * read by the adapter and the full-screen button.
     */
    private static List<DevInfo> devs;
    private RelativeLayout preViewParent;
    /**
     * When non-null, getGroupData marks a channel checked if any entry here has the same channel,
     * name and serial.
     */
    public static DevInfo[] devInfos;
    /**
     * One GroupBean per device in devs order, rebuilt by getGroupData; startPlayCamera2 indexes it
     * with the same position as devs.
     */
    public static ArrayList<GroupBean> groupData = new ArrayList<GroupBean>();
    /**
     * menu
     */
    private RelativeLayout menu_layout;
    private ImageView menu_playback, menu_screenshot, menu_video, video_rec, menu_holder, menu_sound, menu_ldhd;
    private ImageView landPopScreenshot, landPopVideo, landPopTalk, landPopSound;
    private TextView remote_call_tv;
    private ImageView full_screen_iv;
    /**
     * Check whether the videoplay
     */
    public boolean isOne = false;
    private ImageView screenCaptureIV;
    private ImageView videoPlayIV;
    /**
     * True while a recording is running, as last reported by video(); a small-canvas switch uses
     * it to stop recording first.
     */
    private boolean videoState;
    private PreviewPopupWindow menuWindow;
    /**
     * PTZ mode flag toggled by holder(); onPause resets it and restores the icon.
     */
    public static boolean isShowPtz = false;
    /**
     * Channel info per small canvas, replaced with a new list on each startCamera.
     */
    public List<CanvasChnInfo> cInfos = new ArrayList<CanvasChnInfo>();
    /**
     * Incremented by every startCamera and stopCamera; a snapshot thread keeps looping only while
     * this still equals the value it started with.
     */
    private volatile int cameraGeneration;
    private ProgressBar mProgressBar;
    /**
     * Snapshot file paths keyed by device address and channel joined with an underscore; the
     * snapshot threads poll it until each key has a non-empty path.
     */
    public static Map<String, String> imgPaths = new HashMap<String, String>();


    public FgPreview() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_fg_preview, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("tag", this.getClass().getName() + "    onActivityCreated");
        // The popup is created before the views are wired, because onStart sends it in a message
        // and the landscape icons it hands out are used by video() and handleSoundClick().
        initPreviewPopupWindow();
        findViews();
        setListeners();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(TAG, "on onDetach");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "on onStart");
        // isOnStop is set by onStop or stopCamera, so only a fragment that was stopped restarts
        // the large canvas here.
        if (isOnStop) {
            if (canva_max != null) {
                canva_max.Play();
            }
        }
        VideoCanvas.Preview_Playback = true;
        // Message 1027 goes to the shared MyHandler 600 ms later, with this fragment as obj and
        // the popup under the key pop; this requires the popup to be Serializable.
        Message msg = new Message();
        msg.what = 1027;
        msg.obj = FgPreview.this;
        Bundle data = new Bundle();
        data.putSerializable("pop", menuWindow);
        msg.setData(data);
        MyHandler.mHandler.sendMessageDelayed(msg, 600);
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.i(TAG, "on onResume");


        // The full-screen button stays hidden until getDevices reports at least one device.
        full_screen_iv.setVisibility(View.INVISIBLE);

        // It starts the chain of selected device, device list and group data, but it does not
        // start playback.
        getCurrentDevice();

    }

    @Override
    public void onPause() {
        // PTZ mode is dropped whenever the fragment pauses, so it never survives a return to this
        // screen.
        isShowPtz = false;
        menu_holder.setImageResource(R.mipmap.yuntai);
        Log.i(TAG, "on onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "on onStop");
        isOnStop = true;
        isOne = false;
        if (canva_max != null)
            canva_max.Stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "on onDestroy");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i(TAG, "on onHiddenChanged : " + hidden);
        // Hiding stops playback and ends any snapshot thread. Showing starts playback with the
        // current device first, and then refreshes the device list.
        if (hidden) {
            stopCamera();
        } else {
            startCamera();
            getDevices();
        }

    }

    /**
     * Needs canvas_min already sized to childDatas by startPlayCamera or startPlayCamera2, because
     * initData fills it by index.
     */
    public void startCamera() {
        videoPlayIV.setVisibility(View.GONE);
        if (null == childDatas) {
            childDatas = new ArrayList<>();
        }
        // With an empty childDatas, initData builds no small canvases and the snapshot thread
        // below has nothing to send.
        initData(childDatas);
        selectCanvas_Max();
        // If devInfo is still null, startPreview_Max returns at once and the large canvas stays
        // idle.
        startPreview_Max(devInfo);

        // Incrementing first makes a thread from an earlier call fail its loop test on its next
        // pass; the new thread keeps its own value in generation.
        final int generation = ++cameraGeneration;
        final List<CanvasChnInfo> infos = new ArrayList<CanvasChnInfo>();
        // The array reference is copied so that this thread keeps sending to these canvases even
        // if startPlayCamera2 assigns a new canvas_min.
        final VideoCanvas[] canvases = canvas_min;
        for (int i = 0; i < childDatas.size(); i++) {
            CanvasChnInfo info = new CanvasChnInfo(childDatas.get(i).getDevInfo());
            infos.add(info);
        }
        // cInfos is replaced, not appended to, so it matches the new channel list.
        cInfos = infos;


        new Thread(new Runnable() {
            @Override
            public void run() {
                // The generation test runs before each pass, including after each one-second
                // retry.
                for (int i = 0; i < infos.size() && generation == cameraGeneration; i++) {

                    Message msg = new Message();
                    msg.what = 1002;
                    Bundle data = new Bundle();
                    // devInfo is read from the field as each message is built, so a device switch
                    // made meanwhile shows up in later messages.
                    data.putSerializable("devinfo", devInfo);
                    data.putSerializable("chninfo", infos.get(i));
                    data.putInt("currentchannel", infos.get(i).devChn);
                    // For example, an entry with devAddr A and devChn 2 looks up the key A_2.
                    String s = imgPaths.get(infos.get(i).devAddr + "_" + infos.get(i).devChn);
                    if (s != null && !s.equals("")) {
                        data.putString("jpgpath", s);
                        msg.setData(data);
                        // Message 1002 goes to the small canvas at the same index, so canvas_min
                        // must hold at least cInfos.size() entries when startCamera runs.
                        canvases[i].getHandler().sendMessage(msg);
                    } else {
                        // The index is stepped back and the thread sleeps one second, so the same
                        // channel is tried again until imgPaths holds a non-empty snapshot path
                        // for it. The loop moves on only when that path appears, and the thread
                        // ends when every entry in cInfos has one or a later startCamera or
                        // stopCamera call begins.
                        i--;
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    public void stopCamera() {

        // The incremented counter makes any running snapshot thread leave its loop at its next
        // check.
        cameraGeneration++;
        isOnStop = true;
        isOne = false;
        if (canva_max != null)
            canva_max.Stop();
    }

    /**
     * 找控件
     */
    private void findViews() {
        menu_playback = (ImageView) rootView.findViewById(R.id.menu_playback);
        menu_screenshot = (ImageView) rootView.findViewById(R.id.menu_screenshot);
        menu_holder = (ImageView) rootView.findViewById(R.id.menu_holder);
        menu_sound = (ImageView) rootView.findViewById(R.id.menu_voice);
        remote_call_tv = (TextView) rootView.findViewById(R.id.remote_call_tv);
        menu_ldhd = (ImageView) rootView.findViewById(R.id.menu_ld_hd);
        menu_video = (ImageView) rootView.findViewById(R.id.menu_video);
        video_rec = (ImageView) rootView.findViewById(R.id.preview_rec);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar_preview);
        menu_layout = (RelativeLayout) rootView.findViewById(R.id.menu_layout);
        preViewParent = (RelativeLayout) rootView.findViewById(R.id.preview_parent);
        videoPlayIV = (ImageView) rootView.findViewById(R.id.video_play);
        deviceListView = (HorizontalListView) rootView.findViewById(R.id.device_list_view);
        screenCaptureIV = (ImageView) rootView.findViewById(R.id.screen_capture_iv);
        full_screen_iv = (ImageView) rootView.findViewById(R.id.full_screen_iv);
        // The full-screen button, progress bar and device row all start hidden; getDevices and the
        // play button reveal the first two.
        full_screen_iv.setVisibility(View.INVISIBLE);
        devicesAdapter = new DevicesAdapter();
        deviceListView.setAdapter(devicesAdapter);
        mProgressBar.setVisibility(View.INVISIBLE);

        deviceListView.setVisibility(View.GONE);
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The border is reset to the first small canvas before the new device's canvases
                // are built.
                posion = 0;
                // It picks the tapped device and rebuilds its channels and canvas array;
                // startCamera then builds the canvases and plays.
                startPlayCamera2(position);
                startCamera();
                // The highlight index is set after playback starts, and the adapter is redrawn so
                // the tapped row turns selected.
                currentDeviceIndex = position;
                devicesAdapter.notifyDataSetChanged();
            }
        });

    }

    private void initPreviewPopupWindow() {

        // The fragment is passed into the popup, and the four landscape icons are kept so the
        // click handlers can change their images.
        menuWindow = new PreviewPopupWindow(getContext(), FgPreview.this);
        landPopScreenshot = menuWindow.getLandPopScreenshot();
        landPopVideo = menuWindow.getLandPopVideo();
        landPopTalk = menuWindow.getLandPopTalk();
        landPopSound = menuWindow.getLandPopSound();
    }

    private void setListeners() {

        video_rec.setOnClickListener(this);
        menu_playback.setOnClickListener(this);
        menu_holder.setOnClickListener(this);
        menu_screenshot.setOnClickListener(this);
        menu_sound.setOnClickListener(this);
        menu_video.setOnClickListener(this);
        menu_ldhd.setOnClickListener(this);
        preViewParent.setOnClickListener(this);
        videoPlayIV.setOnClickListener(this);
        screenCaptureIV.setOnClickListener(this);
        full_screen_iv.setOnClickListener(this);
    }

    /**
     * Sent with value 0 one second after every click to stop any PTZ motion started by it.
     */
    public final static byte MD_STOP = 0;//停止

    /**
     * These byte codes are sent to the player's SetPtzEx by the matching cases in onClick.
     */
    public final static byte ACTION_ZOOMReduce = 5;
    public final static byte ACTION_ZOOMADD = 6;
    public final static byte ACTION_FOCUSADD = 7;
    public final static byte ACTION_FOCUSReduce = 8;
    public final static byte ACTION_Circle_Add = 13;
    public final static byte ACTION_Circle_Reduce = 14;


    /**
     * Static orientation flag, shared by all instances and read by setWidthHeight and
     * handleSoundClick.
     */
    public static boolean IsLand = false;

    /**
     * 开始播放
     */
    private void startPlayCamera() {
        // Always plays the first device in devs, and reads the channel list and selected index
        // from bundle.
        devInfo = devs.get(0);
        currentPlayIndex = devInfo != null ? devInfo.currentChannel : 0;
        childDatas = (ArrayList<ChildBean>) bundle.getSerializable("childDatas");
        // A null channel list gives a zero-length array.
        canvas_min = new VideoCanvas[childDatas != null ? childDatas.size() : 0];

        VideoCanvas.childDatas = childDatas;
        posion = bundle.getInt("posion");
        LogOut.i("ddd", "posion:" + posion);
        initData(childDatas);
        selectCanvas_Max();
        startPreview_Max(devInfo);
        // Entries are appended to the existing cInfos rather than to a fresh list.
        for (int i = 0; i < childDatas.size(); i++) {
            CanvasChnInfo info = new CanvasChnInfo(childDatas.get(i).getDevInfo());
            cInfos.add(info);
        }


        new Thread(new Runnable() {
            @Override
            public void run() {
                // This loop reads the shared cInfos field and has no generation test, so
                // stopCamera does not end it; it runs until every entry has a snapshot path.
                for (int i = 0; i < cInfos.size(); i++) {

                    Message msg = new Message();
                    msg.what = 1002;
                    Bundle data = new Bundle();
                    data.putSerializable("devinfo", devInfo);
                    data.putSerializable("chninfo", cInfos.get(i));
                    data.putInt("currentchannel", cInfos.get(i).devChn);
                    String s = imgPaths.get(cInfos.get(i).devAddr + "_" + cInfos.get(i).devChn);
                    if (s != null && !s.equals("")) {
                        data.putString("jpgpath", s);
                        msg.setData(data);
                        canvas_min[i].getHandler().sendMessage(msg);
                    } else {
                        i--;
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 开始播放
     */
    public void startPlayCamera2(int id) {
        // id must be a valid index into devs.
        devInfo = devs.get(id);
        // groupData is rebuilt from devs first, so groupData.get(id) below describes the same
        // device as devs.get(id).
        getGroupData();
        currentPlayIndex = devInfo != null ? devInfo.currentChannel : 0;
        // The chosen device's channels become the current list, one ChildBean per channel.
        childDatas = (ArrayList<ChildBean>) groupData.get(id).getChildBeans();
        // The slots stay null until initData fills them, so startCamera must follow before any
        // message targets these canvases.
        canvas_min = new VideoCanvas[childDatas != null ? childDatas.size() : 0];

        VideoCanvas.childDatas = childDatas;
        LogOut.i("ddd", "posion:" + posion);
    }

    /**
     * 初始化成员
     *
     * @param childDatas 设备通道信息
     */
    private void initData(ArrayList<ChildBean> childDatas) {
        // The large canvas is built only on the first call; later calls reuse it with its first
        // device and parent.
        if (canva_max == null) {
            canva_max = new VideoCanvas(getContext(), false, preViewParent, devInfo, menuWindow);
        }
        // preViewParent is swapped for the canvas's own max view, so later clicks on it reach
        // onClick through that view.
        preViewParent = canva_max.getRltMaxView();
        canva_max.setProgressBar(mProgressBar);
        canva_max.setRecIMG(video_rec);
        if (childDatas != null && childDatas.size() > 0) {
            for (int i = 0; i < childDatas.size(); i++) {
                // Each small canvas gets its index i; the listener receives the device and
                // position of the canvas that was double clicked.
                canvas_min[i] = new VideoCanvas(0, 0, getContext(), i, false, new MinDoubleClickListener() {
                    @Override
                    public void startVideo_Max(DevInfo dt, int position) {
                        // Before switching, an active recording, PTZ mode and open audio are each
                        // turned off by calling the toggle a button press uses.
                        if (videoState) {
                            video();
                        }
                        if (isShowPtz) {
                            holder();
                        }
                        if (canva_max.isAudioOpen()) {
                            handleSoundClick();
                        }
                        selectCanvas_Max();
                        startPreview_Max(dt);
                        devInfo = dt;
                        // The border moves from the old index to the tapped one; for example,
                        // posion 0 and a tap on 2 hide border 0, show border 2 and set posion to
                        // 2.
                        canvas_min[posion].minBorderImg.setVisibility(View.GONE);
                        canvas_min[position].minBorderImg.setVisibility(View.VISIBLE);
                        posion = position;
                    }
                });
                // Only the canvas at posion gets a visible border when it is built, so posion must
                // be below the channel count.
                if (i == posion) {
                    canvas_min[i].minBorderImg.setVisibility(View.VISIBLE);
                }
            }
        }
        // Reapplies the static size fields for the current orientation each time canvases are
        // built.
        setLand(IsLand);
    }


    public void startPreview_Max(DevInfo info1) {
        // A null device leaves the large canvas and the quality icon unchanged.
        if (info1 == null) {
            return;
        }
        currentPlayIndex = info1.currentChannel;
        CanvasChnInfo canvasChnInfo = new CanvasChnInfo(info1);
        // Stream type 1 shows the HD icon and 0 shows the LD icon; any other value keeps the
        // current icon.
        if (canvasChnInfo.streamType == 1) {
            menu_ldhd.setImageResource(R.mipmap.livepreview_hd);
        } else if (canvasChnInfo.streamType == 0) {
            menu_ldhd.setImageResource(R.mipmap.livepreview_ld);
        }
        // A running canvas is stopped, and setBrefresh(false) is called, before the new channel
        // starts.
        if (canva_max.getCanvasStatus()) {
            canva_max.Stop();
            canva_max.setBrefresh(false);
        }
        canva_max.startPlay_Max(canvasChnInfo);
        // Every new preview starts with audio closed; handleSoundClick opens it.
        canva_max.setAudioOpen(false);
    }

    /**
     * 设置是否横屏
     *
     * @param land 横屏
     */
    private void setLand(boolean land) {
        // The static flag is stored before setWidthHeight reads it.
        IsLand = land;
        setWidthHeight();
    }

    public void setWidthHeight() {
        // Landscape uses the land resources with Reduce 2, and portrait uses the vertical ones
        // with Reduce 1; all of them are static fields shared across the app.
        if (IsLand) {//横屏
            DecodeDisplay.MWIDTH = getResources().getInteger(R.integer.landwidth);
            DecodeDisplay.MHEIFHT = getResources().getInteger(R.integer.landheight);
            TypedValue tv = new TypedValue();
            // resolveRefs is true so references are followed; getFloat reads the raw data as a
            // float, so these dimen resources must be plain float values.
            getResources().getValue(R.dimen.landimageviewwidth, tv, true);
            MyMatrixImageView.Width = tv.getFloat();
            getResources().getValue(R.dimen.landimageviewheight, tv, true);
            MyMatrixImageView.Height = tv.getFloat();
            MyMatrixImageView.Reduce = 2;
        } else {
            DecodeDisplay.MWIDTH = getResources().getInteger(R.integer.verticalwidth);
            DecodeDisplay.MHEIFHT = getResources().getInteger(R.integer.verticalheight);
            TypedValue tv = new TypedValue();
            getResources().getValue(R.dimen.verticalimageviewwidth, tv, true);
            MyMatrixImageView.Width = tv.getFloat();
            getResources().getValue(R.dimen.verticalimageviewheight, tv, true);
            MyMatrixImageView.Height = tv.getFloat();
            MyMatrixImageView.Reduce = 1;
        }
    }

    /**
     * 设置焦点
     */
    private void selectCanvas_Max() {
        // Whatever the audio check does, the method ends with the canvas in front, its highlight
        // cleared and its audio closed.
        canva_max.setHightLight(true);
        canva_max.getRltMaxView().bringToFront();
        if (canva_max.isPlaying() && canva_max.isAudio()) {
            canva_max.openAudio();
        }
        canva_max.setHightLight(false);
        canva_max.closeAudio();
    }

    /**
     * 是否横屏
     *
     * @param newConfig 配置
     */
    private void configuration(Configuration newConfig) {
        // Landscape hides the device row and the menu bar; portrait shows the menu bar, and the
        // device row stays hidden in both.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            IsLand = true;
            deviceListView.setVisibility(View.GONE);
            menu_layout.setVisibility(View.GONE);
        } else {
            IsLand = false;
            deviceListView.setVisibility(View.GONE);
            menu_layout.setVisibility(View.VISIBLE);
        }
        // fullScreenChange gets the new flag before setLand recomputes the sizes.
        Utils.fullScreenChange(IsLand, getActivity());
        setLand(IsLand);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both branches read the fragment's current Resources configuration rather than newConfig;
        // any other orientation does nothing.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            configuration(getResources().getConfiguration());
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The landscape popup is dismissed only when going back to portrait.
            if (menuWindow.isShowing())
                menuWindow.dismiss();
            configuration(getResources().getConfiguration());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.full_screen_iv:
                // Needs a non-empty devs with a non-null first entry; otherwise the switch is
                // left, and only the delayed PTZ stop below runs.
                if (devs == null || devs.size() <= 0) {
                    break;
                }
                DevInfo dev = FgPreview.devs.get(0);
                if (dev == null) {
                    break;
                }
                // Playback and any snapshot thread are stopped before the full-screen activity
                // opens.
                stopCamera();

                Bundle bundle = new Bundle();
                // Always uses group 0 and devs.get(0), whatever row is highlighted; groupData must
                // already hold that group.
                bundle.putSerializable("childDatas", (ArrayList<ChildBean>) groupData.get(0).getChildBeans());
                bundle.putSerializable("devInfo", dev);
                bundle.putInt("posion", posion);
                Intent intent = new Intent(getActivity(), AcPreviewFullScreen.class);
                intent.putExtra("bun", bundle);
                startActivity(intent);
                // acTabMain must be set by the host before this click; the tab activity finishes
                // so the full-screen one replaces it.
                acTabMain.finish();
                break;
            // These cases compare the clicked view's id with the ACTION_ byte codes, and send the
            // matching code with value 9 to the player.
            case ACTION_ZOOMReduce:
                canva_max.player.SetPtzEx(ACTION_ZOOMReduce, 9);
                break;
            case ACTION_ZOOMADD:
                canva_max.player.SetPtzEx(ACTION_ZOOMADD, 9);
                break;
            case ACTION_FOCUSADD:
                canva_max.player.SetPtzEx(ACTION_FOCUSADD, 9);
                break;
            case ACTION_FOCUSReduce:
                canva_max.player.SetPtzEx(ACTION_FOCUSReduce, 9);
                break;
            case ACTION_Circle_Add:
                canva_max.player.SetPtzEx(ACTION_Circle_Add, 9);
                break;
            case ACTION_Circle_Reduce:
                canva_max.player.SetPtzEx(ACTION_Circle_Reduce, 9);
                break;
            case R.id.menu_playback:
                //跳回放演示
                Intent intent1 = new Intent(getContext(), AcCalendar.class);
                // Playback opens with the current channel list and device as extras.
                Bundle dt = new Bundle();
                dt.putSerializable("childDatas", childDatas);
                dt.putSerializable("devInfo", devInfo);
                intent1.putExtras(dt);
                startActivity(intent1);
                break;
            case R.id.menu_screenshot:
                screenshot(null);
                break;
            case R.id.menu_holder:
                holder();
                break;
            case R.id.menu_ld_hd:
                ldhd();
                break;
            case R.id.menu_voice:
                handleSoundClick();
                break;
            case R.id.menu_video:
                video();
                break;
            case R.id.screen_capture_iv:
                Log.i(TAG, "screen_capture_iv....");
                screenshot(null);
                break;
            case R.id.landpop_screenshot:
                // The landscape screenshot shows its pressed icon first, then passes that icon to
                // Snap.
                landPopScreenshot.setImageResource(R.mipmap.screenshot_h);
                screenshot(landPopScreenshot);
                break;
            case R.id.landpop_video:
                video();
                break;
            case R.id.landpop_sound:
                handleSoundClick();
                break;
            case R.id.video_play:
                // Row 0 is highlighted because getDevices selects device 0 through
                // startPlayCamera2(0).
                currentDeviceIndex = 0;
                startCamera();
                videoPlayIV.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                devicesAdapter.notifyDataSetChanged();
                break;


            default:

                break;


        }


        // Every click, even one that matched no case, schedules MD_STOP with 0 one second later on
        // a Handler bound to the thread running onClick.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canva_max != null) {
                    if (canva_max.player != null) {
                        canva_max.player.SetPtzEx(MD_STOP, 0);
                    }
                }
            }
        }, 1000);

    }

    /**
     * 转动镜头调节对焦
     */
    private void holder() {
        // Turning PTZ off also sets stream type 1 on the large canvas.
        if (!isShowPtz) {
            isShowPtz = true;
            menu_holder.setImageResource(R.mipmap.yuntai_too);
            ToastUtil.showToast(getContext(), getString(R.string.startpzt));
        } else {
            isShowPtz = false;
            menu_holder.setImageResource(R.mipmap.yuntai);
            canva_max.setMediaStreamType(1);
            ToastUtil.showToast(getContext(), getString(R.string.stoppzt));
        }
    }


    private void ldhd() {
        // The no-argument setMediaStreamType returns the resulting type; 1 shows HD, and any other
        // value shows LD.
        if (canva_max.setMediaStreamType() == 1) {
            ToastUtil.showToast(getContext(), "HD");
            menu_ldhd.setImageResource(R.mipmap.livepreview_hd);
        } else {
            ToastUtil.showToast(getContext(), "LD");
            menu_ldhd.setImageResource(R.mipmap.livepreview_ld);
        }
    }

    /**
     * 开始录像
     */
    private void video() {
        try {
            // A return of start means recording began, and any other string is treated as stopped;
            // an exception is only printed and leaves the state as it was.
            if (canva_max.Video().equals("start")) {
                videoState = true;
                landPopVideo.setImageResource(R.mipmap.video_h);
                menu_video.setImageResource(R.mipmap.video_icon);
                video_rec.setVisibility(View.VISIBLE);
            } else {
                videoState = false;
                landPopVideo.setImageResource(R.mipmap.video);
                menu_video.setImageResource(R.mipmap.video_icon);
                video_rec.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 截屏
     */
    private void screenshot(final ImageView imageView) {
        try {
            if (canva_max != null) {
                // Menu buttons pass null, and the landscape popup passes its icon, into Snap with
                // the configured capture mode.
                canva_max.Snap(OptionInfo.CaptureMode, imageView, null);
            } else {
                ToastUtil.showToast(getContext(), getContext().getResources().getString(R.string.only_play_snap));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The sound icon is set before the playing check; when nothing is playing audio is forced off
     * and the shut icon is shown again.
     */
    public void handleSoundClick() {
        if (IsLand) {
            landPopSound.setImageResource(R.mipmap.sound_h);
        } else {
            menu_sound.setImageResource(R.mipmap.remote_call);
        }
        try {
            if (canva_max.isPlaying()) {
                // bOpen is the state audio will take; the label reads remote_call_off while audio
                // is being opened.
                boolean bOpen = !canva_max.isAudioOpen();
                if (bOpen) {
                    remote_call_tv.setText(getResources().getString(R.string.remote_call_off));
                    if (IsLand) {
                        landPopSound.setImageResource(R.mipmap.sound_h);
                    } else {
                        menu_sound.setImageResource(R.mipmap.remote_call);
                    }
                } else {
                    remote_call_tv.setText(getResources().getString(R.string.remote_call));
                    if (IsLand) {
                        landPopSound.setImageResource(R.mipmap.sound);
                    } else {
                        menu_sound.setImageResource(R.mipmap.remote_call);
                    }
                }
                canva_max.setAudioOpen(bOpen);
            } else {
                remote_call_tv.setText(getResources().getString(R.string.remote_call));
                if (IsLand) {
                    landPopSound.setImageResource(R.mipmap.sound);
                }
                canva_max.setAudioOpen(false);
                Show.toast(getContext(), R.string.no_select_played);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getCurrentDevice() {
        // The request carries the user's UUID; the success and failure callbacks both go on to
        // getDevices, and only onError does not.
        SelectedDeviceReq req = new SelectedDeviceReq(Userinfo.getInstance().getUUID());
        ServerApi.getInstance().selected(req, new Callback() {
            @Override
            public void onSuccess(Response response) {
                Log.i(TAG, "onSuccess getCurrentDevice " + response.toString());
                Gson gson = new Gson();
                // The stored device id filters devs in getDevices, and the channel UUID is kept in
                // Userinfo.
                SelectedDeviceResp resp = gson.fromJson(response.getData(), SelectedDeviceResp.class);
                String uuid = resp.getDevice().getDevice_id();
                Userinfo.getInstance().setDeviceId(uuid);
                Userinfo.getInstance().setDeviceChannelUUID(resp.getDevice().getChannel_uuid());

                getDevices();
            }

            @Override
            public void onFail(Response response) {
                Log.i(TAG, "onFail getCurrentDevice " + response.toString());
                // An empty device id makes the getDevices filter clear the whole list, so the
                // screen ends with no bound device.
                Userinfo.getInstance().setDeviceChannelUUID("");
                Userinfo.getInstance().setDeviceId("");
                getDevices();
            }

            @Override
            public void onError(Throwable e) {
                // An error only logs, so the device list is not refreshed after it.
                Log.i(TAG, "onError getCurrentDevice " + e.toString());
            }
        });
    }

    /**
     * -1 highlights no row until a device row or the play button sets an index.
     */
    private int currentDeviceIndex = -1;

    private void getDevices() {

        AsyncTaskUtil.asyncTask(new AsyncTask<String, Integer, List<DevInfo>>() {
            @Override
            public void onPreExecute() {
                Log.i("getDevices", "onPreExecute " + Thread.currentThread().getName());
            }

            @Override
            public List<DevInfo> onBack(String s) {
                // The progress loop only logs, through onProgress.
                for (int i = 0; i < 3; i++) {
                    updateProgress(i);

                }
                String path = "https://account.example/UserAccount/deviceList.php";
                Log.i(TAG, "devs.size path :" + path);
                try {
                    URL url = new URL(path);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // The login session id is sent as the Cookie, and connect and read each time
                    // out after five seconds.
                    conn.addRequestProperty("Cookie", AcLogin.mSessionid);
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    Log.i(TAG, "devs.size conn.getResponseCode() :" + conn.getResponseCode());
                    if (200 == conn.getResponseCode()) {
                        InputStream is = conn.getInputStream();
                        try {
                            // The list is built here on the background thread and handed to the
                            // static list on the UI thread in onResult.
                            List<DevInfo> parsed = Utility.parseXML(is);
                            if (parsed != null) {
                                Log.i(TAG, "devs.size a :" + parsed.size());
                                Log.i(TAG, "current device id :" + Userinfo.getInstance().getDeviceId());
                                // Walking backward lets remove(i) run without skipping entries;
                                // for example, [A, B, C] with stored id B removes C, keeps B,
                                // removes A and leaves [B].
                                for (int i = parsed.size() - 1; i >= 0; i--) {

                                    // An empty stored id clears the list on the first pass, so the
                                    // result is an empty list rather than null.
                                    if (Userinfo.getInstance().getDeviceId().length() <= 0) {//删除所有设备
                                        Log.i(TAG, "getDevices devs.clear() device id :" + parsed.get(i).getEchoID());
                                        parsed.clear();
                                        break;
                                    } else {//处理没有绑定的设备
                                        if (Userinfo.getInstance().getDeviceId().length() > 0 && !parsed.get(i).getEchoID().equals(Userinfo.getInstance().getDeviceId())) {
                                            Log.i(TAG, "getDevices 删除 device id :" + parsed.get(i).getEchoID());
                                            Log.i(TAG, "getDevices 删除 Serial :" + parsed.get(i).getDevSerial());
                                            parsed.remove(i);
                                        } else {
                                            Log.i(TAG, "getDevices 保留 device id :" + parsed.get(i).getEchoID());
                                            Log.i(TAG, "getDevices 保留 Serial :" + parsed.get(i).getDevSerial());
                                        }

                                    }

                                }
                                Log.i(TAG, "devs.size b :" + parsed.size());
                            }
                            // The list is returned after finally closes the stream and
                            // disconnects; an exception while parsing falls through to the null
                            // return.
                            return parsed;
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i(TAG, "devs.size c :" + e.toString());
                        } finally {
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            conn.disconnect();
                        }
                    } else {
                        Log.i(TAG, "devs.size conn.getResponseCode() :" + conn.getResponseCode());
                    }
                } catch (MalformedURLException e) {
                    Log.i(TAG, "devs.size d :" + e.toString());
                    e.printStackTrace();
                } catch (IOException e) {
                    Log.i(TAG, "devs.size e :" + e.toString());
                }
                // A non-200 status, a bad URL or an IO error gives null, which onResult treats
                // apart from an empty list.
                return null;
            }

            @Override
            public void onProgress(Integer progress) {
                Log.i("getDevices", "onProgress progess " + progress + "   " + Thread.currentThread().getName());
            }

            @Override
            public void onResult(List<DevInfo> result) {
                // 更新 UI
                Log.i("getDevices", "onResult " + Thread.currentThread().getName());
                // A null result leaves devs unchanged; any list, even an empty one, replaces it.
                if (result != null) {
                    devs = result;
                    Log.i("getDevices", "onResult " + result.size());
                    // With no devices, playback and snapshots stop, the full-screen button hides
                    // and the row list empties.
                    if (result.size() == 0) {
                        stopCamera();
                        full_screen_iv.setVisibility(View.INVISIBLE);
                        Log.i("getDevices", "resutl.size() == 0  stopCamera");
                        devicesAdapter.notifyDataSetChanged();
                        // isAdded guards the toast because getResources and getContext need an
                        // attached fragment.
                        if (isAdded()) ToastUtil.showToastLong(getContext(), getResources().getString(R.string.no_bind_device));
                    } else {
                        childDatas = new ArrayList<ChildBean>();
                        // The first device becomes current and its groups and canvas array are
                        // rebuilt, but playback is not started here.
                        startPlayCamera2(0);
                        devicesAdapter.notifyDataSetChanged();
                        full_screen_iv.setVisibility(View.VISIBLE);
                        Log.i("getDevices", "device size " + FgPreview.devs.size());
                    }
                } else {
                    full_screen_iv.setVisibility(View.INVISIBLE);
                    Log.i("getDevices", "resutl == null ");
                    stopCamera();
                }
            }
        });
    }


    /**
     * Sends a delete request with the session cookie and, on status 200, only logs the response
     * body; onResult ignores the outcome.
     */
    private void deleteDevice() {

        AsyncTaskUtil.asyncTask(new AsyncTask<String, Integer, List<DevInfo>>() {
            @Override
            public void onPreExecute() {
                Log.i("getDevices", "onPreExecute " + Thread.currentThread().getName());
            }

            @Override
            public List<DevInfo> onBack(String s) {
                for (int i = 0; i < 3; i++) {
                    updateProgress(i);

                }
                String path = "https://account.example/UserAccount/deviceEdit.php?cmd=delete&deviceUID=" + "DEVICE-000001-SAMPLE";
                Log.i(TAG, "devs.size path :" + path);
                try {
                    URL url = new URL(path);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.addRequestProperty("Cookie", AcLogin.mSessionid);
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    Log.i(TAG, "devs.size conn.getResponseCode() :" + conn.getResponseCode());
                    if (200 == conn.getResponseCode()) {
                        InputStream is = conn.getInputStream();

                        Log.i(TAG, "' 获取设备内容 2：" + StringUitl.inputStream2String(is));
                    } else {
                        Log.i(TAG, "devs.size conn.getResponseCode() :" + conn.getResponseCode());
                    }
                } catch (MalformedURLException e) {
                    Log.i(TAG, "devs.size b :" + e.toString());
                    e.printStackTrace();
                } catch (IOException e) {
                    Log.i(TAG, "devs.size c :" + e.toString());
                }
                return null;
            }

            @Override
            public void onProgress(Integer progress) {
                Log.i("getDevices", "onProgress progess " + progress + "   " + Thread.currentThread().getName());
            }

            @Override
            public void onResult(List<DevInfo> result) {
            }
        });
    }

    /**
     * Reads the static devs directly, so notifyDataSetChanged is needed after devs or
     * currentDeviceIndex changes.
     */
    private class DevicesAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public DevicesAdapter() {
            this.mInflater = LayoutInflater.from(FgPreview.this.getContext());
        }

        @Override
        public int getCount() {
            // A null list counts as empty; getView assumes devs holds the requested position.
            if (devs == null) {
                return 0;
            }
            return devs.size();
        }

        @Override
        public Object getItem(int position) {
            if (devs == null) {
                return null;
            }
            return devs.get(position);
        }

        @Override
        public long getItemId(int position) {
            if (devs == null) {
                return -1;
            }
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HoldView holdView = null;
            // A new row inflates its views once and keeps them in a HoldView tag; a recycled row
            // reuses them.
            if (convertView == null) {
                holdView = new HoldView();
                convertView = mInflater.inflate(R.layout.item_device, null);
                holdView.deviceNameTV = (TextView) convertView.findViewById(R.id.name_tv);
                holdView.iconIV = (ImageView) convertView.findViewById(R.id.camera_icon);
                convertView.setTag(holdView);
            } else {
                holdView = (HoldView) convertView.getTag();
            }
            holdView.deviceNameTV.setText(FgPreview.devs.get(position).getDevName());
            Log.i(TAG, " getView position:  " + position + "   getDevName:" + FgPreview.devs.get(position).getDevName());
            // Both branches set the color and the icon, so a recycled row never keeps a stale
            // highlight.
            if (position == currentDeviceIndex) {
                holdView.deviceNameTV.setTextColor(getResources().getColor(R.color.theme_color));
                holdView.iconIV.setImageResource(R.mipmap.cameralist_camera1_selected);
            } else {
                holdView.deviceNameTV.setTextColor(getResources().getColor(R.color.text_black));
                holdView.iconIV.setImageResource(R.mipmap.cameralist_camera1);
            }
            return convertView;
        }

        final class HoldView {
            TextView deviceNameTV;
            ImageView iconIV;
        }

    }


    /**
     * Builds one group per device in devs order, each holding one child per channel.
     */
    private void getGroupData() {
        // With null or empty devs, groupData is left as it was.
        if (devs != null && devs.size() > 0) {
            if (groupData != null) {
                groupData.clear();
            }
            for (int i = 0; i < devs.size(); i++) {
                GroupBean groupBean = new GroupBean();
                DevInfo devInfo = devs.get(i);
                groupBean.setId(devInfo.getId());
                groupBean.setTitle(devInfo.getDevName());
                groupBean.setDevInfo(devInfo);
                groupData.add(groupBean);
            }
            for (int i = 0; i < groupData.size(); i++) {
                ArrayList<ChildBean> childBeans = new ArrayList<>();
                DevInfo devInfo = groupData.get(i).getDevInfo();
                // Protocol type 32 is written onto the DevInfo objects held in devs.
                devInfo.setProtocalType(32);
                // Channels run from 0 to getChannelNum() minus 1, each child with its own DevInfo
                // for channel j; zero channels give no children.
                for (int j = 0; j < devInfo.getChannelNum(); j++) {
                    ChildBean childBean = new ChildBean(false,
                            devInfo.getDevName(), j);
                    childBean.setDevInfo(new DevInfo(devInfo, j));
                    if (devInfos != null) {
                        for (int k = devInfos.length - 1; k >= 0; k--) {
                            if (devInfos[k] != null) {
                                // For example, with four channels and devInfos holding channels 0
                                // and 2 of the same name and serial, only children 0 and 2 are
                                // checked.
                                if (j == devInfos[k].currentChannel
                                        && devInfo.devName
                                        .equals(devInfos[k].devName)
                                        && devInfo.devSerial
                                        .equals(devInfos[k].devSerial)) {
                                    childBean.setChecked(true);
                                }
                            }
                        }
                    }
                    childBeans.add(childBean);
                }

                // The group is checked only if every child is; a device with no channels leaves b
                // true, so its group is checked.
                boolean b = true;
                for (int k = 0; k < childBeans.size(); k++) {
                    if (!childBeans.get(k).isChecked()) {
                        b = false;
                    }
                }
                if (b) {
                    groupData.get(i).setChecked(true);
                }
                groupData.get(i).setChildBeans(childBeans);
            }

        }
    }

}
