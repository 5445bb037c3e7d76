/*
 * Sends image bytes to the car as the payload of a fixed command, through one lazily created
 * shared instance.
 */
package net.fennora.sytaren.sdk_communication.A2R;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;

public class ECP_A2R_SET_OVERLAY_IMG extends SendCmdProcessor {

    public static ECP_A2R_SET_OVERLAY_IMG sInstance;

    public ECP_A2R_SET_OVERLAY_IMG(@NonNull Context context) {
        super(context);
    }

    @NonNull
    public synchronized static ECP_A2R_SET_OVERLAY_IMG getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new ECP_A2R_SET_OVERLAY_IMG(context);
        }
        return sInstance;
    }

    /**
     * Hands the array to mCmdBaseReq as the request payload. Every caller of getInstance shares
     * this payload.
     */
    public void setImageData(byte[] data) {
        mCmdBaseReq.setByteData(data);
    }

    @Override
    public int getCMD() {
        return 262208;
    }
}
