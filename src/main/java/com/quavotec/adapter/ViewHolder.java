/*
 * Generic list-row holder that inflates a layout once, tags the row with itself, and caches child
 * views by id in a SparseArray. Each id is therefore looked up with findViewById at most once per
 * row. Adapters call get with the convertView they receive, then bind through getView or setText.
 */
package com.quavotec.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder {

    private SparseArray<View> mViews;

    private int mPosition;

    private View mConvertView;

    public View getConvertView() {
        return mConvertView;
    }

    public ViewHolder(Context context, ViewGroup parent, int layoutId,
                      int position) {
        mViews = new SparseArray<>();
        mPosition = position;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent,
                false);
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context mContext, View convertView,
                                 ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(mContext, parent, layoutId, position);
        }
        // A non-null convertView must have been created by this class, since its tag is cast to
        // ViewHolder; only the position is refreshed.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.mPosition = position;
        return viewHolder;
    }

    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so a wrong target type fails only where the caller uses the
        // result.
        return (T)view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

}
