package net.fennora.sytaren.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import net.fennora.sytaren.bridge.EngineBridge;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.MainApplication;

/**
 * The dangerous permissions the SDK asks for at its first start ({@link PermissionCheck#sFirstPermissions}), the
 * float window and notification access, and the spoken reminder to grant them on the phone.
 */
public class DangerPermissionCheckHelper {
    private static final String TAG = "DangerPermissionCheckHelper";
    /** Set once the first request of the dangerous permissions has been answered. */
    private static final String SP_FIRST_REQUEST_DONE = "danger_permission_first_request_done";
    private static final long TTS_INTERVAL = 4000;
    private static long lastTtsTime;

    private DangerPermissionCheckHelper() {
    }

    /**
     * True until the user has answered the first request of the dangerous permissions.
     */
    public static boolean isFirstRequest() {
        return !SpUtil.getBoolean(MainApplication.getInstance(), SP_FIRST_REQUEST_DONE, false);
    }

    /**
     * Records that the first request has been answered.
     */
    public static void setFirstRequestDone() {
        SpUtil.put(MainApplication.getInstance(), SP_FIRST_REQUEST_DONE, Boolean.TRUE);
    }

    /**
     * Every first-start permission is granted.
     */
    public static boolean isAllPermissionSuccess() {
        Context context = MainApplication.getInstance();
        for (String permission : PermissionCheck.sFirstPermissions) {
            if (!PermissionCheck.checkPermissionGrant(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The float window row of the permission page: 1 granted, 2 still to grant.
     */
    public static int showFloatView() {
        return Settings.canDrawOverlays(MainApplication.getInstance()) ? 1 : 2;
    }

    /**
     * Opens the system page that allows this app to draw over other apps.
     */
    public static void requestFloatWindowPermission(@NonNull Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            L.e(TAG, "no overlay settings page: " + e);
            Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
            settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(settings);
        }
    }

    /**
     * This app may read the notifications (needed to pass messages to the car).
     */
    public static boolean notificationListenerEnabled() {
        Context context = MainApplication.getInstance();
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    /**
     * WeChat messages reach the car through the notification access.
     */
    public static boolean wechatPermissionSuccess() {
        return notificationListenerEnabled();
    }

    /**
     * Tells the driver by voice to grant the permissions on the phone; at most once in 4 s.
     */
    public static synchronized void showTTSForPermission(String from) {
        L.d(TAG, "showTTSForPermission, from = " + from);
        long current = System.currentTimeMillis();
        if (current - lastTtsTime <= TTS_INTERVAL) {
            L.d(TAG, "show tts skip");
            return;
        }
        lastTtsTime = current;
        if (EngineBridge.getImpl().isEngineInitSuccess()) {
            VoiceBridge.getImpl().tts(1, R.string.d_permission_tts);
        } else {
            L.e(TAG, "engine not init !");
        }
    }
}
