package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;

/**
 * Asks the car to bring the projection to its screen. It carries no data; the car answers with CMD+1.
 */
public class ECP_P2C_SWITCH_FENNORA_TO_FRONT extends SendCmdProcessor {
    public static final String TAG = "ECP_P2C_SWITCH_FENNORA_TO_FRONT";
    public static final int CMD = 0x20280;

    public ECP_P2C_SWITCH_FENNORA_TO_FRONT(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
