/*
 * Sends a toast message string as the payload of command CMD. setContent stores it, preRequest
 * encodes it, and getContent returns the stored value.
 */
package net.fennora.sytaren.sdk_communication.P2V;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

/**
 * @Description  Toast消息
 */

public class ECP_P2V_TOAST extends SendCmdProcessor {
    public static final String TAG = ECP_P2V_TOAST.class.getSimpleName();
    public static final int CMD = 0x1040016;
    public String content;


    public ECP_P2V_TOAST(@NonNull Context context) {
        super(context);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int preRequest() {
        String data = content;
        // Null content is sent as an empty payload, so byte data is always set before sending.
        if (data == null) {
            data = "";
        }
        mCmdBaseReq.setByteData(data.getBytes());
        L.d(TAG, data);
        return 0;
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
