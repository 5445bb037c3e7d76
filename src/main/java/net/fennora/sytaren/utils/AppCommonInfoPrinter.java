/*
 * Builds multi-line diagnostic text and writes it to the log through L.c under one tag. The
 * methods cover three cases: the app version and device details, the reason and side of a
 * disconnect, and the state of the permissions that keep the connection alive. They hold no state,
 * and each call gathers fresh values.
 */
package net.fennora.sytaren.utils;

import android.app.Application;
import android.os.Build;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.permission.CheckingPermission;
import net.fennora.sytaren.permission.CheckingPermissionEntityUtils;

public class AppCommonInfoPrinter {

    public static void printInitInfo() {
        Application application = MainApplication.getInstance();
        String versionInfo = DebugManager.getFormatVersionInfo(application);
        StringBuffer buffer = new StringBuffer();
        // The "phoneUUID" line comes from AppUtil.getImei, and the OS version is the numeric SDK
        // level.
        buffer.append("FennoRa Version: ").append(versionInfo).append("\n")
                .append("phoneUUID : ").append(AppUtil.getImei(application)).append("\n")
                .append("phoneBrand: ").append(Build.BRAND).append("\n")
                .append("phoneModel: ").append(Build.MODEL).append("\n")
                .append("phoneOsVersion: ").append(Build.VERSION.SDK_INT).append("\n")
                .append("phoneOs: ").append(AppUtil.getFormatOsName()).append("\n")
                .append("package: ").append(AppUtil.getPackageName()).append("\n")
                .append("versionCode: ").append(AppUtil.getAppVersionCode()).append("\n");
        L.c(TAG, buffer.toString());
    }

    /**
     * Both values are written as given, so a null shows as the text "null".
     */
    public static void printDisconnectReason(String reason, String disconnectBy) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("FennoRa disconnect reason: ").append(reason).append(", from : ")
                .append(disconnectBy);
        L.c(TAG, buffer.toString());
    }

    public static void printAntiDisconnectInfo(boolean inShow) {
        Application application = MainApplication.getInstance();
        // The type numbers map to the permissions named by these variables, and every check goes
        // through the same CheckingPermission interface.
        CheckingPermission floatPermission = CheckingPermissionEntityUtils.getCheckingPermissionFromType(application, 17);
        CheckingPermission backgroundPermission = CheckingPermissionEntityUtils.getCheckingPermissionFromType(application, 8);
        CheckingPermission notificationPermission = CheckingPermissionEntityUtils.getCheckingPermissionFromType(application, 19);
        StringBuilder info = new StringBuilder();
        boolean isIgnoreBatteryOpt = PermissionCheck.hasIgnoreBatteryOptimization(application);
        // Each flag is true only for STATE_GRANT, so every other state is logged as false.
        boolean isFloatPermissionGrant = floatPermission.checkPermission() == CheckingPermission.PermissionState.STATE_GRANT;
        boolean isBackgroundPermissionGrant = backgroundPermission.checkPermission() == CheckingPermission.PermissionState.STATE_GRANT;
        boolean isNotificationPermissionGrant = notificationPermission.checkPermission() == CheckingPermission.PermissionState.STATE_GRANT;
        info.append("FennoRa ");
        info.append("hasIgnoreBatteryOptimization: ");
        info.append(isIgnoreBatteryOpt);
        info.append("\n");
        info.append(" floatPermission = ");
        info.append(isFloatPermissionGrant);
        info.append(" , window is showing = ");
        // inShow is only logged and does not affect any permission check.
        info.append(inShow);
        info.append("\n");
        info.append(" backgroundLocationPermission: ");
        info.append(isBackgroundPermissionGrant);
        info.append("\n");
        info.append(" notificationPermission: ");
        info.append(isNotificationPermissionGrant);
        L.c(TAG, info.toString());
    }

    private static final String TAG = "AppCommonInfoPrinter";
}
