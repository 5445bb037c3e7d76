/*
 * Tells the car to stop microphone recording with command 131328. The class supplies only the
 * command id, so request building and response handling are those of SendCmdProcessor. getInstance
 * hands out one lazily created shared instance.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;

public class ECP_P2C_STOP_CAR_MICRECORD extends SendCmdProcessor {
    public static final String TAG = ECP_P2C_STOP_CAR_MICRECORD.class.getSimpleName();
    public static ECP_P2C_STOP_CAR_MICRECORD sInstance = null;
    public static final int CMD = 131328;

    /**
     * synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized ECP_P2C_STOP_CAR_MICRECORD getInstance(@NonNull Context context) {
        if (null == sInstance) {
            sInstance = new ECP_P2C_STOP_CAR_MICRECORD(context);
        }
        return sInstance;
    }

    public ECP_P2C_STOP_CAR_MICRECORD(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
