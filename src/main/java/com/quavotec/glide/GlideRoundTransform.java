/*
 * Glide first centre-crops the picture to the requested size, then paints the crop through a
 * shader onto a pooled bitmap as a rounded rectangle. The corner radius is fixed in pixels when
 * the transform is made. It is part of equality, the hash and the disk cache key, so pictures
 * rounded by different radii are cached apart.
 */
package com.quavotec.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Centre-crops the picture to the target size and rounds its corners by dp density-independent
 * pixels.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.quavotec.glide.GlideRoundTransform";

    private float radius;

    public GlideRoundTransform(int dp) {
        // A dp of 8 on a display of density 3 gives a radius of 24 pixels; the system display
        // metrics are used, not those of a context.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The crop fills outWidth×outHeight exactly, so the rounded rectangle below spans the
        // whole target.
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return roundCrop(pool, bitmap);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Two instances match only when their pixel radii are exactly equal, which lets Glide
        // reuse a result made with the same rounding.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // The float is written as its 4 bytes; since the key holds pixels, the same dp gives
        // different keys on displays of different density.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }
}
