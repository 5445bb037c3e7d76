/*
 * Decodes the car's audio-play-end message from a UTF-8 JSON payload. When its type maps to a
 * known audio type, it reports that type to the callback. The decoded text stays in jsonData for
 * toString.
 */
package net.fennora.sytaren.sdk_communication.C2P;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

import net.fennora.sytaren.sdk_communication.ECP_AUDIO_TYPE;
import net.fennora.sytaren.sdk_communication.IPxcCallback;
import net.fennora.sytaren.sdk_communication.ReceiveCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_C2P_AUDIO_PLAY_END extends ReceiveCmdProcessor {

    public ECP_C2P_AUDIO_PLAY_END(@NonNull IPxcCallback callback) {
        super(callback);
    }

    public static final int CMD = 66688;
    public String jsonData;

    @Override
    public int process() {

        // Reset on each call, so an empty or missing payload leaves an empty string and skips
        // parsing.
        jsonData = "";
        if (mCmdBaseReqWithData.getByteData() != null && mCmdBaseReqWithData.getByteDataLength() > 0) {
            jsonData = new String(mCmdBaseReqWithData.getByteData(), 0, mCmdBaseReqWithData.getByteDataLength(), StandardCharsets.UTF_8);
        }
        if (!jsonData.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                if(jsonObject.has("type")){
                    // getInt throws JSONException for a non-numeric type, and the catch below logs
                    // it. A null from convert means no callback is made.
                    ECP_AUDIO_TYPE ecpAudioType = ECP_AUDIO_TYPE.convert(jsonObject.getInt("type"));
                    if(ecpAudioType != null){
                        mPxcCallback.onReceiveAudioPlayEnd(ecpAudioType);
                    }
                }
            } catch (JSONException e) {
                L.e(TAG, e);
            }
        }
        // Returns 0 even after a parse error; the error is only logged.
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "receive " + super.toString() + "\n" + jsonData;
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
