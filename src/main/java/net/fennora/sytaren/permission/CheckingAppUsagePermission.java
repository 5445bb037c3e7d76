/*
 * Usage-access step: its state comes from CheckFrontAppUtils.hasUsagePermission on the application
 * context and is only ever STATE_GRANT or STATE_DENY, never STATE_GRANT_AND_REQUEST. Its request
 * is handed to EcForegroundAppDetector.
 */
package net.fennora.sytaren.permission;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.utils.EcForegroundAppDetector;

public class CheckingAppUsagePermission extends CheckingPermission {

    @Override
    public PermissionState checkPermission() {
        boolean hasUsagePermission = CheckFrontAppUtils.hasUsagePermission(MainApplication.getInstance());
        return hasUsagePermission ? PermissionState.STATE_GRANT : PermissionState.STATE_DENY;
    }

    @Override
    public boolean isEasyConnectingSettingPermission() {
        return true;
    }

    @Override
    public int permissionType() {
        // Type 23 identifies this step for equals and hashCode and gives the rationale key
        // "23-deniedForever".
        return 23;
    }

    @Override
    public void requestPermission(Context context, ActivityResultLauncher<String[]> activityResultLauncher,
                                  ActivityResultLauncher<Intent> activityLauncher) {
        // Both launchers are ignored; the request goes through the detector with the given
        // context, and nothing is launched through them.
        EcForegroundAppDetector.requestForegroundPermission(context);
    }

    @Override
    public boolean isEasyConnectingPermission() {
        return true;
    }

}
