package net.fennora.sytaren.common.httpapi;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.SpUtil;

/**
 * Questions about the running process and the signed-in account.
 */
public class SystemProp {

    private SystemProp() {
    }

    /**
     * True when this code runs in the app's main process (the one named after the package).
     */
    public static boolean isMainProcess(@NonNull Context context) {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return TextUtils.equals(info.processName, context.getPackageName());
                    }
                }
            }
        }
        // Unknown process list: count it as the main process.
        return true;
    }

    /**
     * True when the account has at most one sign-in way bound (phone, QQ, WeChat, 360), so that
     * one may not be unbound.
     */
    public static boolean isOnlyBind() {
        Context context = MainApplication.getInstance();
        int count = 0;
        if (!TextUtils.isEmpty(SpUtil.getString(context, "PHONE", ""))) {
            count++;
        }
        if (!TextUtils.isEmpty(SpUtil.getString(context, "qq_open_id", ""))) {
            count++;
        }
        if (!TextUtils.isEmpty(SpUtil.getString(context, "wechat_open_id", ""))) {
            count++;
        }
        if (!TextUtils.isEmpty(SpUtil.getString(context, "open_id_360", ""))) {
            count++;
        }
        return count <= 1;
    }
}
