package com.quavotec.antistatic.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * The wheel standing upright: items one under another, dragged up and down, the current item
 * between two lines in the middle. Without an exact size it is as wide as its widest item and
 * as tall as the visible items.
 */
public class WheelVerticalView extends AbstractWheel {

    private Paint mSelectionPaint;

    public WheelVerticalView(Context context) {
        this(context, null);
    }

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSelectionPaint = new Paint();
        mSelectionPaint.setColor(Color.GRAY);
        mSelectionPaint.setStrokeWidth(2);
    }

    @Override
    protected void measureItemsLayout() {
        buildItemsLayout(LinearLayout.VERTICAL);
        int widthSpec = getWidth() > 0
                ? MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mItemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mItemsLayout.layout(0, 0, mItemsLayout.getMeasuredWidth(), mItemsLayout.getMeasuredHeight());
    }

    /**
     * The measured height of an item; when items measure 0 high, the view's height shared by
     * the visible items.
     */
    @Override
    protected int getItemDimension() {
        int height = 0;
        if (hasItems()) {
            if (mItemsLayout == null || mItemsLayout.getChildCount() == 0) {
                measureItemsLayout();
            }
            height = mItemsLayout.getChildAt(0).getMeasuredHeight();
        }
        if (height == 0) {
            height = getHeight() / mVisibleItems;
        }
        return Math.max(height, 1);
    }

    @Override
    protected float getMotionEventPosition(MotionEvent event) {
        return event.getY();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (hasItems()) {
            measureItemsLayout();
            width = mItemsLayout.getMeasuredWidth();
            height = mItemsLayout.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * Draws the items with the current one centred, moved by the drag offset, and the two lines
     * that frame the centre.
     */
    @Override
    protected void drawItems(Canvas canvas) {
        int itemHeight = getItemDimension();
        int centreTop = (getHeight() - itemHeight) / 2;
        canvas.save();
        canvas.translate(0, centreTop - (mVisibleItems / 2) * itemHeight + mScrollingOffset);
        mItemsLayout.draw(canvas);
        canvas.restore();
        canvas.drawLine(0, centreTop, getWidth(), centreTop, mSelectionPaint);
        canvas.drawLine(0, centreTop + itemHeight, getWidth(), centreTop + itemHeight, mSelectionPaint);
    }
}
