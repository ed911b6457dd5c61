/*
 * Builds a picker of device channels from the groups that SQLiteDBHelper returns, with one child
 * row per channel of each group's DevInfo. Rows that match an entry in the static devInfos array
 * start out checked. In single-select mode, set by the intent extra, tapping a row stores its
 * DevInfo in the static devInfo and finishes with result 85. Otherwise the start button copies the
 * checked rows into a new devInfos array and finishes with RESULT_OK. The caller reads the choice
 * from these static fields, which live with the class rather than with one instance.
 */
package com.quavotec.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.bean.DevInfo;
import com.quavotec.R;
import com.quavotec.adapter.MyExpandableListAdapter;
import com.quavotec.bean.ChildBean;
import com.quavotec.bean.GroupBean;
import com.quavotec.helper.SQLiteDBHelper;
import com.utils.LogOut;

import java.util.ArrayList;

public class AcSelectDevice extends Activity implements View.OnClickListener {
	private View backBtn;
	private View addBtn;
	private Button startButton;
	private ExpandableListView expandableListView;
	private ArrayList<GroupBean> groupData;
	private ArrayList<ArrayList<ChildBean>> childData;
	private int requestCode =17;
	private SQLiteDBHelper dbHelper;
	boolean isSingleSelect;
	public static DevInfo devInfo;// 带回的设备（单选模式）
	public static DevInfo[] devInfos;// 要播放的设备列表（多选模式）
	public final static int ADD_PLAY = 546;
	MyExpandableListAdapter adapter;
	boolean isPlaying = false;

	/**
	 * Rebuilds both lists from the database. Each childData entry is the same list object handed
	 * to its group through setChildBeans, so the adapter and the click handlers see the same rows.
	 * A channel counts as preselected when its index, device name and serial all match a non-null
	 * devInfos entry.
	 */
	private void initeListData() {
		groupData = SQLiteDBHelper.queryGroupBeans(dbHelper);
		childData = new ArrayList<ArrayList<ChildBean>>();
		for (int i = 0; i < groupData.size(); i++) {
			ArrayList<ChildBean> temp = new ArrayList<ChildBean>();
			DevInfo dev = groupData.get(i).getDevInfo();
			for (int j = 0; j < dev.getChannelNum(); j++) {
				ChildBean ci = new ChildBean(false, dev.getDevName(), j);
				ci.setDevInfo(new DevInfo(dev, j));
				if((devInfos==null)){
					temp.add(ci);
				}else{
					for(int k = 0;k<devInfos.length;k++){
						if((devInfos[k]!=null)&&(j == devInfos[k].currentChannel)&&(dev.devName.equals(devInfos[k].devName))&&(dev.devSerial.equals(devInfos[k].devSerial))){
							ci.setChecked(true);
						}
					}
					temp.add(ci);
				}
			}
			// A group is checked only when none of its children are unchecked. A group with zero
			// channels leaves temp empty, so isCheck stays true and that group is marked checked.
			boolean isCheck = true;
			for (int j = 0; j < temp.size(); j++) {
				if (!temp.get(j).isChecked()) {
					isCheck = false;
				}
			}
			if(isCheck){
				groupData.get(i).setChecked(true);
			}
			groupData.get(i).setChildBeans(temp);
			childData.add(temp);//组里面的每一个通道都要添加一个ChildBean
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		dbHelper = new SQLiteDBHelper(AcSelectDevice.this);
		initeListData();
		// The mode is read after the lists are built, since initeListData does not use it. A
		// missing extra defaults to false, which means multi-select.
		isSingleSelect = getIntent().getBooleanExtra("isSingleSelect", false);
		LogOut.d("isSingleSelect", "isSingleSelect:" + isSingleSelect);
		backBtn = findViewById(R.id.title_left_image);
		addBtn = findViewById(R.id.title_dev_add);
		startButton = (Button) findViewById(R.id.startPreview);
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView1);
		addBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		adapter = new MyExpandableListAdapter(AcSelectDevice.this, groupData,
				childData);
		adapter.setShowCheck(!isSingleSelect);
		expandableListView.setAdapter(adapter);
		expandableListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int arg0) {

					}
				});
		expandableListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// In multi-select mode a tap returns false without recording anything.
						// Selection then goes through the adapter's checkboxes, which are shown
						// only in this mode.
						if (!isSingleSelect) {
							return false;
						}
						devInfo = childData.get(groupPosition)
								.get(childPosition).getDevInfo();
						LogOut.d("AddClickListener", "AddClickListener:"+ devInfo);
						if (devInfo != null) {
							setResult(85);
							finish();
						}
						return false;
					}
				});

		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The array has a fixed capacity of 16 and the k bound drops any later checked
				// rows. With 20 checked channels, slots 0 to 15 are filled and the last 4 are
				// ignored. Unused slots stay null, which is why initeListData null-checks each
				// entry.
				devInfos = new DevInfo[16];
				int k = 0;
				for (int i = 0; i < childData.size(); i++) {
					ArrayList<ChildBean> temp = childData.get(i);
					for (int j = 0; j < temp.size(); j++) {
						if (temp.get(j).isChecked() && k < devInfos.length) {
							isPlaying = true;
							devInfos[k] = temp.get(j).getDevInfo();
							k++;
						}
					}
				}
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.title_left_image:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for request code 17 are handled here. RESULT_OK reloads the lists and
		// pushes them into the adapter. ADD_PLAY closes this screen with RESULT_OK, but only once
		// a devInfos array exists.
		if ((requestCode == this.requestCode) && (resultCode == RESULT_OK)) {
			LogOut.d("onActivityResult", "onActivityResult");
			initeListData();
			adapter.setData(childData, groupData);
		} else if(requestCode == this.requestCode && resultCode == ADD_PLAY){
			if (devInfos != null) {
				setResult(RESULT_OK);
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
