/*
 * Error logging through LogUtils behind the global isPrintLog switch; setting the switch to false
 * silences every call.
 */
package com.dalvero.custom.review.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;

public abstract class CoreLogUtils {

    public static boolean isPrintLog = true;

    public static void logE(String TAG, String message) {
        if (!isPrintLog) {
            return;
        }
        // An empty tag falls back to LogUtils' default tag.
        if (TextUtils.isEmpty(TAG)) {
            LogUtils.e(message);
        } else {
            LogUtils.e(TAG, message);
        }
    }

    public static void logE(String message) {
        logE("CoreLogUtils", message);
    }

}
