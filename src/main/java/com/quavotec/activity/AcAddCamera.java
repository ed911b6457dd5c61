/*
 * Screen for choosing how to add a camera. The manual row opens AcAdd and the LAN row opens
 * AcLANScan, both with request code 1. The back row opens the sliding menu, but only once one has
 * been set through setSm.
 */
package com.quavotec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavotec.R;
import com.quavotec.slidingmenu.lib.SlidingMenu;

public class AcAddCamera extends BaseActivity implements View.OnClickListener{

	private RelativeLayout back;
	private RelativeLayout rl_add_camera_lan;
	private RelativeLayout rl_add_camera_hand;
	private SlidingMenu sm;
	int requestCode = 1;
	
	public SlidingMenu getSm() {
		return sm;
	}

	public void setSm(SlidingMenu sm) {
		this.sm = sm;
	}

	public static boolean ADD_CAMERA = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_camera_main_activity);
		setTitle(R.string.add_camera);
		initeView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	// 初始化界面
	public void initeView() {
		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		rl_add_camera_hand = (RelativeLayout) findViewById(R.id.rl_add_camera_hand);
		rl_add_camera_hand.setOnClickListener(this);
		rl_add_camera_lan = (RelativeLayout) findViewById(R.id.rl_add_camera_lan);
		rl_add_camera_lan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
            // sm is null until setSm has been called, and until then the back row does nothing.
            if (this.sm != null) {
                sm.showMenu();
			}
			break;
		case R.id.rl_add_camera_hand:
			Intent intent = new Intent(this, AcAdd.class);
			// Both rows share requestCode 1, so a returned result does not show which screen
			// produced it.
			startActivityForResult(intent, requestCode);
			break;
		case R.id.rl_add_camera_lan:
			Intent intent1 = new Intent(this, AcLANScan.class);
			startActivityForResult(intent1, requestCode);
			break;
		}
	}

}
