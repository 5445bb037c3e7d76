/*
 * Converts between Base64 text and Bitmap. Decoding accepts an optional data-URI style prefix.
 * Encoding scales the bitmap to an exact size, then lowers JPEG quality until the compressed bytes
 * fit a size budget.
 */
package net.fennora.sytaren.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;

public class Base64ImageUtils {

    @Nullable
    public static Bitmap base64ToBitmap(String base64String) {
        // Null or empty input returns null. Invalid Base64 makes decode throw, which is logged,
        // and the method returns null. BitmapFactory returns null for bytes it cannot decode.
        if (TextUtils.isEmpty(base64String)) return null;
        Bitmap bitmap = null;
        try {
            String encodedData = base64String;
            // Drops everything up to and including the first comma, so "data:image/png;base64,xyz"
            // becomes "xyz".
            if (base64String != null && !base64String.isEmpty() && base64String.contains(",")) {
                encodedData = base64String.substring(base64String.indexOf(",") + 1);
            }

            byte[] bytes = Base64.decode(encodedData, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

        }catch (Exception e){
            L.e("Base64ImageUtils", e);
        }
        return bitmap;
    }

    /**
     * 将bitmap，转base64
     *
     * @param bitmap Bitmap对象
     * @param flags  Base64.DEFAULT
     * @param assignedMaxSize 逐步压缩最大尺寸
     * @return base64图片
     */
    public static String convertBitmapToBase64(Bitmap bitmap, int flags,int assignedMaxSize,int assignedWidth, int assignedHeight) {
        // Scales to exactly assignedWidth by assignedHeight, so the aspect ratio changes whenever
        // the requested size does not match the source proportions.
        Bitmap resizeBmp = Bitmap.createScaledBitmap(bitmap, assignedWidth, assignedHeight, true);
        L.d("Base64ImageUtils", "convertBitmapToBase64: " + resizeBmp.getWidth()+" x "+resizeBmp.getHeight());
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        long startTime = SystemClock.uptimeMillis();
        // When assignedMaxSize is 0 or negative, the budget is 300 << 10 = 307,200 bytes.
        int maxSize = assignedMaxSize > 0 ? assignedMaxSize : 300 << 10;
        // 首先以最高质量压缩一下
        resizeBmp.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        // 查看是否压缩到了合适的尺寸
        int quality = 100;
        // Each pass clears the stream, lowers quality by 5 and compresses again, so quality goes
        // 95, 90, 85 and so on. The budget applies to the raw JPEG bytes, not the Base64 text,
        // which is about 4/3 as long (307,200 bytes encodes to about 409,600 characters).
        while (byteArrayOutputStream.toByteArray().length > maxSize) {
            byteArrayOutputStream.reset();
            quality = quality - 5;
            if (quality <= 0) break;
            resizeBmp.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
            L.d("Base64ImageUtils", "bitmap compress again");
        }
        L.d("Base64ImageUtils", "compressAppropriate: " + quality + ", cost: " + (SystemClock.uptimeMillis() - startTime));
        L.d("Base64ImageUtils", "maxSize: " + assignedMaxSize + ", byteArray.length: " + byteArrayOutputStream.toByteArray().length);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), flags);
    }
}
