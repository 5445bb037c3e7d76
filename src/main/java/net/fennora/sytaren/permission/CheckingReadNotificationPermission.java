package net.fennora.sytaren.permission;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.NotificationManagerCompat;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PermissionCheck;

/**
 * Notification access (the notification listener that forwards messages to the car), granted in
 * the system settings. jumpWeChat marks a request made for the WeChat messages; the generic
 * message requests clear it.
 */
public class CheckingReadNotificationPermission extends CheckingPermission {

    private boolean jumpWeChat = true;

    public void setJumpWeChat(boolean jumpWeChat) {
        this.jumpWeChat = jumpWeChat;
    }

    @Override
    public PermissionState checkPermission() {
        Context context = MainApplication.getInstance();
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName())
                ? PermissionState.STATE_GRANT : PermissionState.STATE_DENY;
    }

    @Override
    public boolean isEasyConnectingPermission() {
        return false;
    }

    @Override
    public boolean isEasyConnectingSettingPermission() {
        return true;
    }

    @Override
    public int permissionType() {
        return PermissionCheck.PERMISSION_READ_NOTIFICATION;
    }

    @Override
    public void requestPermission(Context context, ActivityResultLauncher<String[]> activityResultLauncher, ActivityResultLauncher<Intent> activityLauncher) {
        L.d("CheckingReadNotificationPermission", "requestPermission() jumpWeChat: " + jumpWeChat);
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        try {
            if (activityLauncher != null) {
                activityLauncher.launch(intent);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            L.e("CheckingReadNotificationPermission", e);
        }
    }
}
