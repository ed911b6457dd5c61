/*
 * Supplies a ViewPager from a list of prebuilt RelativeLayout pages. Each page view is added to
 * the pager when instantiated and removed when destroyed. The view object itself serves as the
 * page key.
 */
package com.quavotec.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter{

	private List<RelativeLayout>ltyViews;
	public MyViewPagerAdapter(){}
	public MyViewPagerAdapter(List<RelativeLayout>ltyViews){
		this.ltyViews=ltyViews;
	}
	
	@Override
	public int getCount() {
		return ltyViews.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// This works because instantiateItem returns the page view itself as the key.
		return arg0==arg1;
	}

	@Override   
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView(ltyViews.get(position));  
		return ltyViews.get(position);  
	}   
	@Override   
	public void destroyItem(View container, int position, Object object) {   
		((ViewPager)container).removeView((View) object);
	} 
}
