/*
 * Sends whether the mask is visible as a one-key JSON body. The body is built once in the
 * constructor and serialized again on every preRequest.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_P2C_DRIVING_MASK_STATUS extends SendCmdProcessor {
    public static final String TAG = "ECP_P2C_DRIVING_MASK_STATUS";
    public final static int CMD = 0x205A0;
    /**
     * Public and final: the reference is fixed, but its contents can still change before
     * preRequest, which sends whatever it holds at that moment.
     */
    public final JSONObject jsonObject = new JSONObject();

    public ECP_P2C_DRIVING_MASK_STATUS(@NonNull Context context, boolean isMaskVisible) {
        super(context);
        try {
            jsonObject.put("isMaskVisible", isMaskVisible);
        } catch (JSONException e) {
            L.e(TAG, e);
        }
    }

    @Override
    public int preRequest() {
        mCmdBaseReq.setByteData(jsonObject.toString().getBytes());
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        // Shows the pending body, for example ": {"isMaskVisible":true}" after the base text.
        return super.toString() + ": " + jsonObject;
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
