package net.fennora.sytaren.theme;

import android.util.Log;

import androidx.annotation.Nullable;

/**
 * 主题模块日志; 设置 LogCallback 后输出交给宿主, 否则写入 logcat
 */
public final class ThemeLog {

    public interface LogCallback {
        int println(int priority, String tag, String msg);

        void logException(Throwable t);
    }

    @Nullable
    private static volatile LogCallback sLogCallback;

    private ThemeLog() {
    }

    public static void setLogCallback(@Nullable LogCallback callback) {
        sLogCallback = callback;
    }

    public static int v(String tag, String msg) {
        return println(Log.VERBOSE, tag, msg);
    }

    public static int d(String tag, String msg) {
        return println(Log.DEBUG, tag, msg);
    }

    public static int w(String tag, String msg) {
        return println(Log.WARN, tag, msg);
    }

    public static int e(String tag, String msg) {
        return println(Log.ERROR, tag, msg);
    }

    public static void e(String tag, Throwable t) {
        LogCallback callback = sLogCallback;
        if (callback != null) {
            callback.logException(t);
        } else {
            Log.e(tag, Log.getStackTraceString(t));
        }
    }

    private static int println(int priority, String tag, String msg) {
        LogCallback callback = sLogCallback;
        if (callback != null) {
            return callback.println(priority, tag, msg);
        }
        return Log.println(priority, tag, msg);
    }
}
