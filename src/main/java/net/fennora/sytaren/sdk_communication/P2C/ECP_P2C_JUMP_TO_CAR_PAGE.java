/*
 * Sends an int page number, chosen at construction, under the key page. preRequest sends that same
 * JSON each time it runs.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_P2C_JUMP_TO_CAR_PAGE extends SendCmdProcessor {
    public final static String TAG = ECP_P2C_JUMP_TO_CAR_PAGE.class.getSimpleName();
    public final static int CMD = 0x20480;
    /**
     * Public and final, so keys that callers add after construction are sent as well.
     */
    public final JSONObject requestBody = new JSONObject();

    public ECP_P2C_JUMP_TO_CAR_PAGE(@NonNull Context context, int type) {
        super(context);
        try {
            requestBody.put("page", type);
        } catch (JSONException e) {
            L.e(TAG, e);
        }
    }

    @Override
    public int preRequest() throws Exception {
        // For example, type 2 gives the bytes of {"page":2}.
        mCmdBaseReq.setByteData(requestBody.toString().getBytes());
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString() + " " + requestBody;
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
