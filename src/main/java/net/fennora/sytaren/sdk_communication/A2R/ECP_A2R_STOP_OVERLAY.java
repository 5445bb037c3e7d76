/*
 * Sends one fixed command to the car through the base sender; the class adds only its command code
 * and a lazily created shared instance.
 */
package net.fennora.sytaren.sdk_communication.A2R;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;

public class ECP_A2R_STOP_OVERLAY extends SendCmdProcessor {

    public static ECP_A2R_STOP_OVERLAY sInstance;

    public ECP_A2R_STOP_OVERLAY(@NonNull Context context) {
        super(context);
    }

    @NonNull
    public synchronized static ECP_A2R_STOP_OVERLAY getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new ECP_A2R_STOP_OVERLAY(context);
        }
        return sInstance;
    }


    @Override
    public int getCMD() {
        return 262240;
    }
}
