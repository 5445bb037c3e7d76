package net.fennora.sytaren.sdk_communication.R2A;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.sdk_communication.IPxcCallback;
import net.fennora.sytaren.sdk_communication.ReceiveCmdProcessor;
import net.fennora.sytaren.utils.ClientVerify;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A touch on the RV screen ({"eventType","pointId","x","y","pointSize"}), injected on the phone.
 */
public class ECP_R2A_SCREEN_TOUCH extends ReceiveCmdProcessor {
    public static final String TAG = "ECP_R2A_SCREEN_TOUCH";
    public static final int CMD = 0x40010050;

    public ECP_R2A_SCREEN_TOUCH(@NonNull IPxcCallback callback) {
        super(callback);
    }

    @Override
    public int process() {
        JSONObject json = new JSONObject();
        if (mCmdBaseReqWithData.getByteData() != null && mCmdBaseReqWithData.getByteDataLength() > 0) {
            String body = new String(mCmdBaseReqWithData.getByteData(), 0, mCmdBaseReqWithData.getByteDataLength(), StandardCharsets.UTF_8);
            L.d(TAG, "receive:" + body);
            try {
                json = new JSONObject(body);
            } catch (JSONException e) {
                L.e(TAG, e);
                mProcessException = e;
                return -2147483647;
            }
        }
        mPxcCallback.onReceiveRvScreenTouch((short) json.optInt("eventType"), (short) json.optInt("pointId"),
                (short) json.optInt("x"), (short) json.optInt("y"), (short) json.optInt("pointSize"));
        return 0;
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
