package net.fennora.sytaren.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;

import java.util.Locale;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

/**
 * The phone's "auto start" permission, which lets the app come up by itself when the car connects. The system
 * offers no way to read it, so it counts as open once the user has been to its settings page; starting an
 * activity from the background also needs the overlay permission on Android 10 and later.
 */
public class AutoLaunchManager {
    private static final String TAG = "AutoLaunchManager";
    private static final String SP_AUTO_LAUNCH_OPENED = "sp_auto_launch_permission_opened";

    private AutoLaunchManager() {
    }

    /** The app may bring itself to the front from the background. */
    public static boolean isCanLaunchSelf() {
        Context context = MainApplication.getInstance();
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Settings.canDrawOverlays(context);
    }

    public static boolean getAutoLaunchPermissionIsOpen(@NonNull Context context) {
        return SpUtil.getBoolean(context, SP_AUTO_LAUNCH_OPENED, false);
    }

    /**
     * Opens the maker's auto-start page where known, else the app's details page, and remembers that the user
     * went there.
     */
    public static void goToAutoStartSetting(@NonNull Context context) {
        Intent intent = autoStartIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            L.d(TAG, "no auto start page: " + e.getMessage());
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
            details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(details);
        }
        SpUtil.put(context, SP_AUTO_LAUNCH_OPENED, Boolean.TRUE);
    }

    @NonNull
    private static Intent autoStartIntent() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        Intent intent = new Intent();
        switch (maker) {
            case "xiaomi":
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                break;
            case "huawei":
            case "honor":
                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
                break;
            case "oppo":
                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
                break;
            case "vivo":
                intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"));
                break;
            default:
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + MainApplication.getInstance().getPackageName()));
                break;
        }
        return intent;
    }
}
