package com.quavotec.code.lib.view.listview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons behind one row of a SwipeMenuListView, in the order they were added; a click
 * reports its button's index in this order.
 */
public class SwipeMenu {

    private Context mContext;
    private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    public SwipeMenu(Context context) {
        mContext = context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    Context getContext() {
        return mContext;
    }

    List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
