/*
 * Handles command -2147483632 and counts how often sending it fails. getResponseProcessType
 * returns None. Each onError call raises mErrorCnt after the base handling, until resetErrorCnt
 * sets it back to 0.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;

public class ECP_P2C_UNSUPPORT extends SendCmdProcessor{

    public static final String TAG = ECP_P2C_UNSUPPORT.class.getSimpleName();

    /**
     * Within this class it changes only through onError and resetErrorCnt.
     */
    public int mErrorCnt = 0;
    public static final int CMD = -2147483632;

    public ECP_P2C_UNSUPPORT(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getCMD() {
        return CMD;
    }

    @NonNull
    @Override
    public ResponseExecute getResponseProcessType() {
        return ResponseExecute.None;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        mErrorCnt++;
    }

    public void resetErrorCnt() {
        mErrorCnt = 0;
    }

}
