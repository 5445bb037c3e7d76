/*
 * Reports an int state, passed at construction, as a JSON body with the keys state and msg.
 * preRequest builds that body and stores it on the request.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_P2C_HARDWARE_PERMISSION_STATE extends SendCmdProcessor {
    public static final String TAG = "ECP_P2C_HARDWARE_PERMISSION_STATE";
    public static final int CMD = 0x204C0;
    /**
     * Final, so reporting a different state needs a new instance.
     */
    public final int data;

    public ECP_P2C_HARDWARE_PERMISSION_STATE(@NonNull Context context,int flag) {
        super(context);
        this.data = flag;
    }

    @Override
    public int preRequest() {
        JSONObject jsonobject = new JSONObject(); // 创建一个 JSON
        try {
            jsonobject.put("state",data);
            jsonobject.put("msg", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Outside the try, so the bytes are set even if a put failed; for example, flag 2 gives
        // {"state":2,"msg":""}.
        mCmdBaseReq.setByteData(jsonobject.toString().getBytes());
        return 0;
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
