package com.quavotec.code.lib.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of the playback videos. While a zoomed MyMatrixImageView on its page is being moved,
 * it does not take the touches to turn the page.
 */
public class VideoViewPager extends ViewPager implements MyMatrixImageView.OnMovingListener {

    private boolean mChildIsBeingDragged = false;

    public VideoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mChildIsBeingDragged) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void startDrag() {
        mChildIsBeingDragged = true;
    }

    @Override
    public void stopDrag() {
        mChildIsBeingDragged = false;
    }
}
