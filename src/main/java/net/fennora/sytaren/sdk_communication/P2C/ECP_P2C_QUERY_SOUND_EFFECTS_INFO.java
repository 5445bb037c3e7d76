/*
 * Issues a query command that carries no payload set here and delivers the reply's bytes, decoded
 * as UTF-8, to the callback fixed at construction.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

public class ECP_P2C_QUERY_SOUND_EFFECTS_INFO extends SendCmdProcessor {

    public static final String TAG = "ECP_P2C_QUERY_SOUND_EFFECTS_INFO";

    public final ICallback mCallback;

    public ECP_P2C_QUERY_SOUND_EFFECTS_INFO(@NonNull Context context, @NonNull ICallback mCallback) {
        super(context);
        this.mCallback = mCallback;
    }

    @Override
    public int getCMD() {
        return 0x000204f0;
    }

    /**
     * Nothing reaches the callback unless the reply length is positive and the byte array is
     * non-null. The string covers only the first getByteDataLength bytes, so any trailing bytes in
     * a larger array are not decoded. Returns 0 in every case.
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
