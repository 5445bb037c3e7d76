package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;

/**
 * Asks the car to stop the projection service (the user ends the connection from the phone). It carries no data; the car answers with CMD+1.
 */
public class ECP_P2C_STOP_SERVICE extends SendCmdProcessor {
    public static final String TAG = "ECP_P2C_STOP_SERVICE";
    public static final int CMD = 0x20260;

    public ECP_P2C_STOP_SERVICE(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
