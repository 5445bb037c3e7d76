/*
 * Sends one boolean under the key enable, chosen at construction, as the JSON body of the command.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_P2C_ENABLE_OR_DISABLE_GPS_INFO extends SendCmdProcessor {
    public final static int CMD = 0x20390;

    public static final String TAG = ECP_P2C_ENABLE_OR_DISABLE_GPS_INFO.class.getSimpleName();

    /**
     * The false initializer is always replaced by the constructor argument.
     */
    public boolean enable = false;

    public ECP_P2C_ENABLE_OR_DISABLE_GPS_INFO(@NonNull Context context, boolean enable)
    {
        super(context);
        this.enable = enable;
    }

    @Override
    public int preRequest() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("enable", enable);

            // The encoded body, {"enable":true} or {"enable":false}, is logged at debug level
            // before it is stored as bytes in the default charset. A JSONException skips both
            // steps, and preRequest still returns 0.
            String location = jsonObject.toString();
            L.d(TAG, location);
            mCmdBaseReq.setByteData(location.getBytes());
        }catch (JSONException e)
        {
            L.e(TAG, e);
        }

        return 0;
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
