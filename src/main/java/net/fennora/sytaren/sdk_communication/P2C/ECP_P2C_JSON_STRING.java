/*
 * Sends a phone signal reading as a JSON string field. setPhoneSignal joins the level and the
 * maximum with a comma, and preRequest encodes the result.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_P2C_JSON_STRING extends SendCmdProcessor {
    public static final String TAG = ECP_P2C_JSON_STRING.class.getSimpleName();
    public String phoneSignal;

    /**
     * For example, setPhoneSignal(3, 5) stores "3,5", which is sent as {"phoneSignal":"3,5"}.
     */
    public void setPhoneSignal(int signal, int maxSignal) {
        phoneSignal = signal + "," + maxSignal;
    }

    public final static int CMD = 0x20160;

    public ECP_P2C_JSON_STRING(@NonNull Context context) {
        super(context);
    }

    @Override
    public int preRequest() throws Exception {
        JSONObject json = new JSONObject();
        try {
            // Until setPhoneSignal is called the value is null, which put treats as removing the
            // key, so the body is {}.
            json.put("phoneSignal", phoneSignal);
        } catch (JSONException e) {
            L.e(TAG, e);
        }
        mCmdBaseReq.setByteData(json.toString().getBytes());
        return 0;
    }

    @Override
    public String toString() {
        return super.toString() + " {phoneSignal:" + phoneSignal + "}";
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
