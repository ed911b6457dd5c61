/*
 * setAdapter registers a data observer, and every adapter change leads to a new onLayout. onLayout
 * rebuilds all children each time, measuring and placing them left to right in content
 * coordinates. It also records mMaxX, the farthest the view may scroll. Scrolling moves only the
 * view's scroll x: a drag calls scrollTo directly, and a fling runs the Scroller, which
 * computeScroll follows frame by frame. A tap adds the scroll x to the touch point to find the row
 * under it.
 */
package com.quavotec.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that lays its adapter's rows out side by side and scrolls them sideways with a drag or a
 * fling. A tap on a row goes to the OnItemClickListener. Every row is laid out (the lists it shows
 * are short); the rows of the last layout are handed back to the adapter as convertView.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * The largest scroll x, or 0 when all rows fit in the view.
     */
    private int mMaxX = 0;
    private GestureDetector mGesture;
    private Scroller mScroller;

    /**
     * A change re-lays out every row. Invalidation also drops the rows and returns to the start.
     */
    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            removeAllViewsInLayout();
            scrollTo(0, 0);
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, mOnGesture);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer leaves the old adapter, so that adapter's changes no longer trigger layouts
        // here.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // Removing the children keeps the old adapter's views from being passed to the new adapter
        // as convertView.
        removeAllViewsInLayout();
        scrollTo(0, 0);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // There is no selection; rows are reported only by tap.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a fixed height the list is as tall as its first row.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
            // The current first child is offered as convertView, so measuring does not inflate a
            // new row each time.
            View child = mAdapter.getView(0, getChildCount() > 0 ? getChildAt(0) : null, this);
            // With UNSPECIFIED the row reports its natural height. resolveSize then caps that
            // height under an AT_MOST spec.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = resolveSize(child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The old children are collected before removal so that row i can reuse the view that held
        // row i last time.
        List<View> oldViews = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            oldViews.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        if (mAdapter == null) {
            return;
        }
        int height = bottom - top - getPaddingTop() - getPaddingBottom();
        int x = getPaddingLeft();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View child = mAdapter.getView(i, i < oldViews.size() ? oldViews.get(i) : null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // A row without layout params is laid out with wrap-content width and full height.
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // With true as the last argument, adding the view does not request yet another layout
            // during this one.
            addViewInLayout(child, -1, params, true);
            // Only a fixed positive width is enforced. WRAP_CONTENT and MATCH_PARENT are negative,
            // so both give the row its natural width.
            int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // A MATCH_PARENT row gets exactly the inner height; any other row may be at most that
            // tall.
            int heightSpec = params.height == ViewGroup.LayoutParams.MATCH_PARENT
                    ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
            child.measure(widthSpec, heightSpec);
            // Rows are placed at fixed content positions; scrolling shifts the whole view instead
            // of moving the rows.
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // For example, with 10 px padding on each side, three 100 px rows and a 200 px wide view:
        // x ends at 310, and 310 + 10 - 200 gives mMaxX = 120.
        mMaxX = Math.max(0, x + getPaddingRight() - (right - left));
        // When the rows have become narrower, the current scroll is pulled back within the new
        // limit.
        scrollTo(Math.min(getScrollX(), mMaxX), 0);
    }

    @Override
    public void computeScroll() {
        // computeScroll runs as part of drawing, so posting an invalidate keeps the fling going
        // until the Scroller finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The rows see the event first, and the gesture detector always sees it too. This lets
        // rows react to touches while the list still scrolls.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= mGesture.onTouchEvent(ev);
        return handled;
    }

    private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            // A new touch stops a running fling. Returning true marks the down as handled, so the
            // rest of the gesture keeps arriving here.
            mScroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The list keeps a sideways drag from a scrolling parent.
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // distanceX is positive when the finger moves left, which raises the scroll x. The
            // result is clamped to 0..mMaxX; for example, scroll x 50 plus a distance of 100 with
            // mMaxX 120 gives 120.
            scrollTo(Math.max(0, Math.min(mMaxX, getScrollX() + (int) distanceX)), 0);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The velocity is negated because a finger moving right must lower the scroll x. The
            // fling is bounded by 0 and mMaxX.
            mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
            postInvalidate();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // For example, a tap at x 30 with scroll x 120 becomes content x 150. In the three-row
            // example that lies in the second row, which spans 110 to 210.
            int x = (int) e.getX() + getScrollX();
            int y = (int) e.getY();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                    // The child index equals the adapter position, because onLayout adds every row
                    // in order.
                    performItemClick(child, i, mAdapter.getItemId(i));
                    return true;
                }
            }
            return false;
        }
    };
}
