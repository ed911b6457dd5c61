/*
 * Lists the photo albums built from the device group data passed in the "groupData" extra, using
 * Utility.getDateDevs. Tapping a row opens AcCameraMapdepot with that album and the same group
 * data. The public static Refresh flag asks this screen to rebuild its list the next time it
 * starts.
 */
package com.quavotec.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavotec.R;
import com.quavotec.adapter.DeviceManageAdapter;
import com.quavotec.bean.GroupBean;
import com.quavotec.bean.PhotoalbumInfo;
import com.quavotec.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class AcPhotoalbumList extends Activity implements View.OnClickListener ,AdapterView.OnItemClickListener{

	private ImageView title_left_image;
	private ListView listView_main_dev ;
	private ArrayList<GroupBean> mGroupData = null;
	private DeviceManageAdapter adapter = null;
	private TextView title_center_dev;
	/**
	 * Pinfos is static, so all instances share it. onItemClick indexes it by row, so it must be
	 * the same list the adapter shows.
	 */
	private static List<PhotoalbumInfo> Pinfos;
	public static boolean Refresh=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_manager);
		// The "groupData" extra is required, and the cast to ArrayList<GroupBean> is unchecked.
		mGroupData = (ArrayList<GroupBean>) getIntent().getExtras().getSerializable("groupData");
		Pinfos = Utility.getDateDevs(mGroupData);
		findViews();
		setListeners();
		initeData();
	}
		
	@Override
	protected void onStart() {
		super.onStart();
		// When Refresh is true at onStart, the list is rebuilt from mGroupData and the flag is
		// cleared, so one request causes exactly one rebuild.
		if(Refresh){
			Pinfos = Utility.getDateDevs(mGroupData);
			initeData();
			Refresh=false;
		}
	}

	private void findViews() {
		title_left_image=(ImageView) findViewById(R.id.title_left_image);
		title_center_dev=(TextView) findViewById(R.id.title_center_dev);
		listView_main_dev=(ListView) findViewById(R.id.listView_main_dev);
	}
	
	private void setListeners() {
		title_left_image.setOnClickListener(this);
		listView_main_dev.setOnItemClickListener(this);
	}

	private void initeData() {
		// A new adapter is created on each call instead of updating the old one.
		adapter = new DeviceManageAdapter(this, Pinfos);
		listView_main_dev.setAdapter(adapter);
		title_left_image.setImageResource(R.mipmap.title_back_last);
		title_center_dev.setText(R.string.photo_album);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(AcPhotoalbumList.this,AcCameraMapdepot.class);
		Bundle bundle=new Bundle();
		// position is the tapped row, which matches the index into Pinfos because the adapter was
		// built from that list.
		bundle.putSerializable("pinfo", Pinfos.get(position));
		bundle.putSerializable("groupData", mGroupData);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
