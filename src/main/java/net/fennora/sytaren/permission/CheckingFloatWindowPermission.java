package net.fennora.sytaren.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.SettingsCompat;

/**
 * "Display over other apps" step, granted in the system settings.
 */
public class CheckingFloatWindowPermission extends CheckingPermission {

    @Override
    public PermissionState checkPermission() {
        return SettingsCompat.hasSystemAlertWindowPermission(MainApplication.getInstance())
                ? PermissionState.STATE_GRANT : PermissionState.STATE_DENY;
    }

    @Override
    public boolean isEasyConnectingPermission() {
        return true;
    }

    @Override
    public boolean isEasyConnectingSettingPermission() {
        return true;
    }

    @Override
    public int permissionType() {
        return PermissionCheck.PERMISSION_FLOAT_WINDOW;
    }

    /**
     * Opens the overlay settings page of this app through the activity launcher; without one it is
     * started directly.
     */
    @Override
    public void requestPermission(Context context, ActivityResultLauncher<String[]> activityResultLauncher, ActivityResultLauncher<Intent> activityLauncher) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        try {
            if (activityLauncher != null) {
                activityLauncher.launch(intent);
            } else {
                SettingsCompat.requestOverLay(context);
            }
        } catch (Exception e) {
            L.e("CheckingFloatWindowPermission", e);
        }
    }
}
