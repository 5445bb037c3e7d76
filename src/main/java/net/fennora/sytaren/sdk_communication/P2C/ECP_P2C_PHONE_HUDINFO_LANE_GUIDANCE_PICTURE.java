/*
 * Builds the payload that shows or hides the lane-guidance image. show encodes a Bitmap as PNG and
 * frames it behind a small header, and hide replaces the payload with a single status byte.
 * preRequest hands the latest framed bytes to the inherited request, so show or hide must be
 * called before each send.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.ByteUtils;
import net.fennora.sytaren.utils.L;

public class ECP_P2C_PHONE_HUDINFO_LANE_GUIDANCE_PICTURE extends SendCmdProcessor {
    public static final int ECP_PHONE_HUDINFO_LANE_GUIDANCE_PICTURE_STATUS_HIDE = 0;
    public static final int ECP_PHONE_HUDINFO_LANE_GUIDANCE_PICTURE_STATUS_SHOW = 1;

    public byte[] data;
    /**
     * Scratch 4-byte buffer passed to ByteUtils.getIntBytes while writing the header ints; it is
     * static, so it is shared by every instance.
     */
    public final static byte[] intBytes = new byte[4];

    //构造函数
    public ECP_P2C_PHONE_HUDINFO_LANE_GUIDANCE_PICTURE(@NonNull final Context context){
        super(context);
    }

    public void show(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        byte[] imgBytes = baos.toByteArray();

        try {
            // Layout: 1 status byte, a 4-byte format value of 1, a 4-byte image length, then the
            // PNG bytes. For example, a 2,000-byte PNG gives a 2,009-byte payload.
            ByteArrayOutputStream stream = new ByteArrayOutputStream(9 + imgBytes.length);
            // write(int) writes only the low byte, so this is the single byte 1.
            stream.write(ECP_PHONE_HUDINFO_LANE_GUIDANCE_PICTURE_STATUS_SHOW);//status
            stream.write(ByteUtils.getIntBytes(intBytes, 1));//image format
            stream.write(ByteUtils.getIntBytes(intBytes, imgBytes.length));//image length
            stream.write(imgBytes);
            data = stream.toByteArray();
        } catch (IOException e) {
            L.e("ECP_P2C_PHONE_HUDINFO_LANE_GUIDANCE_PICTURE", e);
        }
    }

    public void hide() {
        // A hide payload is the single byte 0, with no header or image.
        data = new byte[]{ECP_PHONE_HUDINFO_LANE_GUIDANCE_PICTURE_STATUS_HIDE};
    }

    //构造数据参数
    @Override
    public int preRequest() {
        // A null data field is logged but still passed on; data stays null until show or hide has
        // been called.
        if (data == null) L.e("ECP_P2C_PHONE_HUDINFO_LANE_GUIDANCE_PICTURE", "data null");
        mCmdBaseReq.setByteData(this.data);
        return 0;
    }

    @Override
    public int getCMD() {
        return 0x020440;
    }
}
