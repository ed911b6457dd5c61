package com.quavotec.code.lib.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavotec.utils.VideoCanvas;

/**
 * The image view that shows the video (or a photo). Two fingers zoom it from 1x to 4x inside its
 * RelativeLayout (setRLT), one finger then moves the zoomed picture within its edges; while it
 * moves, the pager it sits in is told (OnMovingListener) so that it does not turn the page. A
 * tap in landscape shows or hides the landscape popup: the preview popup for the "preview" tag,
 * the playback popup for "playBack", at the bottom of the RelativeLayout.
 */
public class MyMatrixImageView extends ImageView {

    /**
     * Written by the screens for the current orientation: the picture size in pixels, and 2 in
     * landscape, 1 in portrait.
     */
    public static float Width, Height;
    public static int Reduce = 1;

    private static final float MAX_SCALE = 4f;

    private RelativeLayout mRlt;
    private String mTag;
    private OnMovingListener mMovingListener;
    private PreviewPopupWindow mPreviewPopupWindow;
    private PlaybackPopupWindow mPlaybackPopupWindow;
    private VideoCanvas mCanvas;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private boolean mMoving = false;

    public MyMatrixImageView(Context context) {
        this(context, null);
    }

    public MyMatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(1f, Math.min(MAX_SCALE, getScaleX() * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                moveBy(0, 0);
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScaleX() > 1f && !mScaleDetector.isInProgress()) {
                    if (!mMoving) {
                        mMoving = true;
                        if (mMovingListener != null) {
                            mMovingListener.startDrag();
                        }
                    }
                    moveBy(-distanceX, -distanceY);
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                togglePopup();
                return true;
            }
        });
    }

    /**
     * The layout that holds this view (the popup's anchor) and what it shows: "preview",
     * "playBack" or "photo".
     */
    public void setRLT(RelativeLayout rlt, String tag) {
        mRlt = rlt;
        mTag = tag;
    }

    public void setOnMovingListener(OnMovingListener listener) {
        mMovingListener = listener;
    }

    public void setPopupWindown(PreviewPopupWindow popupWindow) {
        mPreviewPopupWindow = popupWindow;
    }

    public void setPopupWindown(PlaybackPopupWindow popupWindow) {
        mPlaybackPopupWindow = popupWindow;
    }

    /**
     * The preview canvas that draws into this view.
     */
    public void setCanvas(VideoCanvas canvas) {
        mCanvas = canvas;
    }

    /**
     * Moves the zoomed picture, keeping it over the whole of the view's place.
     */
    private void moveBy(float dx, float dy) {
        float maxX = (getScaleX() - 1f) * getWidth() / 2f;
        float maxY = (getScaleY() - 1f) * getHeight() / 2f;
        setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx * getScaleX())));
        setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy * getScaleY())));
    }

    private void togglePopup() {
        if (mRlt == null || getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }
        if ("preview".equals(mTag) && mPreviewPopupWindow != null) {
            if (mPreviewPopupWindow.isShowing()) {
                mPreviewPopupWindow.dismiss();
            } else {
                mPreviewPopupWindow.showAtLocation(mRlt, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        } else if ("playBack".equals(mTag) && mPlaybackPopupWindow != null) {
            if (mPlaybackPopupWindow.isShowing()) {
                mPlaybackPopupWindow.dismiss();
            } else {
                mPlaybackPopupWindow.showAtLocation(mRlt, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        if (event.getPointerCount() > 1 && getParent() != null) {
            // Two fingers belong to the zoom, not to the pager.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mMoving) {
            mMoving = false;
            if (mMovingListener != null) {
                mMovingListener.stopDrag();
            }
        }
        return true;
    }

    /**
     * The pager that holds the view: told when the zoomed picture starts and stops moving, so that
     * it leaves those touches to the picture.
     */
    public interface OnMovingListener {
        void startDrag();

        void stopDrag();
    }
}
