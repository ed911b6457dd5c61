/*
 * Maps wheel indexes to the numbers minValue..maxValue. getItem turns an index into its number and
 * shows it in a reused or newly built TextView. getEmptyItem gives the same kind of view with no
 * text, and getTextView is shared by both. The range and the format are fixed in the constructor.
 */
package com.quavotec.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * The numbers minValue..maxValue as wheel items, index 0 being minValue. Each item is a centred
 * TextView; format (e.g. "%02d") is applied when given.
 */
public class NumericWheelAdapter implements WheelViewAdapter {

    private static final int TEXT_SIZE = 24;
    private static final int TEXT_PADDING = 8;

    private Context context;
    private int minValue;
    private int maxValue;
    private String format;
    private List<DataSetObserver> datasetObservers;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // For example, 0..59 gives 60 items. If maxValue is below minValue the count is 0 or
        // negative, so AbstractWheel.hasItems reports no items.
        return maxValue - minValue + 1;
    }

    /**
     * Returns null for an index outside the range.
     */
    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView textView = getTextView(cachedView);
        int value = minValue + index;
        // For example, with minValue 1, index 3 gives value 4, and with format "%02d" the text is
        // "04". String.format uses the default locale.
        textView.setText(format != null ? String.format(format, value) : Integer.toString(value));
        return textView;
    }

    @Override
    public View getEmptyItem(View cachedView, ViewGroup parent) {
        TextView textView = getTextView(cachedView);
        textView.setText("");
        return textView;
    }

    private TextView getTextView(View cachedView) {
        // A cached TextView is reused with its styling intact. A cached view of any other type is
        // dropped and a new TextView is built.
        if (cachedView instanceof TextView) {
            return (TextView) cachedView;
        }
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // The text is 24sp, and the padding is 8 pixels above and below.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE);
        textView.setTextColor(Color.BLACK);
        textView.setPadding(0, TEXT_PADDING, 0, TEXT_PADDING);
        return textView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (datasetObservers == null) {
            datasetObservers = new LinkedList<DataSetObserver>();
        }
        // Registering the same observer twice adds it twice. unregister removes one occurrence at
        // a time.
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (datasetObservers != null) {
            datasetObservers.remove(observer);
        }
    }
}
