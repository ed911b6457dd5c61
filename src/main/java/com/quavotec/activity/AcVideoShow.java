/*
 * Plays one recorded video file, picked from the intent's DevChannel by date index and position,
 * through a libVLC MediaPlayer that draws into a SurfaceView. While the isplay flag is set, a
 * background thread posts message 1007 every second, and the main-thread handler copies the
 * player's time and length into the seek bar and time labels. A snapshot tap grabs the frame at
 * the current time with FrameGrabber on its own thread, saves it as a JPEG and posts 1028 to close
 * the progress dialog. Stopping releases the player, and a later play tap builds a new one.
 */
package com.quavotec.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavotec.R;
import com.quavotec.bean.Dates;
import com.quavotec.bean.DevChannel;
import com.quavotec.helper.ShowProgress;
import com.quavotec.utils.Utility;
import com.frame.FrameGrabber;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.videolan.libvlc.MediaPlayer;

public class AcVideoShow extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, SurfaceHolder.Callback, MediaPlayer.onVideoSizeChangedListener,
		MediaPlayer.onHardwareAccelerationErrorListener {
	// 声明对象
	private DevChannel devChannel;
	private String devSerial;// 设备号
	private int dateIndex;// 第几个时间日期
	private int position;// 第几个视频
	private TextView tv_time_start;
	private TextView tv_time_stop;
	private ImageView left_img;
	private ImageView iv_play, iv_pause, iv_suspend, iv_stop;
	private ShowProgress showProgress;
	private Context mCtx;
	private SeekBar seekbar;
	private SurfaceView mSurfaceView;// 视频显示控件
	/**
	 * Replaced by a new grabber on every snapshot.
	 */
	private FrameGrabber mFrameGrabber = null;
	private String mFilePath;
	private MediaPlayer mMediaPlayer;
	private String dateTime;
	private List<String> videoPaths;
	/**
	 * Cleared by stopPlayback, onDestroy and the Stopped event. Each refresh thread loops while it
	 * is true, so it is read both from those threads and from the main thread.
	 */
	boolean isplay = true;
	/**
	 * False from each startPlayback until the player reports its first position change. User drags
	 * on the seek bar are ignored until then.
	 */
	private boolean mCanSeek;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCtx = this;
		setContentView(R.layout.ac_videoshow);
		// The path from the intent and the views must both exist before startPlayback at the end
		// of onCreate uses them.
		getIntentData();
		findviewbyids();
		setListener();
		initData();
		iv_play.setVisibility(View.GONE);
		iv_pause.setVisibility(View.VISIBLE);
		startPlayback();
	}

	private void setListener() {
		iv_play.setOnClickListener(this);
		iv_pause.setOnClickListener(this);
		iv_stop.setOnClickListener(this);
		iv_suspend.setOnClickListener(this);
		left_img.setOnClickListener(this);
		seekbar.setOnSeekBarChangeListener(this);
	}

	private void findviewbyids() {
		tv_time_start = (TextView) findViewById(R.id.videoshow_tv_time_start);
		tv_time_stop = (TextView) findViewById(R.id.videoshow_tv_time_stop);
		mSurfaceView = (SurfaceView) findViewById(R.id.videoshow_video);
		mSurfaceView.getHolder().addCallback(this);
		seekbar = (SeekBar) findViewById(R.id.videoshow_seekbar);
		iv_play = (ImageView) findViewById(R.id.videoshow_play);
		iv_pause = (ImageView) findViewById(R.id.videoshow_pause);
		iv_suspend = (ImageView) findViewById(R.id.videoshow_suspend);
		iv_stop = (ImageView) findViewById(R.id.videoshow_stop);
		left_img = (ImageView) findViewById(R.id.videoshow_left_image);
	}

	/**
	 * Needs the devChannel, dateIndex and position extras. dateIndex selects a Dates entry and
	 * position selects a path in that entry's list, so either index out of range throws from
	 * onCreate.
	 */
	private void getIntentData() {
		Bundle b = getIntent().getExtras();
		devChannel = (DevChannel) b.getSerializable("devChannel");
		devSerial = b.getString("devSerial");
		dateIndex = b.getInt("dateIndex");
		position = b.getInt("position");
		Dates dates = devChannel.getDates().get(dateIndex);
		dateTime = dates.getDateTime();
		videoPaths = dates.getVideoPaths();
		mFilePath = videoPaths.get(position);

	}

	private void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.videoshow_play:
			// After a stop the player is released, so play builds a new one through startPlayback,
			// which also starts another refresh thread. Otherwise it resumes the paused player.
			if (mMediaPlayer.isReleased())
				startPlayback();
			else
				mMediaPlayer.play();			
			iv_pause.setVisibility(View.VISIBLE);
			iv_play.setVisibility(View.GONE);
			break;
		case R.id.videoshow_pause:
			if (mMediaPlayer == null)
				return;
			if (mMediaPlayer.isReleased())
				return;
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
				mSurfaceView.setKeepScreenOn(false);
				iv_pause.setVisibility(View.GONE);
				iv_play.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.videoshow_suspend: {
			// The progress dialog is built once and reused for later snapshots.
			if (showProgress == null) {
				showProgress = new ShowProgress(mCtx);
				showProgress.setMessage(getString(R.string.remote_snaptshot));
			}
			showProgress.show();
			// getTime is in milliseconds and the grabber takes microseconds, so 12,345 ms becomes
			// 12,345,000.
			startSnapThread(mMediaPlayer.getTime()*1000);
		}
			break;
		case R.id.videoshow_stop:
			stopPlayback();
			break;
		case R.id.videoshow_left_image:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		isplay = false;
		stopPlayback();
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 设置当前时间
			case 1007:
				// Time and length arrive in milliseconds and are shown in whole seconds. Integer
				// division truncates before Math.round sees the value, so 65,900 ms shows as 65 s.
				long a = mMediaPlayer.getTime();
				long b = mMediaPlayer.getLength();
				int progress = (int) a;
				int max = (int) b;
				// The seek bar counts seconds, matching onProgressChanged, which multiplies by
				// 1000 when seeking.
				seekbar.setMax(max / 1000);
				tv_time_stop.setText(Utility.getTime(max / 1000));
				seekbar.setProgress(Math.round(progress / 1000));
				tv_time_start.setText(Utility.getTime(Math
						.round(progress / 1000)));
				if (!isplay) {
					iv_play.setImageResource(R.mipmap.video_play_video);
				}
				break;
			// 截图结束
			case 1028: {
				showProgress.dismiss();
			}
				break;
			default:
				break;
			}
		}

	};


	/**
	 * 截取指定时间的帧并保存为图片
	 * 
	 * @param usTime
	 *            时间节点（微妙）
	 */
	
	public void startSnapThread(final long usTime) {
		new Thread() {
			public void run() {
				super.run();
				Date date = new Date(); // new出来的Date便是系统时间
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
				String name = "";
				Bitmap e = getFrameAtTimeByFrameGrabber(mFilePath, usTime);

				// The file name is the snapshot's local time as a 14-digit yyyyMMddHHmmss stamp.
				name = sdf.format(date);

				// Saved under folders for the device serial, the channel minus one and the
				// recording date, so channel "1" lands in folder 0. The channel string must parse
				// as an integer.
				Utility.saveBitmap(e, "/sdcard/ThisLink/"
						+ devSerial + "/" + (Integer.parseInt(devChannel.getChannel()) - 1)
						+ "/" + dateTime + "/imgs/", name + ".jpeg");
				// Sets static flags on AcCameraMapdepot and AcPhotoalbumList once the file has
				// been written.
				AcCameraMapdepot.Update = true;
				AcPhotoalbumList.Refresh = true;
				//发送截图结束消息
				handler.sendEmptyMessageDelayed(1028, 200);
			}
		}.start();
	}
	/**
	 * 通过FrameGrabber获取帧
	 * 
	 * @param filePath
	 *            视频文件
	 * @param usTime
	 *            时间节点（微妙）
	 * @return 时间节点的位图
	 */
	private Bitmap getFrameAtTimeByFrameGrabber(String filePath, long usTime) {
		// Builds and initialises a fresh grabber for the file on every call, then reads the frame
		// at the given microsecond time. It runs on the snapshot thread, not the main thread.
		Bitmap bitmap = null;
		mFrameGrabber = new FrameGrabber();
		mFrameGrabber.setDataSource(filePath);
		mFrameGrabber.init();
		bitmap = mFrameGrabber.getFrameAtTime(usTime);
		return bitmap;
	}

	/**
	 * Starts video playback
	 */
	private void startPlayback() {
		mCanSeek = false;
		// With no file path no player is created, but the refresh thread below still starts.
		if (mFilePath != null) {
			mMediaPlayer = new MediaPlayer(this);
			mMediaPlayer.setVideoView(mSurfaceView);
			mMediaPlayer.setOnVideoSizeChangedListener(this);
			mSurfaceView.setKeepScreenOn(true);
			mMediaPlayer.setDataSource(Uri.fromFile(new File(mFilePath)), false);
			mMediaPlayer.setEventListener(mMediaPlayerListener);
			mMediaPlayer.setOnHardwareAccelerationErrorListener(this);
			mMediaPlayer.play();
			isplay = true;
		}

		// Each call starts its own refresh thread. The thread posts 1007, sleeps a second and
		// exits on its first check after isplay turns false, so a stop is seen within about one
		// second.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (isplay) {
					Message msg = new Message();
					msg.what = 1007;
					handler.sendMessage(msg);
					try {
						if (isplay)
							Thread.sleep(1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * Stops video playback
	 */
	private void stopPlayback() {
		// The UI is reset before the null and release checks, so stop also clears the bar and time
		// when no player is live.
		isplay = false;
		seekbar.setProgress(0);
		tv_time_start.setText("00:00");
		if (mMediaPlayer == null || mSurfaceView == null)
			return;
		if (mMediaPlayer.isReleased())
			return;
		iv_pause.setVisibility(View.GONE);
		iv_play.setVisibility(View.VISIBLE);
		// Listeners are detached before stop, so this explicit stop does not reach
		// mMediaPlayerListener and does not close the activity. After release, a play tap must
		// rebuild the player.
		mMediaPlayer.removeOnVideoSizeChangedListener();
		mMediaPlayer.setEventListener(null);
		mSurfaceView.setKeepScreenOn(false);
		mMediaPlayer.stop();
		mMediaPlayer.release();
	}

	/*
	 * 
	 * SeekBar进度改变事件
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (mMediaPlayer == null)
			return;
		if (mMediaPlayer.isReleased())
			return;
		// Only drags by the user seek, and only once mCanSeek is set. Progress is in seconds, so
		// 30 seeks to 30,000 ms.
		if (fromUser && mCanSeek) {
			mMediaPlayer.setTime(progress * 1000);
			tv_time_start.setText(Utility.getTime(progress));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width,
								   int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void eventHardwareAccelerationError() {
	}

	private final MediaPlayer.EventListener mMediaPlayerListener = new MediaPlayer.EventListener() {
		@Override
		public void onEvent(MediaPlayer.Event event) {
			switch (event.type) {
			// 停止进度刷新并关闭页面
			case MediaPlayer.Event.Stopped:
				isplay = false;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				finish();
				break;
			// 之后才允许拖动进度
			case MediaPlayer.Event.PositionChanged:
				mCanSeek = true;
				break;
			default:
				break;
			}
		}

	};
}
