/*
 * Reports a registration result to the car as a JSON payload. Callers fill the public fields
 * through the setters, including setInfo for client_set, before preRequest serialises them. The
 * keys isOk, errCode and id are always attempted, while errMsg, license and client_set are added
 * only when non-empty.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_P2C_REGISTER_CAR_UUID_RESULT extends SendCmdProcessor {

    public static final String TAG = "ECP_P2C_REGISTER_CAR_UUID_RESULT";

    public static final int CMD = 0x000201a0;

    public boolean isOK;

    public int errCode;

    public String hardwareId;

    public String errMessage;

    public String client_set;

    public String license;

    public void setOK(boolean isOK) {
        this.isOK = isOK;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public void setHardwareId(String hardwareId) {
        this.hardwareId = hardwareId;
    }

    public ECP_P2C_REGISTER_CAR_UUID_RESULT(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getCMD() {
        return CMD;
    }

    /**
     * Returns 0 directly without calling super.preRequest. A null hardwareId drops the id key,
     * because org.json's put removes a mapping given null. On a JSONException the trace is printed
     * and whatever keys were already added are still sent.
     */
    @Override
    public int preRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isOk", isOK);
            jsonObject.put("errCode", errCode);
            jsonObject.put("id", hardwareId);
            if (!TextUtils.isEmpty(errMessage)) {
                jsonObject.put("errMsg", errMessage);
            }
            if (!TextUtils.isEmpty(license)) {
                jsonObject.put("license", license);
            }
            if (!TextUtils.isEmpty(client_set)) {
                jsonObject.put("client_set", client_set);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mCmdBaseReq.setByteData(jsonObject.toString().getBytes());
        return 0;
    }

    /**
     * Sets client_set, which preRequest sends under the key of the same name only when it is
     * non-empty.
     */
    public void setInfo(String client_set) {
        this.client_set = client_set;
    }
}
