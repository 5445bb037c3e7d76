/*
 * Provides a shared sender for command 0x20250 that adds no body of its own. getInstance creates
 * the instance lazily, and request building is left to the base class.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;

public class ECP_P2C_OPEN_BLUETOOTH_PHONE extends SendCmdProcessor {
    public static final String TAG = "ECP_P2C_OPEN_BLUETOOTH_PHONE";
    public static ECP_P2C_OPEN_BLUETOOTH_PHONE sInstance = null;
    public static final int CMD = 0x20250;

    /**
     * Synchronized so that two threads calling it at once cannot both create an instance. Only the
     * Context from the first call is used, and the Context passed on any later call is ignored.
     */
    public static synchronized ECP_P2C_OPEN_BLUETOOTH_PHONE getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new ECP_P2C_OPEN_BLUETOOTH_PHONE(context);
        }
        return sInstance;
    }

    public ECP_P2C_OPEN_BLUETOOTH_PHONE(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
