package net.fennora.sytaren.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * System settings the projection depends on: drawing over other apps and the battery
 * optimisation exemption.
 */
public class SettingsCompat {
    private static final String TAG = "SettingsCompat";

    private SettingsCompat() {
    }

    public static boolean hasSystemAlertWindowPermission(Context context) {
        return context != null && Settings.canDrawOverlays(context);
    }

    public static boolean hasIgnoreBatteryOptimization(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /**
     * Opens the "display over other apps" page of this app.
     *
     * @return true when the settings page was started
     */
    public static boolean requestOverLay(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            L.e(TAG, e);
            return false;
        }
    }
}
