package net.fennora.sytaren.sdk_communication.SDP.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;

/**
 * Tells the car over Bluetooth that the phone finished joining the network the car asked for.
 */
public class EBT_P2C_NOTIFY_BUILD_NET_FINISH extends SendCmdProcessor {
    public static final int CMD = 0x00080030;

    public EBT_P2C_NOTIFY_BUILD_NET_FINISH(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
