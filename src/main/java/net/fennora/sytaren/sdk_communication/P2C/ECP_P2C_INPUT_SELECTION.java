/*
 * Sends a start and a stop integer as the JSON body {"start":..,"stop":..}. The setters clamp
 * negative values to zero, and preRequest encodes the two values and logs the body before storing
 * it on the request.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.ECP_AUDIO_TYPE;
import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_P2C_INPUT_SELECTION extends SendCmdProcessor {
    public final static int CMD = 0x70000030;
    public static final String TAG = ECP_P2C_INPUT_SELECTION.class.getSimpleName();
    public ECP_AUDIO_TYPE mAudioType;

    public ECP_P2C_INPUT_SELECTION(@NonNull Context context) {
        super(context);
    }

    /**
     * Both default to 0, and both are public, so direct writes skip the clamp done in setStart and
     * setmStop.
     */
    public int mStart;
    public int mStop;

    public void setAudioType(ECP_AUDIO_TYPE audioType) {
        mAudioType = audioType;
    }

    public ECP_AUDIO_TYPE getAudioType() {
        return mAudioType;
    }

    public int getStart() {
        return mStart;
    }

    public void setStart(int start) {
        // Negative input becomes 0: setStart(-7) stores 0, while setStart(12) stores 12.
        if (start >= 0) mStart = start;
        else mStart = 0;
    }

    public int getStop() {
        return mStop;
    }

    public void setmStop(int stop) {
        if (stop >= 0) mStop = stop;
        else mStop = 0;
    }

    @Override
    public int preRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("start", mStart);
            jsonObject.put("stop", mStop);
        } catch (JSONException e) {
            L.e(TAG, e);
        }
        // Logs the body even when a put failed, so the log shows exactly what is sent.
        L.d(TAG, "send:" + jsonObject);
        mCmdBaseReq.setByteData(jsonObject.toString().getBytes());
        return 0;
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
