/*
 * Shows a tab strip over a pager with one page per entry in FgMyhome.groupData, built through a
 * GoogleMusicAdapter on the child fragment manager. The views, the adapter and the newest instance
 * are kept in static fields so the static updateData can rebuild the pager after the group data
 * changes. onDestroyView clears those fields only while the destroyed instance is still the
 * newest.
 */
package com.quavotec.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.DevInfo;
import com.quavotec.R;
import com.quavotec.adapter.GoogleMusicAdapter;
import com.quavotec.slidingmenu.lib.SlidingMenu;
import com.quavotec.viewpager.TabPageIndicator;

import java.util.List;

public class FgVideoBack extends Fragment {
	/**
	 * The most recently created instance; updateData hands it to initData to reach its child
	 * fragment manager and activity.
	 */
	private static Fragment FG;
	private static GoogleMusicAdapter adapter;
	private static TabPageIndicator mIndicator;
	private static ViewPager mPager;
	private static TextView tv_title;
	private ImageView img_left;
	public static DevInfo devInfos[];
	private static List<DevInfo> devs;
	private static int groupSize;
	SlidingMenu sm;
	private View view;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FG = this;
		// The layout is inflated once and then reused, but findViews and initData still run on
		// every call so the static fields follow this instance.
		if (view == null) {
			view = inflater.inflate(R.layout.videoback, container, false);
		}
		findViews();
		setlisteners();
	    initData(this);
		return view;
	}

	public void setlisteners() {
		img_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sm != null)
					sm.showMenu();
			}
		});
	}

	private void findViews() {
		tv_title = (TextView)view.findViewById(R.id.title_center);
		img_left = (ImageView)view.findViewById(R.id.title_left_image);
        mIndicator = (TabPageIndicator)view.findViewById(R.id.back_indicator);
        mPager = (ViewPager)view.findViewById(R.id.back_pager);
        
	}
	
	
	private static void initData(Fragment mFg) {
		groupSize = FgMyhome.groupData.size();
		adapter = new GoogleMusicAdapter(mFg.getChildFragmentManager(), FgMyhome.groupData,true);
		// Keeps every group page alive, so with 4 groups all 4 pages stay built; ViewPager treats
		// a limit below 1 as 1.
		mPager.setOffscreenPageLimit(groupSize);
        mPager.setAdapter(adapter);
        mIndicator.setViewPager(mPager);
    	if(tv_title!=null)
    		tv_title.setText(mFg.getActivity().getResources().getString(R.string.videoback));
	}
	
	/**
	 * Does nothing unless the view of the most recently created instance is alive. Otherwise it
	 * rebuilds the adapter from the current group data.
	 */
	public static void updateData(){
		if(adapter!=null&&mIndicator!=null){
			adapter.notifyDataSetChanged();
			mIndicator.notifyDataSetChanged();
			initData(FG);
			
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// An older instance torn down after a newer one was created must not wipe the newer one's
		// references.
		if (FG == this) {
			FG = null;
			adapter = null;
			mIndicator = null;
			mPager = null;
			tv_title = null;
		}
	}

	public void setSm(SlidingMenu sm) {
		this.sm = sm;
	}
}
