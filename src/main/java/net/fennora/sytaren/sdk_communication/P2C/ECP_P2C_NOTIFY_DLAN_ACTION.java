/*
 * Sends one integer action code as the JSON body {"action":n} for command 0x203b0. setAction
 * stores the code and preRequest serializes it at send time.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_P2C_NOTIFY_DLAN_ACTION extends SendCmdProcessor {
    public static final int CMD = 0x203b0;
    public static final String TAG = "ECP_P2C_NOTIFY_DLAN_ACTION";

    /**
     * Defaults to 0 when setAction has not been called, and 0 is then sent as the action.
     */
    public int action;

    public ECP_P2C_NOTIFY_DLAN_ACTION(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getCMD() {
        return CMD;
    }

    public void setAction(int action) {
        this.action = action;
    }

    @Override
    public int preRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", action);
        } catch (JSONException e) {
            L.e(TAG, e);
        }
        // The body is set even if put failed, in which case an empty JSON object "{}" is sent.
        mCmdBaseReq.setByteData(jsonObject.toString().getBytes());
        L.d(TAG , jsonObject.toString());
        return 0;
    }
}
