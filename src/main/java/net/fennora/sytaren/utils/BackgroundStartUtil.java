/*
 * Decides whether the app may start screens from the background, answering allowed for
 * manufacturers it does not recognise. isBackgroundStartAllowed runs one check per detected
 * manufacturer: an app-op read through reflection, a vendor content-provider row, or overlay
 * permission. The result is logged together with the manufacturer and SDK level.
 */
package net.fennora.sytaren.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class BackgroundStartUtil {
    public static boolean checkManufacturer(String manufacturer) {
        // A null or empty name returns false before the comparison. Otherwise the name is compared
        // to Build.MANUFACTURER without regard to case.
        if (TextUtils.isEmpty(manufacturer)) return false;
        return manufacturer.equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isXiaoMi() {
        return checkManufacturer("xiaomi");
    }

    public static boolean isOppo() {
        return checkManufacturer("oppo");
    }

    public static boolean isVivo() {
        return checkManufacturer("vivo");
    }

    public static boolean isBackgroundStartAllowed(Context context) {
        // Starts as allowed. Build.MANUFACTURER can match at most one of the three names, so at
        // most one check overwrites this value.
        boolean result = true;

        if (isXiaoMi()) {
            result = isXiaomiBgStartPermissionAllowed(context);
        }

        if (isVivo()) {
            result = isVivoBgStartPermissionAllowed(context);
        }

        if (isOppo()) {
            // For this manufacturer, background start is judged by whether the app may draw
            // overlays.
            result = Settings.canDrawOverlays(context);
        }

        L.d("BackgroundStartUtil", "manufacturer: " + Build.MANUFACTURER + ", version: " + Build.VERSION.SDK_INT + ", result: " + result);
        return result;
    }

    public static boolean isXiaomiBgStartPermissionAllowed(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            // Reaches the int-op checkOpNoThrow by reflection. A non-Integer result or any
            // exception falls through to false.
            final int op = 10021;
            Method method = ops.getClass().getMethod("checkOpNoThrow", int.class, int.class, String.class);
            Object result = method.invoke(ops, op, Process.myUid(), context.getPackageName());
            if (result instanceof Integer) {
                return (int) result == AppOpsManager.MODE_ALLOWED;
            }
        } catch (Exception e) {
            L.e("BackgroundStartUtil", e);
        }
        return false;
    }

    public static boolean isVivoBgStartPermissionAllowed(Context context) {
        // The provider state is compared with MODE_ALLOWED, which is 0. A state of 0 passes, while
        // the default of 1 used for a missing provider, row or error fails.
        return getVivoBgStartPermissionStatus(context) == AppOpsManager.MODE_ALLOWED;
    }

    public static int getVivoBgStartPermissionStatus(Context context) {
        Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity");
        // Stays 1 unless a matching row is read.
        int result = 1; // 0: allowed  1: denied
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null,
                    "pkgname = ?", new String[]{context.getPackageName()}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = cursor.getInt(cursor.getColumnIndex("currentstate"));
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        L.d("BackgroundStartUtil", "getVivoBgStartPermissionStatus: " + result);
        return result;
    }
}
