package com.quavotec.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quavotec.bean.GroupBean;
import com.quavotec.fragment.DevShowFragment;

import java.util.ArrayList;

/**
 * One page per device group, each a DevShowFragment, titled with the group's title. The list is
 * kept by reference, so callers refill it and call notifyDataSetChanged; every page is then
 * rebuilt.
 */
public class GoogleMusicAdapter extends FragmentStatePagerAdapter {

	private ArrayList<GroupBean> groupData;
	private boolean isVideoBack;

	public GoogleMusicAdapter(FragmentManager fm, ArrayList<GroupBean> groupData, boolean isVideoBack) {
		super(fm);
		this.groupData = groupData;
		this.isVideoBack = isVideoBack;
	}

	@Override
	public Fragment getItem(int position) {
		return new DevShowFragment(groupData.get(position), isVideoBack);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return groupData.get(position).getTitle();
	}

	@Override
	public int getCount() {
		return groupData.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

}
