/*
 * Sends the byte array passed to the constructor, unchanged, as the payload of command CMD.
 */
package net.fennora.sytaren.sdk_communication.P2V;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

/**
 * @Description 页面图标数据
 */

public class ECP_P2V_PAGE_ICON_RESULT extends SendCmdProcessor {
    public static final String TAG = ECP_P2V_PAGE_ICON_RESULT.class.getSimpleName();
    public static final int CMD = 0x1040012;
    /**
     * The constructor keeps a reference to this array, not a copy, so changes made to it before
     * preRequest show up in what is sent.
     */
    public byte[] data;


    public ECP_P2V_PAGE_ICON_RESULT(@NonNull Context context, @NonNull byte[] data) {
        super(context);
        this.data = data;
    }

    @Override
    public int preRequest() {
        // An empty array leaves the request without byte data; only a non-empty array is attached,
        // and its length is logged.
        if (data.length > 0) {
            L.d(TAG, "dataLength: " + data.length);
            mCmdBaseReq.setByteData(data);
        }
        return 0;
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
