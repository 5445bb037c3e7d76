/*
 * Builds the outgoing A2DP acquire command, whose JSON body carries the sendPlayEvent flag.
 * getInstance lazily creates one shared instance under a class-wide lock, and that instance keeps
 * the Context passed on the first call.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_P2C_ACQUIRE_BT_A2DP extends SendCmdProcessor {

    public static final int CMD = 0x20210;
    public static final String TAG = "ECP_P2C_ACQUIRE_BT_A2DP";

    public static ECP_P2C_ACQUIRE_BT_A2DP sInstance;
    /**
     * Defaults to false. The flag is read only when preRequest builds the body, so
     * setSendPlayEvent must be called before the request is built.
     */
    public Boolean mSendPlayEvent = Boolean.FALSE;

    public static synchronized ECP_P2C_ACQUIRE_BT_A2DP getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new ECP_P2C_ACQUIRE_BT_A2DP(context);
        }
        return sInstance;
    }

    public ECP_P2C_ACQUIRE_BT_A2DP(@NonNull Context context) {
        super(context);
    }

    public boolean isSendPlayEvent() {
        return mSendPlayEvent;
    }

    public void setSendPlayEvent(boolean sendPlayEvent) {
        this.mSendPlayEvent = sendPlayEvent;
    }

    @Override
    public int preRequest() {
        if (mSendPlayEvent != null) {
            JSONObject object = new JSONObject();
            try {
                // Written as a JSON boolean, for example {"sendPlayEvent":true}. The body bytes
                // use the platform default charset.
                object.put("sendPlayEvent", mSendPlayEvent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mCmdBaseReq.setByteData(object.toString().getBytes());
        }
        return 0;
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
