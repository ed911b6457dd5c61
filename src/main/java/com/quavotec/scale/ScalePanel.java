package com.quavotec.scale;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.quavotec.bean.TVideoTimeInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The playback timeline: an hour scale that runs under a fixed centre line, which marks the time
 * set by setCalendar. The recorded spans given to setTimeData are drawn as bars along the scale.
 * Dragging the scale moves the centre line through time (a drag to the left goes later): while
 * the finger moves, the listener gets the centre's hour of day (e.g. 9.5 for 09:30), and when it
 * lifts, the centre's time as a Calendar. During a drag, setCalendar leaves the scale alone.
 */
public class ScalePanel extends View {

    private static final long HOUR = 60 * 60 * 1000L;

    private OnValueChangeListener mListener;
    private List<TVideoTimeInfo> mTimeData = new ArrayList<TVideoTimeInfo>();
    private Calendar mCalendar = Calendar.getInstance();
    /** Pixels for one hour of the scale. */
    private float mHourWidth;
    private float mLastX;
    private boolean mDragging = false;
    private boolean mMoved = false;
    private Paint mScalePaint;
    private Paint mSpanPaint;
    private Paint mLinePaint;

    public ScalePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHourWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        mScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mScalePaint.setColor(Color.GRAY);
        mScalePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        mScalePaint.setTextAlign(Paint.Align.CENTER);
        mSpanPaint = new Paint();
        mSpanPaint.setColor(Color.rgb(0x4C, 0xAF, 0x50));
        mLinePaint = new Paint();
        mLinePaint.setColor(Color.RED);
        mLinePaint.setStrokeWidth(2);
    }

    public void setValueChangeListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    /**
     * The recorded spans to mark on the scale.
     */
    public void setTimeData(List<TVideoTimeInfo> timeData) {
        mTimeData = timeData;
        invalidate();
    }

    /**
     * Puts the given time under the centre line, unless the user is dragging the scale.
     */
    public void setCalendar(Calendar calendar) {
        if (mDragging) {
            return;
        }
        mCalendar = (Calendar) calendar.clone();
        invalidate();
    }

    private float timeToX(long time) {
        return getWidth() / 2f + (time - mCalendar.getTimeInMillis()) * mHourWidth / HOUR;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        for (TVideoTimeInfo info : mTimeData) {
            if (info.startTime == null || info.endTime == null) {
                continue;
            }
            canvas.drawRect(timeToX(info.startTime.getTimeInMillis()), height / 2f,
                    timeToX(info.endTime.getTimeInMillis()), height, mSpanPaint);
        }
        // Hour and half-hour marks from the left edge to the right edge.
        Calendar mark = (Calendar) mCalendar.clone();
        mark.add(Calendar.MILLISECOND, (int) (-getWidth() / 2f / mHourWidth * HOUR));
        mark.set(Calendar.MINUTE, 0);
        mark.set(Calendar.SECOND, 0);
        mark.set(Calendar.MILLISECOND, 0);
        float textY = -mScalePaint.ascent();
        while (timeToX(mark.getTimeInMillis()) <= getWidth()) {
            float x = timeToX(mark.getTimeInMillis());
            if (mark.get(Calendar.MINUTE) == 0) {
                canvas.drawLine(x, height / 4f, x, height / 2f, mScalePaint);
                canvas.drawText(String.format("%02d:00", mark.get(Calendar.HOUR_OF_DAY)), x, textY, mScalePaint);
            } else {
                canvas.drawLine(x, height * 3 / 8f, x, height / 2f, mScalePaint);
            }
            mark.add(Calendar.MINUTE, 30);
        }
        canvas.drawLine(0, height / 2f, getWidth(), height / 2f, mScalePaint);
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, height, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = true;
                mMoved = false;
                mLastX = event.getX();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mLastX;
                mLastX = event.getX();
                mMoved = true;
                mCalendar.add(Calendar.MILLISECOND, (int) (-dx / mHourWidth * HOUR));
                invalidate();
                if (mListener != null) {
                    mListener.onValueChange(mCalendar.get(Calendar.HOUR_OF_DAY)
                            + mCalendar.get(Calendar.MINUTE) / 60f + mCalendar.get(Calendar.SECOND) / 3600f);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // A touch that did not move the scale is not a new time.
                if (mMoved && mListener != null) {
                    mListener.onValueChangeEnd((Calendar) mCalendar.clone());
                }
                break;
        }
        return true;
    }

    public interface OnValueChangeListener {
        void onValueChange(float value);

        void onValueChangeEnd(Calendar calendar);
    }
}
