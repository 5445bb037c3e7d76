/*
 * Sends only a play status code as {"status":n}; setPlayStats stores the code and preRequest
 * encodes it.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;

import org.json.JSONObject;

public class ECP_P2C_MUSIC_STATUS extends SendCmdProcessor {
    public static final String TAG = "ECP_P2C_MUSIC_STATUS";

    /**
     * Codes 1 to 4 for setPlayStats; the default of 0 is none of them and is still sent as is.
     */
    public final static int ECP_MUSIC_STATUS_PLAYING = 1;
    public final static int ECP_MUSIC_STATUS_PAUSED = 2;
    public final static int ECP_MUSIC_STATUS_STOPPED = 3;
    public final static int ECP_MUSIC_STATUS_PENDING = 4;

    public int mPlayStatus;


    public final static int CMD = 0x20200;

    public ECP_P2C_MUSIC_STATUS(@NonNull Context context) {
        super(context);
    }

    @Override
    public int preRequest() throws Exception {
        // No try here: a JSONException reaches the caller, as the throws Exception signature
        // allows.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("status", mPlayStatus);
        mCmdBaseReq.setByteData(jsonObject.toString().getBytes());
        return 0;
    }

    public void setPlayStats(int playStats){
        mPlayStatus = playStats;
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
