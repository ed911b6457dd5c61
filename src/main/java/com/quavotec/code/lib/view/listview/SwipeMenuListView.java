package com.quavotec.code.lib.view.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows slide sideways to uncover a menu of buttons that the SwipeMenuCreator
 * fills for each row. A swipe past half the menu's width leaves the menu open; a shorter one
 * closes it again, and so does a touch on any row. A click on a button tells the
 * OnMenuItemClickListener the row's position, its menu and the button's index; the menu closes
 * unless the listener returns true.
 */
public class SwipeMenuListView extends ListView {

    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_X = 1;
    private static final int TOUCH_STATE_Y = 2;

    /** 1: the menu is on the right and a swipe to the left opens it; -1: the other way. */
    private int mDirection = 1;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    private int mTouchSlop;
    private int mTouchState;
    private float mDownX;
    private float mDownY;
    private SwipeMenuLayout mTouchView;
    private SwipeMenuLayout mOpenView;
    /** Set when a touch closed the open menu: the rest of that touch does nothing else. */
    private boolean mSwallow = false;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * 1 for a menu on the right (swipe left), -1 for a menu on the left (swipe right).
     */
    public void setSwipeDirection(int direction) {
        mDirection = direction;
        closeOpenMenu();
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    private void closeOpenMenu() {
        if (mOpenView != null) {
            mOpenView.scrollTo(0, 0);
            mOpenView = null;
        }
    }

    private void onDown(MotionEvent ev) {
        mSwallow = false;
        mDownX = ev.getX();
        mDownY = ev.getY();
        mTouchState = TOUCH_STATE_NONE;
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        View view = getChildAt(position - getFirstVisiblePosition());
        mTouchView = view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
        if (mTouchView != null) {
            mTouchView.startScrollX = mTouchView.getScrollX();
        }
    }

    /**
     * Decides once per gesture whether it is a sideways swipe or a vertical scroll.
     */
    private boolean isSwipe(MotionEvent ev) {
        if (mTouchState == TOUCH_STATE_NONE) {
            float dx = Math.abs(ev.getX() - mDownX);
            float dy = Math.abs(ev.getY() - mDownY);
            if (dy > mTouchSlop && dy >= dx) {
                mTouchState = TOUCH_STATE_Y;
            } else if (dx > mTouchSlop) {
                mTouchState = TOUCH_STATE_X;
            }
        }
        return mTouchState == TOUCH_STATE_X;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Takes a sideways swipe over from a row's button.
                if (isSwipe(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch on a row (not on the open menu's buttons) only closes the open menu.
                if (mOpenView != null) {
                    closeOpenMenu();
                    mSwallow = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mSwallow) {
                    return true;
                }
                if (isSwipe(ev)) {
                    if (mTouchView != null) {
                        mTouchView.swipe(mDownX - ev.getX());
                    }
                    cancelSuper(ev);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwallow) {
                    mSwallow = false;
                    return true;
                }
                if (mTouchState == TOUCH_STATE_X) {
                    if (mTouchView != null) {
                        if (mTouchView.finishSwipe()) {
                            if (mOpenView != mTouchView) {
                                closeOpenMenu();
                            }
                            mOpenView = mTouchView;
                        } else if (mOpenView == mTouchView) {
                            mOpenView = null;
                        }
                    }
                    cancelSuper(ev);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Ends the list's own handling of the gesture, so that a swipe is neither a click nor a
     * press on the row.
     */
    private void cancelSuper(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    /**
     * Told which row (position), which menu and which of its buttons (index) was clicked; returns
     * true to keep the menu open.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * One row: the adapter's view, with the menu laid out beside it out of sight until the row is
     * scrolled.
     */
    class SwipeMenuLayout extends FrameLayout {
        private View mContentView;
        private LinearLayout mMenuView;
        private SwipeMenu mMenu;
        private int mPosition;
        int startScrollX;

        SwipeMenuLayout(View contentView, SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            mMenu = menu;
            mMenuView = new LinearLayout(getContext());
            mMenuView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                mMenuView.addView(createItemView(menu.getMenuItems().get(i), i));
            }
            addView(mMenuView);
            setContentView(contentView);
        }

        private View createItemView(SwipeMenuItem item, final int index) {
            LinearLayout itemView = new LinearLayout(getContext());
            itemView.setOrientation(LinearLayout.VERTICAL);
            itemView.setGravity(Gravity.CENTER);
            itemView.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            itemView.setBackground(item.getBackground());
            if (item.getIcon() != 0) {
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(item.getIcon());
                itemView.addView(icon);
            }
            if (item.getTitle() != null) {
                TextView title = new TextView(getContext());
                title.setText(item.getTitle());
                title.setGravity(Gravity.CENTER);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                title.setTextColor(item.getTitleColor());
                itemView.addView(title);
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean keepOpen = mOnMenuItemClickListener != null
                            && mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
                    if (!keepOpen && mOpenView == SwipeMenuLayout.this) {
                        closeOpenMenu();
                    }
                }
            });
            return itemView;
        }

        void setContentView(View contentView) {
            if (mContentView != contentView) {
                if (mContentView != null) {
                    removeView(mContentView);
                }
                mContentView = contentView;
                addView(contentView, 0);
            }
        }

        View getContentView() {
            return mContentView;
        }

        /**
         * Moves the row by distance pixels from where it stood when the touch began, within the
         * menu's width.
         */
        void swipe(float distance) {
            int menuWidth = mMenuView.getMeasuredWidth();
            int x = startScrollX + (int) distance;
            if (mDirection == 1) {
                x = Math.max(0, Math.min(menuWidth, x));
            } else {
                x = Math.max(-menuWidth, Math.min(0, x));
            }
            scrollTo(x, 0);
        }

        /**
         * Opens the menu fully when more than half of it shows, else closes it; returns whether it
         * is open.
         */
        boolean finishSwipe() {
            int menuWidth = mMenuView.getMeasuredWidth();
            boolean open = menuWidth > 0 && Math.abs(getScrollX()) > menuWidth / 2;
            scrollTo(open ? mDirection * menuWidth : 0, 0);
            return open;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            mContentView.measure(widthMeasureSpec, heightMeasureSpec);
            int width = mContentView.getMeasuredWidth();
            int height = mContentView.getMeasuredHeight();
            int menuWidth = 0;
            for (SwipeMenuItem item : mMenu.getMenuItems()) {
                menuWidth += item.getWidth();
            }
            mMenuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int width = mContentView.getMeasuredWidth();
            int height = mContentView.getMeasuredHeight();
            mContentView.layout(0, 0, width, height);
            int menuLeft = mDirection == 1 ? width : -mMenuView.getMeasuredWidth();
            mMenuView.layout(menuLeft, 0, menuLeft + mMenuView.getMeasuredWidth(), height);
        }
    }

    /**
     * Hands out the wrapped adapter's rows, each inside a SwipeMenuLayout with its own menu.
     */
    private class SwipeMenuAdapter implements WrapperListAdapter {
        private ListAdapter mAdapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            if (convertView == null) {
                View contentView = mAdapter.getView(position, null, parent);
                SwipeMenu menu = new SwipeMenu(getContext());
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(contentView, menu);
            } else {
                layout = (SwipeMenuLayout) convertView;
                if (mOpenView == layout) {
                    mOpenView = null;
                }
                layout.scrollTo(0, 0);
                layout.setContentView(mAdapter.getView(position, layout.getContentView(), parent));
            }
            layout.mPosition = position;
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
