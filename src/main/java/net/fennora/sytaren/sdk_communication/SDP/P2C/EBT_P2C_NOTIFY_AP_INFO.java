/*
 * Sends access-point details (SSID, password, auth and IP) as a JSON request body. The setters
 * fill the fields, and preRequest serializes them, logging a copy with the password masked.
 * getResponse decodes the reply bytes as UTF-8, returning an empty string when there are none.
 */
package net.fennora.sytaren.sdk_communication.SDP.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONObject;

public class EBT_P2C_NOTIFY_AP_INFO extends SendCmdProcessor {

    public String SSID;
    public String pwd;
    public String auth;
    public String ip;

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public EBT_P2C_NOTIFY_AP_INFO(@NonNull Context context) {
        super(context);
    }

    @Override
    public int preRequest() throws Exception {
        JSONObject jsn = new JSONObject();
        jsn.put("ssid", SSID);
        jsn.put("pwd", pwd);
        jsn.put("auth", auth);
        jsn.put("ip", ip);
        // log a copy with the password masked
        JSONObject logged = new JSONObject(jsn.toString());
        // The copy is parsed from the serialized text, so the request body keeps the real
        // password. The mask applies only when a password was present.
        if (logged.has("pwd")) logged.put("pwd", "***");
        L.d(TAG, "send:" + logged);
        // The unmasked compact JSON becomes the request body, and returning 0 continues the send.
        mCmdBaseReq.setByteData(jsn.toString().getBytes());
        return 0;
    }

    @Override
    public int getCMD() {
        return 0x00080040;
    }

    public String getResponse() {
        // Reads only the reported length of the reply buffer, so an empty reply gives an empty
        // string.
        if(mCmdResp.getByteDataLength() > 0) {
            return new String(mCmdResp.getByteData(), 0, mCmdResp.getByteDataLength(), StandardCharsets.UTF_8);
        }
        return "";
    }

    @Override
    public String toString() {
        return "EBT_P2C_NOTIFY_AP_INFO{" +
                "SSID='" + SSID + '\'' +
                ", pwd='" + pwd + '\'' +
                ", auth='" + auth + '\'' +
                ", ip='" + ip + '\'' +
                '}';
    }
}
