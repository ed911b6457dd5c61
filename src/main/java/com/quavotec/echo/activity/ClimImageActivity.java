/*
 * Takes its picture from the static FgSettings.portraitBitmap; if that is null nothing is drawn
 * and the result is RESULT_CANCELED. CropView fits the picture into itself and centres a square
 * frame whose side is 80% of the picture's shorter on-screen side. Drags move the frame, clamped
 * to the picture's area. On the done button the frame is mapped back to bitmap pixels, and the
 * activity compresses that square to JPEG and finishes.
 */
package com.quavotec.echo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quavotec.R;
import com.quavotec.activity.BaseActivity;
import com.quavotec.fragment.FgSettings;

import java.io.ByteArrayOutputStream;

/**
 * Crops the picked portrait: shows FgSettings.portraitBitmap with a square frame the user drags,
 * and returns the part inside the frame as JPEG bytes in the extra "portrait".
 */
public class ClimImageActivity extends BaseActivity {

    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clim_image);
        setTitle(R.string.clim_image_title);
        setRightText(R.string.clim_image_done);
        cropView = (CropView) findViewById(R.id.clim_image_view);
        cropView.setBitmap(FgSettings.portraitBitmap);
    }

    @Override
    public void onRightTextViewOnClick() {
        // crop() gives null when there is no bitmap or the square would have no pixels, and the
        // result is then RESULT_CANCELED with no data.
        Bitmap cropped = cropView.crop();
        if (cropped == null) {
            setResult(RESULT_CANCELED);
        } else {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The JPEG is written at quality 90 of 100, and the whole byte array travels inside
            // the result intent.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK, new Intent().putExtra("portrait", out.toByteArray()));
        }
        // finish() runs in both branches, so the caller gets a result either way.
        finish();
    }

    /** The picture fitted into the view, with a square frame that a drag moves over it. */
    public static class CropView extends View {
        private final Paint shade = new Paint();
        private final Paint border = new Paint();
        /**
         * Maps bitmap pixels to view pixels: it scales first, then shifts to the picture's
         * top-left corner on screen.
         */
        private final Matrix matrix = new Matrix();
        private Bitmap bitmap;
        /** The picture's area on the screen, and the frame inside it, in view pixels. */
        private final RectF image = new RectF();
        private final RectF frame = new RectF();
        /**
         * Finger position at the previous event, so each move applies only the distance covered
         * since that event.
         */
        private float lastX, lastY;

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            shade.setColor(0x99000000);
            border.setColor(Color.WHITE);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(3);
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            // The frame is not refit here. onDraw and crop fit it while it is still empty, which
            // covers a bitmap that arrives after the view was sized.
            requestLayout();
            invalidate();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            fit();
        }

        private void fit() {
            // Fitting needs both a bitmap and a size. Until then the frame stays empty, and a
            // later onDraw or crop tries again.
            if (bitmap == null || getWidth() == 0) {
                return;
            }
            // The smaller ratio keeps the whole picture visible. For example, a 2000x1000 bitmap
            // in a 1080x1920 view gives min(0.54, 1.92) = 0.54, so it is drawn at 1080x540.
            float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
            // The picture is centred, so that example gives image = (0, 690, 1080, 1230).
            image.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
            matrix.setScale(scale, scale);
            matrix.postTranslate(image.left, image.top);
            // 540 * 0.8 = 432, so the frame is (324, 744, 756, 1176), centred on the picture.
            float side = Math.min(w, h) * 0.8f;
            frame.set(image.centerX() - side / 2, image.centerY() - side / 2, image.centerX() + side / 2, image.centerY() + side / 2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap == null) {
                return;
            }
            if (frame.isEmpty()) {
                fit();
            }
            canvas.drawBitmap(bitmap, matrix, null);
            // Four bands shade the picture outside the frame. The first two span the full width
            // above and below the frame, and the last two sit left and right between its top and
            // bottom, so no area is shaded twice.
            canvas.drawRect(image.left, image.top, image.right, frame.top, shade);
            canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, shade);
            canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, shade);
            canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, shade);
            canvas.drawRect(frame, border);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    // Returning true on ACTION_DOWN is what lets the view receive the moves that
                    // follow.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    moveFrame(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    return true;
                // Up, cancel and any other action go to View's own handling.
                default:
                    return super.onTouchEvent(event);
            }
        }

        /** Moves the frame by the finger's move, keeping it on the picture. */
        void moveFrame(float dx, float dy) {
            // dx is clamped to the room left on each side. In the example, left 324 and right 756
            // inside 0 and 1080 allow -324 to 324, so a 500-pixel drag moves the frame 324.
            dx = Math.max(image.left - frame.left, Math.min(dx, image.right - frame.right));
            // dy is clamped the same way: top 744 and bottom 1176 inside 690 and 1230 allow only
            // -54 to 54.
            dy = Math.max(image.top - frame.top, Math.min(dy, image.bottom - frame.bottom));
            frame.offset(dx, dy);
            invalidate();
        }

        /** The part of the picture under the frame, at the picture's own resolution. */
        Bitmap crop() {
            if (bitmap == null) {
                return null;
            }
            if (frame.isEmpty()) {
                fit();
            }
            // This is the inverse of fit's scale: 1080 / 2000 = 0.54 in the example.
            float scale = image.width() / bitmap.getWidth();
            // The frame's corner is mapped back to bitmap pixels: (324 - 0) / 0.54 = 600 and (744
            // - 690) / 0.54 = 100.
            int x = Math.round((frame.left - image.left) / scale), y = Math.round((frame.top - image.top) / scale);
            // The side is 432 / 0.54 = 800 after rounding, capped by the room right of and below
            // the corner (1400 and 900), so rounding cannot reach past the bitmap's edge.
            int side = Math.min(Math.round(frame.width() / scale), Math.min(bitmap.getWidth() - x, bitmap.getHeight() - y));
            // In the example this returns the 800x800 square at (600, 100).
            return side > 0 ? Bitmap.createBitmap(bitmap, x, y, side, side) : null;
        }
    }
}
