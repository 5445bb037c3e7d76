/*
 * Builds the JSON reply for a license download result and stores it on the inherited request as
 * bytes. Callers fill the public fields or setters, including setInfo for client_set, and then
 * call preRequest to serialize them. isOk and errCode are written each time, while the three text
 * extras are written only when they hold text; getCMD supplies the fixed command id.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_P2C_DOWNLOAD_CAR_UUID_LICENSE_RESULT extends SendCmdProcessor {
    public static final String TAG = "ECP_P2C_DOWNLOAD_CAR_UUID_LICENSE_RESULT";
    public final static int CMD = 0x20190;

    public boolean isOK;

    public int errCode;

    public String errMessage;

    public String license;

    public String hardwareId;
    public String client_set;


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

    public ECP_P2C_DOWNLOAD_CAR_UUID_LICENSE_RESULT(@NonNull Context context) {
        super(context);
    }

    @Override
    public int preRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isOk", isOK);
            jsonObject.put("errCode", errCode);
            // JSONObject.put with a null value removes the key, so an unset hardwareId leaves id
            // out of the payload.
            jsonObject.put("id", hardwareId);
            // TextUtils.isEmpty is true for null and for zero length, so errMsg, license and
            // client_set appear only with real text. For example, a null errMessage and a set
            // license give the keys isOk, errCode, id and license.
            if (!TextUtils.isEmpty(errMessage)) {
                jsonObject.put("errMsg", errMessage);
            }
            if (!TextUtils.isEmpty(license)) {
                jsonObject.put("license", license);
            }
            if(!TextUtils.isEmpty(client_set)){
                jsonObject.put("client_set", client_set);
            }
            // Inside the try, so a JSONException skips setting the bytes for this call while
            // preRequest still returns 0.
            mCmdBaseReq.setByteData(jsonObject.toString().getBytes());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Stores the value sent as client_set; null or empty leaves that key out of the body.
     */
    public void setInfo(String info) {
        this.client_set = info;
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
