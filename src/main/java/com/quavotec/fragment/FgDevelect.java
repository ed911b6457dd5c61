/*
 * Lists the user's devices from the shared FgMyhome.groupData, one row per group showing its
 * device name. Tapping a row opens AcScene with that group's device and child list. The list view
 * is held in a static field so the static updateData can bind a fresh adapter while a view exists;
 * with no view it does nothing. The title image opens the sliding menu set through setSm.
 */
package com.quavotec.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bean.DevInfo;
import com.quavotec.R;
import com.quavotec.activity.AcScene;
import com.quavotec.bean.ChildBean;
import com.quavotec.bean.GroupBean;
import com.quavotec.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

public class FgDevelect extends Fragment {
	private View view;
	/**
	 * Static so that the static updateData can rebind without an instance. It holds the list of
	 * the most recently created fragment until that fragment's view is destroyed.
	 */
	private static ListView devList;
	public static DevInfo[] devInfos;
	private Context mCtx;
	private SlidingMenu sm;
	private ImageView left_img;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mCtx = getActivity();
		// Inflated anew on every call; findviewyids then points the static devList at this new
		// view's list.
		view = inflater.inflate(R.layout.develect, null);
		findviewyids();
		setListener();
		initData(mCtx);
		return view;
	}
	public static void updateData(Context con){
		// Does nothing while devList is null, so calls before any view exists or after it is
		// destroyed change nothing.
		initData(con);
	}
	
	private void setListener() {
		left_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sm!=null) {
					sm.showMenu();
				}
			}
		});
		devList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent =new Intent(mCtx,AcScene.class);
				// The position indexes FgMyhome.groupData directly. The adapter holds that same
				// list object, so rows and data match unless groupData is reassigned without
				// calling updateData.
				DevInfo devInfo = FgMyhome.groupData.get(position).getDevInfo();
				Bundle bun=new Bundle();
				bun.putSerializable("devinfo",devInfo);
				// The cast needs getChildBeans to return an ArrayList, or it throws
				// ClassCastException.
				bun.putSerializable("childdatas",(ArrayList<ChildBean>)FgMyhome.groupData.get(position).getChildBeans());
				intent.putExtras(bun);
				startActivity(intent);
			}
		});
	}
	
	private static void initData(Context con) {
		//获取用户添加过的设备
		if (devList!=null) {
			// The adapter wraps the list itself, not a copy. groupData has to be non-null by the
			// time the list draws, since getCount calls size() on it.
			devList.setAdapter(new ListAdapter(con,FgMyhome.groupData));
		}
	}
	private void findviewyids() {
		devList = (ListView) view.findViewById(R.id.develect_devsshow);
		left_img=(ImageView)view.findViewById(R.id.develect_title_left_image);
		
	}
	public void setSm(SlidingMenu sm) {
		this.sm = sm;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the static reference only if it still points at this fragment's list, so a list
		// that a newer instance bound in the meantime is kept.
		if (view != null && devList == view.findViewById(R.id.develect_devsshow)) {
			devList = null;
		}
	}
	static class ListAdapter extends BaseAdapter{

		private Context mContext;
		private List<GroupBean> mGroupData;

		public ListAdapter( Context context, List<GroupBean> groupData) {
			mContext = context;
			mGroupData = groupData;
		}

		@Override
		public int getCount() {
			return mGroupData.size();
		}

		@Override
		public Object getItem(int position) {
			return mGroupData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				view = LayoutInflater.from(mContext).inflate(R.layout.develect_listitem, null);
				
				vh.iv_icon = (ImageView) view.findViewById(R.id.develect_item_iv_icon);
				vh.tv_devName = (TextView) view.findViewById(R.id.develent_item_tv_devName);
				
				view.setTag(vh);
			} else {
				view = convertView;
				vh = (ViewHolder) view.getTag();
			}
			GroupBean groupBean = mGroupData.get(position);
			// Each group needs a non-null DevInfo here, or getView throws when it reads the name.
			vh.tv_devName.setText(groupBean.getDevInfo().getDevName());
			
			
			return view;
			
		}
		
		class ViewHolder{
			ImageView iv_icon;
			TextView tv_devName;
		}
		
	}
	
}
