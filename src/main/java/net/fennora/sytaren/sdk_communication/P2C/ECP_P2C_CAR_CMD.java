/*
 * Sends a car control command as a JSON body with the strings FunId, RegCmd and VrText. These are
 * set through plain setters before the command is queued, and preRequest reads them through the
 * getters and logs the body.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_P2C_CAR_CMD extends SendCmdProcessor {
    public static final int CMD = 0x20230;
    public static final String TAG = ECP_P2C_CAR_CMD.class.getSimpleName();
    public String FunId;
    public String RegCmd;
    public String VrText;

    public ECP_P2C_CAR_CMD(@NonNull Context context) {
        super(context);
    }

    public String getFunId() {
        return FunId;
    }

    public String getRegCmd() {
        return RegCmd;
    }

    public String getVrText() {
        return VrText;
    }

    public void setFunId(String funId) {
        FunId = funId;
    }

    public void setRegCmd(String regCmd) {
        RegCmd = regCmd;
    }

    public void setVrText(String vrText) {
        VrText = vrText;
    }

    @Override
    public int preRequest() {
        JSONObject s = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so any unset field is simply left
            // out of the body.
            s.put("FunId", getFunId());
            s.put("RegCmd", getRegCmd());
            s.put("VrText", getVrText());
            L.d(TAG, s.toString());
        } catch (JSONException e) {
            L.e(TAG, e);
        }
        // The body is set even if a put threw, so later keys may be missing.
        mCmdBaseReq.setByteData(s.toString().getBytes());
        return 0;
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
