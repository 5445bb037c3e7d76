/*
 * Sends the current text as {"text":...}; setText supplies the text and preRequest encodes it.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_P2C_INPUT_TEXT_CHANGE extends SendCmdProcessor {
    public static final String TAG = "ECP_P2C_INPUT_TEXT_CHANGE";
    public static final int CMD = 0x20300;
    public String text;

    public void setText(String text) {
        this.text = text;
    }

    public ECP_P2C_INPUT_TEXT_CHANGE(@NonNull Context context) {
        super(context);
    }

    @Override
    public int preRequest() {
        // With no text set, preRequest returns 0 without calling setByteData, so a null text never
        // reaches the payload.
        if (text == null) {
            return 0;
        }
        JSONObject jsonobject = new JSONObject(); // 创建一个 JSON
        try {
            jsonobject.put("text", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the try, so the bytes are set even if the put failed.
        mCmdBaseReq.setByteData(jsonobject.toString().getBytes());


        return 0;
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
