/*
 * Reports to the car whether the phone has joined (1) or left (0) group talk, sending one status
 * value in the JSON body of command 132240.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName ECP_P2C_TALK_TEAM_UP_STATUS
 * @Description 当前是否处于组队对讲中
 */
public class ECP_P2C_TALK_TEAM_UP_STATUS extends SendCmdProcessor {
    public final static String TAG = ECP_P2C_TALK_TEAM_UP_STATUS.class.getSimpleName();
    public static final int CMD = 132240;

    public static final int STATE_EXIT_TEAM = 0;
    public static final int STATE_ENTER_TEAM = 1;
    //0，退出组队；1，加入组队
    public int status;

    public ECP_P2C_TALK_TEAM_UP_STATUS(@NonNull Context context) {
        super(context);
    }

    /**
     * Any int is accepted; only STATE_EXIT_TEAM and STATE_ENTER_TEAM have named meanings, and the
     * default 0 equals STATE_EXIT_TEAM.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getCMD() {
        return CMD;
    }

    @Override
    public int preRequest() {
        JSONObject body = new JSONObject();
        try {
            body.put("status", status);
        } catch (JSONException e) {
            // After a JSONException the body is sent without the status key.
            L.e(TAG, e);
        }
        L.d(TAG, "ECP_P2C_TALK_TEAM_UP_STATUS: " + body);
        mCmdBaseReq.setByteData(body.toString().getBytes());
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString() +
                ",status:" + status;
    }
}
