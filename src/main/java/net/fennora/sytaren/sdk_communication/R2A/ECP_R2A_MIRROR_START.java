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
 * The RV unit asks for the mirror stream on a TCP port ({"tcpPort","version"}).
 */
public class ECP_R2A_MIRROR_START extends ReceiveCmdProcessor {
    public static final String TAG = "ECP_R2A_MIRROR_START";
    public static final int CMD = 0x40010030;

    public ECP_R2A_MIRROR_START(@NonNull IPxcCallback callback) {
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
        mPxcCallback.onReceiveRvMirrorStart(json.optInt("tcpPort"), json.optInt("version"));
        return 0;
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
