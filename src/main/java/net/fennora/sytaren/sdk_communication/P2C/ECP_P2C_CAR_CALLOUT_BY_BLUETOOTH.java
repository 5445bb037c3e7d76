package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONObject;

/**
 * Asks the car to dial a number over its Bluetooth phone link, sent as {"name":..,"number":..}.
 */
public class ECP_P2C_CAR_CALLOUT_BY_BLUETOOTH extends SendCmdProcessor {
    public static final String TAG = "ECP_P2C_CAR_CALLOUT_BY_BLUETOOTH";
    public static final int CMD = 0x203A0;

    public String mName;
    public String mNumber;

    public ECP_P2C_CAR_CALLOUT_BY_BLUETOOTH(@NonNull Context context) {
        super(context);
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setNumber(String number) {
        this.mNumber = number;
    }

    @Override
    public int preRequest() throws Exception {
        JSONObject s = new JSONObject();
        s.put("name", mName == null ? "" : mName);
        s.put("number", mNumber == null ? "" : mNumber);
        L.d(TAG, "callout:" + s);
        mCmdBaseReq.setByteData(s.toString().getBytes());
        return 0;
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
