package com.quavotec.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A menu lying behind the content. Opening slides the content right by the behind width and
 * uncovers the menu; closing slides it back. Besides showMenu and showContent, with
 * TOUCHMODE_MARGIN a drag that starts within the margin threshold from the left edge pulls the
 * content open, and while the menu is open a tap or drag on the content closes it. A released
 * drag settles open when past half the behind width, closed otherwise. The uncovered menu is
 * darkened by fadeDegree while it is still partly covered.
 */
public class SlidingMenu extends FrameLayout {

	/** The menu is on the left of the content. */
	public static final int LEFT = 0;

	/** Only a drag from the left margin of the content opens the menu. */
	public static final int TOUCHMODE_MARGIN = 0;

	private static final int ANIMATION_DURATION = 250;

	private FrameLayout mViewBehind;
	private FrameLayout mViewAbove;

	private int mMode = LEFT;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private int mBehindWidth;
	private int mTouchmodeMarginThreshold;
	private float mFadeDegree;

	private boolean mMenuShowing;
	/** The current gesture belongs to this view: it started in the margin or on the open content. */
	private boolean mTouchAllowed;
	private boolean mIsBeingDragged;
	private float mInitialX;
	private float mStartOffset;
	private int mTouchSlop;

	private ValueAnimator mAnimator;
	private Paint mFadePaint = new Paint();

	public SlidingMenu(Context context) {
		super(context);
		mViewBehind = new FrameLayout(context);
		mViewAbove = new FrameLayout(context);
		addView(mViewBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mViewAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mViewBehind.setVisibility(View.INVISIBLE);
		// The content is given the window's background, so it covers the menu while it slides.
		TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
		mViewAbove.setBackground(a.getDrawable(0));
		a.recycle();
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mFadePaint.setColor(Color.BLACK);
	}

	public void setContent(View view) {
		mViewAbove.removeAllViews();
		mViewAbove.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		mViewBehind.removeAllViews();
		mViewBehind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public void setFadeDegree(float f) {
		mFadeDegree = f;
	}

	public void setTouchModeAbove(int i) {
		mTouchModeAbove = i;
	}

	/**
	 * The menu keeps this width; an open menu moves the content to the new width at once.
	 */
	public void setBehindWidth(int i) {
		mBehindWidth = i;
		mViewBehind.setLayoutParams(new LayoutParams(i, LayoutParams.MATCH_PARENT));
		if (mMenuShowing) {
			setAboveOffset(i);
		}
	}

	public void setTouchmodeMarginThreshold(int touchmodeMarginThreshold) {
		mTouchmodeMarginThreshold = touchmodeMarginThreshold;
	}

	public void showMenu() {
		mMenuShowing = true;
		smoothScrollTo(mBehindWidth);
	}

	public void showContent() {
		mMenuShowing = false;
		smoothScrollTo(0);
	}

	private void smoothScrollTo(float x) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		mAnimator = ValueAnimator.ofFloat(mViewAbove.getTranslationX(), x);
		mAnimator.setDuration(ANIMATION_DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setAboveOffset((Float) animation.getAnimatedValue());
			}
		});
		mAnimator.start();
	}

	/**
	 * Moves the content to x (0 closed, mBehindWidth open). The menu is hidden while fully
	 * covered, so its rows never take touches meant for the content.
	 */
	private void setAboveOffset(float x) {
		mViewAbove.setTranslationX(x);
		mViewBehind.setVisibility(x > 0 ? View.VISIBLE : View.INVISIBLE);
		invalidate();
	}

	/**
	 * A gesture is ours when it starts in the margin of the closed content or anywhere on the
	 * open content.
	 */
	private boolean isTouchAllowed(float x) {
		if (mMenuShowing) {
			return x >= mViewAbove.getTranslationX();
		}
		return mTouchModeAbove == TOUCHMODE_MARGIN && x <= mTouchmodeMarginThreshold;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mInitialX = ev.getX();
				mStartOffset = mViewAbove.getTranslationX();
				mIsBeingDragged = false;
				mTouchAllowed = isTouchAllowed(mInitialX);
				// Touches on the open content close the menu and never reach the content.
				return mTouchAllowed && mMenuShowing;
			case MotionEvent.ACTION_MOVE:
				if (mTouchAllowed && Math.abs(ev.getX() - mInitialX) > mTouchSlop) {
					mIsBeingDragged = true;
					getParent().requestDisallowInterceptTouchEvent(true);
					return true;
				}
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mInitialX = ev.getX();
				mStartOffset = mViewAbove.getTranslationX();
				mIsBeingDragged = false;
				mTouchAllowed = isTouchAllowed(mInitialX);
				return mTouchAllowed;
			case MotionEvent.ACTION_MOVE:
				if (!mTouchAllowed) {
					return false;
				}
				if (!mIsBeingDragged && Math.abs(ev.getX() - mInitialX) > mTouchSlop) {
					mIsBeingDragged = true;
				}
				if (mIsBeingDragged) {
					if (mAnimator != null) {
						mAnimator.cancel();
					}
					float offset = mStartOffset + ev.getX() - mInitialX;
					setAboveOffset(Math.max(0, Math.min(offset, mBehindWidth)));
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!mTouchAllowed) {
					return false;
				}
				if (mIsBeingDragged && mViewAbove.getTranslationX() > mBehindWidth / 2) {
					showMenu();
				} else {
					showContent();
				}
				mIsBeingDragged = false;
				mTouchAllowed = false;
				return true;
		}
		return mTouchAllowed;
	}

	/**
	 * Darkens the uncovered part of the menu by mFadeDegree times the part still covered.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		float offset = mViewAbove.getTranslationX();
		if (mFadeDegree > 0 && offset > 0 && mBehindWidth > 0) {
			float percentOpen = Math.min(offset / mBehindWidth, 1f);
			mFadePaint.setAlpha((int) (mFadeDegree * (1 - percentOpen) * 255));
			canvas.drawRect(0, 0, offset, getHeight(), mFadePaint);
		}
	}
}
