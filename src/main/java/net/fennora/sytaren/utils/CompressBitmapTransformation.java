/*
 * Glide bitmap transformation that re-encodes the bitmap as JPEG at lower and lower quality until
 * the bytes fit a size limit, then decodes those bytes into the bitmap Glide receives. The
 * maxBytes value drives the quality loop and is also written into the disk cache key, so outputs
 * made under different limits are cached apart.
 */
package net.fennora.sytaren.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class CompressBitmapTransformation extends BitmapTransformation {

    /**
     * Upper bound, in bytes, for the encoded JPEG; set by the constructor and read by both
     * transform and updateDiskCacheKey.
     */
    public int maxBytes;

    public final byte[] cacheKey =
            ("com.bumptech.glide.load.resource.bitmap.CompressBitmapTransformation").getBytes(Key.CHARSET);

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap bitmap, int outWidth, int outHeight) {
        Bitmap dst = null;
        ByteArrayInputStream bais = null;
        ByteArrayOutputStream os = null;
        try {
            os = new ByteArrayOutputStream();
            // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            // After the first pass at full quality, the loop tries quality 90, 80 … 10 and stops
            // once options reaches 0, so at most ten encodings run and the result may still exceed
            // maxBytes. Example: maxBytes 50000, quality 100 gives 120000 bytes, 90 gives 70000,
            // 80 gives 45000, and the loop breaks with the quality-80 bytes.
            int options = 90;
            // 循环判断如果压缩后图片是否大于目标参数,大于继续压缩;小于或等于跳出循环
            while (true) {
                if ((os.toByteArray().length <= maxBytes) || options <= 0) {
                    break;
                }
                // 重置baos即清空baos
                os.reset();
                // 这里压缩options%，把压缩后的数据存放到baos中
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, os);
                // 每次都减少10
                options -= 10;
            }
            // The pool, outWidth and outHeight are not used; the result is a newly decoded bitmap
            // built from the last encoding kept in os.
            bais = new ByteArrayInputStream(os.toByteArray());
            // 把压缩后的数据baos存放到ByteArrayInputStream中
            dst = BitmapFactory.decodeStream(bais);
            // 把ByteArrayInputStream数据生成图片
        } catch (Exception e) {
            // Any failure while encoding or decoding leaves dst null, and that null is what the
            // method returns.
            L.e("CompressBitmapTransformation", e.getMessage());
        } finally {
            if (bais != null) {
                try {
                    bais.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return dst;
    }

    public CompressBitmapTransformation(int maxBytes) {
        this.maxBytes = maxBytes;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The fixed identifier comes first and the limit follows as decimal text, so a limit of
        // 50000 and one of 60000 give different digests.
        messageDigest.update(cacheKey);
        messageDigest.update(String.valueOf(maxBytes).getBytes(Key.CHARSET));
    }
}
