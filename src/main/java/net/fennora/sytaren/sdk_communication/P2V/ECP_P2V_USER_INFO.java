/*
 * Sends a user info string, already formatted by the caller, as the payload of command CMD.
 * setContent stores it, and preRequest encodes it into the request.
 */
package net.fennora.sytaren.sdk_communication.P2V;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

/**
 * @Description   用户信息
 */

public class ECP_P2V_USER_INFO extends SendCmdProcessor {
    public static final String TAG = ECP_P2V_USER_INFO.class.getSimpleName();
    public static final int CMD = 0x1040018;
    public String content;


    public ECP_P2V_USER_INFO(@NonNull Context context) {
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
        // A null value becomes an empty string, so the request always carries byte data, though it
        // may be zero-length.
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
