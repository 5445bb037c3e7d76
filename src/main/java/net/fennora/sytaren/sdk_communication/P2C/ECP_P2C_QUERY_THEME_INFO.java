/*
 * Sends a bare query command to the car and forwards the reply as a UTF-8 string to the callback
 * passed in at construction; no request body is built here.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

public class ECP_P2C_QUERY_THEME_INFO extends SendCmdProcessor {

    public static final String TAG = "ECP_P2C_QUERY_THEME_INFO";

    public final ICallback mCallback;

    public ECP_P2C_QUERY_THEME_INFO(@NonNull Context context, @NonNull ICallback mCallback) {
        super(context);
        this.mCallback = mCallback;
    }

    @Override
    public int getCMD() {
        return 0x00020530;
    }

    /**
     * Decodes only the reported length of the reply, starting at offset 0. An empty or null reply
     * produces no callback, and 0 is returned on both paths.
     */
    @Override
    public int onResponse() {
        if (mCmdResp.getByteDataLength() > 0 && mCmdResp.getByteData() != null) {
            String info = new String(mCmdResp.getByteData(), 0, mCmdResp.getByteDataLength(), StandardCharsets.UTF_8);
            L.d(TAG, "receive: " + info);
            if (mCallback != null) {
                mCallback.onResult(info);
            }
        }
        return 0;
    }

    public interface ICallback {
        void onResult(String info);
    }
}
