package com.quavotec.viewpager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling row of tabs, one per page of a ViewPager, titled with the adapter's page titles.
 * Tapping a tab turns the pager to that page; the tab of the page shown is selected and scrolled
 * into the middle. setViewPager may be called again with a pager holding a new adapter; the tabs
 * are then rebuilt, as they are by notifyDataSetChanged.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private static final int TAB_PADDING = 16;
	private static final int TAB_PADDING_VERTICAL = 10;
	private static final int TAB_TEXT_SIZE = 15;
	private static final int COLOR_SELECTED = 0xFF1E88E5;
	private static final int COLOR_NORMAL = 0xFF666666;

	private final LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private int mSelectedTabIndex;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager view) {
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = view;
		view.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	/**
	 * Rebuilds the tabs from the pager's adapter; a missing title shows as an empty tab.
	 */
	public void notifyDataSetChanged() {
		mTabLayout.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			addTab(i, title == null ? "" : title);
		}
		selectTab(mViewPager.getCurrentItem());
		requestLayout();
	}

	private void addTab(final int index, CharSequence text) {
		TextView tabView = new TextView(getContext());
		tabView.setText(text);
		tabView.setGravity(Gravity.CENTER);
		tabView.setSingleLine(true);
		tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE);
		tabView.setTextColor(new ColorStateList(
				new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
				new int[]{COLOR_SELECTED, COLOR_NORMAL}));
		float density = getResources().getDisplayMetrics().density;
		int padding = (int) (TAB_PADDING * density);
		int paddingVertical = (int) (TAB_PADDING_VERTICAL * density);
		tabView.setPadding(padding, paddingVertical, padding, paddingVertical);
		tabView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(index);
			}
		});
		mTabLayout.addView(tabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void selectTab(int item) {
		mSelectedTabIndex = item;
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			View child = mTabLayout.getChildAt(i);
			boolean isSelected = (i == item);
			child.setSelected(isSelected);
			if (isSelected) {
				smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
