/*
 * Formats metre distances for display and checks whether a given activity class sits at the top of
 * the first running task.
 */
package com.dalvero.custom.review.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public abstract class CommonUtils {

    /**
     * 将米换算为公里十米
     * @param m
     * @return
     */
    public static String m2km(int m){
        // Gives kilometres to one decimal, e.g. 1234 gives "1.2".
        return String.format("%.1f", m / 1000D);
    }

    /**
     * 将米换算为公里十米或米
     * @param m
     * @return
     */
    public static String myM2KM(int m){
        // Below 1000 the raw metre count is kept, e.g. 999 gives "999米". From 1000 up it switches
        // to kilometres, so 2500 gives "2.5公里".
        if (m < 1000){
            return m + "米";
        }
        return String.format("%.1f公里", m / 1000D);
    }

    /**
     * 判断某个activity是否在栈顶
     * @param cxt
     * @param className
     * @return
     */
    public static boolean isForeground(Context cxt, String className) {
        if (cxt == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first running task is examined, and the comparison needs the fully qualified
        // class name.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            Log.e("getClassName",cpn.getClassName() + "---" + className);
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
