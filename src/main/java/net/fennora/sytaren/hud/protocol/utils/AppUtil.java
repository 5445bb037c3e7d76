package net.fennora.sytaren.hud.protocol.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

/**
 * The app and phone as the HUD protocol names them: package, version and the phone's Bluetooth
 * name.
 */
public final class AppUtil {
    private AppUtil() {
    }

    @NonNull
    public static String getPackageName(@NonNull Context context) {
        return context.getPackageName();
    }

    @NonNull
    public static String getAppVersionName(@NonNull Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static long getAppVersionCode(@NonNull Context context) {
        PackageInfo info = packageInfo(context);
        if (info == null) {
            return 0;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
    }

    /**
     * The phone's Bluetooth name, the device model when it cannot be read.
     */
    @SuppressLint("MissingPermission")
    @NonNull
    public static String getBluetoothName() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            String name = adapter == null ? null : adapter.getName();
            if (name != null && !name.isEmpty()) {
                return name;
            }
        } catch (SecurityException e) {
            HudProtocolLogger.e("getBluetoothName " + e);
        }
        return Build.MODEL;
    }

    private static PackageInfo packageInfo(@NonNull Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
