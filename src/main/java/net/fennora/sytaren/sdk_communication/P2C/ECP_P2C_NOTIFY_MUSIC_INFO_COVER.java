/*
 * Turns an album-cover bitmap into a binary payload for command 0x20450 with the layout: int 1,
 * int byte length, then PNG bytes. setBitmap chooses the case: a null bitmap gives an 8-byte
 * header with length 0, a cover up to 128 pixels is encoded as it is, and a larger one is first
 * scaled down. setResultData compresses to PNG, writes the header and stores the result in data,
 * and preRequest later hands data to the request unchanged.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.ByteUtils;
import net.fennora.sytaren.utils.L;

public class ECP_P2C_NOTIFY_MUSIC_INFO_COVER extends SendCmdProcessor {
    public static final int CMD = 0x20450;
    public static final String TAG = "ECP_P2C_NOTIFY_MUSIC_INFO_COVER";
    /**
     * One static 4-byte scratch array shared by every instance and passed to ByteUtils.getIntBytes
     * for each header int.
     */
    public static final byte[] intBytes = new byte[4];

    public ECP_P2C_NOTIFY_MUSIC_INFO_COVER(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getCMD() {
        return CMD;
    }

    /**
     * Starts empty, so preRequest sends zero bytes if no bitmap has been set yet.
     */
    @NonNull
    protected byte[] data = new byte[0];

    /**
     * 设置封面图片
     * @note 接口协议: | 1 | 长度 | 图片 |
     * @param bitmap 图片
     */
    public void setBitmap(@Nullable Bitmap bitmap) {
        // The null case still writes the leading 1 followed by a length of 0, so the receiver sees
        // an 8-byte header and no image.
        if (bitmap == null) {
            ByteBuffer byteBuffer = ByteBuffer.allocate(8);
            byte[] intBytes = ECP_P2C_NOTIFY_MUSIC_INFO_COVER.intBytes;
            byteBuffer.put(ByteUtils.getIntBytes(intBytes, 1));
            byteBuffer.put(ByteUtils.getIntBytes(intBytes, 0));
            data = byteBuffer.array();
        } else {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            float limit = 128F;
            // Larger covers are scaled so the longer side is 128, with the other side scaled by the same factor.
            // For example, 256x192 becomes 128x96.
            if (w > limit || h > limit) {
                float scale = limit / Math.max(w, h);
                // Math.max(1, ...) stops a very thin image from shrinking to zero pixels, for
                // example 1000x2 with scale 0.128 gives a height of 0.256, which truncates to 0
                // and is then clamped to 1. Only the scaled copy is recycled by setResultData, and
                // the caller's original is left alone.
                setResultData(Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)), false));
            } else {
                setResultData(bitmap);
            }
        }
    }

    /**
     * Takes ownership of the bitmap and recycles it in finally, so the caller must not use it
     * afterwards, and that includes an unscaled cover passed to setBitmap.
     */
    public final void setResultData(Bitmap bitmap) {
        L.d(TAG, "cover:" + bitmap.getByteCount() + " size:" + bitmap.getWidth() + "," + bitmap.getHeight());
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);// png 是无损压缩
        // PNG is lossless and ignores the quality value of 100, so the payload size depends only
        // on the image content.
        byte[] newData = output.toByteArray();
        try {
            // Sizing the stream to 8 + length means the two 4-byte header ints and the PNG fit
            // without the buffer growing.
            output = new ByteArrayOutputStream(8 + newData.length);
            byte[] intBytes = ECP_P2C_NOTIFY_MUSIC_INFO_COVER.intBytes;
            output.write(ByteUtils.getIntBytes(intBytes, 1));
            output.write(ByteUtils.getIntBytes(intBytes, newData.length));
            output.write(newData);
            data = output.toByteArray();
        } catch (IOException e) {
            L.e(TAG, e);
        } finally {
            // This runs after an IOException too, in which case data keeps its previous value.
            bitmap.recycle();
        }
    }

    @Override
    public int preRequest() {
        mCmdBaseReq.setByteData(data);
        return 0;
    }
}
