/*
 * Defines a send-command processor for one fixed error command code, and its response is not
 * processed. setError packs an error code and an optional exception message into a JSON body,
 * which it writes to the command's response buffer. onError counts each failure in mErrorCnt after
 * the base handling, and the count keeps growing until resetErrorCnt sets it back to zero.
 */
package net.fennora.sytaren.sdk_communication.PXC;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_PXC_CMD_ERR extends SendCmdProcessor {
    public static final String TAG = ECP_PXC_CMD_ERR.class.getSimpleName();
    public static final int CMD = 0x80000020;
    public int mErrorCnt = 0;
    public ECP_PXC_CMD_ERR(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getCMD() {
        return CMD;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        mErrorCnt ++;
    }

    @NonNull
    @Override
    public ResponseExecute getResponseProcessType() {
        return ResponseExecute.None;
    }

    public void resetErrorCnt() {
        mErrorCnt = 0;
    }

    /**
     * Builds a body such as {"errCode":3,"errMsg":"..."}. The errMsg key is left out when e or its
     * message is null, because JSONObject.put with a null value removes the key. If JSON building
     * throws, the response buffer is left as it was and the exception is only logged.
     */
    public void setError(int errCode, @Nullable Throwable e) {
        JSONObject jsn = new JSONObject();
        try {
            jsn.put("errCode", errCode);
            if(e != null) {
                jsn.put("errMsg", e.getMessage());
            }
            L.e(TAG, "error:"+jsn.toString());
            mCmdResp.setByteData(jsn.toString().getBytes());
        } catch (JSONException ex) {
            L.e(TAG, ex);
        }
    }
}
