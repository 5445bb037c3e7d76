package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;

/**
 * Asks the car to open its Bluetooth settings so the phone can be paired. It carries no data; the car answers with CMD+1.
 */
public class ECP_P2C_CAR_BLUETOOTH_SETTING extends SendCmdProcessor {
    public static final String TAG = "ECP_P2C_CAR_BLUETOOTH_SETTING";
    public static final int CMD = 0x20370;

    public ECP_P2C_CAR_BLUETOOTH_SETTING(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
