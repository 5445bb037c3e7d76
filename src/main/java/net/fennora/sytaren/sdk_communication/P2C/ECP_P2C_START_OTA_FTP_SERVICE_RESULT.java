/*
 * Answers the car with the outcome of starting the OTA FTP service (command 131712): success flag,
 * data and control ports, error code and error message. Callers set the fields through the
 * setters, and preRequest writes all five into one JSON object that becomes the request payload.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_P2C_START_OTA_FTP_SERVICE_RESULT extends SendCmdProcessor {

    public static final int CMD = 131712;
    /**
     * These fields default to false, 0 and null until set.
     */
    public boolean mResult;
    public int mDataPort;
    public int mCtrlPort;
    public int mErrCode;
    public String mErrMsg;

    public boolean ismResult() {
        return mResult;
    }

    public void setmResult(boolean mResult) {
        this.mResult = mResult;
    }

    public int getmDataPort() {
        return mDataPort;
    }

    public void setmDataPort(int mDataPort) {
        this.mDataPort = mDataPort;
    }

    public int getmCtrlPort() {
        return mCtrlPort;
    }

    public void setmCtrlPort(int mCtrlPort) {
        this.mCtrlPort = mCtrlPort;
    }

    public int getmErrCode() {
        return mErrCode;
    }

    public void setmErrCode(int mErrCode) {
        this.mErrCode = mErrCode;
    }

    public String getmErrMsg() {
        return mErrMsg;
    }

    public void setmErrMsg(String mErrMsg) {
        this.mErrMsg = mErrMsg;
    }

    public ECP_P2C_START_OTA_FTP_SERVICE_RESULT(@NonNull Context context) {
        super(context);
    }

    @Override
    public int preRequest() throws Exception {
        JSONObject body = new JSONObject();
        try {
            body.put("isOk", mResult);
            body.put("dataPort", mDataPort);
            body.put("ctrlPort", mCtrlPort);
            body.put("errCode", mErrCode);
            // org.json's put removes the key when given null, so errMsg is omitted while mErrMsg
            // is null.
            body.put("errMsg", mErrMsg);
        } catch (JSONException e) {
            L.e(TAG, e);
        }
        mCmdBaseReq.setByteData(body.toString().getBytes());
        return 0;
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
