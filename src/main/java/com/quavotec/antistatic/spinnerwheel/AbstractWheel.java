package com.quavotec.antistatic.spinnerwheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quavotec.adapter.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * A wheel of items from a WheelViewAdapter with the current item in the centre. Dragging moves
 * the items; each time the drag passes half an item the current item steps by one (wrapping when
 * cyclic, stopping at the ends otherwise), and lifting the finger settles it in the centre.
 * Subclasses give the direction: how items are laid out, measured, drawn and which touch
 * coordinate moves them.
 */
public abstract class AbstractWheel extends View {

    /** Items shown at once: the current one and two on each side. */
    protected int mVisibleItems = 5;

    protected int mCurrentItemIdx = 0;

    protected boolean mIsCyclic;

    protected WheelViewAdapter mViewAdapter;

    /** Distance the items are dragged away from their settled place, less than half an item. */
    protected int mScrollingOffset;

    protected boolean mIsScrollingPerformed;

    protected float mLastTouchedPosition;

    /** The visible items, rebuilt around the current item before each layout and draw. */
    protected LinearLayout mItemsLayout;

    private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }

        @Override
        public void onInvalidated() {
            invalidate();
        }
    };

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.mViewAdapter != null) {
            this.mViewAdapter.unregisterDataSetObserver(mDataObserver);
        }
        this.mViewAdapter = viewAdapter;
        if (this.mViewAdapter != null) {
            this.mViewAdapter.registerDataSetObserver(mDataObserver);
        }
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.mIsCyclic = isCyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItemIdx;
    }

    /**
     * An index outside the adapter's range wraps round on a cyclic wheel and is ignored
     * otherwise. A change is reported to the changing listeners.
     */
    public void setCurrentItem(int index) {
        if (mViewAdapter == null || mViewAdapter.getItemsCount() == 0) {
            return;
        }
        int itemCount = mViewAdapter.getItemsCount();
        if (index < 0 || index >= itemCount) {
            if (mIsCyclic) {
                while (index < 0) {
                    index += itemCount;
                }
                index %= itemCount;
            } else {
                return;
            }
        }
        if (index != mCurrentItemIdx) {
            int old = mCurrentItemIdx;
            mCurrentItemIdx = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, mCurrentItemIdx);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * Height (vertical) of one item, never below 1.
     */
    protected abstract int getItemDimension();

    /**
     * Puts the items into mItemsLayout in the wheel's direction and measures it.
     */
    protected abstract void measureItemsLayout();

    protected abstract float getMotionEventPosition(MotionEvent event);

    protected abstract void drawItems(Canvas canvas);

    /**
     * Fills mItemsLayout with the items around the current one. Places outside a non-cyclic
     * range get the adapter's empty item. Views of the previous build are handed back for reuse.
     */
    protected void buildItemsLayout(int orientation) {
        if (mItemsLayout == null) {
            mItemsLayout = new LinearLayout(getContext());
            mItemsLayout.setOrientation(orientation);
        }
        View[] cached = new View[mItemsLayout.getChildCount()];
        for (int i = 0; i < cached.length; i++) {
            cached[i] = mItemsLayout.getChildAt(i);
        }
        mItemsLayout.removeAllViews();
        int itemCount = mViewAdapter.getItemsCount();
        int half = mVisibleItems / 2;
        for (int i = 0; i < mVisibleItems; i++) {
            View cachedView = i < cached.length ? cached[i] : null;
            int index = mCurrentItemIdx - half + i;
            if (mIsCyclic) {
                while (index < 0) {
                    index += itemCount;
                }
                index %= itemCount;
            }
            View view = null;
            if (index >= 0 && index < itemCount) {
                view = mViewAdapter.getItem(index, cachedView, mItemsLayout);
            }
            if (view == null) {
                view = mViewAdapter.getEmptyItem(cachedView, mItemsLayout);
            }
            mItemsLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    protected boolean hasItems() {
        return mViewAdapter != null && mViewAdapter.getItemsCount() > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasItems()) {
            measureItemsLayout();
            drawItems(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !hasItems()) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchedPosition = getMotionEventPosition(event);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float position = getMotionEventPosition(event);
                int delta = (int) (position - mLastTouchedPosition);
                if (delta != 0) {
                    if (!mIsScrollingPerformed) {
                        mIsScrollingPerformed = true;
                        for (OnWheelScrollListener listener : scrollingListeners) {
                            listener.onScrollingStarted(this);
                        }
                    }
                    mLastTouchedPosition += delta;
                    doScroll(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mScrollingOffset = 0;
                if (mIsScrollingPerformed) {
                    mIsScrollingPerformed = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Moving the items forward (down) brings earlier items to the centre.
     */
    protected void doScroll(int delta) {
        mScrollingOffset += delta;
        int itemDimension = getItemDimension();
        int itemCount = mViewAdapter.getItemsCount();
        while (mScrollingOffset > itemDimension / 2) {
            if (!mIsCyclic && mCurrentItemIdx == 0) {
                mScrollingOffset = itemDimension / 2;
                break;
            }
            mScrollingOffset -= itemDimension;
            setCurrentItem(mCurrentItemIdx - 1);
        }
        while (mScrollingOffset < -itemDimension / 2) {
            if (!mIsCyclic && mCurrentItemIdx == itemCount - 1) {
                mScrollingOffset = -itemDimension / 2;
                break;
            }
            mScrollingOffset += itemDimension;
            setCurrentItem(mCurrentItemIdx + 1);
        }
        invalidate();
    }
}
