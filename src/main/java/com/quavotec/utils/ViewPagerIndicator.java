package com.quavotec.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of titles over a ViewPager with a bar under the title of the page shown. At most
 * VISIBLE_COUNT titles share the screen width; with more, the row scrolls along as the pages do.
 * The bar follows the swipe, the shown page's title is highlighted, and tapping a title turns the
 * pager to it.
 */
public class ViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

	private static final int VISIBLE_COUNT = 4;
	private static final int COLOR_TEXT_NORMAL = 0xFF666666;
	private static final int COLOR_TEXT_HIGHLIGHT = 0xFF1E88E5;
	private static final int BAR_HEIGHT_DP = 3;

	private ViewPager mViewPager;
	private int mTabWidth;
	private int mVisibleCount = VISIBLE_COUNT;
	private float mTranslationX;
	private Paint mPaint;

	public ViewPagerIndicator(Context context) {
		this(context, null);
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(COLOR_TEXT_HIGHLIGHT);
	}

	/**
	 * Replaces the titles. Each one is a screen width divided by the visible count (the number of
	 * titles when fewer than VISIBLE_COUNT).
	 */
	public void setTabItemTitles(List<String> titles) {
		removeAllViews();
		if (titles == null || titles.size() == 0) {
			return;
		}
		mVisibleCount = Math.min(titles.size(), VISIBLE_COUNT);
		mTabWidth = getResources().getDisplayMetrics().widthPixels / mVisibleCount;
		for (int i = 0; i < titles.size(); i++) {
			final int index = i;
			TextView tv = new TextView(getContext());
			tv.setText(titles.get(i));
			tv.setGravity(Gravity.CENTER);
			tv.setSingleLine(true);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setTextColor(COLOR_TEXT_NORMAL);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mViewPager != null) {
						mViewPager.setCurrentItem(index);
					}
				}
			});
			addView(tv, new LayoutParams(mTabWidth, LayoutParams.MATCH_PARENT));
		}
	}

	public void setViewPager(ViewPager viewPager, int pos) {
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = viewPager;
		viewPager.addOnPageChangeListener(this);
		viewPager.setCurrentItem(pos);
		highLightTextView(pos);
		scroll(pos, 0);
	}

	private void highLightTextView(int pos) {
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			if (view instanceof TextView) {
				((TextView) view).setTextColor(i == pos ? COLOR_TEXT_HIGHLIGHT : COLOR_TEXT_NORMAL);
			}
		}
	}

	/**
	 * Moves the bar to position + offset, and the row so that the bar stays within the visible
	 * titles.
	 */
	private void scroll(int position, float offset) {
		mTranslationX = mTabWidth * (position + offset);
		if (getChildCount() > mVisibleCount && position >= mVisibleCount - 1) {
			int scrollX = (int) ((position - (mVisibleCount - 1) + offset) * mTabWidth);
			int maxScrollX = (getChildCount() - mVisibleCount) * mTabWidth;
			scrollTo(Math.min(scrollX, maxScrollX), 0);
		} else {
			scrollTo(0, 0);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (getChildCount() > 0) {
			float barHeight = BAR_HEIGHT_DP * getResources().getDisplayMetrics().density;
			canvas.drawRect(mTranslationX, getHeight() - barHeight, mTranslationX + mTabWidth, getHeight(), mPaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		scroll(position, positionOffset);
	}

	@Override
	public void onPageSelected(int position) {
		highLightTextView(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
