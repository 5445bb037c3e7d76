/*
 * Packs the phone's navigation on/off flag into a small JSON request body for command 0x201E0.
 * Callers set the flag with setNaviStatus before the request is built; preRequest then reads that
 * field, serializes it as {"status":true|false} and stores the UTF-8 bytes in the shared request
 * object.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_P2C_NAVI_STATUS extends SendCmdProcessor {
    public static final int CMD = 0x201E0;
    public static final String TAG = "ECP_P2C_NAVI_STATUS";
    /**
     * Starts as false, so a request built before setNaviStatus is called reports that navigation
     * is not active.
     */
    public boolean isNaving;

    public ECP_P2C_NAVI_STATUS(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getCMD() {
        return CMD;
    }

    /**
     * 设置导航状态
     * @param isNaving 是否处于导航状态
     */
    public void setNaviStatus(boolean isNaving) {
        this.isNaving = isNaving;
    }

    @Override
    public int preRequest() {
        // A new object is built on each call, so the body always shows the flag's value at send
        // time and never an earlier one.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", isNaving);
        } catch (JSONException e) {
            L.e(TAG, e);
        }
        // String.getBytes() uses the platform default charset, which is UTF-8 on Android.
        mCmdBaseReq.setByteData(jsonObject.toString().getBytes());
        L.d(TAG , jsonObject.toString());
        return 0;
    }
}
