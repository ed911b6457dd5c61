package com.quavotec.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list whose rows are removed by sliding them off to one side. Its users implement
 * RemoveListener, which names the side and the row.
 */
public class SlideCutListView extends ListView {

    public SlideCutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The side a row was slid off to.
     */
    public enum RemoveDirection {
        RIGHT, LEFT
    }

    /**
     * Told which row was slid off, and to which side.
     */
    public interface RemoveListener {
        public void removeItem(RemoveDirection direction, int position);
    }
}
