package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;

/**
 * Tells the car the phone screen was unlocked. It carries no data; the car answers with CMD+1.
 */
public class ECP_P2C_APPSTATUS_SCREEN_UNLOCKED extends SendCmdProcessor {
    public static final String TAG = "ECP_P2C_APPSTATUS_SCREEN_UNLOCKED";
    public static final int CMD = 0x202A0;

    public ECP_P2C_APPSTATUS_SCREEN_UNLOCKED(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
