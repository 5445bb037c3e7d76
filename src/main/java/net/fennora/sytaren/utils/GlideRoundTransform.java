/*
 * Glide bitmap transformation that clips an image to a rectangle with equal rounded corners. The
 * source is painted through a clamped BitmapShader into a bitmap of the source's own size, taken
 * from the pool when one is available.
 */
package net.fennora.sytaren.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Each instance keeps its own radius.
     */
    public final float radius;

    /**
     * Defaults to a radius of 4. Neither constructor uses the context.
     */
    public GlideRoundTransform(Context context) {
        this(context, 4);
    }

    public GlideRoundTransform(Context context, int dp) {
        // The int is stored unconverted and drawn directly as the corner radius in bitmap pixels,
        // so 4 means 4 pixels at any screen density.
        radius = dp;
    }

    @Override
    @Nullable
    public Bitmap transform(@NonNull BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        if (source == null) {
            return null;
        }

        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // Both radii are the same fixed value, so the corners stay circular arcs at any aspect
        // ratio. outWidth and outHeight are not used.
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
