/*
 * Sends one fixed command to the car through the base sender; the class adds only its command code
 * and a lazily created shared instance.
 */
package net.fennora.sytaren.sdk_communication.A2R;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;

public class ECP_A2R_PAUSE_TOUCH extends SendCmdProcessor {

    public static ECP_A2R_PAUSE_TOUCH sInstance;

    public ECP_A2R_PAUSE_TOUCH(@NonNull Context context) {
        super(context);
    }

    @NonNull
    public synchronized static ECP_A2R_PAUSE_TOUCH getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new ECP_A2R_PAUSE_TOUCH(context);
        }
        return sInstance;
    }

    @Override
    public int getCMD() {
        return 262176;
    }
}
