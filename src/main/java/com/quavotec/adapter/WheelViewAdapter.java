package com.quavotec.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 */
public interface WheelViewAdapter {
    /**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * Gets a view item
     * @param index the item index
     * @param cachedView the old view for reusage
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel view item
     */
    public View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * Gets a empty item view
     * @param cachedView the old view for reusage
     * @param parent the parent that this view will eventually be attached to
     * @return the empty item view
     */
    public View getEmptyItem(View cachedView, ViewGroup parent);
    
    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * @param observer the object that gets notified when the data set changes.
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this adapter. So far as
     * is known, the observer will no longer receive notifications about changes to the
     * adapter.
     * @param observer the object to unregister
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
