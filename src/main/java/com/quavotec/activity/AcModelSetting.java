/*
 * Lists the channels from the "childdatas" extra, one row each, with a screenshot thumbnail, the
 * device name and channel, and a switch showing whether that channel is on in the chosen scene
 * mode. The "style" extra picks the title and sceneModeType. Screenshots are collected from a
 * folder named after the device serial and paired with rows by position. Toggling a switch updates
 * sceneModeState.m_chstate at the row's position and sends the whole state to the device through
 * AllStreamParser.setSCeneModeStates. getIntentData must run first, because initdata reads
 * childDatas, imgs and sceneModeState, and the views that findViews finds.
 */
package com.quavotec.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bean.DevInfo;
import com.bean.SceneModeState;
import com.quavotec.R;
import com.quavotec.adapter.CommonAdapter;
import com.quavotec.adapter.ViewHolder;
import com.quavotec.bean.ChildBean;
import com.stream.AllStreamParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AcModelSetting extends Activity {
	
	private ArrayList<ChildBean> childDatas;
	private TextView tv_title;
	private String model;
	private ListView devs;
	private ImageView iv_back;
	/**
	 * Absolute screenshot paths in File.listFiles order, which is not sorted, so row i shows
	 * whatever file came i-th.
	 */
	private List<String> imgs;
	private DevInfo devinfo;
	/**
	 * Null when AcModelConfig had no states to send; every switch then shows unchecked and toggles
	 * are not sent to the device.
	 */
	private SceneModeState sceneModeState;
	private int sceneModeType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scene_model_setting);
		getIntentData();
		findViews();
		setListeners();
		initdata();
	}

	
	@SuppressWarnings("unchecked")
	private void getIntentData(){
		imgs=new ArrayList<String>();
		Bundle bundle = getIntent().getExtras();
		childDatas= (ArrayList<ChildBean>) bundle.getSerializable("childdatas");
		sceneModeState=(SceneModeState) bundle.getSerializable("scenemodelstate");
		devinfo=(DevInfo) bundle.getSerializable("devinfo");
		String style = bundle.getString("style");
		if(style.equals("home")){
			model=getResources().getString(R.string.homemodel);
			sceneModeType = SceneModeState.SceneModeType.SceneMode_HOME.ordinal();
		}
		else if(style.equals("out")){
			model=getResources().getString(R.string.outmodel);
			sceneModeType = SceneModeState.SceneModeType.SceneMode_OUTSIDE.ordinal();
		}else{
			model=getResources().getString(R.string.sleepmodel);
			sceneModeType = SceneModeState.SceneModeType.SceneMode_SLEEP.ordinal();
		}
		/**获取截图*/
		File[] files = new File("sdcard/com.quavotec").listFiles();
		// listFiles returns null when the folder is missing or unreadable; imgs then stays empty
		// and no row gets a thumbnail.
		if (files == null) {
			return;
		}
		for(int i = 0; i < files.length; ++i){
			// Only the subfolder whose name equals the device serial is used, and every file
			// inside it is taken as a screenshot.
			if(files[i].getName().equals(devinfo.getDevSerial())){
				File[] imgfiles = files[i].listFiles();
				for(int j=0;j<imgfiles.length;j++){
					imgs.add(imgfiles[j].getAbsolutePath());
				}
			}
		}
	}

	private void findViews() {
		devs =(ListView) findViewById(R.id.modelsetting_devs);
		tv_title=(TextView) findViewById(R.id.title_center);
		iv_back=(ImageView) findViewById(R.id.title_left_image);
	}

	private void setListeners() {
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	private void initdata() {
		devs.setAdapter(new CommonAdapter<ChildBean>(this, childDatas, R.layout.modelsetting) {
			@Override
			public void convert(ViewHolder helper, final ChildBean item, final int position) {
				/**获取截图进行显示*/
				String path = "";
				// Rows past the end of imgs keep an empty path and skip decoding.
				if(imgs.size() > position){
					path = imgs.get(position);
				}
				FileInputStream fs = null;
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// RGB_565 uses 2 bytes per pixel, and inSampleSize 4 cuts width and height by
				// four; e.g. a 1280x720 shot decodes to 320x180.
				opts.inPreferredConfig = Bitmap.Config.RGB_565;
				opts.inSampleSize = 4;
				Bitmap bmp = null;
				try {
					if(!path.equals("")) {
						fs = new FileInputStream(path);
						bmp = BitmapFactory.decodeStream(fs, null, opts);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					bmp = null;
				} finally {
					if(fs != null) {
						try {
							fs.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

					ImageView modelset_img = helper.getView(R.id.modelset_img);
					TextView modelset_devname = helper.getView(R.id.modelset_devname);
					CheckBox modelset_switch = helper.getView(R.id.modelset_switch);

					// Rows are recycled, so the old listener is removed before setChecked;
					// otherwise setChecked could fire the previous row's listener and send a
					// change for the wrong position.
					modelset_switch.setOnCheckedChangeListener(null);
					modelset_switch.setChecked(sceneModeState != null
							&& sceneModeState.m_chstate[position] == 1);
					final DevInfo devInfo = item.getDevInfo();
					if (bmp != null) {
						modelset_img.setImageBitmap(bmp);
					}
					modelset_devname.setText(devInfo.getDevName() + " " + devInfo.getCurrentChannel());
					modelset_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// m_chstate is indexed by list position, so the row order of
							// childDatas must match the channel order of the state array.
							if (sceneModeState != null) {
								if (isChecked == false) {
									sceneModeState.m_chstate[position] = 0;
								} else {
									sceneModeState.m_chstate[position] = 1;
								}
							}

							// The whole state object is sent, not just the changed channel,
							// together with this screen's sceneModeType.
							if (sceneModeState != null) {
								AllStreamParser.setSCeneModeStates(
										devInfo.getDevSerial(),
										devInfo.getPort(),
										devInfo.getDevUsername(),
										devInfo.getDevPassword(),
										devInfo.getProtocalType(),
										sceneModeState,
										sceneModeType);
							}
						}
					});
			}
		});
		tv_title.setText(model);
	}

}
