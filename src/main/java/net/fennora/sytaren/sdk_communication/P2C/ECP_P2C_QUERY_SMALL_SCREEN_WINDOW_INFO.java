/*
 * Queries the car with a bare command code and hands the reply, decoded as UTF-8 text, to the
 * callback supplied at construction; no request payload is set in this class.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

public class ECP_P2C_QUERY_SMALL_SCREEN_WINDOW_INFO extends SendCmdProcessor {

    private static final String TAG = "ECP_P2C_QUERY_SMALL_SCREEN_WINDOW_INFO";

    public final ICallback mCallback;

    public ECP_P2C_QUERY_SMALL_SCREEN_WINDOW_INFO(@NonNull Context context, @NonNull ICallback mCallback) {
        super(context);
        this.mCallback = mCallback;
    }

    @Override
    public int getCMD() {
        return 0x00020550;
    }

    /**
     * The reply is ignored when its length is zero or its array is null. Otherwise exactly
     * getByteDataLength bytes are decoded from offset 0. The result is always 0, whether or not
     * the callback ran.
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
