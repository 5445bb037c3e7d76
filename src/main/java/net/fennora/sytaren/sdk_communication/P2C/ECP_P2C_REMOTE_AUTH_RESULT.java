/*
 * Sends the string in mAuthResult as the command payload and reports ResponseExecute.None as its
 * response handling type.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;

public class ECP_P2C_REMOTE_AUTH_RESULT extends SendCmdProcessor {

    public static final String TAG = "ECP_P2C_REMOTE_AUTH_RESULT";

    public static final int CMD = 0x00020010;

    public String mAuthResult;

    public ECP_P2C_REMOTE_AUTH_RESULT(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ResponseExecute getResponseProcessType() {
        return ResponseExecute.None;
    }

    /**
     * When mAuthResult is null, no payload is set here. The string is encoded with getBytes()
     * without an explicit charset.
     */
    @Override
    public int preRequest() {
        if (mAuthResult != null) {
            mCmdBaseReq.setByteData(mAuthResult.getBytes());
        }
        return 0;
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
