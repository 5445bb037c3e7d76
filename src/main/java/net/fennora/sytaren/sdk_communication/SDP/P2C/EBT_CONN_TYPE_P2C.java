package net.fennora.sytaren.sdk_communication.SDP.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;

/**
 * Opens the phone-to-car direction of the Bluetooth (SDP) link; the car answers before any other command.
 */
public class EBT_CONN_TYPE_P2C extends SendCmdProcessor {
    public static final int CMD = 0x00080000;

    public EBT_CONN_TYPE_P2C(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
