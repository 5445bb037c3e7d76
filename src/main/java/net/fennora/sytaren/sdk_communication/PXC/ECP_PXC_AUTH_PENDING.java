package net.fennora.sytaren.sdk_communication.PXC;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;

/**
 * The answer to a car command when the car waits for the user to accept it on the phone. Written straight to the command's
 * stream; no response is awaited.
 */
public class ECP_PXC_AUTH_PENDING extends SendCmdProcessor {
    public static final String TAG = "ECP_PXC_AUTH_PENDING";
    public static final int CMD = 0x80000040;

    public ECP_PXC_AUTH_PENDING(@NonNull Context context) {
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
}
