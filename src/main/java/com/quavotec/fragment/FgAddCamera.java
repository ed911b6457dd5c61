/*
 * Menu page offering two ways to add a camera: manual entry in AcAdd or a LAN scan in AcLANScan,
 * both started for result with request code 1. The back control opens the sliding menu when one
 * was given through setSm. The view is inflated once and reused, and is detached from its old
 * parent before being returned.
 */
package com.quavotec.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quavotec.R;
import com.quavotec.activity.AcAdd;
import com.quavotec.activity.AcLANScan;
import com.quavotec.slidingmenu.lib.SlidingMenu;

public class FgAddCamera extends Fragment implements View.OnClickListener{
	private View view;
	private RelativeLayout back;
	private RelativeLayout rl_add_camera_hand;
	private RelativeLayout rl_add_camera_lan;

	int requestCode = 1;
	private Activity con;

	private SlidingMenu sm;
	public SlidingMenu getSm() {
		return sm;
	}

	public void setSm(SlidingMenu sm) {
		this.sm = sm;
	}

	public static boolean ADD_CAMERA = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		con = getActivity();
		if(view == null)
			initeView(inflater, container);
		
		//当fragment第二次被加载的时候，我们需要动态删除父类
		ViewGroup parent = (ViewGroup) view.getParent();
		// The reused view may still be attached to its previous container, and adding a view that
		// already has a parent throws IllegalStateException.
		if(null != parent){
			parent.removeView(view);
		}

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	public void initeView(LayoutInflater inflater, ViewGroup container){
		// attachToRoot is false because the fragment manager adds the returned view itself; the
		// container only supplies layout parameters.
		view = inflater.inflate(R.layout.add_camera_main_activity, container, false);
		back = (RelativeLayout) view.findViewById(R.id.back);
		back.setOnClickListener(this);

        rl_add_camera_hand = (RelativeLayout) view.findViewById(R.id.rl_add_camera_hand);//手动
		rl_add_camera_hand.setOnClickListener(this);
		rl_add_camera_lan = (RelativeLayout) view.findViewById(R.id.rl_add_camera_lan);//局域网
		rl_add_camera_lan.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			if (sm!=null) {
				sm.showMenu();
			}
			break;
			
		//手动
		case R.id.rl_add_camera_hand:
            // Both entries share requestCode 1, so a result cannot be traced to manual or LAN
            // adding by the code alone.
            startActivityForResult(new Intent(con, AcAdd.class),requestCode);
			break;
		//局域网
		case R.id.rl_add_camera_lan:
			startActivityForResult(new Intent(con,AcLANScan.class),requestCode);
			break;
		default:
			break;
		}
	}
	
}
