/*
 * Forwards a JSON string, provided by the caller through setControlCarJson, as the payload of a
 * command. preRequest parses the string and re-serializes it before storing the bytes on the
 * inherited request. The command id is the decimal 132032, which is 0x0203C0.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_P2C_PHONE_CONTROL_CAR extends SendCmdProcessor {
    public static final int CMD = 132032;

    public String json;


    //构造函数
    public ECP_P2C_PHONE_CONTROL_CAR(@NonNull final Context context) {
        super(context);
    }

    /**
     * Stores the raw text only; it is not checked until preRequest parses it.
     */
    public void setControlCarJson(String ControlCarJson) {
        this.json = ControlCarJson;
    }

    //构造发送数据参数
    @Override
    public int preRequest() {
        // Null or empty text skips setByteData entirely, as does text that fails to parse as a
        // JSON object; in every case preRequest still returns 0.
        if (json != null && json.length() > 0) {
            //封装二进制消息
            try {
                // Parsing and then calling toString re-serializes the object in compact form, so
                // any whitespace and layout of the caller's text are not what gets sent.
                JSONObject jsonObject = new JSONObject(json);
                mCmdBaseReq.setByteData(jsonObject.toString().getBytes());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public @NonNull
    String toString() {
        return super.toString() + " " + json;
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
