/*
 * Sends an audio-interrupt command whose JSON body is {"type": value}, where the value comes from
 * val() on the ECP_AUDIO_TYPE given at construction. A JSONException from put is only logged, and
 * the body is still set, possibly as an empty object. toString appends the audio type to the base
 * description.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.ECP_AUDIO_TYPE;
import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_P2C_AUDIO_INTERRUPT extends SendCmdProcessor {

    public static final String TAG = "ECP_P2C_AUDIO_INTERRUPT";
    public static final int CMD = 0x202e0;

    public ECP_AUDIO_TYPE mAudioType;

    public ECP_P2C_AUDIO_INTERRUPT(@NonNull Context context, ECP_AUDIO_TYPE audio_type) {
        super(context);
        this.mAudioType = audio_type;
    }

    @Override
    public int preRequest() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", mAudioType.val());
        } catch (JSONException e) {
            L.e(TAG, e);
        }
        mCmdBaseReq.setByteData(object.toString().getBytes());
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString() + " send " + mAudioType;
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
