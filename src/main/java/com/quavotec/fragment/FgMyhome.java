/*
 * Shows the home screen: a tabbed pager with one page per device, a scene-mode panel (home, sleep,
 * leave) and a shortcut to the photo album. onCreateView inflates the layout, finds and wires the
 * views, and binds the pager to the shared static groupData. getDevList then shows a loading
 * dialog. One second later it fills devs and sends message 1020. On 1020, handler rebuilds
 * groupData into device groups with channel children, refreshes the pager if an instance is live,
 * and tells FgVideoBack and FgDevelect to update. Static fields link the handler to the current
 * instance, and onDestroyView/onDestroy reset them only for that instance.
 */
package com.quavotec.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bean.DevInfo;
import com.quavotec.AppMain;
import com.quavotec.R;
import com.quavotec.activity.AcPhotoalbumList;
import com.quavotec.adapter.GoogleMusicAdapter;
import com.quavotec.bean.ChildBean;
import com.quavotec.bean.GroupBean;
import com.quavotec.slidingmenu.lib.SlidingMenu;
import com.quavotec.utils.UIHelper;
import com.quavotec.viewpager.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class FgMyhome extends Fragment implements View.OnClickListener{

	private static String TAG = "FgMyhome";

	private ImageView backBtn;
	private TextView menu_myhome_myhome, menu_myhome_message, menu_image_myhome,
					menu_myhome_selector, menu_sleep_selector, menu_leave_selector;

	private RelativeLayout scene_mode_div, title_predevTitle;
	/**
	 * True while the scene-mode panel is hidden. Tapping the living-home label flips it, and
	 * picking any scene sets it back to true, so the next tap opens the panel again.
	 */
	private boolean control_div = true;

	private View view;

	private SlidingMenu sm;

	public static final int ADD_PLAY = 0x222;

	/**
	 * Selection source for the group tree: a channel is marked checked when an entry here matches
	 * its channel index, device name and serial. onActivityResult also checks that it is non-null.
	 */
	public static DevInfo[] devInfos;
	public static DevInfo devInfo;

	private static GoogleMusicAdapter adapter;
	private static ViewPager mPager;
	private static TabPageIndicator mIndicator;

	/**
	 * Current live instance, read by the static handler before it touches views; null means only
	 * the shared data gets refreshed.
	 */
	private static FgMyhome FG;

	static UIHelper uiHelper;


	/**
	 * 按设备管理的多级树目录数据组 最低是通道级别
	 */

	public static ArrayList<GroupBean> groupData = new ArrayList<GroupBean>();
	public static String sessionid;
	private static List<DevInfo> devs;
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls, so a recreated view hierarchy
		// reuses the same layout and findViews rereads the same children.
		if (view == null) {
			view = inflater.inflate(R.layout.myhome, container, false);
		}
		FG = this;
		findViews();
		setListeners();
		// Binds the pager to whatever groupData holds now (empty on a first start) before the
		// delayed device load arrives.
		FgMyhome.initData(FG);
		getDevList(getActivity());
		return view;
	}

/**
 * 初始化页面适配器
 * @param f
 */
	private static void initData(Fragment f) {
		adapter = new GoogleMusicAdapter(f.getChildFragmentManager(), groupData, false);
		// Keeping as many offscreen pages as there are groups keeps every device page alive once
		// created.
		mPager.setOffscreenPageLimit(groupData.size());
		mPager.setAdapter(adapter);
		mIndicator.setViewPager(mPager);
	}
	
	private void setListeners() {
		backBtn.setOnClickListener(this);
		menu_image_myhome.setOnClickListener(this);
		menu_myhome_myhome.setOnClickListener(this);
		title_predevTitle.setOnClickListener(this);
		menu_myhome_selector.setOnClickListener(this);
		menu_sleep_selector.setOnClickListener(this);
		menu_leave_selector.setOnClickListener(this);
		menu_myhome_message.setOnClickListener(this);
		
	}

	private void findViews() {
		backBtn = (ImageView) view.findViewById(R.id.title_left_image);
		menu_myhome_myhome = (TextView) view.findViewById(R.id.menu_myhome_livinghome);
		menu_myhome_message = (TextView) view.findViewById(R.id.menu_myhome_message);		
		scene_mode_div = (RelativeLayout)view.findViewById(R.id.scene_mode_div);
		title_predevTitle = (RelativeLayout)view.findViewById(R.id.title_predevTitle);
		menu_image_myhome = (TextView) view.findViewById(R.id.menu_image_myhome);
		menu_myhome_selector = (TextView) view.findViewById(R.id.menu_myhome_selector);
		menu_sleep_selector = (TextView) view.findViewById(R.id.menu_sleep_selector);
		menu_leave_selector = (TextView) view.findViewById(R.id.menu_leave_selector);

		mIndicator = (TabPageIndicator) view.findViewById(R.id.indicator);
    	mPager =  (ViewPager) view.findViewById(R.id.pager);
	}

	static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 1020 means the device list in devs is ready; 1021 only dismisses the loading dialog.
			switch (msg.what) {
				case 1020:
					uiHelper.hideDialogForLoading();
					getGroupData();
					Log.i(TAG, "groupData.size  :" + groupData.size());
					// Once the fragment is destroyed, only the shared groupData is refreshed.
					if (FG != null) {
						adapter.notifyDataSetChanged();
						// Builds a new adapter over the refreshed groupData and rebinds pager and
						// indicator, so new tabs appear.
						FgMyhome.initData(FG);
						mIndicator.notifyDataSetChanged();
					}
					// These run even when no instance is live, so the other screens still get the
					// new data.
					FgVideoBack.updateData();
					FgDevelect.updateData(AppMain.getContext());
					break;
					case 1021:
						uiHelper.hideDialogForLoading();
					break;
							
			}
		}
		/**
		 * 获取分组数据
		 */
		private void getGroupData() {
			// With devs null, groupData keeps its previous contents.
			if(devs != null){
				if(groupData != null)
				groupData.clear();
				// Each device becomes one group, in devs order, so tab order follows list order.
				for (int i = 0; i < devs.size(); i++) {
					GroupBean groupBean = new GroupBean();
					DevInfo devInfo = devs.get(i);
					groupBean.setId(devInfo.getId());
					groupBean.setTitle(devInfo.getDevName());
					groupBean.setDevInfo(devInfo);
					groupData.add(groupBean);
				}
				
				for (int i = 0; i < groupData.size(); i++) {
					ArrayList<ChildBean> childBeans = new ArrayList<ChildBean>();
					DevInfo devInfo = groupData.get(i).getDevInfo();
					// Protocol type is set on the group's device before its per-channel copies are
					// built.
					devInfo.setProtocalType(32);
					/** 增加通道信息 */
					for (int j = 0; j < devInfo.getChannelNum(); j++) {
						ChildBean childBean = new ChildBean(false, devInfo.getDevName(), j);
						childBean.setDevInfo(new DevInfo(devInfo, j));
						/** 判断是否选中状态 */
						if(devInfos != null)
							for (int k = devInfos.length - 1; k >= 0; k--) {											
								// Every entry is scanned even after a match, so duplicate entries
								// are harmless. Devices sharing name and serial get the same
								// checked channels; for example, both "Device1" groups have
								// channel 0 checked if one entry matches.
								if (devInfos[k] != null
										&& j == devInfos[k].currentChannel
										&& devInfo.devName.equals(devInfos[k].devName)
										&& devInfo.devSerial.equals(devInfos[k].devSerial)) {
									childBean.setChecked(true);												
								}
							}							
						childBeans.add(childBean);
					}
					
					/** 判断是否父选中状态 */
					boolean tag = true;
					// The group is checked only if all its channels are. A device with zero
					// channels has no children, so tag stays true and the group is marked checked.
					for (int j = 0; j <childBeans.size(); j++) {
						if (!childBeans.get(j).isChecked()) {
							tag = false;
						}
					}
					if (tag) {
						groupData.get(i).setChecked(true);				
					}
					groupData.get(i).setChildBeans(childBeans);
				}
			}
		}
	};
	
	
	/**
	 * The loading dialog helper is created with the first context passed in, and reused until this
	 * fragment's view is destroyed.
	 */
	public static void getDevList(final Context context) {
		// The dialog helper is built from the first context given and reused until the view is
		// destroyed.
		if (uiHelper == null) {
			uiHelper = new UIHelper(context, context.getResources().getString(R.string.loading));
		}
		uiHelper.showDialogForLoading();
		// Drops any pending delayed load and undelivered 1020/1021 messages, so repeated calls
		// lead to a single refresh.
		handler.removeCallbacksAndMessages(null);
		
		// devs is replaced at once, but groupData stays unchanged until message 1020 is handled.
		devs = new ArrayList<DevInfo>();


		// After 1000 ms two device entries with one channel each are added to devs, then 1020
		// triggers the rebuild.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

						DevInfo di = new DevInfo();
						di.id = 0;
						di.devType = 1;
						di.devPreviewType = 0;
						di.devPlaybackType = 0;
						di.port = 0;
						di.channelNum = 1;
						di.protocalType = 0;
						di.level = 0;
						di.devName = "Device1";
						di.devSerial = "PPCS017108ZNTKK";
						di.devUsername = "admin";
						di.devPassword = "admin";
						di.parentid = "";

						DevInfo di1 = new DevInfo();
						di1.id = 1;
						di1.devType = 1;
						di1.devPreviewType = 0;
						di1.devPlaybackType = 0;
						di1.port = 0;
						di1.channelNum = 1;
						di1.protocalType = 0;
						di1.level = 0;
						di1.devName = "Device1";
						di1.devSerial = "PPCS017108ZNTKK";
						di1.devUsername = "admin";
						di1.devPassword = "admin";
						di1.parentid = "";

						// The entry with id 1 is added first, so it becomes the first tab.
						devs.add(di1);
						devs.add(di);
				handler.sendEmptyMessage(1020);
				}
		}, 1000);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_left_image:
				if (sm != null)
					sm.showMenu();
				break;
			case R.id.menu_myhome_livinghome:
				if(control_div){
					scene_mode_div.setVisibility(View.VISIBLE);
					menu_image_myhome.setVisibility(View.INVISIBLE);
					menu_myhome_message.setVisibility(View.INVISIBLE);
					control_div = false;
				}else{					
					scene_mode_div.setVisibility(View.GONE);
					menu_image_myhome.setVisibility(View.VISIBLE);
					menu_myhome_message.setVisibility(View.VISIBLE);
					control_div = true;
				}
				break;
			case R.id.menu_leave_selector:
				// Each scene choice hides the panel, sets the label text and backgrounds, restores
				// the two icons and resets the toggle.
				scene_mode_div.setVisibility(View.GONE);
				menu_myhome_myhome.setBackgroundResource(R.mipmap.myhome_leave);
				menu_myhome_myhome.setText(R.string.leave);
				title_predevTitle.setBackgroundResource(R.mipmap.image_leave);
				menu_image_myhome.setVisibility(View.VISIBLE);
				menu_myhome_message.setVisibility(View.VISIBLE);
				control_div = true;
				break;
			case R.id.menu_myhome_selector:
				scene_mode_div.setVisibility(View.GONE);
				menu_myhome_myhome.setBackgroundResource(R.mipmap.myhome_home);
				menu_myhome_myhome.setText(R.string.inhome);
				title_predevTitle.setBackgroundResource(R.mipmap.image_home);
				menu_image_myhome.setVisibility(View.VISIBLE);
				menu_myhome_message.setVisibility(View.VISIBLE);
				control_div = true;
				break;
			case R.id.menu_sleep_selector:
				scene_mode_div.setVisibility(View.GONE);
				menu_myhome_myhome.setBackgroundResource(R.mipmap.myhome_sleep);
				menu_myhome_myhome.setText(R.string.sleep);
				title_predevTitle.setBackgroundResource(R.mipmap.image_sleep);
				menu_image_myhome.setVisibility(View.VISIBLE);
				menu_myhome_message.setVisibility(View.VISIBLE);
				control_div = true;
				break;
			case R.id.menu_image_myhome:
				Intent intent = new Intent(getActivity(), AcPhotoalbumList.class);
				Bundle extras = new Bundle();
				// The whole group tree is passed to the album screen as a serializable extra.
				extras.putSerializable("groupData", groupData);
				intent.putExtras(extras);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	public void onStart() {
		
		super.onStart();
	}

	@Override
	public void onDestroyView() {
		// Only the current instance clears the shared handler and dialog, so an older instance
		// being destroyed leaves a newer one running.
		if (FG == this) {
			handler.removeCallbacksAndMessages(null);
			if (uiHelper != null) {
				uiHelper.hideDialogForLoading();
				uiHelper = null;
			}
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		if (FG == this) {
			adapter = null;
			mPager = null;
			mIndicator = null;
			FG = null;
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 17 returning ADD_PLAY sets RESULT_OK on the host activity, but only when
		// devInfos is non-null.
		if (requestCode == 17 && resultCode == ADD_PLAY) {
			
			if (devInfos != null) {
				getActivity().setResult(Activity.RESULT_OK);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The back button opens this menu; while it is unset, that tap does nothing.
	 */
	public void setSm(SlidingMenu sm) {
		this.sm = sm;
	}

}
