/*
 * Plays one camera channel full screen on a large VideoCanvas, with a strip of thumbnail
 * VideoCanvas views built from the channel list passed in the intent's "bun" bundle. onCreate
 * builds the popup, binds views and listeners, then startPlayCamera reads devInfo, childDatas and
 * posion, builds the thumbnails and starts the main stream. It also starts a background thread
 * that hands each thumbnail its snapshot path. Tapping a thumbnail first turns off recording, PTZ
 * and audio if they are on, then restarts the main canvas on that device and moves the border.
 * Orientation, PTZ mode and snapshot paths live in public static fields, and IsLand also sets the
 * decode and image sizes written into DecodeDisplay and MyMatrixImageView.
 */
package com.quavotec.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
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

/**
 * 该activity为预览界面，用来播放摄像头
 */
public class AcPreviewFullScreen extends Activity implements View.OnClickListener {
	/**
	 * PTZ command codes passed to player.SetPtzEx in onClick; onClick also uses them as case
	 * labels, compared against the clicked view's id.
	 */
	public final static byte ACTION_ZOOMReduce = 0x05;
	public final static byte ACTION_ZOOMADD = 0x06;
	public final static byte ACTION_FOCUSADD = 0x07;
	public final static byte ACTION_FOCUSReduce = 0x08;
	public final static byte ACTION_Circle_Add = 0x0D;
	public final static byte ACTION_Circle_Reduce = 0x0E;

	//移动侦测状态或动作，停止
	public final static byte MD_STOP = 0x00;
	//横屏的POPwindow弹出窗口的按钮
	private ImageView landPopScreenshot;//短截屏图标
	private ImageView landPopVideo;//短录像图标
	private ImageView landPopTalk;//短对讲图标
	private ImageView landPopSound;//短音频图标

	private ImageView video_rec;//录像时，frameLayout左上角闪烁的红点，指示正在录制视频
	private ProgressBar mProgressBar;
	private LinearLayout preview_cameras_lyt; //存放摄像头图像的滚动条
	private ImageView title_left_image; //标题：返回图标
	private VideoCanvas canva_max;  //SurfaceView 全屏
	//多个图像采用数组的方式
	private VideoCanvas[] canvas_min;//SurfaceView 底部缩略图

	private RelativeLayout titie_layout;//标题栏相对布局
	private RelativeLayout function_layout; //功能按钮栏相对布局
	private RelativeLayout menu_layout; //菜单栏相对布局

	private RelativeLayout preViewParent; //PreviewSurfaceView的父容器
	//底部的菜单按钮
	private ImageView menu_playback;//录像回放
	private ImageView menu_screenshot;//截图
	private ImageView menu_holder;//云台
	private ImageView menu_sound;//音频
	private ImageView menu_ldhd;//清晰度
	private ImageView menu_video;//录制视频
	/**
	 * Set by configuration and setLand; setWidthHeight and handleSoundClick read it to choose
	 * landscape or portrait sizes and icons.
	 */
	public static boolean IsLand;//标记是否为横屏

	private PreviewPopupWindow menuWindow; // 弹出式pop窗口
	//声明添加通道的队列
	public List<CanvasChnInfo> cInfos = new ArrayList<CanvasChnInfo>();

	public int currentPlayIndex; //当前播放的通道
	private ImageView min_view;
	public int count;
	private Bundle bundle;
	public boolean isOne = false;

	/**
	 * Index of the thumbnail whose border is visible; read from the bundle at start and updated
	 * when another thumbnail is chosen.
	 */
	private int posion;
	public ArrayList<ChildBean> childDatas;  //DevInfo 数据成链表
	private DevInfo devInfo; //下位机设备以及通道信息
	/**
	 * True after canva_max.Video() has returned "start", so a channel switch first calls video()
	 * to stop the recording.
	 */
	private boolean videoState; //标识录像状态停止
	/**
	 * Toggled by holder() and cleared in onPause; the thumbnail listener reads it to turn PTZ off
	 * before switching channel.
	 */
	public static boolean isShowPtz = false;
	/**
	 * Keyed by devAddr + "_" + devChn; the snapshot thread polls it, and this class only reads it.
	 */
	public static Map<String, String> imgPaths = new HashMap<String, String>();

	/**
	 * Set in onStop and stopCamera; when set, onStart replays canva_max. This class never clears
	 * it.
	 */
	private boolean isOnStop; //onStop
	/**
	 * Interrupted in onDestroy; the InterruptedException from its one-second sleep then ends the
	 * polling loop.
	 */
	private Thread snapshotThread;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持显示
		setContentView(R.layout.preview_full_screen);
		// Order matters: initData passes menuWindow to the main canvas and uses the views found by
		// findViews, so both must run before startPlayCamera.
		initPreviewPopupWindow(); //弹出式pop窗口
		findViews(); //功能布局
		setListeners(); //按钮响应时间
		startPlayCamera(); //播放摄像头图像
	}

	/**
	 * 窗口开始
	 * isOnStop为标志位，当不在前台时就调用接口停止画面
	 * 由于横竖屏切换时会调用onStop,为了防止此时摄像头停止播放，调用接口重新播放
	 * 加入延时
	 */
	protected void onStart() {
		super.onStart();
		//横竖屏切换时，重新播放摄像头
		if (isOnStop) {
			// Replays the main canvas that onStop or stopCamera stopped, for example after an
			// orientation change.
			canva_max.Play();
		}
		VideoCanvas.Preview_Playback = true;
		// Message 1027 carries this activity as obj and the popup under "pop", and is sent to the
		// shared MyHandler.mHandler 600 ms later.
		Message msg = new Message();
		msg.what = 1027;
		msg.obj = this;    //当前Activity
		Bundle data = new Bundle();
		data.putSerializable("pop", menuWindow);
		msg.setData(data);
		MyHandler.mHandler.sendMessageDelayed(msg, 600); //延时600ms
	}

	/**
	 * 弹出框初始化
	 */
	private void initPreviewPopupWindow() {
		menuWindow = new PreviewPopupWindow(this, this);
		landPopScreenshot = menuWindow.getLandPopScreenshot(); //获取短截屏图标
		landPopVideo = menuWindow.getLandPopVideo();//获取短录像图标
		landPopTalk = menuWindow.getLandPopTalk();//获取短对讲图标
		landPopSound = menuWindow.getLandPopSound(); //短音频
	}

	/**
	 * 获取数据开始播放摄像头图像
	 */
	@SuppressWarnings("unchecked")
	private void startPlayCamera() {
		// The launching intent must carry the "bun" bundle; if it is absent, getBundleExtra
		// returns null and the next line throws.
		bundle = getIntent().getBundleExtra("bun");
		devInfo = (DevInfo) bundle.getSerializable("devInfo");
		// With no devInfo the index falls back to 0, and startPreview_Max later returns without
		// playing.
		currentPlayIndex = devInfo != null ? devInfo.currentChannel
				: 0;
		childDatas = (ArrayList<ChildBean>) bundle
				.getSerializable("childDatas");
		// Allocated before initData, which fills one slot per channel; an absent list gives a
		// zero-length array and no thumbnails.
		canvas_min = new VideoCanvas[childDatas != null ? childDatas
				.size() : 0];
		VideoCanvas.childDatas = childDatas;
		// Bundle.getInt returns 0 when "posion" is absent, so the first thumbnail gets the border.
		posion = bundle.getInt("posion");
		LogOut.i("ddd", "posion:" + posion);
		initData(childDatas); //加载底部第一个缩略图:绑定播放视频类--》VideoCanvas
		selectCanvas_Max(); //选择高亮播放
		startPreview_Max(devInfo); //开始播放1全屏
		//加载缩略图
		for (int i = 0; childDatas != null && i < childDatas.size(); i++) {
			CanvasChnInfo couInfo = new CanvasChnInfo(childDatas.get(i)
					.getDevInfo());
			cInfos.add(couInfo);
		}

		//等待每个通道的截图路径，然后交给对应的缩略图
		snapshotThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the UI thread. A channel whose snapshot path is missing or empty is
				// retried every second by stepping i back, so the loop ends, unless interrupted, once imgPaths
				// holds a path for every channel, under the key devAddr + "_" + devChn, for
				// example devAddr + "_2" for channel 2.
				for (int i = 0; i < cInfos.size(); i++) {
					// A new Message is built on each pass, because a Message cannot be sent again
					// once it has been queued.
					Message msg = new Message();
					msg.what = 1002;
					Bundle data = new Bundle();
					data.putSerializable("devinfo", devInfo);
					data.putSerializable("chninfo", cInfos.get(i));
					data.putInt("currentchannel",
							cInfos.get(i).devChn);
					String path = imgPaths.get(cInfos
							.get(i).devAddr
							+ "_"
							+ cInfos.get(i).devChn); //存放在一个队列imgPaths中
					//路径为空，等待后重试当前通道
					if (path == null || path.equals("")) {
						// Together with the loop's i++, this repeats the same index, so channels
						// are handed out strictly in order.
						i--;
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
							return;
						}
					} else { //绑定handler
						data.putString("jpgpath", path);
						msg.setData(data);
						// Message 1002 with the device, channel info, channel number and path goes
						// to that thumbnail's own handler.
						canvas_min[i].getHandler().sendMessage(msg);
					}
				}
			}
		});
		snapshotThread.start();
	}

	/**
	 * 区分竖屏横屏的控件<br>
	 * 1.竖屏时显示所有控件<br/>
	 * 2.横屏时隐藏不需要用的控件<br/>
	 */
	private void findViews() {
		//控件添加
		menu_playback = (ImageView) findViewById(R.id.menu_playback);
		menu_screenshot = (ImageView) findViewById(R.id.menu_screenshot);
		menu_holder = (ImageView) findViewById(R.id.menu_holder);
		menu_sound = (ImageView) findViewById(R.id.menu_voice);
		menu_ldhd = (ImageView) findViewById(R.id.menu_ld_hd);
		menu_video = (ImageView) findViewById(R.id.menu_video);

		title_left_image = (ImageView) findViewById(R.id.title_left_image);
		video_rec = (ImageView) findViewById(R.id.preview_rec);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar_preview);
		preview_cameras_lyt = (LinearLayout) findViewById(R.id.preview_cameras_lyt);
		titie_layout = (RelativeLayout) findViewById(R.id.title_preview);
		function_layout = (RelativeLayout) findViewById(R.id.parent_fuction_layout);
		menu_layout = (RelativeLayout) findViewById(R.id.menu_layout);
		preViewParent = (RelativeLayout) findViewById(R.id.preview_parent);

		min_view = (ImageView) findViewById(R.id.min_view); //底部小图监听事件
	}

	/**
	 * 控件添加事件监听，处理响应
	 */
	private void setListeners() {
		title_left_image.setOnClickListener(this);
		title_left_image.setOnClickListener(this);
		video_rec.setOnClickListener(this);
		menu_playback.setOnClickListener(this);
		menu_holder.setOnClickListener(this);
		menu_screenshot.setOnClickListener(this);
		menu_sound.setOnClickListener(this);
		menu_video.setOnClickListener(this);
		menu_ldhd.setOnClickListener(this);
		// 扩大SurfaceView可点击区域
		preViewParent.setOnClickListener(this);
		//底部小视图也添加事件点击监听
		min_view.setOnClickListener(this);
	}

	/**
	 * 初始化播放缩略图
	 */
	private void initData(ArrayList<ChildBean> dataList) {
		//创建边框并绑定视图
		if (canva_max == null) {
			//创建播放视图类
			canva_max = new VideoCanvas(this, false, preViewParent,
					devInfo, menuWindow);
		}
		// From here on preViewParent refers to the main canvas's own view rather than the layout
		// found by id.
		preViewParent = canva_max.getRltMaxView();//返回窗口
		//绑定进度控件
		canva_max.setProgressBar(mProgressBar);//进度条
		canva_max.setRecIMG(video_rec);//录频
		//加载多个图像
		if (dataList != null && dataList.size() > 0) {
			for (int i = 0; i < dataList.size(); i++) {
				// Each thumbnail gets its index i and a double-click listener that switches the
				// main view to that device.
				canvas_min[i] = new VideoCanvas(0, 0, this, i,
						false, new MinDoubleClickListener() {
					@Override
					public void startVideo_Max(DevInfo devInfo,
											   int posion) {

						// Recording, PTZ and audio are each turned off through their toggles
						// before switching, because they belong to the channel being left.
						if (videoState) {
							video();
						}
						if (isShowPtz) {
							holder();
						}
						//判断音频是否打开，打开则切换为关闭
						if (canva_max.isAudioOpen()) {
							handleSoundClick();
						}
						//高亮控制，绑定播放地址
						selectCanvas_Max();
						//开始绑定播放视频
						startPreview_Max(devInfo);
						AcPreviewFullScreen.this.devInfo = devInfo;
						//边框从上一个缩略图移到当前缩略图
						canvas_min[AcPreviewFullScreen.this.posion].minBorderImg
								.setVisibility(View.GONE);
						canvas_min[posion].minBorderImg
								.setVisibility(View.VISIBLE);
						AcPreviewFullScreen.this.posion = posion;
					}
				});
				// Only the thumbnail matching the starting posion shows its border at first.
				if (i == posion) {
					canvas_min[i].minBorderImg.setVisibility(View.VISIBLE);
				}
				preview_cameras_lyt.addView(canvas_min[i].getLtyMinView()); //填入边框容器
			}
		}
		// Applies the sizes for the current orientation once the canvases exist.
		setLand(IsLand);
	}

	public void startPreview_Max(DevInfo devInfo) {
		// A null device leaves the current stream and icons unchanged.
		if (devInfo == null)
			return;
		currentPlayIndex = devInfo.currentChannel;
		CanvasChnInfo chnInfo = new CanvasChnInfo(devInfo);
		// A stream type of 1 shows the HD icon and 0 shows the LD icon; any other value leaves the
		// icon as it was.
		if (chnInfo.streamType == 1) {
			menu_ldhd.setImageResource(R.mipmap.livepreview_hd);
		} else if (chnInfo.streamType == 0) {
			menu_ldhd.setImageResource(R.mipmap.livepreview_ld);
		}
		// A running stream is stopped and its refresh flag cleared before the new channel starts
		// on the same canvas.
		if (canva_max.getCanvasStatus()) {
			canva_max.Stop();
			canva_max.setBrefresh(false);
		}
		canva_max.startPlay_Max(chnInfo);
		// A newly started channel begins with audio off.
		canva_max.setAudioOpen(false);
	}

	private void setLand(boolean b) {
		IsLand = b;
		setWidthHeight();
	}

	/**
	 * 输入参数宽，高
	 */
	public void setWidthHeight() {
		// Landscape and portrait read separate integer and dimen resources, and set Reduce to 2 or
		// 1. One TypedValue is reused for the width and the height.
		if (IsLand) {
			DecodeDisplay.MWIDTH = getResources().getInteger(
					R.integer.landwidth);
			DecodeDisplay.MHEIFHT = getResources().getInteger(
					R.integer.landheight);

			TypedValue typedValue = new TypedValue();
			getResources().getValue(R.dimen.landimageviewwidth, typedValue,
					true);
			MyMatrixImageView.Width = typedValue.getFloat();
			getResources().getValue(R.dimen.landimageviewheight, typedValue,
					true);
			MyMatrixImageView.Height = typedValue.getFloat();
			MyMatrixImageView.Reduce = 2;
		} else {
			DecodeDisplay.MWIDTH = getResources().getInteger(
					R.integer.verticalwidth);
			DecodeDisplay.MHEIFHT = getResources().getInteger(
					R.integer.verticalheight);

			TypedValue typedValue = new TypedValue();
			getResources().getValue(R.dimen.verticalimageviewwidth,
					typedValue, true);
			MyMatrixImageView.Width = typedValue.getFloat();
			getResources().getValue(R.dimen.verticalimageviewheight,
					typedValue, true);
			MyMatrixImageView.Height = typedValue.getFloat();
			MyMatrixImageView.Reduce = 1;
		}
	}

	/**
	 * 选择全屏
	 */
	private void selectCanvas_Max() {
		//背景为高亮图片
		canva_max.setHightLight(true);
		//图像位于最前端
		canva_max.getRltMaxView().bringToFront();
		//正在播放且有音频时打开音频
		if (canva_max.isPlaying()) {
			// On return the highlight is off and closeAudio has been called, whether or not audio
			// was opened above.
			if (canva_max.isAudio())
				canva_max.openAudio();
		}
		//取消高亮，关闭音频
		canva_max.setHightLight(false);
		canva_max.closeAudio();
	}

	/**
	 * 点击事件菜单设置<br/>
	 * 1.横屏的动作<br/>
	 * 2.竖屏的动作<br/>
	 */
	@SuppressLint("NewApi")
	private void configuration(Configuration config) {
		// Landscape hides the title, function and menu bars, and any other orientation shows them.
		// In both cases fullScreenChange and setLand then apply the window mode and sizes.
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏幕
			IsLand = true;//true
			//工具栏隐藏
			function_layout.setVisibility(View.GONE);
			//底部菜单栏隐藏
			menu_layout.setVisibility(View.GONE);
			//标题栏隐藏
			titie_layout.setVisibility(View.GONE);

		} else {
			IsLand = false;//false
			function_layout.setVisibility(View.VISIBLE);//可见，下面一行也是
			menu_layout.setVisibility(View.VISIBLE);
			titie_layout.setVisibility(View.VISIBLE);
		}
		//全屏切换
		Utils.fullScreenChange(IsLand, this);
		setLand(IsLand);//横竖屏状态调整
	}

	public void onResume() {
		super.onResume();
		// Reapplies the layout for the current orientation each time the activity comes to the
		// foreground.
		configuration(this.getResources().getConfiguration());
	}

	@Override
	public void onPause() {
		// PTZ mode is cleared on every pause, and the holder icon is reset to match.
		isShowPtz = false;
		menu_holder.setImageResource(R.mipmap.yuntai);
		super.onPause();
	}

	@Override
	public void onStop() {
		// Sets the same flags and stops the main canvas in the same way as stopCamera, so the next
		// onStart replays it.
		super.onStop();
		//因为横竖切换与其它安卓版本的弹出也会调用
		isOnStop = true;//是否关闭摄像头视频
		isOne = false;
		if (canva_max != null)
			canva_max.Stop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (snapshotThread != null)
			snapshotThread.interrupt();
	}

	/**
	 * 按下返回键时停止播放并回到主界面<br/>
	 * return boolean true表示消費掉了事件 不在派發<br/>
	 * false 表示 事件廣播
	 */
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		super.onKeyDown(KeyCode, event);
		// Back stops playback and opens the main tab screen. The method returns false whatever key
		// was pressed.
		if (KeyCode == KeyEvent.KEYCODE_BACK) {
			stopCamera();
			goToAcTabMain();
		}
		return false;
	}

	/**
	 * 监听横屏，竖屏<br/>
	 * 此屏幕翻转只监听矢量翻转角度，当手机翻转90度时激活<br/>
	 * 如果点击手机相关控件激活不算<br/>
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Orientation is read from the activity's resources rather than from newConfig, and
		// orientations other than landscape and portrait change nothing.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏幕
			configuration(getResources().getConfiguration());
			Log.i("AcprevieFullScreen", "Configuration ORIENTATION_LANDSCAPE");
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// The landscape popup is closed when turning to portrait, before the bars are shown
			// again.
			if (menuWindow.isShowing()) {
				menuWindow.dismiss();
			}
			Log.i("AcprevieFullScreen", "Configuration ORIENTATION_PORTRAIT");
			configuration(getResources().getConfiguration());
		}
	}

	/**
	 * 按钮的监听
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left_image:
				finish();
				break;
			//镜头变焦、聚焦、光圈控制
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
				// The calendar screen receives childDatas and devInfo as plain intent extras, not
				// inside a "bun" bundle.
				Intent intent = new Intent(this, AcCalendar.class); // 进入时间日历界面
				Bundle extras = new Bundle();
				extras.putSerializable("childDatas", childDatas);
				extras.putSerializable("devInfo", devInfo);
				intent.putExtras(extras);
				startActivity(intent);
				break;
			//短截屏
			case R.id.landpop_screenshot:
				landPopScreenshot.setImageResource(R.mipmap.screenshot_h);
				screenshot(landPopScreenshot);
				break;
			//短音频
			case R.id.landpop_sound:
				handleSoundClick();
				break;
			//短录像
			case R.id.landpop_video:
				video();
				break;
			//截屏
			case R.id.menu_screenshot:
				screenshot(null);
				break;
			//录屏
			case R.id.menu_video:
				video();
				break;
			//云台
			case R.id.menu_holder:
				holder();
				break;
			//高清，标清转换
			case R.id.menu_ld_hd:
				ldhd();
				break;
			//声音
			case R.id.menu_voice:
				handleSoundClick();
				break;
			//恢复原来的
			case R.id.min_view:
				// 返回主界面
				stopCamera();
				goToAcTabMain();
				break;
			default:
				break;
		}
		// Runs after every click, whichever case matched. For example, zoom-in sends
		// SetPtzEx(0x06, 9), and one second later SetPtzEx(0, MD_STOP) is sent on the main thread.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				canva_max.player.SetPtzEx(0, MD_STOP);
			}
		}, 1000);
	}

	//返回到主界面
	private void goToAcTabMain() {
		// The extras bundle is empty. finish() removes this screen so that back does not return to
		// it.
		Intent intent = new Intent(this, AcTabMain.class);
		Bundle extras = new Bundle();
		intent.putExtras(extras);
		startActivity(intent);
		finish();
	}

	/**
	 * 停止相机
	 */
	public void stopCamera() {
		// Same flag changes and stop as onStop, for leaving through back or the thumbnail view.
		isOnStop = true;
		isOne = false;
		if (canva_max != null)
			canva_max.Stop();
	}

	@SuppressLint("NewApi")
	private void holder() {
		//所有横幅，竖屏都可以切换按钮
		if (isShowPtz == false) {
			isShowPtz = true;
			menu_holder.setImageResource(R.mipmap.yuntai_too);
			ToastUtil.showToast(this,
					getString(R.string.startpzt));
		} else {
			isShowPtz = false;
			menu_holder.setImageResource(R.mipmap.yuntai);
			canva_max.setMediaStreamType(1);
			ToastUtil.showToast(this,
					getString(R.string.stoppzt));
		}
	}

	private void ldhd() {
		// The no-argument setMediaStreamType returns the resulting type: 1 shows the HD icon and
		// toast, and any other value shows LD.
		if (canva_max.setMediaStreamType() == 1) {
			ToastUtil.showToast(this, "HD");
			menu_ldhd.setImageResource(R.mipmap.livepreview_hd);
		} else {
			ToastUtil.showToast(this, "LD");
			menu_ldhd.setImageResource(R.mipmap.livepreview_ld);
		}
	}

	//标记录像按钮
	private void video() {
		try {
			// Any result other than "start" is treated as stopped. An exception, including a null
			// result, leaves the icons and flag unchanged.
			if (canva_max.Video().equals("start")) {
				//录像开始
				videoState = true;
				//图片图标更换为红色圆点，表示正在录像
				landPopVideo.setImageResource(R.mipmap.video_h);
				menu_video.setImageResource(R.mipmap.livepreview_video_start);
				//相册左上角的红点显示
				video_rec.setVisibility(View.VISIBLE);
			} else {
				videoState = false;
				//图片更改，表示停止录像
				landPopVideo.setImageResource(R.mipmap.video);
				menu_video.setImageResource(R.mipmap.livepreview_video_stop);
				//相册左上角的红点消失
				video_rec.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 截屏方法
	 *
	 * @param imageView 截屏按钮图标，可为null
	 */
	private void screenshot(ImageView imageView) {
		try {
			// imageView is null for the menu button. The popup passes its own icon after switching
			// it to the highlighted image.
			canva_max.Snap(OptionInfo.CaptureMode, imageView, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 音频选择:关闭or开启<br/>
	 * 1.根据横竖屏变换图标<br/>
	 * 2.切换音频状态<br/>
	 */
	public void handleSoundClick() {
		// The open icon is set first and then corrected below. For example, with the stream
		// playing and audio off, audioOpen becomes true, the open icon stays and
		// setAudioOpen(true) is called.
		if (IsLand) {
			landPopSound.setImageResource(R.mipmap.sound_h);//改变图标
		} else {
			menu_sound.setImageResource(R.mipmap.livepreview_sound_open);//改变图标
		}
		try {
			// Audio is toggled only while playing. Otherwise it is forced off, the shut icon is
			// shown and a toast is shown.
			if (canva_max.isPlaying()) {//正在播放时
				boolean audioOpen = !canva_max.isAudioOpen(); //音频打开or关闭
				if (audioOpen) {
					if (IsLand) {
						landPopSound.setImageResource(R.mipmap.sound_h);
					} else {
						menu_sound.setImageResource(R.mipmap.livepreview_sound_open);
					}
				} else {
					if (IsLand) {
						landPopSound.setImageResource(R.mipmap.sound);
					} else {
						menu_sound.setImageResource(R.mipmap.livepreview_sound_shut);
					}
				}
				canva_max.setAudioOpen(audioOpen);//设置音频打开状态
			} else {
				canva_max.setAudioOpen(false);
				if (IsLand) {
					landPopSound.setImageResource(R.mipmap.sound);
				} else {
					menu_sound.setImageResource(R.mipmap.livepreview_sound_shut);
				}
				//提示未选择正在播放的画面
				Show.toast(this, R.string.no_select_played);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
