package net.fennora.sytaren.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.NotificationManagerCompat;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PermissionCheck;

/**
 * Posting notifications (the navigation and connection notifications in the bar). On Android 13
 * and later it is a runtime permission that is asked for once per process; before that it is the
 * app's notification switch in the settings.
 */
public class CheckingPostNotificationPermission extends CheckingPermission {

    private static volatile boolean sRequestedForAndroid13;

    public CheckingPostNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            setPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS});
        }
    }

    /**
     * Whether the Android 13 runtime request was already made, so it is not asked again.
     */
    public static boolean isIsRequestedForAndroid13() {
        return sRequestedForAndroid13;
    }

    @Override
    public PermissionState checkPermission() {
        return NotificationManagerCompat.from(MainApplication.getInstance()).areNotificationsEnabled()
                ? PermissionState.STATE_GRANT : PermissionState.STATE_DENY;
    }

    @Override
    public boolean isEasyConnectingPermission() {
        return false;
    }

    @Override
    public boolean isEasyConnectingSettingPermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;
    }

    @Override
    public int permissionType() {
        return PermissionCheck.PERMISSION_POST_NOTIFICATION_BAR;
    }

    @Override
    public void requestPermission(Context context, ActivityResultLauncher<String[]> activityResultLauncher, ActivityResultLauncher<Intent> activityLauncher) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !sRequestedForAndroid13 && activityResultLauncher != null) {
                sRequestedForAndroid13 = true;
                activityResultLauncher.launch(new String[]{Manifest.permission.POST_NOTIFICATIONS});
            } else if (activityLauncher != null) {
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                activityLauncher.launch(intent);
            } else {
                L.e("CheckingPostNotificationPermission", "requestPermission() no launcher");
            }
        } catch (Exception e) {
            L.e("CheckingPostNotificationPermission", e);
        }
    }
}
