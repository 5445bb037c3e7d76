package net.fennora.sytaren;

import androidx.annotation.Nullable;

import net.fennora.sytaren.utils.L;

/**
 * 上报已捕获的异常：写入 SDK 日志（含堆栈），便于从日志文件中排查
 */
public final class CrashReport {

    private static final String TAG = "CrashReport";

    private CrashReport() {
    }

    public static void postCatchedException(@Nullable Throwable throwable) {
        if (throwable == null) {
            return;
        }
        L.e(TAG, throwable);
    }
}
