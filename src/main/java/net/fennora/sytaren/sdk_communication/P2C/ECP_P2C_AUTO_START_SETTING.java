/*
 * Sends the phone's auto-start on/off setting to the car as JSON with a single status key.
 * setSettingStatus returns this so it can be chained before queuing, and preRequest turns the flag
 * into the request body.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_P2C_AUTO_START_SETTING extends SendCmdProcessor {
    public static final int CMD = 0x20240;
    public static final String TAG = ECP_P2C_AUTO_START_SETTING.class.getSimpleName();

    /**
     * Stays false unless setSettingStatus is called.
     */
    public boolean mStatus;
    public ECP_P2C_AUTO_START_SETTING(@NonNull Context context) {
        super(context);
    }

    public ECP_P2C_AUTO_START_SETTING setSettingStatus(boolean status) {
        mStatus = status;
        return this;
    }

    @Override
    public int preRequest() {
        JSONObject s = new JSONObject();
        try {
            s.put("status", mStatus);
        } catch (JSONException e) {
            L.e(TAG, e);
        }
        // The body is set even if the put threw, and in that case it would be an empty JSON
        // object.
        mCmdBaseReq.setByteData(s.toString().getBytes());
        return 0;
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
