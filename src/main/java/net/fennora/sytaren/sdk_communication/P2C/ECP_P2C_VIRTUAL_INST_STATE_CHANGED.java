/*
 * Sends command 132272, reporting a state change with a state, a reason and a message. setParams
 * builds the JSON body in advance, and preRequest copies it into the request payload.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_P2C_VIRTUAL_INST_STATE_CHANGED extends SendCmdProcessor {
    public final static String TAG = ECP_P2C_VIRTUAL_INST_STATE_CHANGED.class.getSimpleName();
    public JSONObject requestBody;
    public static final int CMD = 132272;

    public ECP_P2C_VIRTUAL_INST_STATE_CHANGED(@NonNull Context context) {
        super(context);
    }

    /**
     * Each call replaces requestBody with a new object, so values from an earlier call do not
     * carry over. A null msg leaves out the msg key, because org.json's put removes a key given
     * null.
     */
    public void setParams(int state, int reason, String msg){
        try {
            requestBody = new JSONObject();
            requestBody.put("state", state);
            requestBody.put("reason", reason);
            requestBody.put("msg", msg);
        } catch (JSONException e) {
            L.e(TAG, e);
        }
    }

    @Override
    public int preRequest() {
        // Until setParams has been called, requestBody is null and no byte data is set here.
        if(null != requestBody) mCmdBaseReq.setByteData(requestBody.toString().getBytes());
        return 0;
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
