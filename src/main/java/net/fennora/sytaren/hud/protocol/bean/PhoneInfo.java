package net.fennora.sytaren.hud.protocol.bean;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The phone identifying itself to the HUD (sent as JSON).
 */
public class PhoneInfo {
    public String phoneID;

    public PhoneInfo() {
    }

    public String getPhoneID() {
        return phoneID;
    }

    public void setPhoneID(String phoneID) {
        this.phoneID = phoneID;
    }

    public byte[] toJsonByte() {
        JSONObject json = new JSONObject();
        try {
            json.put("phoneID", phoneID);
        } catch (JSONException ignore) {
            // a string value cannot fail
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }
}
