/*
 * Reports the result of a car UUID check to the car: a success flag, error code, error message,
 * hardware id and client set, written as JSON into the request body. The setters and setInfo fill
 * the fields before the command is queued, and preRequest reads them when it builds the body.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_P2C_CHECK_CAR_UUID_RESULT extends SendCmdProcessor {
    public static final int CMD = 0x20180;
    public static final String TAG = ECP_P2C_CHECK_CAR_UUID_RESULT.class.getSimpleName();


    public String mClientSet;
    public boolean isOK;
    public int errCode;
    public String errMessage;
    public String hardwareId;

    public void setOK(boolean OK) {
        isOK = OK;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setHardwareId(String hardwareId) {
        this.hardwareId = hardwareId;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }

    public ECP_P2C_CHECK_CAR_UUID_RESULT(@NonNull Context context) {
        super(context);
    }

    @Override
    public int preRequest() {
        JSONObject RequestDic = new JSONObject();
        // jsonObject and RequestDic point to the same object, so all five keys go into one body.
        JSONObject jsonObject = RequestDic;
        try {
            jsonObject.put("isOk", isOK);
            jsonObject.put("errCode", errCode);
            // A null errMessage, hardwareId or mClientSet leaves that key out, because put with
            // null removes the mapping.
            RequestDic.put("errMsg", errMessage);
            RequestDic.put("id", hardwareId);
            RequestDic.put("client_set", mClientSet);
        } catch (JSONException e) {
                    // On a JSON error the stack trace is printed, and the partial body is still
                    // set below.
                    e.printStackTrace();
                }
        mCmdBaseReq.setByteData(RequestDic.toString().getBytes());
        return 0;
    }

    /**
     * Sent under the key client_set.
     */
    public void setInfo(String clientSet) {
          mClientSet = clientSet;
    }


    @Override
    public int getCMD() {
        return CMD;
    }
}
