package com.quavotec.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quavotec.code.lib.view.VideoViewPager;

import java.util.HashMap;

/**
 * A ViewPager that turns its pages while they are swiped. With TransitionEffect.Tablet the page
 * leaving and the page coming in are rotated about their vertical middle, up to MAX_ROTATION
 * degrees, like a tablet turned away. The adapter tells which page object belongs to each
 * position through setObjectForPosition. While a zoomed MyMatrixImageView on a page is being
 * moved, the pager leaves the touches to it instead of turning the page.
 */
public class JazzyViewPager extends VideoViewPager {

	public enum TransitionEffect {
		Tablet
	}

	private static final float MAX_ROTATION = 30.0f;

	private TransitionEffect mEffect;
	private HashMap<Integer, Object> mObjs = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context) {
		this(context, null);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		mEffect = effect;
	}

	public void setObjectForPosition(Object obj, int position) {
		mObjs.put(Integer.valueOf(position), obj);
	}

	/**
	 * The child view that holds the page object of position, or null when it is not attached.
	 */
	private View findViewFromObject(int position) {
		Object o = mObjs.get(Integer.valueOf(position));
		if (o == null || getAdapter() == null) {
			return null;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (getAdapter().isViewFromObject(v, o)) {
				return v;
			}
		}
		return null;
	}

	@Override
	protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mEffect == TransitionEffect.Tablet) {
			animateTablet(findViewFromObject(position), findViewFromObject(position + 1), positionOffset);
		}
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	/**
	 * positionOffset 0 leaves the left page flat; as it grows the left page turns away and the
	 * right one turns flat.
	 */
	private void animateTablet(View left, View right, float positionOffset) {
		if (left != null) {
			left.setPivotX(left.getMeasuredWidth() * 0.5f);
			left.setPivotY(left.getMeasuredHeight() * 0.5f);
			left.setRotationY(MAX_ROTATION * positionOffset);
		}
		if (right != null) {
			right.setPivotX(right.getMeasuredWidth() * 0.5f);
			right.setPivotY(right.getMeasuredHeight() * 0.5f);
			right.setRotationY(-MAX_ROTATION * (1 - positionOffset));
		}
	}
}
