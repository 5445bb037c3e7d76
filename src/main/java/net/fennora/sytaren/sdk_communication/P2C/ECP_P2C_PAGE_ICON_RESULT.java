/*
 * Forwards a page icon as bytes supplied by the caller at construction, on command 0x20330, with
 * no framing added.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

/**
 * 发送pageConfig的icon
 */
public class ECP_P2C_PAGE_ICON_RESULT extends SendCmdProcessor {
    public static final int CMD = 0x20330;
    public static final String TAG = "ECP_P2C_PAGE_ICON_RESULT";

    public byte[] data;

    public ECP_P2C_PAGE_ICON_RESULT(@NonNull Context context, @NonNull byte[] data) {
        super(context);
        this.data = data;
    }

    @Override
    public int getCMD() {
        return CMD;
    }

    @Override
    public int preRequest() {
        // An empty array is not passed to setByteData, so the request keeps its earlier data. A
        // null array is excluded by @NonNull only as an annotation, not by a check.
        if (data.length > 0) {
            L.d(TAG, "dataLength: " + data.length);
            mCmdBaseReq.setByteData(data);
        }
        return 0;
    }
}
