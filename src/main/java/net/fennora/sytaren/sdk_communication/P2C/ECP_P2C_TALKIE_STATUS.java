/*
 * Tells the car whether the phone is muted and whether it is logged in, sending two booleans in
 * the JSON body of command 131856. Callers set both flags, and preRequest serializes them;
 * response handling is left to SendCmdProcessor.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName ECP_P2C_TALKIE_STATUS
 * @Description 手机端是否在对讲中或禁麦
 */

public class ECP_P2C_TALKIE_STATUS extends SendCmdProcessor{
    public final static String TAG = ECP_P2C_TALKIE_STATUS.class.getSimpleName();
    public static final int CMD = 131856;
    // 是否处于禁麦状态
    public boolean ismute;
    // 是否处于登录状态
    public boolean isLogin;

    public ECP_P2C_TALKIE_STATUS(@NonNull Context context) {
        super(context);
    }

    public boolean isMute() {
        return ismute;
    }

    public void setIsMute(boolean ismute) {
        this.ismute = ismute;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    @Override
    public int getCMD() {
        return CMD;
    }

    @Override
    public int preRequest() {
        JSONObject body = new JSONObject();
        try {
            // The wire keys are lowercase "ismute" and "islogin", so "islogin" differs from the
            // field name isLogin.
            body.put("ismute", ismute);
            body.put("islogin", isLogin);
        } catch (JSONException e) {
            L.e(TAG, e);
        }
        mCmdBaseReq.setByteData(body.toString().getBytes());
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        // Appends both flags to the string produced by the base class.
        return super.toString() +
                ",ismute:" + ismute +
                ",isLogin:" + isLogin;
    }
}
