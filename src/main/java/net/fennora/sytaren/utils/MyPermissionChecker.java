/*
 * Checks one runtime permission; when it is denied, shows a toast naming the permission and
 * returns false, and otherwise returns true.
 */
package net.fennora.sytaren.utils;

import android.Manifest;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.content.PermissionChecker;

import net.fennora.sytaren.common.utils.CToast;

public class MyPermissionChecker {

    public static boolean checkPermissionAndShowToast(@NonNull Context context, @NonNull String permission) {
        // PermissionChecker returns PERMISSION_DENIED_APP_OP when an app op blocks the permission;
        // that value differs from PERMISSION_DENIED, so that case takes the true branch and shows
        // no toast.
        if (PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_DENIED) {
            String toastStr;
            switch (permission) {
                case Manifest.permission.SYSTEM_ALERT_WINDOW:
                    toastStr = "缺少悬浮窗权限";
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    toastStr = "缺少定位权限";
                    break;
                case Manifest.permission.READ_CONTACTS:
                    toastStr = "缺少读取通讯录权限";
                    break;
                case Manifest.permission.READ_PHONE_STATE:
                    toastStr = "缺少读取手机设备状态权限";
                    break;
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    toastStr = "缺少读取外部存储设备权限";
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    toastStr = "缺少写文件权限";
                    break;
                case Manifest.permission.CALL_PHONE:
                    toastStr = "缺少拨打电话权限";
                    break;
                // Permissions not listed get a generic message built around the raw permission
                // string, for example android.permission.CAMERA.
                default:
                    toastStr = "缺少" + permission + "权限";
            }
            // Shown on every denied call, so repeated checks repeat the toast.
            CToast.show(toastStr);
            return false;
        } else {
            return true;
        }
    }
}
