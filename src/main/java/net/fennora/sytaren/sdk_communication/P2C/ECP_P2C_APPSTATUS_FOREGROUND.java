/*
 * Sends the same screen-status payload as the background command, built by the parent constructor,
 * but under its own command code 0x20220. It shares the parent's static isLand state, so either
 * class can record the orientation that the other reuses when the screen is off or locked.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ECP_P2C_APPSTATUS_FOREGROUND extends ECP_P2C_APPSTATUS_BACKGROUND {

    public static final String TAG = "ECP_P2C_APPSTATUS_FOREGROUND";

    public static final int CMD = 0x20220;

    public ECP_P2C_APPSTATUS_FOREGROUND(@NonNull Context context, boolean enableAccessibility, boolean enableAOAHid, @Nullable MirrorOverlayPos mirrorOverlayLocation) {
        this(context, enableAccessibility, enableAOAHid, mirrorOverlayLocation, -1);
    }

    public ECP_P2C_APPSTATUS_FOREGROUND(@NonNull Context context, boolean enableAccessibility, boolean enableAOAHid, @Nullable MirrorOverlayPos mirrorOverlayLocation,
                                        int displayRotation) {
        super(context, enableAccessibility, enableAOAHid, mirrorOverlayLocation, displayRotation);
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
