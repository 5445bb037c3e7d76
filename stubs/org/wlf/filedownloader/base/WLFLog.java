// Stands in for FileDownloader (org.wlf.filedownloader), written from the app's callers: the downloader's logging, which the app can route to its own logger.
package org.wlf.filedownloader.base;

import android.util.Log;

public class WLFLog {

    public interface LogCallback {
        void log(int logLevel, String tag, String msg);

        void log(String tag, Throwable throwable);

        void logStack(String tag, String msg);
    }

    private static volatile LogCallback logCallback;

    public static void setLogCallback(LogCallback callback) {
        logCallback = callback;
    }

    public static void d(String tag, String msg) {
        LogCallback callback = logCallback;
        if (callback != null) {
            callback.log(Log.DEBUG, tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, Throwable throwable) {
        LogCallback callback = logCallback;
        if (callback != null) {
            callback.log(tag, throwable);
        } else {
            Log.e(tag, "", throwable);
        }
    }
}
