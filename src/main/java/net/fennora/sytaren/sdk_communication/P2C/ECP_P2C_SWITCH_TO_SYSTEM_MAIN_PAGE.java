/*
 * Asks the car to switch to its system main page with command 131440, adding only the command id
 * to the behavior inherited from SendCmdProcessor. getInstance lazily creates and returns one
 * shared instance, though the public constructor still allows others.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;

public class ECP_P2C_SWITCH_TO_SYSTEM_MAIN_PAGE extends SendCmdProcessor {
    public static final String TAG = ECP_P2C_SWITCH_TO_SYSTEM_MAIN_PAGE.class.getSimpleName();
    public static ECP_P2C_SWITCH_TO_SYSTEM_MAIN_PAGE sInstance = null;
    public static final int CMD = 131440;

    /**
     * synchronized, so two threads calling first at once get the same instance.
     */
    public static synchronized ECP_P2C_SWITCH_TO_SYSTEM_MAIN_PAGE getInstance(@NonNull Context context) {
        if (null == sInstance) {
            sInstance = new ECP_P2C_SWITCH_TO_SYSTEM_MAIN_PAGE(context);
        }
        return sInstance;
    }

    public ECP_P2C_SWITCH_TO_SYSTEM_MAIN_PAGE(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
