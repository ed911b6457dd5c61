/*
 * Plays a live preview of a device channel in one large VideoCanvas. A strip of small VideoCanvas
 * tiles, one per child channel, shows each channel's snapshot, and double-clicking a tile moves
 * playback to the large canvas. The menu buttons and the landscape popup buttons drive audio,
 * recording, snapshots, stream quality, PTZ and the playback calendar. Several values are static
 * and shared: IsLand, isShowPtz, imgPaths, and the DecodeDisplay and MyMatrixImageView sizes set
 * by setWidthHeight. onCreate builds the popup first because initData hands it to the large
 * canvas. startPlayCamera then starts a thread that waits for each tile's snapshot path in
 * imgPaths.
 */
package com.quavotec.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bean.CanvasChnInfo;
import com.bean.DevInfo;
import com.quavotec.R;
import com.quavotec.bean.ChildBean;
import com.quavotec.bean.OptionInfo;
import com.quavotec.code.lib.view.MyMatrixImageView;
import com.quavotec.code.lib.view.PreviewPopupWindow;
import com.quavotec.helper.Show;
import com.quavotec.interfaces.MinDoubleClickListener;
import com.quavotec.utils.MyHandler;
import com.quavotec.utils.ToastUtil;
import com.quavotec.utils.Utils;
import com.quavotec.utils.VideoCanvas;
import com.utils.LogOut;
import com.video.h264.DecodeDisplay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AcPreview extends Activity implements View.OnClickListener{
	
	/**
	 * The ACTION_ values are PTZ command codes sent to player.SetPtzEx with speed 9. MD_STOP with
	 * speed 0 halts movement, and onClick sends it 1 s after every click.
	 */
	public final static byte ACTION_ZOOMADD= 6;     //--镜头调焦+++
	public final static byte ACTION_ZOOMReduce= 5;  //--镜头调焦---
	public final static byte ACTION_FOCUSADD =7;  	//--焦距调近+++
	public final static byte ACTION_FOCUSReduce =8;  //--焦距调焦---
	public final static byte ACTION_Circle_Add =13;  	//--镜头环低速+++
	public final static byte ACTION_Circle_Reduce =14;  //--镜头环低速---
	public final static byte MD_STOP=0x00;		//--ipnc云台暂停
	
	private VideoCanvas canva_max;
	private VideoCanvas[] canvas_min;
	public ArrayList<ChildBean> childDatas;
	private LinearLayout preview_cameras_lyt;
	private ImageView menu_playback,menu_screenshot,menu_holder,menu_sound,menu_ldhd,menu_video;
	private ImageView title_left_image,video_rec,landPopScreenshot,landPopVideo,landPopTalk,landPopSound;
	private PreviewPopupWindow menuWindow;
	
	private ProgressBar mProgressBar;
	private DevInfo devInfo;
	private RelativeLayout titie_layout,preViewParent,menu_layout;
	private Bundle bundle;
	private RelativeLayout function_layout;
	/**
	 * posion is the index of the small tile that currently shows the selection border.
	 */
	private int posion;
	public static boolean isShowPtz=false;
	/**
	 * videoState is true while a recording started by video() is running. Switching tiles calls
	 * video() first, which stops that recording.
	 */
	private boolean videoState;
	public List<CanvasChnInfo> cInfos=new ArrayList<CanvasChnInfo>();
	/**
	 * IsLand is static. Each instance of this screen sets it from its own orientation in initData.
	 */
	public static boolean IsLand;
	public int count,currentPlayIndex;
	public boolean isOne=false;
	/**
	 * isOnStop is set in onStop, so onStart restarts the large canvas only when returning from a
	 * stop, not on the first start.
	 */
	private boolean isOnStop;
	private Thread snapshotThread;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.preview);
		initPreviewPopupWindow();//初始化弹出菜单
		findViews();
		setListeners();
		startPlayCamera();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if(isOnStop){
			canva_max.Play();
		}
		VideoCanvas.Preview_Playback=true;
		// Posts message 1027 to the shared MyHandler with this activity and the popup, delayed 600
		// ms.
		Message message=new Message();
		message.what=1027;
		message.obj=this;
		Bundle bundle = new Bundle();
		bundle.putSerializable("pop", menuWindow);
		message.setData(bundle);
		MyHandler.mHandler.sendMessageDelayed(message, 600);
	}
	
	private void initPreviewPopupWindow(){
		menuWindow=new PreviewPopupWindow(this,this);
		landPopScreenshot=menuWindow.getLandPopScreenshot();
		landPopVideo=menuWindow.getLandPopVideo();
		landPopTalk=menuWindow.getLandPopTalk();
		landPopSound=menuWindow.getLandPopSound();
	}
	
	//开始播放大图，并在后台线程中等待各通道截图路径后发给对应小图
	private void startPlayCamera(){
		// The "bun" bundle is required. If devInfo is null, channel 0 is used and startPreview_Max
		// returns without playing anything.
		bundle=getIntent().getBundleExtra("bun");
		devInfo=(DevInfo)bundle.getSerializable("devInfo");
		currentPlayIndex=devInfo!=null?devInfo.currentChannel:0;
		childDatas=(ArrayList<ChildBean>) bundle.getSerializable("childDatas");
		// When childDatas is null the array is empty and cInfos stays empty, so the snapshot
		// thread ends at once.
		canvas_min=new VideoCanvas[childDatas!=null?childDatas.size():0];
		VideoCanvas.childDatas=childDatas;
		posion = bundle.getInt("posion");
		LogOut.i("ddd", "posion:"+posion);
		// initData must run first because it creates canva_max, which selectCanvas_Max and
		// startPreview_Max both use.
		initData(childDatas);//初始化暂时不播放
		selectCanvas_Max();
		startPreview_Max(devInfo);//播放当前设备
		for (int i = 0; childDatas != null && i < childDatas.size(); i++) {
			CanvasChnInfo cInfo=new CanvasChnInfo(childDatas.get(i).getDevInfo());
			cInfos.add(cInfo);
		}
		// This background thread reads the static imgPaths map using the key devAddr + "_" +
		// devChn. While the path is null or empty, i-- repeats the same index after a 1 s sleep,
		// until onDestroy interrupts the thread. The small canvases therefore get their snapshots
		// strictly in order.
		snapshotThread = new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < cInfos.size(); i++) {
					Message message=new Message();
					message.what=1002;
					Bundle bundle=new Bundle();
					bundle.putSerializable("devinfo", devInfo);
					bundle.putSerializable("chninfo", cInfos.get(i));
					bundle.putInt("currentchannel", cInfos.get(i).devChn);
					String string = imgPaths.get(cInfos.get(i).devAddr+"_"+cInfos.get(i).devChn);
					if(string==null||string.equals("")){
						i--;
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
							return;
						}
					}else{
						bundle.putString("jpgpath", string);
						message.setData(bundle);
						// canvas_min and cInfos are both sized from childDatas, so index i refers
						// to the same channel in each.
						canvas_min[i].getHandler().sendMessage(message);
					}
				}
			}
		});
		snapshotThread.start();
	}
	
	//得到控件的对象
	private void findViews(){
		menu_playback=(ImageView) findViewById(R.id.menu_playback);
		menu_screenshot=(ImageView) findViewById(R.id.menu_screenshot);
		menu_holder=(ImageView) findViewById(R.id.menu_holder);
		menu_sound=(ImageView) findViewById(R.id.menu_voice);
		menu_ldhd=(ImageView) findViewById(R.id.menu_ld_hd);
		menu_video=(ImageView) findViewById(R.id.menu_video);
		title_left_image=(ImageView) findViewById(R.id.title_left_image);
		video_rec = (ImageView)findViewById(R.id.preview_rec);
		mProgressBar=(ProgressBar) findViewById(R.id.progressBar_preview);
		preview_cameras_lyt=(LinearLayout) findViewById(R.id.preview_cameras_lyt);
		titie_layout=(RelativeLayout) findViewById(R.id.title_preview);
		function_layout=(RelativeLayout) findViewById(R.id.parent_fuction_layout);
		menu_layout=(RelativeLayout) findViewById(R.id.menu_layout);
		preViewParent=(RelativeLayout) findViewById(R.id.preview_parent);
	}
	
	//设置点击事件
	private void setListeners(){
		title_left_image.setOnClickListener(this);
		title_left_image.setOnClickListener(this);
		video_rec.setOnClickListener(this);
		menu_playback.setOnClickListener(this);
		menu_holder.setOnClickListener(this);
		menu_screenshot.setOnClickListener(this);
		menu_sound.setOnClickListener(this);
		menu_video.setOnClickListener(this);
		menu_ldhd.setOnClickListener(this);
		preViewParent.setOnClickListener(this);
		
	}
	
	//初始化视频播放控件
	private void initData(ArrayList<ChildBean> childDatas){
		// canva_max is created only once. preViewParent is then replaced by the canvas's own large
		// view.
		if(canva_max==null)
			canva_max=new VideoCanvas(AcPreview.this, false, preViewParent,devInfo,menuWindow);
		preViewParent=canva_max.getRltMaxView();
		canva_max.setProgressBar(mProgressBar);	
		canva_max.setRecIMG(video_rec);
		if(childDatas!=null&&childDatas.size()>0){
			for (int i = 0; i < childDatas.size(); i++) {
				canvas_min[i]=new VideoCanvas(0, 0, AcPreview.this, i, false,new MinDoubleClickListener() {
					@Override
					public void startVideo_Max(DevInfo devInfo, int posion) {
						// Before switching channels, any running recording, PTZ mode and open
						// audio are turned off, so none of them carry over to the new channel.
						if(AcPreview.this.videoState)
							video();
						if(isShowPtz)
							holder();
						if(canva_max.isAudioOpen())
							handleSoundClick();
						selectCanvas_Max();
						startPreview_Max(devInfo);
						AcPreview.this.devInfo=devInfo;
						// The border moves from the old tile to the new one. For example, going
						// from tile 0 to tile 2 hides tile 0's border, shows tile 2's, and sets
						// posion to 2.
						canvas_min[AcPreview.this.posion].minBorderImg.setVisibility(View.GONE);
						canvas_min[posion].minBorderImg.setVisibility(View.VISIBLE);
						AcPreview.this.posion=posion;
					}
				});
				if(i==posion){
					canvas_min[i].minBorderImg.setVisibility(View.VISIBLE);
				}
				preview_cameras_lyt.addView((canvas_min[i].getLtyMinView()));
			}
		}
		// The sizes are set from the orientation at creation. Later rotations reset them through
		// configuration.
		setLand(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE);
	}
	
	//双击小图调用该方法播放大图
	public void startPreview_Max(DevInfo devInfo) {
		if(devInfo==null)
			return;
		currentPlayIndex=devInfo.currentChannel;
		CanvasChnInfo canvInfo= new CanvasChnInfo(devInfo);
		// Stream type 1 shows the HD icon and 0 shows the LD icon. Any other value leaves the icon
		// unchanged.
		if(canvInfo.streamType == 1)
			menu_ldhd.setImageResource(R.mipmap.livepreview_hd);
		else if(canvInfo.streamType == 0)
			menu_ldhd.setImageResource(R.mipmap.livepreview_ld);
		
		// A running stream is stopped before the new channel starts. Audio is always off after a
		// switch.
		if(canva_max.getCanvasStatus()==true){
			canva_max.Stop();//停止上次播放，播放本次
			canva_max.setBrefresh(false);
		}
		canva_max.startPlay_Max(canvInfo);//播放本次
		canva_max.setAudioOpen(false);
	}
	
	private void setLand(boolean islang){
		IsLand=islang;
		setWidthHeight();
	}
	
	public void setWidthHeight(){
		if(IsLand){
			DecodeDisplay.MWIDTH=getResources().getInteger(R.integer.landwidth);
			DecodeDisplay.MHEIFHT=getResources().getInteger(R.integer.landheight);
			TypedValue typedValue = new TypedValue(); 
			getResources().getValue(R.dimen.landimageviewwidth, typedValue, true);
			MyMatrixImageView.Width=typedValue.getFloat();
			getResources().getValue(R.dimen.landimageviewheight, typedValue, true);
			MyMatrixImageView.Height=typedValue.getFloat();
			// Reduce is 2 in landscape and 1 in portrait, alongside the size resources for each
			// orientation.
			MyMatrixImageView.Reduce=2;
		}else{
			DecodeDisplay.MWIDTH=getResources().getInteger(R.integer.verticalwidth);
			DecodeDisplay.MHEIFHT=getResources().getInteger(R.integer.verticalheight);
			TypedValue typedValue = new TypedValue(); 
			getResources().getValue(R.dimen.verticalimageviewwidth, typedValue, true);
			MyMatrixImageView.Width=typedValue.getFloat();
			getResources().getValue(R.dimen.verticalimageviewheight, typedValue, true);
			MyMatrixImageView.Height=typedValue.getFloat();	
			MyMatrixImageView.Reduce=1;
		}
	}

	//选中大图画面
	private void selectCanvas_Max(){
		canva_max.setHightLight(true);
		canva_max.getRltMaxView().bringToFront();
		if(canva_max.isPlaying() && canva_max.isAudio())
			canva_max.openAudio();
		canva_max.setHightLight(false);
		canva_max.closeAudio();
	}
	
	/**
	 * Landscape hides the title, menu and function bars. Portrait shows them again. setLand then
	 * recomputes the shared sizes.
	 */
	private void configuration(Configuration newConfig){
		if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){
			IsLand=true;
			function_layout.setVisibility(View.GONE);
			menu_layout.setVisibility(View.GONE);
			titie_layout.setVisibility(View.GONE);
		}else{
			IsLand=false;
			function_layout.setVisibility(View.VISIBLE);
			menu_layout.setVisibility(View.VISIBLE);
			titie_layout.setVisibility(View.VISIBLE);
		}
		Utils.fullScreenChange(IsLand, this);
		setLand(IsLand);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		// isShowPtz is static, so it is cleared here to keep it from outliving this screen, and the
		// holder icon is reset to match.
		isShowPtz=false;
		menu_holder.setImageResource(R.mipmap.yuntai);
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		isOnStop=true;
		isOne=false;
		canva_max.Stop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(snapshotThread!=null)
			snapshotThread.interrupt();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The current resource configuration is read rather than newConfig. Going to portrait
		// first dismisses the popup, which carries the landscape controls.
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			configuration(getResources().getConfiguration());
		}else if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
			if(menuWindow.isShowing()){
				menuWindow.dismiss();
			}
			configuration(getResources().getConfiguration());
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case ACTION_ZOOMADD:
			canva_max.player.SetPtzEx(ACTION_ZOOMADD, 9);
			break;
		case ACTION_ZOOMReduce:
			canva_max.player.SetPtzEx(ACTION_ZOOMReduce, 9);
			break;
		case ACTION_FOCUSADD:
			canva_max.player.SetPtzEx(ACTION_FOCUSADD, 9);
			break;
		case ACTION_FOCUSReduce:
			canva_max.player.SetPtzEx(ACTION_FOCUSReduce, 9);
			break;
		case ACTION_Circle_Add:
			canva_max.player.SetPtzEx(ACTION_Circle_Add,9);
			break;
		case ACTION_Circle_Reduce:
			canva_max.player.SetPtzEx(ACTION_Circle_Reduce, 9);
			break;
		case R.id.title_left_image:
			finish();
			break;
		case R.id.menu_voice:
			handleSoundClick();
			break;
		case R.id.menu_holder:
			holder();
			break;
		case R.id.menu_screenshot:
			screenshot(null);
			break;
		case R.id.menu_ld_hd:
			ldhd();
			break;
		case R.id.menu_video:
			video();
			break;
		case R.id.menu_playback:
			Intent intent=new Intent(AcPreview.this,AcCalendar.class);
			Bundle bundle=new Bundle();
			bundle.putSerializable("childDatas",childDatas);
			bundle.putSerializable("devInfo", devInfo);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.landpop_sound:
			handleSoundClick();
			break;
		case R.id.landpop_video:
			video();
			break;
		case R.id.landpop_screenshot:
			landPopScreenshot.setImageResource(R.mipmap.screenshot_h);
			screenshot(landPopScreenshot);
			break;
		default:
			break;
		}
		// Every click, whatever view it came from, schedules MD_STOP after 1000 ms, so a PTZ move
		// started above runs for about one second.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				canva_max.player.SetPtzEx(MD_STOP, 0);
			}
		}, 1000);
	}

	//判断是否需要开启云台操作
	private void holder() {
		// Turning PTZ off also calls setMediaStreamType(1) on the large canvas.
		if(!isShowPtz){
			isShowPtz=true;
			menu_holder.setImageResource(R.mipmap.yuntai_too);
			ToastUtil.showToast(AcPreview.this, getString(R.string.startpzt));
		}else{
			isShowPtz=false;
			menu_holder.setImageResource(R.mipmap.yuntai);
			canva_max.setMediaStreamType(1);
			ToastUtil.showToast(AcPreview.this, getString(R.string.stoppzt));
		}
	}
	
	private void ldhd() {
		// The no-argument setMediaStreamType returns the new mode. 1 is reported as HD and any
		// other value as LD.
		int mode = canva_max.setMediaStreamType();
		if(mode == 1){
			ToastUtil.showToast(AcPreview.this, "HD");
			menu_ldhd.setImageResource(R.mipmap.livepreview_hd);
		}else{
			ToastUtil.showToast(AcPreview.this, "LD");
			menu_ldhd.setImageResource(R.mipmap.livepreview_ld);
		}
	}

	//开启视频录像
	private void video() {
		try{
		// A return of "start" means recording began. Any other string is treated as stopped. An
		// exception is printed and leaves the icons unchanged.
		String video=canva_max.Video();
		if(video.equals("start")){
			videoState=true;
			landPopVideo.setImageResource(R.mipmap.video_h);
			menu_video.setImageResource(R.mipmap.livepreview_video_start);
			video_rec.setVisibility(View.VISIBLE);
		}
		else{
			videoState=false;
			landPopVideo.setImageResource(R.mipmap.video);
			menu_video.setImageResource(R.mipmap.livepreview_video_stop);
			video_rec.setVisibility(View.GONE);
		}
		}catch(Exception e){e.printStackTrace();}
	}

	//截图
	private void screenshot(ImageView img) {
		try {
			// The landscape popup passes its own image view here, while the portrait menu passes
			// null.
			canva_max.Snap(OptionInfo.CaptureMode, img,null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//开启声音
	public void handleSoundClick(){
		// The icon is first set to open and then set to its real state below.
		if(IsLand)
			landPopSound.setImageResource(R.mipmap.sound_h);
		else
			menu_sound.setImageResource(R.mipmap.livepreview_sound_open);
		try{
			if(canva_max.isPlaying()){
				// This toggles audio only while playing. Otherwise audio is forced off, the shut
				// icon is shown and a toast is shown.
				boolean isAudio = !canva_max.isAudioOpen();
				if(isAudio){
					if(IsLand)
						landPopSound.setImageResource(R.mipmap.sound_h);
					else
						menu_sound.setImageResource(R.mipmap.livepreview_sound_open);
				}else{
					if(IsLand)
						landPopSound.setImageResource(R.mipmap.sound);
					else
						menu_sound.setImageResource(R.mipmap.livepreview_sound_shut);
				}
				canva_max.setAudioOpen(isAudio);
			}else{
				canva_max.setAudioOpen(false);
				if(IsLand)
					landPopSound.setImageResource(R.mipmap.sound);
				else
					menu_sound.setImageResource(R.mipmap.livepreview_sound_shut);
				Show.toast(this, R.string.no_select_played);
			}
		}catch(Exception e){e.printStackTrace();}
	}

	/**
	 * Keys are devAddr + "_" + devChn, and values are snapshot file paths. The map is static, so
	 * every instance and the snapshot thread share it.
	 */
	public static Map<String, String> imgPaths=new HashMap<String, String>();

}
