/*
 * Receives clipboard text from the other side and passes the payload's plainText value to the
 * shared callback, or an empty string when that key is absent. Malformed JSON is only logged, and
 * the method returns 0 in every case.
 */
package net.fennora.sytaren.sdk_communication.C2P;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

import net.fennora.sytaren.sdk_communication.IPxcCallback;
import net.fennora.sytaren.sdk_communication.ReceiveCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_C2P_SEND_CLIPBOARD_DATA extends ReceiveCmdProcessor {

    public static final int CMD = 67472;

    public ECP_C2P_SEND_CLIPBOARD_DATA(@NonNull IPxcCallback callback) {
        super(callback);
    }

    @Override
    public int process() {
        String json = mCmdBaseReqWithData.getByteData() != null && mCmdBaseReqWithData.getByteDataLength() > 0 ? new String(mCmdBaseReqWithData.getByteData(), 0, mCmdBaseReqWithData.getByteDataLength(), StandardCharsets.UTF_8) : "";
        String TAG = "ECP_C2P_SEND_CLIPBOARD_DATA";
        L.d(TAG, "receive:" + json);
        if (!json.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String content = jsonObject.optString("plainText");
                mPxcCallback.onReceiveSendClipboardData(content);
                L.d(TAG, "receive2:" + json);
            } catch (JSONException e) {
                // Only JSONException is caught here, so an exception thrown by the callback itself
                // propagates out of process().
                L.e(TAG, e);
            }
        }
        return 0;
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
