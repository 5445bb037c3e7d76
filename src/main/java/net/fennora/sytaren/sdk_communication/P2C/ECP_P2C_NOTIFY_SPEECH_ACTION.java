/*
 * Asks the other side to show or hide the voice tips, sending {"action":0|1} on command 0x203D0.
 * setAction stores the action and preRequest serializes and logs it.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知语音提示的显示 / 隐藏
 */
public class ECP_P2C_NOTIFY_SPEECH_ACTION extends SendCmdProcessor {
    public static final int CMD = 0x203D0;

    /**
     * Uses SOURCE retention, so the set of allowed values is checked only by lint and tools, and
     * at runtime any int can still be assigned.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ECP_SPEECH_ACTION_VR_TIPS_HIDE, ECP_SPEECH_ACTION_VR_TIPS_SHOW})
    public @interface TipsAction {}

    public static final int ECP_SPEECH_ACTION_VR_TIPS_HIDE = 0;
    public static final int ECP_SPEECH_ACTION_VR_TIPS_SHOW = 1;

    /**
     * Defaults to 0, which equals ECP_SPEECH_ACTION_VR_TIPS_HIDE.
     */
    public @TipsAction int action;

    public ECP_P2C_NOTIFY_SPEECH_ACTION(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getCMD() {
        return CMD;
    }

    public void setAction(@TipsAction int action) {
        this.action = action;
    }

    @Override
    public int preRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", action);
        } catch (JSONException e) {
            L.e("ECP_P2C_NOTIFY_SPEECH_ACTION", e);
        }
        // The body is set even when put fails, in which case "{}" is sent.
        mCmdBaseReq.setByteData(jsonObject.toString().getBytes());
        L.d("ECP_P2C_NOTIFY_SPEECH_ACTION" , jsonObject.toString());
        return 0;
    }
}
