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
 * The RV (rear-view) unit identifies itself ({"HUID","UUID","HUName"}); it may mirror only when ClientVerify accepts it, otherwise it is answered with auth-fail.
 */
public class ECP_R2A_AUTH_HUID extends ReceiveCmdProcessor {
    public static final String TAG = "ECP_R2A_AUTH_HUID";
    public static final int CMD = 0x40010010;

    public ECP_R2A_AUTH_HUID(@NonNull IPxcCallback callback) {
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
        int pass = ClientVerify.checkHUID(MainApplication.getInstance(), json.optString("HUID"), json.optString("UUID"), json.optString("HUName"));
        boolean allow = pass == 1;
        mPxcCallback.setAllowMirror(allow);
        return allow ? 0 : 0x80000004;
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
