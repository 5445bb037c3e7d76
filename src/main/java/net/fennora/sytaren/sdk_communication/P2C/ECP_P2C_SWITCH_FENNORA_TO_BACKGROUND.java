package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;

/**
 * Asks the car to put the projection behind its own screens. It carries no data; the car answers with CMD+1.
 */
public class ECP_P2C_SWITCH_FENNORA_TO_BACKGROUND extends SendCmdProcessor {
    public static final String TAG = "ECP_P2C_SWITCH_FENNORA_TO_BACKGROUND";
    public static final int CMD = 0x20270;

    public ECP_P2C_SWITCH_FENNORA_TO_BACKGROUND(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
