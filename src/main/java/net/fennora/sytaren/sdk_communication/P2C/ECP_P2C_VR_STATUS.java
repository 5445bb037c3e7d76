/*
 * Builds the voice-recognition status command. Callers set a status flag and a source, then
 * preRequest writes both into a JSON object whose bytes become the request payload for command
 * code CMD. Setting the status also updates a class-wide copy, so getCurrentVRStatus reports the
 * status most recently set through any instance.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <className> ECP_P2C_VR_STATUS
 */
public class ECP_P2C_VR_STATUS extends SendCmdProcessor {
    public static final String TAG = ECP_P2C_VR_STATUS.class.getSimpleName();
    public static final int CMD = 0x201F0;
    public boolean mVRStatus;
    public String source;
    /**
     * Shared by every instance; it holds whatever setStatus last wrote, whichever instance wrote
     * it.
     */
    public static boolean sVRStatus;

    public static boolean getCurrentVRStatus() {
        return sVRStatus;
    }

    public enum VR_STATUS_SOURCE {
        IM, VR
    }

    public ECP_P2C_VR_STATUS(@NonNull Context context) {
        super(context);
    }

    public void setStatus(boolean status) {
        mVRStatus = status;
        sVRStatus = status;
    }

    /**
     * A null argument matches neither branch, so the previous source string is kept.
     */
    public void setSource(VR_STATUS_SOURCE source) {
        if (source == VR_STATUS_SOURCE.VR) {
            this.source = "VR";
        } else if (source == VR_STATUS_SOURCE.IM) {
            this.source = "IM";
        }
    }

    @Override
    public int preRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", mVRStatus);
            // If setSource was never called, source is null and org.json removes the key instead
            // of writing a null value.
            jsonObject.put("source", source);
        } catch (JSONException e) {
            L.e(TAG, e);
        }
        mCmdBaseReq.setByteData(jsonObject.toString().getBytes());
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString() + "," + source + ",status:" + mVRStatus;
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
