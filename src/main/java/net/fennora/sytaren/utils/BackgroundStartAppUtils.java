/*
 * Reports whether the app may open screens from the background on certain manufacturers' ROMs, and
 * opens pages where the user can change that. canBackground2Start picks one check by matching
 * Build.MANUFACTURER. The checks read an app-op through reflection on AppOpsManager, a vendor
 * extension class, or a vendor content provider. Each check returns false on any exception. A
 * manufacturer that none of the three detectors matches always gets false. The remaining methods
 * open the app-details page or a vendor permission editor, with fallbacks.
 */
package net.fennora.sytaren.utils;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import java.lang.reflect.Method;

public class BackgroundStartAppUtils {
    private static final String TAG = "BackgroundStartAppUtils";

    /**
     * 是否可以后台弹出界面
     */
    public static boolean canBackground2Start(Context context) {
        // Each detector compares the same Build.MANUFACTURER against a different name, so at most
        // one branch runs. When none matches, the result stays false.
        boolean flag = false;
        if (isMIUI()) {
            flag = canMIUIBackGroundStart(context);
        } else if (isVIVO()) {
            flag = canVIVOBackGroundStart(context);
        } else if (isEmui()) {
            flag = canHUAWEIBackGroundStart(context);
        }

        return flag;
    }

    /**
     * MIUI 是否可以弹出后台
     */
    public static boolean canMIUIBackGroundStart(Context context) {
        boolean isOpen = false;
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            // The int-op overload of checkOpNoThrow is reached by reflection. If the method is
            // missing or the call fails, the catch returns false.
            int op = 10021;
            Method method = ops.getClass().getMethod("checkOpNoThrow", new Class[]{int.class, int.class, String.class});
            Integer result = (Integer) method.invoke(ops, op, Process.myUid(), context.getPackageName());
            // Only MODE_ALLOWED counts as open; any other mode, such as ignored or errored, yields
            // false.
            isOpen = result == AppOpsManager.MODE_ALLOWED ? true : false;
        } catch (Exception e) {
            L.e(TAG, "e = " + e.getMessage());
            return false;
        }

        return isOpen;
    }

    /**
     * HUAWEI 是否可以弹出后台
     */
    public static boolean canHUAWEIBackGroundStart(Context context) {
        boolean isOpen = false;
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            // On ROMs without this class, Class.forName throws and the catch returns false.
            // newInstance needs an accessible no-argument constructor, or it throws into the same
            // catch.
            String className = "com.huawei.android.app.AppOpsManagerEx";
            @SuppressWarnings("rawtypes")
            Class appOpsManagerEx = Class.forName(className);
            Method checkHwOpNoThrow = appOpsManagerEx.getDeclaredMethod("checkHwOpNoThrow", AppOpsManager.class, int.class, int.class, String.class);
            int op = 100000;
            Integer callStatus = (Integer) checkHwOpNoThrow.invoke(appOpsManagerEx.newInstance(), ops, op, Process.myUid(), context.getPackageName());
            // A null result is treated as denied before comparing, which avoids unboxing a null
            // Integer.
            isOpen = callStatus != null && callStatus == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            L.e(TAG, "e = " + e.getMessage());
            return false;
        }

        return isOpen;
    }

    /**
     * VIVO 是否可以弹出后台
     */
    @SuppressLint("Range")
    public static boolean canVIVOBackGroundStart(Context context) {
        boolean isOpen = false;
        // Queries the vendor permission provider for this package's row. A missing provider can
        // make query return null or throw; both give false, as does an empty cursor where
        // moveToFirst fails.
        String CONTENT_URI = "content://com.vivo.permissionmanager.provider.permission/start_bg_activity";
        Uri uri = Uri.parse(CONTENT_URI);
        String packName = context.getPackageName();
        String selection = "pkgname = ?";
        String[] selectionArgs = new String[]{packName};
        // try-with-resources closes the cursor on every path and skips closing when query returned
        // null.
        try (Cursor cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null)) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // If the column is absent, getColumnIndex returns -1 and getInt fails; the
                    // catch then returns false.
                    int currentState = cursor.getInt(cursor.getColumnIndex("currentstate"));
                    isOpen = currentState == 0;// 0允许 1拒绝
                }
            }
        } catch (Throwable e) {
            L.e(TAG, "e = " + e.getMessage());
            return false;
        }

        return isOpen;
    }

    /**
     * 跳转到权限设置之APP详情页面
     */
    public static void getAppDetailSettingIntent(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context start the page. There is no
        // try/catch, so a launch failure reaches the caller.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    /**
     * 判断是否是华为rom
     */
    public static boolean isEmui() {
        // Matching is a case-insensitive comparison of Build.MANUFACTURER only.
        if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是小米rom
     */
    public static boolean isMIUI() {
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是vivo
     */
    public static boolean isVIVO() {
        if ("vivo".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }

    /**
     * 跳转到权限设置之权限管理列表页面
     */
    public static void jumpMIUIBackGroundActivity(Context context) {
        // Does nothing on other manufacturers. It tries two permission-editor activity names in
        // turn, passing this package in extra_pkgname. If both fail, it opens the app-details
        // page, and that last attempt is not guarded.
        if (isMIUI()) { //小米
            try {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                intent.putExtra("extra_pkgname", context.getPackageName());
                context.startActivity(intent);
            } catch (Exception e) {
                try {
                    //以上失败之后 再试一次
                    Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", context.getPackageName());
                    context.startActivity(intent);
                } catch (Exception ex) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    intent.setData(uri);
                    context.startActivity(intent);
                }
            }
        }
    }
}
