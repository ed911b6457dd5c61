package com.quavotec.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical wheel of numbers: the current item sits in the middle with its label beside it,
 * two items show above and below. A vertical drag turns the wheel one item per item height;
 * when the finger lifts, the wheel rests on the item in the middle. A cyclic wheel wraps from
 * its last item to its first and back; otherwise it stops at both ends.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private NumericWheelAdapter adapter;
    private String label;
    private boolean isCyclic = false;
    private int currentItem = 0;
    /** How far the items are drawn off their resting places while the finger moves them. */
    private float scrollingOffset = 0;
    private float lastTouchY;
    private Paint itemsPaint;
    private Paint valuePaint;
    private int itemHeight;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        itemsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        itemsPaint.setTextSize(textSize);
        itemsPaint.setColor(Color.GRAY);
        itemsPaint.setTextAlign(Paint.Align.CENTER);
        valuePaint = new Paint(itemsPaint);
        valuePaint.setColor(Color.BLACK);
        itemHeight = (int) (textSize * 2);
    }

    public void setAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    /**
     * Puts item index in the middle. Out of range, a cyclic wheel wraps it; any other wheel keeps
     * its current item.
     */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        currentItem = index;
        scrollingOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (itemsPaint.measureText("0000") + (label != null ? itemsPaint.measureText(label) : 0));
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                index = ((index % count) + count) % count;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollingOffset - (itemsPaint.ascent() + itemsPaint.descent()) / 2;
            canvas.drawText(text, centerX, y, i == 0 ? valuePaint : itemsPaint);
        }
        if (label != null) {
            valuePaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(label, centerX + valuePaint.measureText("00"),
                    centerY - (valuePaint.ascent() + valuePaint.descent()) / 2, valuePaint);
            valuePaint.setTextAlign(Paint.Align.CENTER);
        }
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, itemsPaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, itemsPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                // The wheel keeps the drag, even inside a scrolling parent.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                scrollingOffset += event.getY() - lastTouchY;
                lastTouchY = event.getY();
                // A drag down brings the earlier items to the middle, a drag up the later ones.
                while (scrollingOffset > itemHeight / 2f && (isCyclic || currentItem > 0)) {
                    currentItem = (currentItem - 1 + adapter.getItemsCount()) % adapter.getItemsCount();
                    scrollingOffset -= itemHeight;
                }
                while (scrollingOffset < -itemHeight / 2f && (isCyclic || currentItem < adapter.getItemsCount() - 1)) {
                    currentItem = (currentItem + 1) % adapter.getItemsCount();
                    scrollingOffset += itemHeight;
                }
                if (!isCyclic && ((currentItem == 0 && scrollingOffset > 0)
                        || (currentItem == adapter.getItemsCount() - 1 && scrollingOffset < 0))) {
                    scrollingOffset = 0;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollingOffset = 0;
                invalidate();
                break;
        }
        return true;
    }
}
