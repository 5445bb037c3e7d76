package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.ECP_AUDIO_TYPE;
import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONObject;

/**
 * Ends the audio stream of one type that ECP_P2C_AUDIO_START opened, sent as {"type":<val>}.
 */
public class ECP_P2C_AUDIO_STOP extends SendCmdProcessor {
    public static final String TAG = "ECP_P2C_AUDIO_STOP";
    public static final int CMD = 0x000200B0;

    public ECP_AUDIO_TYPE mAudioType = ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_TTS;

    public ECP_P2C_AUDIO_STOP(@NonNull Context context) {
        super(context);
    }

    public void setAudioType(@NonNull ECP_AUDIO_TYPE type) {
        this.mAudioType = type;
    }

    public ECP_AUDIO_TYPE getAudioType() {
        return mAudioType;
    }

    @Override
    public int preRequest() throws Exception {
        JSONObject s = new JSONObject();
        s.put("type", mAudioType.val());
        L.d(TAG, "stop:" + s);
        mCmdBaseReq.setByteData(s.toString().getBytes());
        return 0;
    }

    @Override
    public int getCMD() {
        return CMD;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString() + " " + mAudioType;
    }
}
