/*
 * A Glide bitmap transformation that rounds any chosen subset of the four corners by one radius in
 * pixels. The radius and the four corner flags define its identity: equals, hashCode and the disk
 * cache key all read them, so instances with the same settings share cached results.
 */
package net.fennora.sytaren.utils;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Objects;

import net.fennora.sytaren.common.base.MainApplication;

public class RoundRadiusTransform extends BitmapTransformation {
    public static final byte[] cacheKeyId = "net.fennora.sytaren.utils.RoundRadiusTransform".getBytes(Key.CHARSET);

    public final int radius;
    public boolean cornerTopLeft;
    public boolean cornerTopRight;
    public boolean cornerBottomLeft;
    public boolean cornerBottomRight;

    public RoundRadiusTransform(int radius) {
        this.radius = radius;
    }

    /**
     * Lazily built shared instance: 6 dp converted to pixels by ScreenUtils.dp2px, rounding only
     * the top-left and bottom-left corners. Callers must leave its flags alone, because they feed
     * the cache key.
     */
    public static RoundRadiusTransform defaultInstance;

    public static RoundRadiusTransform getDefault() {
        if (defaultInstance == null) {
            synchronized (RoundRadiusTransform.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RoundRadiusTransform(ScreenUtils.dp2px(MainApplication.getInstance(), 6));
                    defaultInstance.setNeedCorner(true , false, true, false);
                }
            }
        }
        return defaultInstance;
    }

    /**
     * equals, hashCode and updateDiskCacheKey all use radius and corner flags. Glide relies on the three
     * agreeing.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RoundRadiusTransform) {
            RoundRadiusTransform other = (RoundRadiusTransform) obj;
            return radius == other.radius
                    && cornerTopLeft == other.cornerTopLeft
                    && cornerTopRight == other.cornerTopRight
                    && cornerBottomLeft == other.cornerBottomLeft
                    && cornerBottomRight == other.cornerBottomRight;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(1748631522, Objects.hash(radius,
                cornerTopLeft, cornerTopRight, cornerBottomLeft, cornerBottomRight));
    }

    /**
     * Call this before the instance reaches Glide. Changing the flags later changes equals,
     * hashCode and the cache key of an instance already in use.
     */
    public void setNeedCorner(boolean tl, boolean tr, boolean bl, boolean br){
        this.cornerTopLeft = tl;
        this.cornerTopRight = tr;
        this.cornerBottomLeft = bl;
        this.cornerBottomRight = br;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Glide's roundedCorners takes radii in the order top-left, top-right, bottom-right,
        // bottom-left, hence bottomRight before bottomLeft. outWidth and outHeight are not used.
        return TransformationUtils.roundedCorners(pool, toTransform,
                cornerTopLeft ? radius : 0.0F, cornerTopRight ? radius : 0.0F,
                cornerBottomRight ? radius : 0.0F, cornerBottomLeft ? radius : 0.0F);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Digest input is the class id, then the radius as four big-endian bytes, then one byte
        // per flag. For example, radius 18 with only the left corners adds 00 00 00 12 and then 01
        // 00 01 00.
        messageDigest.update(cacheKeyId);
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
        messageDigest.update(new byte[]{
                (byte) (cornerTopLeft ? 1 : 0), (byte) (cornerTopRight ? 1 : 0),
                (byte) (cornerBottomLeft ? 1 : 0), (byte) (cornerBottomRight ? 1 : 0)});
    }
}
