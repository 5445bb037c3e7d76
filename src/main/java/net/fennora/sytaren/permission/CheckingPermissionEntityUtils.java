package net.fennora.sytaren.permission;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.utils.DialogTips;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the permission steps by type (the PermissionCheck.PERMISSION_* values): the settings
 * steps have their own classes, every other type is a runtime permission group from
 * PermissionCheck.getRequestPermissions.
 */
public class CheckingPermissionEntityUtils {

    private CheckingPermissionEntityUtils() {
    }

    @NonNull
    public static CheckingPermission getCheckingPermissionFromType(Context context, int permissionType) {
        CheckingPermission permission;
        switch (permissionType) {
            case PermissionCheck.PERMISSION_FLOAT_WINDOW:
                permission = new CheckingFloatWindowPermission();
                break;
            case PermissionCheck.PERMISSION_POST_NOTIFICATION_BAR:
                permission = new CheckingPostNotificationPermission();
                break;
            case PermissionCheck.PERMISSION_READ_NOTIFICATION:
                permission = new CheckingReadNotificationPermission();
                break;
            case PermissionCheck.PERMISSION_CAST_SCREEN:
                permission = new CheckingCastScreenPermission();
                break;
            case PermissionCheck.PERMISSION_APP_USAGE:
                permission = new CheckingAppUsagePermission();
                break;
            default:
                permission = new RuntimeCheckingPermission(permissionType);
                permission.setPermissions(PermissionCheck.getRequestPermissions(permissionType));
                break;
        }
        permission.setContentOnPhone(PermissionCheck.getRequestContent(permissionType, true));
        permission.setContentOnCar(PermissionCheck.getRequestContent(permissionType, false));
        return permission;
    }

    /**
     * The step for a pending PermissionCheck request, with the request's own permissions and text.
     */
    @NonNull
    public static CheckingPermission getCheckingPermissionFromCache(Context context, @NonNull PermissionCheck.PermissionsCache cache) {
        CheckingPermission permission = getCheckingPermissionFromType(context, cache.getPermissionType());
        if (permission instanceof RuntimeCheckingPermission) {
            permission.setPermissions(cache.getPermissions());
        }
        permission.setContentOnPhone(cache.getContent());
        permission.setContentOnCar(cache.getContent());
        return permission;
    }

    /**
     * The steps the projection needs for what the tips ask for: mirroring needs the overlay and
     * the screen capture, and the notification bar and message reading their own access.
     *
     * @param withGranted true for every step in order (the request flow walks them all), false for
     *                    only the steps still missing
     */
    @NonNull
    public static List<CheckingPermission> getFennoRaCheckingPermission(Context context, @NonNull DialogTips tips, boolean withGranted) {
        List<CheckingPermission> all = new ArrayList<>();
        if (tips.isShowToMirror()) {
            all.add(getCheckingPermissionFromType(context, PermissionCheck.PERMISSION_FLOAT_WINDOW));
            all.add(getCheckingPermissionFromType(context, PermissionCheck.PERMISSION_CAST_SCREEN));
        }
        if (tips.isShowPostNotificationBar()) {
            all.add(getCheckingPermissionFromType(context, PermissionCheck.PERMISSION_POST_NOTIFICATION_BAR));
        }
        if (tips.isShowReadNotification()) {
            all.add(getCheckingPermissionFromType(context, PermissionCheck.PERMISSION_READ_NOTIFICATION));
        }
        if (withGranted) {
            return all;
        }
        List<CheckingPermission> missing = new ArrayList<>();
        for (CheckingPermission permission : all) {
            if (permission.checkPermission() != CheckingPermission.PermissionState.STATE_GRANT) {
                missing.add(permission);
            }
        }
        return missing;
    }

    /**
     * WeChat link switched on (set from the custom-made config).
     */
    public static boolean supportWechat() {
        return SpUtil.getBoolean(MainApplication.getInstance(), "wechat_enable_status", false);
    }

    public static boolean supportThirdApp() {
        return KeyConfig.get().supportThirdApp();
    }

    public static boolean supportMirrorProjection() {
        return KeyConfig.get().supportScreenMirror();
    }

    /**
     * A group of runtime permissions asked for with the system dialog.
     */
    public static class RuntimeCheckingPermission extends CheckingPermission {
        private final int permissionType;

        public RuntimeCheckingPermission(int permissionType) {
            this.permissionType = permissionType;
        }

        @Override
        public PermissionState checkPermission() {
            String[] requested = getPermissions();
            boolean granted = requested == null || PermissionCheck.checkPermissionGrant(MainApplication.getInstance(), requested);
            return granted ? PermissionState.STATE_GRANT : PermissionState.STATE_DENY;
        }

        @Override
        public boolean isEasyConnectingPermission() {
            return false;
        }

        @Override
        public boolean isEasyConnectingSettingPermission() {
            return false;
        }

        @Override
        public int permissionType() {
            return permissionType;
        }

        @Override
        public void requestPermission(Context context, ActivityResultLauncher<String[]> activityResultLauncher, ActivityResultLauncher<Intent> activityLauncher) {
            String[] requested = getPermissions();
            if (activityResultLauncher != null && requested != null && requested.length > 0) {
                activityResultLauncher.launch(requested);
            }
        }
    }
}
