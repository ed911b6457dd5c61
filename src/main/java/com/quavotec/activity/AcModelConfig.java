/*
 * Shows three scene-mode entries (home, out, sleep) for the device passed in the "devinfo" extra.
 * The device's scene-mode states are fetched on a worker thread through AllStreamParser, and
 * handler message 1014 then binds views and listeners on the main thread and hides the loading
 * dialog. The fetch is repeated in onRestart, so the states are reloaded when the user comes back
 * from AcModelSetting. Tapping an entry starts AcModelSetting with a style string, the device and
 * the SceneModeState for that mode.
 */
package com.quavotec.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bean.DevInfo;
import com.bean.SceneModeState;
import com.quavotec.R;
import com.quavotec.utils.UIHelper;
import com.stream.AllStreamParser;

public class AcModelConfig extends Activity implements View.OnClickListener{
	private ImageView title_left_image;
	private TextView title_center;
	private RelativeLayout homemodel,outmodel,sleepmodel;
	private Bundle bundle;
	private DevInfo devinfo;

	/**
	 * Written by the worker thread and read on the main thread after message 1014. It is indexed
	 * by SceneModeType ordinal and may be null when the fetch returns null.
	 */
	private SceneModeState[]  sCeneModeStates;

	private UIHelper uiHelper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_scene_adapter);
		// The incoming bundle is reused for the outgoing intents, so every extra this activity
		// received is passed on to AcModelSetting as well.
		bundle=getIntent().getExtras();
		devinfo=(DevInfo) bundle.get("devinfo");

		// The same dialog is shown before each load and hidden by the handler once the load ends.
		uiHelper = new UIHelper(this,getResources().getString(R.string.loading));
		uiHelper.showDialogForLoading();

		loadSceneModeStates();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		uiHelper.showDialogForLoading();
		loadSceneModeStates();
	}

	/**
	 * Starts a new thread on each call; the handler runs findViews and setListeners again after
	 * every load, which rebinds the same views.
	 */
	private void loadSceneModeStates() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				/**获取初始SceneMode状态*/
				sCeneModeStates = AllStreamParser.getSCeneModeStates(devinfo.getDevSerial(),
						devinfo.getPort(),
						devinfo.getDevUsername(),
						devinfo.getDevPassword(),
						devinfo.getProtocalType());

				Message msg = new Message();
				msg.obj=uiHelper;
				msg.what=1014;
				handler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there and may
	 * touch views. No listeners exist until the first load posts 1014, so taps before then do
	 * nothing.
	 */
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what==1014){
				findViews();
				setListeners();
				uiHelper.hideDialogForLoading();
			}
			
		};
	};
	
	private void findViews(){
		title_left_image=(ImageView) findViewById(R.id.title_left_image);
		title_center=(TextView) findViewById(R.id.title_center);
		title_center.setText(getResources().getString(R.string.modelsetting));
		homemodel=(RelativeLayout) findViewById(R.id.sceneada_homemodel);
		outmodel=(RelativeLayout) findViewById(R.id.sceneada_outmodel);
		sleepmodel=(RelativeLayout) findViewById(R.id.sceneada_sleepmodel);
	}
	
	private void setListeners(){
		title_left_image.setOnClickListener(this);
		title_center.setOnClickListener(this);
		homemodel.setOnClickListener(this);
		outmodel.setOnClickListener(this);
		sleepmodel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image:
			finish();
			break;
		case R.id.sceneada_homemodel:
			Intent intent1=new Intent(this,AcModelSetting.class);
			bundle.putString("style", "home");
			bundle.putSerializable("devinfo", devinfo);
			if(sCeneModeStates != null){
				// The array is indexed by the enum ordinal; here SceneMode_HOME picks the home
				// state, and the other two cases pick theirs the same way.
				bundle.putSerializable("scenemodelstate",sCeneModeStates[SceneModeState.SceneModeType.SceneMode_HOME.ordinal()]);
			}
			intent1.putExtras(bundle);
			startActivity(intent1);
			break;
		case R.id.sceneada_outmodel:
			Intent intent2=new Intent(this,AcModelSetting.class);
			bundle.putString("style", "out");
			bundle.putSerializable("devinfo", devinfo);
			if(sCeneModeStates != null){
				bundle.putSerializable("scenemodelstate",sCeneModeStates[SceneModeState.SceneModeType.SceneMode_OUTSIDE.ordinal()]);
			}
			intent2.putExtras(bundle);
			startActivity(intent2);
			break;
		case R.id.sceneada_sleepmodel:
			Intent intent3=new Intent(this,AcModelSetting.class);
			bundle.putString("style", "sleep");
			bundle.putSerializable("devinfo", devinfo);
			if(sCeneModeStates != null){
				bundle.putSerializable("scenemodelstate",sCeneModeStates[SceneModeState.SceneModeType.SceneMode_SLEEP.ordinal()]);
			}
			intent3.putExtras(bundle);
			startActivity(intent3);
			break;
		default:
			break;
		}
	}
}
