/*
 * Shows live video for the devices on the user's account and lets the user switch devices and
 * channels and control the running stream. onCreate starts an asynchronous HTTP fetch of the
 * device list. Its result goes into the static devs, prepares the first device and refreshes the
 * horizontal device strip. Tapping a device, or the play button, runs startPlayCamera2 and then
 * startCamera, which build one large VideoCanvas plus one small canvas per channel and start
 * playback in the large one. A background thread then posts each channel's thumbnail path to its
 * small canvas once imgPaths has it. Toolbar and landscape popup clicks go through onClick to
 * recording, snapshot, audio, stream quality, PTZ and playback, and every click also schedules a
 * PTZ stop one second later.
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
import com.quavotec.activity.AcPreview;
import com.quavotec.bean.ChildBean;
import com.quavotec.bean.GroupBean;
import com.quavotec.bean.OptionInfo;
import com.quavotec.code.lib.view.MyMatrixImageView;
import com.quavotec.code.lib.view.PreviewPopupWindow;
import com.quavotec.helper.Show;
import com.quavotec.interfaces.AsyncTask;
import com.quavotec.interfaces.MinDoubleClickListener;
import com.quavotec.utils.AsyncTaskUtil;
import com.quavotec.utils.MyHandler;
import com.quavotec.utils.ToastUtil;
import com.quavotec.utils.Utility;
import com.quavotec.utils.Utils;
import com.quavotec.utils.VideoCanvas;
import com.quavotec.widget.HorizontalListView;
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

//预览
public class FgPreview2 extends Fragment implements View.OnClickListener {

    private static final String TAG = "FgPreview";
    /**
     * Static array read by getGroupData: a channel is marked checked when an entry here has the
     * same channel number, device name and serial.
     */
    public static DevInfo[] devInfos;

    /**
     * Device list set by getDevices' onResult; it stays null until a fetch succeeds, and the
     * adapter and startPlayCamera2 index into it by position.
     */
    private static List<DevInfo> devs;

    /**
     * startCamera replaces this with a fresh list holding one entry per channel in childDatas, in
     * the same order as canvas_min.
     */
    public List<CanvasChnInfo> cInfos = new ArrayList<CanvasChnInfo>();  //通道信息,用来保存通道缩略图报警
    public boolean isOne = false;

    /**
     * Thumbnail paths keyed by device address, an underscore and channel number: address A with
     * channel 3 gives the key "A_3", which the snapshot thread polls.
     */
    public static Map<String, String> imgPaths = new HashMap<String, String>();  //缩略图

    /**
     * Toggled by holder(); onPause forces it back to false.
     */
    public static boolean isShowPtz = false;     //默认关闭云台控制
    /**
     * Set by video() from the result of canva_max.Video(); startVideo_Max reads it to stop
     * recording before switching channel.
     */
    private boolean videoState;  //视频录制状态

    public static final byte MD_STOP = 0x00;  //录制停止

    /**
     * PTZ action codes sent by onClick through SetPtzEx with speed byte 9; onClick's numeric case
     * labels 5 to 14 use these same values.
     */
    public static final byte ACTION_ZOOMReduce = 5;
    public static final byte ACTION_ZOOMADD = 6;
    public static final byte ACTION_FOCUSADD = 7;
    public static final byte ACTION_FOCUSReduce = 8;
    public static final byte ACTION_Circle_Add = 13;
    public static final byte ACTION_Circle_Reduce = 14;


    /**
     * Built in initPreviewPopupWindow; passed into the large VideoCanvas and put under "pop" in
     * the message sent from onStart.
     */
    private PreviewPopupWindow menuWindow;//横屏底部pop

    /**
     * 横屏时popWindow的四个按钮
     */
    private ImageView landPopScreenshot;
    private ImageView landPopVideo;
    private ImageView landPopTalk;
    private ImageView landPopSound;

    private ProgressBar mProgressBar;

    private RelativeLayout
            menu_layout,
            preViewParent;
    private ImageView
            menu_holder,  //云台
            menu_ldhd,    //高清标清
            menu_sound,   //声音
            video_rec,    //录制视频
            menu_video,   //摄像
            menu_screenshot, //截屏
            menu_playback;  //回放

    public ArrayList<ChildBean> childDatas;
    private Bundle bundle;

    /**
     * Sized by startPlayCamera2 to the channel count and filled by initData; index i matches
     * childDatas and cInfos.
     */
    private VideoCanvas[] canvas_min;  //视频预览集合
    /**
     * Created once by initData and then reused for every device and channel switch.
     */
    private VideoCanvas canva_max;  //最大视频预览
    public int count;
    public int currentPlayIndex;  //当前播放通道  currentChannel
    /**
     * Index of the small canvas that shows the selection border; a device tap resets it to 0 and
     * the double-click listener moves it.
     */
    private int posion;

    private View rootView;
    /**
     * Position highlighted in the device strip; -1 means none, a tap sets the tapped position and
     * the play button sets 0.
     */
    private int currentDeviceIndex = -1;

    private DevicesAdapter devicesAdapter;
    private HorizontalListView deviceListView;
    private ImageView videoPlayIV;
    public static ArrayList<GroupBean> groupData = new ArrayList<GroupBean>();
    /**
     * Device currently playing, or about to play, in the large canvas.
     */
    private DevInfo devInfo;

    public FgPreview2() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fetch starts before any view exists; its onResult uses devicesAdapter, which
        // findViews creates in onActivityCreated.
        getDevices();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_fg_preview2, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("tag", getClass().getName() + "    onActivityCreated");
        // menuWindow must exist before initData passes it to the large canvas; setListeners needs
        // the views that findViews looks up.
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


    }

    @Override
    public void onStart() {
        super.onStart();
        // isOnStop is set by onStop and stopCamera and not cleared here, so after the first stop
        // every onStart resumes the large canvas.
        if (isOnStop && canva_max != null) {
            canva_max.Play();
        }
        VideoCanvas.Preview_Playback = true;
        // Message 1027 reaches the shared MyHandler after 600 ms, carrying this fragment as obj
        // and the popup under the key "pop".
        Message msg = new Message();
        msg.what = 1027;
        msg.obj = this;
        Bundle bundle = new Bundle();
        bundle.putSerializable("pop", menuWindow);
        msg.setData(bundle);
        MyHandler.mHandler.sendMessageDelayed(msg, 600);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        /**
         * 退到后台关闭云台控制
         */
        isShowPtz = false;
        // The icon is reset together with the flag so it does not show PTZ as on after returning.
        menu_holder.setImageResource(R.mipmap.yuntai);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupting the thread makes its one-second wait throw, and the thread then returns.
        if (snapshotThread != null)
            snapshotThread.interrupt();
    }

    private boolean isOnStop;
    private Thread snapshotThread;

    @Override
    public void onStop() {
        super.onStop();
        // Lets the next onStart restart the large canvas with Play().
        isOnStop = true;
        isOne = false;
        if (canva_max != null) {
            canva_max.Stop();
        }
    }

    //初始化渲染空间,开始播放通道
    public void startCamera() {

        // Hides the play-button overlay once playback begins.
        videoPlayIV.setVisibility(View.GONE);

        // childDatas is normally set by startPlayCamera2; an empty list makes initData create no
        // small canvases.
        if (childDatas == null) childDatas = new ArrayList<ChildBean>();

        // initData creates canva_max when needed, so it must run before selectCanvas_Max and
        // startPreview_Max, and it relies on canvas_min already being sized.
        initData(childDatas);

        selectCanvas_Max();
        startPreview_Max(devInfo);

        // infos and canvases are local finals, so the thread keeps the lists from this call even
        // when a later startCamera reassigns cInfos or canvas_min.
        final List<CanvasChnInfo> infos = new ArrayList<CanvasChnInfo>();
        final VideoCanvas[] canvases = canvas_min;
        for (int i = 0; i < childDatas.size(); i++) {
            CanvasChnInfo canvasChnInfo = new CanvasChnInfo(childDatas.get(i).getDevInfo());
            infos.add(canvasChnInfo);

        }
        cInfos = infos;

        // The old thread stops at its next sleep; without this, two threads would post thumbnails
        // to the canvases.
        if (snapshotThread != null)
            snapshotThread.interrupt();
        snapshotThread = new Thread(new Runnable() {
            @Override
            public void run() {


                for (int i = 0; i < infos.size(); i++) {
                    // Message 1002 carries the device, channel info, channel number and thumbnail
                    // path to small canvas i's handler.
                    Message msg = new Message();
                    msg.what = 1002;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("devinfo", devInfo);
                    bundle.putSerializable("chninfo", infos.get(i));
                    bundle.putInt("currentchannel", infos.get(i).devChn);
                    String dirpath = imgPaths.get(infos.get(i).devAddr + "_" + infos.get(i).devChn);
                    // A null or empty path counts as not ready. The loop then stays on this same
                    // channel, checking once a second, for as long as the path is absent, until a
                    // later startCamera or onDestroy interrupts the thread.
                    if (dirpath != null && !dirpath.equals("")) {
                        bundle.putString("jpgpath", dirpath);
                        msg.setData(bundle);
                        canvases[i].getHandler().sendMessage(msg);
                    } else {
                        // 缩略图尚未就绪，等待后重试当前通道
                        --i;
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // Returning here is what lets interrupt() end the wait loop.
                            return;
                        }
                    }
                }
            }
        });
        snapshotThread.start();

    }

    /**
     * Makes the same state changes as onStop, so a later onStart resumes playback.
     */
    public void stopCamera() {
        isOnStop = true;
        isOne = false;
        if (canva_max != null) {
            canva_max.Stop();
        }
    }

    /**
     * 实例化控件
     */
    private void findViews() {
        menu_playback = (ImageView) rootView.findViewById(R.id.menu_playback);
        menu_screenshot = (ImageView) rootView.findViewById(R.id.menu_screenshot);
        menu_holder = (ImageView) rootView.findViewById(R.id.menu_holder);
        menu_sound = (ImageView) rootView.findViewById(R.id.menu_voice);
        menu_ldhd = (ImageView) rootView.findViewById(R.id.menu_ld_hd);
        menu_video = (ImageView) rootView.findViewById(R.id.menu_video);
        video_rec = (ImageView) rootView.findViewById(R.id.preview_rec);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar_preview);

        menu_layout = (RelativeLayout) rootView.findViewById(R.id.menu_layout);
        preViewParent = (RelativeLayout) rootView.findViewById(R.id.preview_parent);

        videoPlayIV = (ImageView) rootView.findViewById(R.id.video_play);

        // The adapter reads the static devs list, so it shows nothing until the fetch returns.
        deviceListView = (HorizontalListView) rootView.findViewById(R.id.device_list_view);
        devicesAdapter = new DevicesAdapter();
        deviceListView.setAdapter(devicesAdapter);

        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // The border index is reset because the new device's small canvases are built from
                // index 0; startPlayCamera2 must run first to set devInfo and size canvas_min.
                posion = 0;
                startPlayCamera2(position);
                FgPreview2.this.startCamera();
                // Set after startCamera; notifyDataSetChanged then redraws the strip with this
                // position highlighted.
                currentDeviceIndex = position;
                devicesAdapter.notifyDataSetChanged();

            }
        });

    }

    /**
     * 横屏时底部PopupWindow
     */
    private void initPreviewPopupWindow() {
        // The popup gets this fragment, and onClick has cases for its landpop button ids.
        menuWindow = new PreviewPopupWindow(getContext(), this);
        landPopScreenshot = menuWindow.getLandPopScreenshot();
        landPopVideo = menuWindow.getLandPopVideo();
        landPopTalk = menuWindow.getLandPopTalk();
        landPopSound = menuWindow.getLandPopSound();
    }

    /**
     * 设置监听事件
     */
    private void setListeners() {
        video_rec.setOnClickListener(this);
        menu_playback.setOnClickListener(this);
        menu_holder.setOnClickListener(this);
        menu_screenshot.setOnClickListener(this);
        menu_sound.setOnClickListener(this);
        menu_video.setOnClickListener(this);
        menu_ldhd.setOnClickListener(this);
        preViewParent.setOnClickListener(this);

        // The play button's click is handled by the video_play case in onClick.
        videoPlayIV.setOnClickListener(this);
    }

    /**
     * Plays the first device with the channel list and border index read from the bundle field,
     * then posts thumbnails the way startCamera does, but using the shared cInfos and canvas_min
     * and without keeping a reference to the thread.
     */
    private void startPlayCamera(){
        devInfo = devs.get(0);
        currentPlayIndex = devInfo != null ? devInfo.currentChannel : 0;
        childDatas = (ArrayList<ChildBean>) bundle.getSerializable("childDatas");
        canvas_min = new VideoCanvas[childDatas != null ? childDatas.size() : 0];
        VideoCanvas.childDatas = childDatas;
        posion = bundle.getInt("posion");
        LogOut.i("ddd", "posion:" + posion);

        initData(childDatas);

        selectCanvas_Max();
        startPreview_Max(devInfo);
        for (int i = 0; i < childDatas.size(); i++) {
            CanvasChnInfo canvasChnInfo = new CanvasChnInfo(childDatas.get(i).getDevInfo());
            cInfos.add(canvasChnInfo);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < cInfos.size(); i++) {
                    Message msg = new Message();
                    msg.what = 1002;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("devinfo", devInfo);
                    bundle.putSerializable("chninfo", cInfos.get(i));
                    bundle.putInt("currentchannel", cInfos.get(i).devChn);
                    String dirpath = imgPaths.get(cInfos.get(i).devAddr + "_" + cInfos.get(i).devChn);
                    if (dirpath != null && !dirpath.equals("")) {
                        bundle.putString("jpgpath", dirpath);
                        msg.setData(bundle);
                        canvas_min[i].getHandler().sendMessage(msg);
                    } else {
                        --i;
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
     * Only prepares state for the device at position: devInfo, currentPlayIndex, childDatas and an
     * empty canvas_min; startCamera does the playing.
     */
    public void startPlayCamera2(int position) {


        // Throws if devs is null or position is out of range; callers pass 0 after a non-empty
        // fetch or a strip position.
        devInfo = devs.get(position);

        getGroupData();
        currentPlayIndex = devInfo != null ? devInfo.currentChannel : 0;
        // getGroupData rebuilds groupData from devs in the same order, so group position belongs
        // to device position.
        childDatas = (ArrayList<ChildBean>) groupData.get(position).getChildBeans();
        canvas_min = new VideoCanvas[childDatas != null ? childDatas.size() : 0];
        // VideoCanvas keeps a static copy of the channel list for its own use.
        VideoCanvas.childDatas = childDatas;
        LogOut.i("ddd", "posion:" + posion);
    }

    private void initData(ArrayList<ChildBean> list) {

        // Built with the devInfo current at first call; later calls keep this canvas and only
        // change what it plays.
        if (canva_max == null) {
            canva_max = new VideoCanvas(getContext(), false, preViewParent, devInfo, menuWindow);
        }

        // From here preViewParent refers to the canvas's own max view.
        preViewParent = canva_max.getRltMaxView();
        canva_max.setProgressBar(mProgressBar);
        canva_max.setRecIMG(video_rec);


        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Each small canvas gets a listener that moves playback to its channel; i is both
                // the array index and the channel index passed to the canvas.
                canvas_min[i] = new VideoCanvas(0, 0, getContext(), i, false, new MinDoubleClickListener() {
                    @Override
                    public void startVideo_Max(DevInfo devInfo, int i) {
                        //关闭录像
                        if (videoState) video();
                        //关闭云台控制
                        if (isShowPtz) holder();
                        //关闭声音
                        if (canva_max.isAudioOpen()) handleSoundClick();

                        // Recording, PTZ and audio are turned off first by calling their toggles,
                        // so each toggle only runs when its feature is on.
                        selectCanvas_Max();
                        startPreview_Max(devInfo);
                        FgPreview2.this.devInfo = devInfo;
                        // posion must be a valid index into canvas_min, which holds because a
                        // device tap resets it to 0.
                        canvas_min[posion].minBorderImg.setVisibility(View.GONE);
                        canvas_min[i].minBorderImg.setVisibility(View.VISIBLE);
                        posion = i; //while page change ,posion should be mark;
                    }
                });
                // The starting border goes on the canvas at posion; if posion is not below the
                // list size, no canvas gets one.
                if (i == posion) canvas_min[i].minBorderImg.setVisibility(View.VISIBLE);
            }
        }

        // Reapplies the size values for the current IsLand every time canvases are rebuilt.
        setLand(IsLand);
    }


    /**
     * Does nothing for a null device. streamType 1 shows the HD icon, 0 the LD icon, and any other
     * value leaves the icon unchanged.
     */
    public void startPreview_Max(DevInfo devInfo) {
        if(devInfo == null) return;

        currentPlayIndex = devInfo.currentChannel;
        CanvasChnInfo cins = new CanvasChnInfo(devInfo);
        if (cins.streamType == 1)
            menu_ldhd.setImageResource(R.mipmap.livepreview_hd);
        else if (cins.streamType == 0)
            menu_ldhd.setImageResource(R.mipmap.livepreview_ld);

        // A running stream is stopped, and its refresh flag cleared, before the new channel
        // starts; audio is then forced off.
        if (canva_max.getCanvasStatus()) {
            canva_max.Stop();
            canva_max.setBrefresh(false);
        }
        canva_max.startPlay_Max(cins);
        canva_max.setAudioOpen(false);
    }

    /**
     * 设置横竖屏状态并更新显示尺寸
     * @param b 是否横屏
     */
    private void setLand(boolean b) {
        // setWidthHeight reads AcPreview.IsLand, so this assignment must come first.
        AcPreview.IsLand = b;
        setWidthHeight();
    }

    /**
     * Writes static decoder and image-view sizes from resources; Reduce is 2 in landscape and 1 in
     * portrait.
     */
    public void setWidthHeight() {
        if (AcPreview.IsLand) {

            DecodeDisplay.MWIDTH = getResources().getInteger(R.integer.landwidth);
            DecodeDisplay.MHEIFHT = getResources().getInteger(R.integer.landheight);

            // getValue with resolveRefs true resolves the dimen, and getFloat reads it as a plain
            // float.
            TypedValue value = new TypedValue();
            getResources().getValue(R.dimen.landimageviewwidth, value, true);
            MyMatrixImageView.Width = value.getFloat();
            getResources().getValue(R.dimen.landimageviewheight, value, true);
            MyMatrixImageView.Height = value.getFloat();
            MyMatrixImageView.Reduce = 2;
        } else {

            DecodeDisplay.MWIDTH = getResources().getInteger(R.integer.verticalwidth);
            DecodeDisplay.MHEIFHT = getResources().getInteger(R.integer.verticalheight);

            TypedValue value = new TypedValue();
            getResources().getValue(R.dimen.verticalimageviewwidth, value, true);
            MyMatrixImageView.Width = value.getFloat();
            getResources().getValue(R.dimen.verticalimageviewheight, value, true);
            MyMatrixImageView.Height = value.getFloat();
            MyMatrixImageView.Reduce = 1;
        }
    }

    // 选中最大视频预览
    private void selectCanvas_Max() {

        // Highlight is switched on and then off, and closeAudio runs last, so the large canvas
        // always ends unhighlighted, in front and with audio closed.
        canva_max.setHightLight(true);
        canva_max.getRltMaxView().bringToFront();
        if (canva_max.isPlaying()) {
            if (canva_max.isAudio()) canva_max.openAudio();
        }
        canva_max.setHightLight(false);
        canva_max.closeAudio();
    }

    /**
     * Set by configuration(); handleSoundClick reads it to choose between popup icons and toolbar
     * icons.
     */
    public static boolean IsLand;

    /**
     * Landscape hides the device strip and the menu bar; portrait shows them again; both then
     * update full-screen mode and the size values.
     */
    private void configuration(Configuration config) {
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
            IsLand = true;
            deviceListView.setVisibility(View.GONE);
            menu_layout.setVisibility(View.GONE);
        } else {
            IsLand = false;
            deviceListView.setVisibility(View.VISIBLE);
            menu_layout.setVisibility(View.VISIBLE);
        }
        Utils.fullScreenChange(IsLand, getActivity());
        setLand(IsLand);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the resources' current configuration rather than newConfig; orientations other
        // than landscape and portrait change nothing.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
            configuration(getResources().getConfiguration());
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The landscape popup is dismissed before the switch to portrait.
            if (menuWindow.isShowing()) {//关闭横屏底部pop
                menuWindow.dismiss();
            }
            configuration(getResources().getConfiguration());
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.preview_parent:
                break;
            case R.id.menu_screenshot:// 抓拍
                // Portrait snapshots pass no ImageView; the landscape case passes its popup
                // button.
                screenshot(null);
                break;
            case R.id.menu_layout:
                break;
            case R.id.menu_playback:// 回放

                // Playback opens the calendar screen with the current channel list and device in
                // the extras.
                Intent intent = new Intent(getContext(), AcCalendar.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("childDatas", childDatas);
                bundle.putSerializable("devInfo", devInfo);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.menu_holder:// 云台
                holder();
                break;
            case R.id.menu_ld_hd:// 高清 标
                ldhd();
                break;
            case R.id.menu_voice:// 声音
                handleSoundClick();
                break;
            case R.id.menu_video:// 视频
                video();
                break;
            case R.id.landpop_screenshot:// 横屏截屏
                landPopScreenshot.setImageResource(R.mipmap.screenshot_h);
                screenshot(landPopScreenshot);
                break;
            case R.id.landpop_video:
                video();
                break;
            case R.id.landpop_talk:
                break;
            case R.id.landpop_sound:
                handleSoundClick();
                break;

            case R.id.video_play:

                // Highlights the first strip item and plays it; onResult has already prepared
                // device 0 with startPlayCamera2(0).
                currentDeviceIndex = 0;
                startCamera();

                videoPlayIV.setVisibility(View.GONE);
                devicesAdapter.notifyDataSetChanged();

                break;
            // These numeric labels equal the ACTION_* constant values; each sends its action with
            // speed byte 9.
            case 5:
                // ZOOM-
                canva_max.player.SetPtzEx(ACTION_ZOOMReduce, (byte) 9);
                break;
            case 6:
                // ZOOM+
                canva_max.player.SetPtzEx(ACTION_ZOOMADD, (byte) 9);
                break;
            case 7:
                // FOCUS+
                canva_max.player.SetPtzEx(ACTION_FOCUSADD, (byte) 9);
                break;
            case 8:
                // FOCUS-
                canva_max.player.SetPtzEx(ACTION_FOCUSReduce, (byte) 9);
                break;
            case 13:
                //光圈+
                canva_max.player.SetPtzEx(ACTION_Circle_Add, (byte) 9);
                break;
            case 14:
                //光圈-
                canva_max.player.SetPtzEx(ACTION_Circle_Reduce, (byte) 9);
                break;
        }

        // Runs after every click, whatever the view: one second later it sends action 0 with speed
        // 0, guarded against a null canvas or player.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (canva_max != null && canva_max.player != null)
                    canva_max.player.SetPtzEx((byte) 0, (byte) 0);
            }
        }, 1000);

    }

    /***
     * 云台启动、停止作用
     */
    private void holder() {
        // Only turning PTZ off calls setMediaStreamType((byte) 1); turning it on just updates the
        // flag, icon and toast.
        if (!isShowPtz) {
            isShowPtz = true;
            menu_holder.setImageResource(R.mipmap.yuntai_too);
            ToastUtil.showToast(getContext(), getString(R.string.startpzt));

        } else {
            isShowPtz = false;
            menu_holder.setImageResource(R.mipmap.yuntai);
            canva_max.setMediaStreamType((byte) 1);
            ToastUtil.showToast(getContext(), getString(R.string.stoppzt));
        }
    }


    private void ldhd() {
        // The no-argument setMediaStreamType returns the resulting type: 1 shows HD, and any other
        // value shows LD.
        if (canva_max.setMediaStreamType() == 1) {
            ToastUtil.showToast(getContext(), "HD");
            menu_ldhd.setImageResource(R.mipmap.livepreview_hd);
        } else {
            ToastUtil.showToast(getContext(), "LD");
            menu_ldhd.setImageResource(R.mipmap.livepreview_ld);
        }

    }


    /***
     * 视频录制
     */
    private void video() {
        try {

            // Video() returning "start" means recording began; any other result is taken as
            // stopped. An exception leaves the state and icons unchanged.
            if (canva_max.Video().equals("start")) {//开始录制视频
                videoState = true;
                landPopVideo.setImageResource(R.mipmap.video_h);
                menu_video.setImageResource(R.mipmap.livepreview_video_start);
                video_rec.setVisibility(View.VISIBLE);

            } else {//停止录制视频

                videoState = false;
                landPopVideo.setImageResource(R.mipmap.video);
                menu_video.setImageResource(R.mipmap.livepreview_video_stop);
                video_rec.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 截取图片
     */
    private void screenshot(ImageView imageView) {
        try {
            // Capture uses the global OptionInfo.CaptureMode; exceptions are only printed.
            canva_max.Snap(OptionInfo.CaptureMode, imageView, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /***
     * 音频的开启与关闭
     */
    public void handleSoundClick() {
        // The open icon is set first, and each branch below then sets the final icon for the
        // current orientation.
        if (IsLand) {
            landPopSound.setImageResource(R.mipmap.sound_h);
        } else {
            menu_sound.setImageResource(R.mipmap.livepreview_sound_open);
        }

        try {
            if (canva_max.isPlaying()) {
                // Toggles from the current state: if audio is open while playing, isOpen is false,
                // the shut icon shows and audio closes.
                boolean isOpen = !canva_max.isAudioOpen();
                if (isOpen) {
                    if (IsLand)
                        landPopSound.setImageResource(R.mipmap.sound_h);
                    else
                        menu_sound.setImageResource(R.mipmap.livepreview_sound_open);
                } else {
                    if (IsLand)
                        landPopSound.setImageResource(R.mipmap.sound);
                    else
                        menu_sound.setImageResource(R.mipmap.livepreview_sound_shut);
                }
                canva_max.setAudioOpen(isOpen);
            } else {
                // With nothing playing, audio is forced off, the icon shows shut and a toast asks
                // the user to select a playing channel.
                if (IsLand)
                    landPopSound.setImageResource(R.mipmap.sound);
                else
                    menu_sound.setImageResource(R.mipmap.livepreview_sound_shut);
                canva_max.setAudioOpen(false);
                Show.toast(getContext(), R.string.no_select_played);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getDevices() {

        // onBack performs the request and returns the parsed list or null; onResult receives that
        // value.
        AsyncTaskUtil.asyncTask(new AsyncTask<String, Integer, List<DevInfo>>() {
            @Override
            public void onPreExecute() {
                Log.i("getDevices", "onPreExecute " + Thread.currentThread().getName());
            }

            @Override
            public List<DevInfo> onBack(String input) {
                // Reports progress 0, 1 and 2, which onProgress only logs.
                for (int i = 0; i < 3; i++) {
                    updateProgress(i);   //更新状态
                }
                String path = "https://account.example/UserAccount/deviceList.php";
                Log.i(TAG, "devs.size path :" + path);
                HttpURLConnection conn = null;
                try {

                    conn = (HttpURLConnection) new URL(path).openConnection();
                    // The login session id goes in as the Cookie header; connect and read each
                    // time out after 5000 ms.
                    conn.addRequestProperty("Cookie", AcLogin.mSessionid);
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    Log.i(TAG, "devs.size conn.getResponseCode() :" + conn.getResponseCode());
                    // Only HTTP 200 is parsed; any other code is logged and the method ends
                    // returning null.
                    if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                        InputStream inputStream = conn.getInputStream();
                        try {
                            // The parsed list is handed to the static devs on the UI thread in
                            // onResult.
                            List<DevInfo> parsed = Utility.parseXML(inputStream);
                            Log.i(TAG, "devs.size a :" + parsed.size());
                            if (!parsed.isEmpty())
                                Log.i(TAG, "devs.size DevInfo :" + parsed.get(0).toString());
                            if (parsed != null) {
                                for (int i = 0; i < parsed.size(); i++) {
                                }
                            }
                            return parsed;
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i(TAG, "devs.size a :" + e.toString());
                        } finally {
                            try {
                                // The stream closes before the parsed list reaches onResult; the
                                // connection is disconnected in the outer finally.
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        Log.i(TAG, "devs.size conn.getResponseCode() :" + conn.getResponseCode());
                    }


                } catch (MalformedURLException e) {
                    Log.i(TAG, "devs.size b :" + e.toString());
                    e.printStackTrace();
                } catch (IOException e) {
                    Log.i(TAG, "devs.size c :" + e.toString());
                } finally {
                    if (conn != null) conn.disconnect();
                }
                // Null is returned on any failure; onResult ignores null, so devs keeps its
                // earlier value.
                return null;
            }

            @Override
            public void onProgress(Integer progess) {
                Log.i("getDevices", "onProgress progess " + progess + "   " + Thread.currentThread().getName());
            }

            @Override
            public void onResult(List<DevInfo> result) {
                Log.i("getDevices", "onResult " + Thread.currentThread().getName());
                if (result != null) {
                    devs = result;
                    Log.i("getDevices", "onResult " + result.size());

                    // An empty list only shows a toast (if the fragment is still attached). Otherwise the first device is prepared and
                    // the list is redrawn.
                    if (result.size() == 0) {
                        if (isAdded()) ToastUtil.showToastLong(getContext(), getResources().getString(R.string.no_bind_device));
                    } else {
                        // A fresh empty channel list, then device 0 is prepared without starting
                        // playback.
                        childDatas = new ArrayList<>();
                        startPlayCamera2(0);
                        devicesAdapter.notifyDataSetChanged();
                        Log.i("getDevices", "device size " + devs.size());
                    }
                }
            }
        });

    }

    /**
     * Rebuilds the static groupData: one group per device, each with one child per channel. It is
     * cleared first so repeated calls do not duplicate entries; with devs null or empty, groupData
     * is left as it was.
     */
    private void getGroupData() {

        if (devs != null && devs.size() > 0) {
            if (groupData != null) {
                groupData.clear();
            }
            for (int i = 0; i < devs.size(); i++) {
                GroupBean group = new GroupBean();
                DevInfo bean = devs.get(i);
                group.setId(bean.getId());
                group.setTitle(bean.getDevName());
                group.setDevInfo(bean);
                groupData.add(group);
            }
            for (int i = 0; i < groupData.size(); i++) {
                ArrayList<ChildBean> childs = new ArrayList<ChildBean>();
                DevInfo devInfo = groupData.get(i).getDevInfo();

                // Every device gets protocol type 32 before its channels are built.
                devInfo.setProtocalType(32);
                for (int j = 0; j < devInfo.getChannelNum(); j++) {
                    ChildBean childBean = new ChildBean(false, devInfo.getDevName(), j);
                    // Each child holds its own DevInfo built from the device and channel j.
                    childBean.setDevInfo(new DevInfo(devInfo, j));

                    if (null != devInfos) {
                        // A match needs the same channel number, device name and serial; channel 2
                        // of a device matches only an entry whose currentChannel is 2.
                        for (int k = devInfos.length - 1; k >= 0; k--) {
                            if (null != devInfos[k]
                                    && j == devInfos[k].currentChannel
                                    && devInfo.devName.equals(devInfos[k].devName)
                                    && devInfo.devSerial.equals(devInfos[k].devSerial)) {
                                childBean.setChecked(true);
                            }
                        }
                    }
                    childs.add(childBean);
                }
                // A group is checked only when all of its children are; a device with zero
                // channels has no children, so its group ends up checked.
                boolean isAllCB = true;
                for (int k = 0; k < childs.size(); k++) {
                    if (!childs.get(k).isChecked()) {
                        isAllCB = false;
                    }
                }
                if (isAllCB) {
                    groupData.get(i).setChecked(true);
                }
                groupData.get(i).setChildBeans(childs);
            }
        }
    }

    /**
     * Adapter for the device strip, reading the static devs list; it has zero rows while devs is
     * null.
     */
    private class DevicesAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public DevicesAdapter() {
            mInflater = LayoutInflater.from(getContext());
        }

        @Override
        public int getCount() {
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
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HoldView holdView = null;
            // New rows are inflated once and their views cached in a HoldView tag; reused rows
            // just read the tag back.
            if (convertView == null) {
                holdView = new HoldView();
                convertView = mInflater.inflate(R.layout.item_device, null);
                holdView.deviceNameTV = (TextView) convertView.findViewById(R.id.name_tv);
                holdView.iconIV = (ImageView) convertView.findViewById(R.id.camera_icon);
                convertView.setTag(holdView);
            } else {
                holdView = (HoldView) convertView.getTag();
            }
            holdView.deviceNameTV.setText(devs.get(position).getDevName());
            Log.i(TAG, " getView position:  " + position + "   getDevName:" + devs.get(position).getDevName());
            // The row at currentDeviceIndex gets the theme color and the selected camera icon;
            // every other row is reset to the defaults because rows are reused.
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

}
