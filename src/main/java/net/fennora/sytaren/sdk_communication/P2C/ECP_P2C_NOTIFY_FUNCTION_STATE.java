/*
 * Reports a function state to the other side as JSON carrying a state code and a Bluetooth MAC
 * string, using command 0x20430. The net-link service setter chooses between codes 0 and 1, and
 * setPhoneState stores any code, such as the 0x1000-range Bluetooth states, together with a MAC.
 * Both setters write the same state field, so the later call decides what preRequest serializes.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: 功能状态通知
 */
public class ECP_P2C_NOTIFY_FUNCTION_STATE extends SendCmdProcessor {
    public static final int CMD = 0x20430;
    public static final int ECP_NOTIFY_FUNCTION_STATE_NET_LINK_SERVICE_CLOSE = 0;
    public static final int ECP_NOTIFY_FUNCTION_STATE_NET_LINK_SERVICE_OPEN = 1;
    public static final int ECP_NOTIFY_FUNCTION_STATE_BLUETOOTH_AUTH_PENDING = 0x1000;
    public static final int ECP_NOTIFY_FUNCTION_STATE_BLUETOOTH_CLOSE = 0x1001;
    public static final int ECP_NOTIFY_FUNCTION_STATE_BLUETOOTH_DISCONNECTED = 0x1002;
    public static final int ECP_NOTIFY_FUNCTION_STATE_BLUETOOTH_CONNECTED = 0x1003;
    public static final String TAG = "ECP_P2C_NOTIFY_FUNCTION_STATE";
    /**
     * Holds either a net-link code (0 or 1) or a Bluetooth code (0x1000 to 0x1003). Whichever
     * setter ran last wins.
     */
    public int state;
    public String phoneBtMac;

    public ECP_P2C_NOTIFY_FUNCTION_STATE(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getCMD() {
        return CMD;
    }

    /**
     * 设置网络互联服务是否开启
     */
    public void setNetLinkServiceEnabled(boolean isNaving) {
        // Changes only state, so a MAC stored by an earlier setPhoneState call is still sent
        // alongside the net-link code.
        state = isNaving ? ECP_NOTIFY_FUNCTION_STATE_NET_LINK_SERVICE_OPEN : ECP_NOTIFY_FUNCTION_STATE_NET_LINK_SERVICE_CLOSE;
    }

    /**
     * 设置手机状态（蓝牙）
     */
    public void setPhoneState(int state, String authAddress) {
        // The state is stored without checking it against the declared constants.
        this.state = state;
        this.phoneBtMac = authAddress;
    }

    @Override
    public int preRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("state", state);
            // A null MAC is sent as an empty string so that the key is always present in the JSON.
            jsonObject.put("phoneBtMac", phoneBtMac == null ? "" : phoneBtMac);
        } catch (JSONException e) {
            L.e(TAG, e);
        }
        // Unlike the navigation and DLAN senders, this does not log the body.
        mCmdBaseReq.setByteData(jsonObject.toString().getBytes());
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString() + " {" +
                "state:" + state +
                ", phoneBtMac:" + phoneBtMac +
                '}';
    }
}
