/*
 * Defines a send-command processor for the heartbeat command code. It counts failures reported
 * through onError in mErrorCnt, which a caller can read with getErrorCnt and clear with
 * resetErrorCnt.
 */
package net.fennora.sytaren.sdk_communication.PXC;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;

public class ECP_SEND_HEART_BEAT extends SendCmdProcessor {
    public static final String TAG = ECP_SEND_HEART_BEAT.class.getSimpleName();
    public static final int CMD = 0x70000000;

    public int mErrorCnt = 0;

    public ECP_SEND_HEART_BEAT(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getCMD() {
        return CMD;
    }

    @Override
    public void onError(Throwable e) {
        // The base error handling runs before the count is raised, so a read of getErrorCnt from
        // inside that handling still sees the old value.
        super.onError(e);
        mErrorCnt ++;
    }

    public void resetErrorCnt() {
        mErrorCnt = 0;
    }

    public int getErrorCnt() {
        return mErrorCnt;
    }
}
