package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;

/**
 * Tells the car that the Bluetooth device the phone is connected to is not this car. It carries no data; the car answers with CMD+1.
 */
public class ECP_P2C_HU_BT_NOT_MATCH extends SendCmdProcessor {
    public static final String TAG = "ECP_P2C_HU_BT_NOT_MATCH";
    public static final int CMD = 0x20380;

    public ECP_P2C_HU_BT_NOT_MATCH(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
