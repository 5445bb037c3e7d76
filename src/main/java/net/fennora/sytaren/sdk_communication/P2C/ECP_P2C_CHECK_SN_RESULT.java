/*
 * Reports the result of a serial number check to the car: a success flag, error code, error
 * message, the serial number and client set, written as JSON into the request body. The setters
 * and setInfo fill the fields before the command is queued, and preRequest reads them when it
 * builds the body.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_P2C_CHECK_SN_RESULT extends SendCmdProcessor {
    public static final int CMD = 0x201C0;
    public static final String TAG = ECP_P2C_CHECK_SN_RESULT.class.getSimpleName();

    public String sn;
    public String client_set;
    public boolean isOK;
    public int errCode;
    public String errMessage;
    public void setOK(boolean OK) {
        isOK = OK;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }

    public void setSN(String sn) {
        this.sn = sn;
    }

    public ECP_P2C_CHECK_SN_RESULT(@NonNull Context context) {
        super(context);
    }

    @Override
    public int preRequest() {
        JSONObject RequestDic = new JSONObject();
         // Another name for RequestDic, so every put writes to the same body.
         JSONObject jsonObject = RequestDic;
        try {
            jsonObject.put("isOk", isOK);
            jsonObject.put("errCode", errCode);
            RequestDic.put("errMsg", errMessage);
            // The serial number goes under id, the same key the car UUID result uses for its
            // hardware id.
            RequestDic.put("id", sn);
            // A null sn, errMessage or client_set leaves that key out, because put with null
            // removes the mapping.
            RequestDic.put("client_set", client_set);
        } catch (JSONException e) {
                    // The error is only printed; the partial body is still set.
                    e.printStackTrace();
                }
        mCmdBaseReq.setByteData(RequestDic.toString().getBytes());
        return 0;
    }

    public void setInfo(String clientSet) {
          client_set = clientSet;
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
