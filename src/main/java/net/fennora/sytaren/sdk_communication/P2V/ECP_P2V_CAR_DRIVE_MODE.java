/*
 * Sends the drive mode content string as the payload of command CMD. setContent stores it, and
 * preRequest encodes it into the request.
 */
package net.fennora.sytaren.sdk_communication.P2V;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

/**
 * @Description 行车模式
 */

public class ECP_P2V_CAR_DRIVE_MODE extends SendCmdProcessor {
    public static final String TAG = ECP_P2V_CAR_DRIVE_MODE.class.getSimpleName();
    public static final int CMD = 0x1040014;
    /**
     * Stored as given and never interpreted here; its format is left to the caller.
     */
    public String content;


    public ECP_P2V_CAR_DRIVE_MODE(@NonNull Context context) {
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
        // Null content becomes an empty string, so the request always gets byte data, though it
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
