/*
 * Sends command 132352 describing a sound-effects action: upload, delete, listen or select (0 to
 * 3), a type index, a content index and an optional sound-effects string. Callers set the fields
 * through the setters, and preRequest serializes them to JSON. onResponse calls the optional
 * callback without inspecting the reply.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;

import org.json.JSONObject;

public class ECP_P2C_SOUND_EFFECTS_ACTION extends SendCmdProcessor {
    public static final String TAG = ECP_P2C_SOUND_EFFECTS_ACTION.class.getSimpleName();

    public static final int SOUND_EFFECTS_ACTION_UPLOAD = 0;
    public static final int SOUND_EFFECTS_ACTION_DELETE = 1;
    public static final int SOUND_EFFECTS_ACTION_LISTEN = 2;
    public static final int SOUND_EFFECTS_ACTION_SELECT = 3;

    public ICallback mCallback;

    public int mAction;
    public int mTypeIndex;
    public int mContentIndex;
    public String mSoundEffects;

    public void setCallback(ICallback action) {
        this.mCallback = action;
    }

    public void setAction(int action) {
        this.mAction = action;
    }

    /**
     * Both indexes are always sent, and each stays 0 until this is called.
     */
    public void setIndex(int typeIndex, int contentIndex) {
        this.mTypeIndex = typeIndex;
        this.mContentIndex = contentIndex;
    }

    public void setSoundEffects(String soundEffects) {
        this.mSoundEffects = soundEffects;
    }

    public ECP_P2C_SOUND_EFFECTS_ACTION(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getCMD() {
        return 132352;
    }

    @Override
    public int preRequest() throws Exception {
        JSONObject body = new JSONObject();
        body.put("action", mAction);
        body.put("typeIndex", mTypeIndex);
        body.put("contentIndex", mContentIndex);
        // A null or empty string omits the soundEffects key, while action and both indexes are
        // still put.
        if (!TextUtils.isEmpty(mSoundEffects)) {
            body.put("soundEffects", mSoundEffects);
        }
        mCmdBaseReq.setByteData(body.toString().getBytes());
        return 0;
    }

    @Override
    public int onResponse() {
        // With no callback registered, the response is simply dropped and 0 is returned.
        if (mCallback != null) {
            mCallback.onResult();
        }
        return 0;
    }

    /**
     * Called with no arguments, so the listener learns only that the car answered.
     */
    public interface ICallback {
        void onResult();
    }
}
