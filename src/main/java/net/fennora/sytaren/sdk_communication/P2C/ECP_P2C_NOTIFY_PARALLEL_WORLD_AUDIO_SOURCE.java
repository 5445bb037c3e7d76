/*
 * Tells the other side which audio source is active as {"audioSource":n} on command 0x20470. The
 * type is fixed in the constructor and serialized in preRequest.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_P2C_NOTIFY_PARALLEL_WORLD_AUDIO_SOURCE extends SendCmdProcessor {
    public static final int ECP_P2C_PARALLEL_WORLD_AUDIO_SOURCE_DEFAULT = 0;
    public static final int ECP_P2C_PARALLEL_WORLD_AUDIO_SOURCE_TTS = 1;
    public static final int ECP_P2C_PARALLEL_WORLD_AUDIO_SOURCE_MUSIC = 2;

    /**
     * Final and set only by the constructor, so a new instance is needed for each source change.
     */
    public final int audioSourceType;

    public ECP_P2C_NOTIFY_PARALLEL_WORLD_AUDIO_SOURCE(@NonNull Context context, int audioSourceType) {
        super(context);
        this.audioSourceType = audioSourceType;
        L.d(TAG, "ECP_P2C_NOTIFY_PARALLEL_WORLD_AUDIO_SOURCE: audioSourceType=" + audioSourceType);
    }

    @Override
    public int getCMD() {
        return 0x20470;
    }

    @Override
    public int preRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Any int is accepted, and it is not checked against the three declared source
            // constants.
            jsonObject.put("audioSource", audioSourceType);
        } catch (JSONException e) {
            L.e(TAG, e);
        }
        mCmdBaseReq.setByteData(jsonObject.toString().getBytes());
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "ECP_P2C_NOTIFY_PARALLEL_WORLD_CACHE{" +
                "noticeType=" + audioSourceType +
                '}';
    }
}
