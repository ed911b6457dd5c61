/*
 * Plays back recorded video from a remote device on a pager with one page per entry of childDatas,
 * each page drawn by its own VideoCanvas. The starting record and a list of nearby records come
 * from the launching intent; the records are drawn as time blocks on two scale panels, one in the
 * portrait layout and one in the landscape popup. Swiping to a page stops the old canvas and
 * starts the new one at that page's stored record. Dragging a scale panel either replays the
 * loaded day from the picked time or, for another day, searches records on a background thread and
 * passes the result to the handler, which redraws the blocks and restarts playback. Menu actions
 * and orientation changes all act on canvas_back[currentPlayIndex] and on static size fields
 * shared with other classes.
 */
package com.quavotec.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Player.Core.SearchVideoFileCore;
import com.Player.Source.Date_Time;
import com.Player.Source.TVideoFile;
import com.bean.CanvasChnInfo;
import com.bean.DevInfo;
import com.quavotec.R;
import com.quavotec.adapter.MyViewPagerAdapter;
import com.quavotec.bean.ChildBean;
import com.quavotec.bean.OptionInfo;
import com.quavotec.bean.TVideoTimeInfo;
import com.quavotec.code.lib.view.MyMatrixImageView;
import com.quavotec.code.lib.view.PlaybackPopupWindow;
import com.quavotec.code.lib.view.VideoViewPager;
import com.quavotec.helper.SQLiteDBHelper;
import com.quavotec.helper.Show;
import com.quavotec.scale.ScalePanel;
import com.quavotec.utils.ToastUtil;
import com.quavotec.utils.Utils;
import com.quavotec.utils.VideoCanvas;
import com.stream.AllStreamParser;
import com.video.h264.DecodeDisplay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Listens to the scale panels for time picks and handles every menu click of both the portrait
 * layout and the landscape popup.
 */
public class AcRemotePlayback extends Activity implements ScalePanel.OnValueChangeListener, View.OnClickListener{

    /**
     * Set true in landscape and false in portrait by configuration(); static, so it keeps its
     * value across instances and initData reads it before any rotation happens.
     */
    public static boolean IsLand = false;
    public SQLiteDBHelper dbHelper;
    /**
     * One record per page, all set to the starting record in initData and replaced for the current
     * page when the user picks a new time; static, so it is shared by every instance.
     */
    public static TVideoFile[] tVideoFiles;
    public DevInfo devInfo;
    /**
     * Page index of the canvas that all menu actions, time picks and onDestroy act on;
     * initePlayCanvas updates it before it starts a canvas.
     */
    public int currentPlayIndex;
    public int count;
    public TVideoFile tVideoFile;

    private ProgressBar mProgressBar;
    private List<RelativeLayout> stateLayouts;
    private VideoViewPager viewPager;
    private List<ChildBean> childDatas;
    private RelativeLayout remoteMenu_Rlt,title_Rlt,scalePanel_Rlt,r_vp;
    private TextView playBackStartTime;
    private VideoCanvas[] canvas_back;
    /**
     * True while the user has paused playback; a page scroll uses it to undo the pause.
     */
    private boolean play_resume;
    /**
     * Channel of the record last started, used to build records for new time picks.
     */
    private short currentChannel;
    private ImageView suspend,mbreak,voice,ld,hd,take,videoback,playBack_finish,video_rec;
    private TextView suspendText;
    private LinearLayout dots_layout ;
    private ScalePanel scalePanel;
    /**
     * True while recording is on, as last reported by video().
     */
    private boolean videoState;
    private LinearLayout llt_hd;
    private LinearLayout  llt_ld;

    private PlaybackPopupWindow backPopupWindow;
    private ScalePanel playbackScalePanel;
    private ImageView land_sound,showimg;
    /**
     * Day of the records loaded into the scale panels, with a 1-based month once loading ends;
     * onValueChangeEnd compares the picked date to these three fields.
     */
    private static int mYear;
    private static int mDay;
    private static int mMonth;
    /**
     * Written by the search thread and read on the UI thread when the time blocks are rebuilt, so
     * a new list is built and swapped in whole.
     */
    private volatile List<TVideoFile> nextVideoFiles;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote_playback);
        VideoCanvas.Preview_Playback = false;
        //初始化PopUpWindow
        initPlaybackPopupWindow();
        getIntentData();
        findViews();
        setListeners();
        initData();
        selectCanvas();
        startPlayBack();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applies the decode and image sizes of the current orientation each time the screen
        // starts.
        setLand(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * The popup gives the landscape scale panel, sound button and snapshot image view that the
     * canvases and the click handlers later use.
     */
    private void initPlaybackPopupWindow() {
        backPopupWindow = new PlaybackPopupWindow(this,this,this);
        playbackScalePanel = backPopupWindow.getplaybackScalePanel();
        land_sound = backPopupWindow.getSound();
        showimg = backPopupWindow.getShowImg();

    }

    /**
     * Reads the extras the screen was started with; canvas_back gets one slot per child entry, and
     * each slot is filled in initData.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        tVideoFile = (TVideoFile) bundle.getSerializable("TVideoFile");
        devInfo = (DevInfo) bundle.getSerializable("devInfo");
        childDatas = (ArrayList<ChildBean>) bundle.getSerializable("childDatas");
        nextVideoFiles = (ArrayList<TVideoFile>) bundle.getSerializable("nextvideofiles");
        canvas_back = new VideoCanvas[childDatas.size()];
    }

    private void findViews(){
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar_back);
        dots_layout = (LinearLayout)findViewById(R.id.dots);
        llt_hd = (LinearLayout) findViewById(R.id.remoteback_menu_llt_hd);
        llt_ld = (LinearLayout) findViewById(R.id.remoteback_menu_llt_ld);
        r_vp = (RelativeLayout) findViewById(R.id.r_vp);
        scalePanel_Rlt = (RelativeLayout) findViewById(R.id.parent_fuction_layout);
        remoteMenu_Rlt = (RelativeLayout) findViewById(R.id.remoteback_menu_layout);
        title_Rlt = (RelativeLayout) findViewById(R.id.title_preview);
        scalePanel = (ScalePanel) findViewById(R.id.scalePanel);
        viewPager = (VideoViewPager)findViewById(R.id.vp);
        playBackStartTime = (TextView)findViewById(R.id.tv_time);
        suspendText = (TextView) findViewById(R.id.menu_suspend_text);
        playBack_finish = (ImageView) findViewById(R.id.title_left_image);
        video_rec = (ImageView) findViewById(R.id.playback_rec);
        videoback = (ImageView) findViewById(R.id.remoteback_menu_videoback);
        suspend  = (ImageView) findViewById(R.id.remoteback_menu_suspend);
        mbreak  = (ImageView) findViewById(R.id.remoteback_menu_break);
        voice  = (ImageView) findViewById(R.id.remoteback_menu_voice);
        take  = (ImageView) findViewById(R.id.remoteback_menu_take);
        ld  = (ImageView) findViewById(R.id.remoteback_menu_ld);
        hd =(ImageView) findViewById(R.id.remoteback_menu_hd );
    }

    /**
     * Snapshots save the frame of the current canvas with OptionInfo.CaptureMode and pass showimg
     * from the popup; failures are only printed.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_image:
                finish();
                break;
            // A tap on the hd control switches to SD and a tap on the ld control switches to HD.
            case R.id.remoteback_menu_hd:
                setLd();
                break;
            case R.id.remoteback_menu_ld:
                setHd();
                break;
            case R.id.remoteback_menu_suspend:
                play_resume();
                break;
            case R.id.remoteback_menu_voice:
                handleSoundClick();
                break;
            case R.id.land_sound:
                handleSoundClick();
                break;
            case R.id.remoteback_menu_videoback:
                video();
                break;
            case R.id.remoteback_menu_take:
                try {
                    canvas_back[currentPlayIndex].Snap(OptionInfo.CaptureMode,null,showimg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.land_screenshot:
                try {
                    canvas_back[currentPlayIndex].Snap(OptionInfo.CaptureMode,null,showimg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Plays tVideoFiles[currentPlayIndex] itself rather than the copy that initePlayCanvas passes.
     */
    private void setHd() {
        // Set the flag, then play the record again from where it is, so the restarted stream uses
        // the new encoding setting.
        canvas_back[currentPlayIndex].setReEncoding(true);
        canvas_back[currentPlayIndex].PlayVideo(tVideoFiles[currentPlayIndex]);
        ToastUtil.showToast(AcRemotePlayback.this,"HD");
        hd.setImageResource(R.mipmap.livepreview_hd);
        llt_hd.setVisibility(View.VISIBLE);
        llt_ld.setVisibility(View.GONE);
    }

    /**
     * Mirror of setHd: turns re-encoding off, plays the record again, shows llt_ld and hides
     * llt_hd.
     */
    private void setLd() {
        canvas_back[currentPlayIndex].setReEncoding(false);
        canvas_back[currentPlayIndex].PlayVideo(tVideoFiles[currentPlayIndex]);
        ToastUtil.showToast(AcRemotePlayback.this,"SD");
        hd.setImageResource(R.mipmap.livepreview_ld);
        llt_ld.setVisibility(View.VISIBLE);
        llt_hd.setVisibility(View.GONE);
    }

    private void setListeners() {
        viewPager.setOnPageChangeListener(new MyPageChangeListener());
        scalePanel.setValueChangeListener(this);
        playBack_finish.setOnClickListener(this);
        videoback.setOnClickListener(this);
        suspend.setOnClickListener(this);
        mbreak.setOnClickListener(this);
        voice.setOnClickListener(this);
        take.setOnClickListener(this);
        r_vp.setOnClickListener(this);
        hd.setOnClickListener(this);
        ld.setOnClickListener(this);
    }

    /**
     * If the device stores a negative protocol type, the type is asked from AllStreamParser by
     * serial and port before the search core is set up.
     */
    private void initData(){
        int mProtocalType = devInfo.getProtocalType();
        if(mProtocalType < 0 ){
            AllStreamParser.setPkgName(this.getPackageName());
            mProtocalType = AllStreamParser.getSupportParserType(devInfo.getDevSerial(), devInfo.getPort());
        }
        new SearchVideoFileCore(this, mProtocalType).InitParam(devInfo.getDevSerial(),
                devInfo.getPort(), devInfo.getDevUsername(),
                devInfo.getDevPassword(), devInfo.getCurrentChannel(),
                mProtocalType, 0);
        // The starting page is the device's current channel, so that channel is expected to be a
        // valid index into childDatas.
        currentPlayIndex = devInfo.getCurrentChannel();

        List<RelativeLayout> view = new ArrayList<>();
        tVideoFiles = new TVideoFile[childDatas.size()];
        stateLayouts  = new ArrayList<RelativeLayout>();

        // Builds one canvas, one pager page and one dot per child entry; all canvases share the
        // one progress bar and both scale panels.
        for (int i = 0; i < childDatas.size() ; i++) {
            canvas_back[i] = new VideoCanvas(this, i,true, viewPager, r_vp, devInfo,"playBack",backPopupWindow);
            canvas_back[i].setScalePanel(scalePanel);
            canvas_back[i].setPlaybackScalePanel(playbackScalePanel);
            canvas_back[i].setProgressBar(mProgressBar);
            view.add(canvas_back[i].getImgPlayBack());

            LinearLayout linearLayout=new LinearLayout(AcRemotePlayback.this);
            View v = new View(AcRemotePlayback.this);
            // The dot's view id equals its page index, which lets dots_layout.findViewById(index)
            // find the dot of a page.
            v.setId(i);
            v.setBackgroundResource(R.drawable.dot_normal);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(20, 20);
            v.setLayoutParams(params);
            linearLayout.setPadding(5, 0, 5, 0);
            linearLayout.addView(v);
            dots_layout.addView(linearLayout);

            stateLayouts.add(canvas_back[i].getStateLayout());
            // Every page starts with the same record; a page gets its own record only when a time
            // is picked on it.
            tVideoFiles[i] = tVideoFile;
        }
        viewPager.setAdapter(new MyViewPagerAdapter(view));
        viewPager.setCurrentItem(currentPlayIndex);

        // Calendar months are 0-based, hence smonth - 1, and the second is moved back by one: a
        // record starting at 10:20:05 puts the scale at 10:20:04.
        Calendar curCalendar = Calendar.getInstance();
        curCalendar.set(Calendar.YEAR, tVideoFile.syear);
        curCalendar.set(Calendar.MONTH, tVideoFile.smonth - 1);
        curCalendar.set(Calendar.DATE, tVideoFile.sday);
        curCalendar.set(Calendar.HOUR_OF_DAY, tVideoFile.shour);
        curCalendar.set(Calendar.MINUTE, tVideoFile.sminute);
        curCalendar.set(Calendar.SECOND, tVideoFile.ssecond -1);
        // The month passed here is the record's 1-based smonth, matching the form that
        // onValueChangeEnd compares against.
        setScalePanelVideo(tVideoFile.syear, tVideoFile.smonth, tVideoFile.sday,curCalendar);
        setLand(AcRemotePlayback.IsLand);
    }


    /**
     * Both orientations end in configuration(); portrait first closes the landscape popup so it
     * does not stay over the portrait layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            configuration(getResources().getConfiguration());
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if(backPopupWindow.isShowing()){
                backPopupWindow.dismiss();
            }
            configuration(getResources().getConfiguration());
        }
    }

    /**
     * Landscape makes the pager fill the screen and hides the title, menu, scale panel, dots and
     * page state layouts; portrait gives it a fixed height under the title bar and shows them
     * again.
     */
    private void configuration(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AcRemotePlayback.IsLand = true;
            RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            r_vp.setLayoutParams(localLayoutParams);
            scalePanel_Rlt.setVisibility(View.GONE);
            remoteMenu_Rlt.setVisibility(View.GONE);
            title_Rlt.setVisibility(View.GONE);
            dots_layout.setVisibility(View.GONE);
            for (RelativeLayout layout : stateLayouts){
                layout.setVisibility(View.GONE);
            }
        } else {
            AcRemotePlayback.IsLand = false;
            RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.playback_setlayout_h));
            localLayoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.back_titlepreview_h);
            r_vp.setLayoutParams(localLayoutParams);
            scalePanel_Rlt.setVisibility(View.VISIBLE);
            remoteMenu_Rlt.setVisibility(View.VISIBLE);
            title_Rlt.setVisibility(View.VISIBLE);
            dots_layout.setVisibility(View.VISIBLE);
            for (RelativeLayout layout : stateLayouts){
                layout.setVisibility(View.VISIBLE);
            }
        }
        // Full-screen mode and the decode sizes are switched after the layout so both follow the
        // IsLand value just set.
        Utils.fullScreenChange(IsLand,AcRemotePlayback.this);
        setLand(IsLand);
    }

    /**
     * Writes AcPreview.IsLand and static decode and image sizes that every canvas reads, so the
     * last screen to call this sets them for all. The image dimens are read raw as floats, and
     * Reduce is 2 in landscape and 1 in portrait.
     */
    private void setLand(boolean state){
        AcPreview.IsLand = state;
        if(state){
            DecodeDisplay.MWIDTH = getResources().getInteger(R.integer.landwidth);
            DecodeDisplay.MHEIFHT = getResources().getInteger(R.integer.landheight);
            TypedValue typedValue = new TypedValue();
            getResources().getValue(R.dimen.landimageviewwidth, typedValue, true);
            MyMatrixImageView.Width = typedValue.getFloat();
            getResources().getValue(R.dimen.landimageviewheight, typedValue, true);
            MyMatrixImageView.Height = typedValue.getFloat();
            MyMatrixImageView.Reduce = 2;
        }else{
            DecodeDisplay.MWIDTH = getResources().getInteger(R.integer.verticalwidth_back);
            DecodeDisplay.MHEIFHT =getResources().getInteger(R.integer.verticalheight_back);
            TypedValue typedValue = new TypedValue();
            getResources().getValue(R.dimen.verticalimageviewwidth, typedValue, true);
            MyMatrixImageView.Width = typedValue.getFloat();
            getResources().getValue(R.dimen.verticalimageviewheight, typedValue, true);
            MyMatrixImageView.Height = typedValue.getFloat();
            MyMatrixImageView.Reduce = 1;
        }
    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Called on each change of scroll state, before the page changes: it turns audio off,
         * stops recording and undoes a pause on the current canvas, so no state carries over to
         * the next page.
         */
        public void onPageScrollStateChanged(int in) {
            if(canvas_back[currentPlayIndex].isAudioOpen()){
                handleSoundClick();
            }
            if(videoState){
                video();
            }
            if(play_resume){
                // play_resume() picks pause or resume from isPlaying(), not from the flag.
                play_resume();
            }
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Stops the old canvas while currentPlayIndex still points to it, moves the dot highlight,
         * then starts the new page at its stored record with its child's device info.
         */
        public void onPageSelected(int index) {
            canvas_back[currentPlayIndex].Stop();
            dots_layout.findViewById(index).setBackgroundResource(R.drawable.dot_focused);
            dots_layout.findViewById(currentPlayIndex).setBackgroundResource(R.drawable.dot_normal);
            initePlayCanvas(index,childDatas.get(index).getDevInfo(),tVideoFiles[(index)]);
        }
    }

    /**
     * Video() toggles recording on the current canvas and returns "start" when recording has
     * begun; the button image and record mark follow that answer, and errors leave both unchanged.
     */
    private void video() {
        try {
            String video = canvas_back[currentPlayIndex].Video();
            if(video.equals("start")){
                videoState = true;
                videoback.setImageResource(R.mipmap.livepreview_video_start);
                video_rec.setVisibility(View.VISIBLE);
            }else{
                videoState = false;
                videoback.setImageResource(R.mipmap.livepreview_video_stop);
                video_rec.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles by the canvas's own state: a playing canvas is paused and the button offers to go
     * on, anything else is resumed and the button offers to pause.
     */
    public void play_resume(){
        if(canvas_back[currentPlayIndex].isPlaying()){
            play_resume = true;
            canvas_back[currentPlayIndex].PlayBackPause();
            suspend.setImageResource(R.mipmap.video_play_update);
            suspendText.setText(getResources().getString(R.string.goon));
        }else{
            play_resume = false;
            canvas_back[currentPlayIndex].resume();
            suspend.setImageResource(R.mipmap.video_suspend);
            suspendText.setText(getResources().getString(R.string.pause));
        }
    }

    /**
     * Sound is toggled only on a playing canvas, and the portrait and landscape icons are updated
     * together; otherwise audio is forced off and a toast is shown.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void handleSoundClick() {
        try {
            if(canvas_back[currentPlayIndex].isPlaying()){
                boolean toOpen = !canvas_back[currentPlayIndex].isAudioOpen();
                if(toOpen) {
                    voice.setImageResource(R.mipmap.livepreview_sound_open);
                    land_sound.setImageResource(R.mipmap.sound_h);
                } else {
                    voice.setImageResource(R.mipmap.livepreview_sound_shut);
                    land_sound.setImageResource(R.mipmap.sound);

                }
                canvas_back[currentPlayIndex].setAudioOpen(toOpen);
            }else{
                canvas_back[currentPlayIndex].setAudioOpen(false);
                Show.toast(this,R.string.no_select_played);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built while the activity is constructed on the main thread, so its messages run on the UI
     * thread. Case 1001 ends a record search, and case 11000 toggles recording.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    Calendar curCalendar = (Calendar) msg.obj;
                    // Passes the 0-based Calendar.MONTH; the month field is set to the 1-based
                    // form a few lines below, after setScalePanelVideo has stored it.
                    setScalePanelVideo(curCalendar.get(Calendar.YEAR),curCalendar.get(Calendar.MONTH), curCalendar.get(Calendar.DAY_OF_MONTH),curCalendar);
                    canvas_back[currentPlayIndex].getProgressBar().setVisibility(View.VISIBLE);

                    // Builds a record for the picked time on the channel last played and stores it
                    // as the current page's record, so a later swipe back replays from that time.
                    TVideoFile tVideoFile1 = AcCalendar.createTtVideoFile(curCalendar,currentChannel);
                    tVideoFiles[currentPlayIndex] = tVideoFile1;
                    // A search that ends after the screen is closed starts no playback, since
                    // onDestroy has already stopped the canvas.
                    if(!isDestroyed())
                        initePlayCanvas(currentPlayIndex, childDatas.get(currentPlayIndex).getDevInfo(), tVideoFile1);
                    VideoCanvas.VALUECHENGE = true;
                    mYear = curCalendar.get(Calendar.YEAR);
                    mMonth = curCalendar.get(Calendar.MONTH);
                    // Stored 1-based so that onValueChangeEnd's (MONTH + 1) comparison matches, as
                    // it does after initData.
                    mMonth += 1;
                    mDay = curCalendar.get(Calendar.DAY_OF_MONTH);
                    break;
                case 11000:
                    video();
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Rebuilds the shared time blocks from nextVideoFiles, skipping null entries, and gives the
     * same list and calendar to both scale panels; an empty list leaves both panels with no
     * blocks. The three ints are stored as the loaded day as given, so callers decide whether the
     * month is 0- or 1-based.
     */
    private void setScalePanelVideo(int i,int j,int k,Calendar calendar){
            data.clear();
            for (int l = 0; l < nextVideoFiles.size(); l++) {
                TVideoFile mTVideoFile = nextVideoFiles.get(l);
                if(mTVideoFile != null ){
                    addTimeBloack(mTVideoFile);
                }
            }
            scalePanel.setTimeData(data);
            scalePanel.invalidate();
            scalePanel.setCalendar(calendar);

            playbackScalePanel.setTimeData(data);
        playbackScalePanel.invalidate();
        playbackScalePanel.setCalendar(calendar);
            mYear = i;
            mMonth = j;
            mDay = k;
    }

    /**
     * currentPlayIndex is set first, so the setReEncoding call below targets this same canvas.
     * Audio always starts off, and the stream type is 0.
     */
    public void initePlayCanvas(int index, DevInfo devInfo,TVideoFile tVideoFile) {
        currentPlayIndex = index;
        canvas_back[index].setTvPlayTime(playBackStartTime);
        canvas_back[index].setCurrentStartTime(tVideoFile.startmillisecond);
        CanvasChnInfo canvasChnInfo = new CanvasChnInfo(devInfo);
        canvasChnInfo.streamType = 0;
        canvas_back[index].preparePlay(canvasChnInfo);
        canvas_back[index].setAudioOpen(false);
        // The channel is written into the caller's record, so the stored tVideoFiles entry gets it
        // too, and it is kept for later records built from time picks.
        tVideoFile.Channel = (short) devInfo.getCurrentChannel();
        currentChannel = tVideoFile.Channel;
        canvas_back[currentPlayIndex].setReEncoding(true);
        // The canvas receives a copy, so it never shares the stored record object.
        canvas_back[index].PlayVideo(copyTVideoFile(tVideoFile));
    }

    /**
     * One list shared by both scale panels; setScalePanelVideo clears and refills it in place.
     */
    List<TVideoTimeInfo> data = new ArrayList<TVideoTimeInfo>();
    /**
     * Turns a record's start and end fields into calendars, with 1-based months moved to
     * Calendar's 0-based months. Only the listed fields are set, so the milliseconds keep the
     * value of the moment the calendar was made.
     */
    private void addTimeBloack(TVideoFile mTVideoFile) {
        TVideoTimeInfo timeinfo = new TVideoTimeInfo();
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.set(Calendar.YEAR,mTVideoFile.syear);
        startCalendar.set(Calendar.MONTH,mTVideoFile.smonth-1);
        startCalendar.set(Calendar.DAY_OF_MONTH,mTVideoFile.sday);
        startCalendar.set(Calendar.HOUR_OF_DAY,mTVideoFile.shour);
        startCalendar.set(Calendar.MINUTE,mTVideoFile.sminute);
        startCalendar.set(Calendar.SECOND,mTVideoFile.ssecond);
        timeinfo.startTime = startCalendar;
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.set(Calendar.YEAR,mTVideoFile.eyear);
        endCalendar.set(Calendar.MONTH,mTVideoFile.emonth-1);
        endCalendar.set(Calendar.DAY_OF_MONTH,mTVideoFile.eday);
        endCalendar.set(Calendar.HOUR_OF_DAY,mTVideoFile.ehour);
        endCalendar.set(Calendar.MINUTE,mTVideoFile.eminute);
        endCalendar.set(Calendar.SECOND,mTVideoFile.esecond);
        timeinfo.endTime = endCalendar;
        data.add(timeinfo);
    }

    /**
     * Copies the record field by field; fields not listed keep the values a new TVideoFile starts
     * with.
     */
    TVideoFile copyTVideoFile(TVideoFile tVideoFile){
        TVideoFile newtVideoFile = new TVideoFile();
        newtVideoFile.Channel = tVideoFile.Channel;
        newtVideoFile.nFileSize = tVideoFile.nFileSize;
        newtVideoFile.nFileType = tVideoFile.nFileType;
        newtVideoFile.FileName = tVideoFile.FileName;
        newtVideoFile.syear =tVideoFile.syear;
        newtVideoFile.smonth = tVideoFile.smonth;
        newtVideoFile.sday = tVideoFile.sday;
        newtVideoFile.shour = tVideoFile.shour;
        newtVideoFile.sminute = tVideoFile.sminute;
        newtVideoFile.ssecond = tVideoFile.ssecond;
        newtVideoFile.eyear = tVideoFile.eyear;
        newtVideoFile.emonth = tVideoFile.emonth;
        newtVideoFile.eday = tVideoFile.eday;
        newtVideoFile.ehour = tVideoFile.ehour;
        newtVideoFile.eminute =tVideoFile.eminute;
        newtVideoFile.esecond = tVideoFile.esecond;
        newtVideoFile.startmillisecond = tVideoFile.startmillisecond;
        return  newtVideoFile;
    }

    /**
     * Brings every canvas image to the front and reopens audio on canvases that are already
     * playing with audio enabled.
     */
    public void selectCanvas(){
        for(int i = 0;i < canvas_back.length; i++){
            canvas_back[i].getImgPlayBack().bringToFront();
            if (canvas_back[i].isPlaying() && canvas_back[i].isAudio()) {
                canvas_back[i].openAudio();
            }
        }
    }

    /**
     * Highlights the starting dot and plays the intent's record on the device's current channel,
     * which initData also used as currentPlayIndex.
     */
    public void startPlayBack(){
        if(childDatas == null ){
            return;
        }
        if(tVideoFile != null){
            dots_layout.findViewById(currentPlayIndex).setBackgroundResource(R.drawable.dot_focused);
            initePlayCanvas(devInfo.currentChannel,devInfo,tVideoFile);
        }
    }

    @Override
    public void onValueChange(float value) {
    }

    int count_valuechenge=0;
    long firClick = 0,secClick = 0;

    /**
     * Time picks are debounced: a pick at 0 s goes ahead, one at 1.5 s is dropped, and one at 2.5
     * s resets the counter and goes ahead, after which the next pick starts a new count.
     */
    @Override
    public void onValueChangeEnd(final Calendar mCalendar) {
        count_valuechenge++;
        if (count_valuechenge==1)
        {
            firClick=System.currentTimeMillis();
        }
        else if(count_valuechenge>=2){
            secClick=System.currentTimeMillis();
            if ( secClick-firClick < 2000){//两次变化间隔小于2秒时忽略
                return;
            }
            count_valuechenge=0;
            firClick=0;
            secClick=0;
        }
        // A time on the loaded day replays right away from that time; another day first needs its
        // records searched.
        if(mCalendar.get(Calendar.YEAR) == mYear && (mCalendar.get(Calendar.MONTH)+1) == mMonth
         && mCalendar.get(Calendar.DAY_OF_MONTH) == mDay ){
            canvas_back[currentPlayIndex].getProgressBar().setVisibility(View.VISIBLE);
            TVideoFile tVideoFile1 = AcCalendar.createTtVideoFile(mCalendar,currentChannel);
            tVideoFiles[currentPlayIndex] = tVideoFile1;
            initePlayCanvas(currentPlayIndex, childDatas.get(currentPlayIndex).getDevInfo(), tVideoFile1);
        }else{
            // Playback stops and VALUECHENGE is cleared until the handler sets it again when the
            // search ends.
            canvas_back[currentPlayIndex].Stop();
            VideoCanvas.VALUECHENGE = false;
            mProgressBar.setVisibility(View.VISIBLE);
            // The search runs off the UI thread. It fills a new list with records from the day
            // before, the picked day and the day after, puts it in nextVideoFiles, then hands the
            // calendar back to the handler's 1001 case. One search runs at a time, since
            // searchRecord keeps its search core in one shared field.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Searches share one class-level lock, so only one runs at a time.
                    synchronized (com.quavotec.helper.Utils.class) {
                        List<TVideoFile> files = new ArrayList<TVideoFile>();
                        Date_Time start = com.quavotec.helper.Utils.getStartDate_time(mCalendar);
                        Date_Time end = com.quavotec.helper.Utils.getEndDate_Time(mCalendar);
                        byte startDay = start.day;
                        int day = com.quavotec.helper.Utils.getDaysOfMonth(start.year,start.month);
                        // Searches three days, from the day before the picked day to the day
                        // after; checkMonthDay gets each day and the month's day count before each
                        // search, and a failed search adds nothing.
                        for(int i= startDay-1 ;i<= startDay+1  ;i++){
                            start.day=end.day= (byte) i;
                            com.quavotec.helper.Utils.checkMonthDay(start, end, i, day);
                            if(com.quavotec.helper.Utils.searchRecord(devInfo, AcRemotePlayback.this, start, end)){
                                // searchRecord has started the search; its files are read until
                                // none is left.
                                TVideoFile file;
                                while ((file = com.quavotec.helper.Utils.getSearchcore().GetNextVideoFile()) != null) {
                                    files.add(file);
                                }
                            }
                        }
                        // Moves the calendar back one second, as initData does for the starting
                        // record.
                        mCalendar.set(Calendar.SECOND,mCalendar.get(Calendar.SECOND)-1);
                        nextVideoFiles = files;
                        Message message = new Message();
                        message.what = 1001;
                        message.obj = mCalendar;
                        handler.sendMessage(message);
                    }
                }
            }).start();
        }
    }

    /**
     * Only passes to the superclass; playback keeps going until onDestroy.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if(canvas_back != null &&  canvas_back.length > 0){
            canvas_back[currentPlayIndex].Stop();
        }
        super.onDestroy();
    }
}
