/*
 * Forwards log messages to one pluggable LogCallback held in a static field, and drops them
 * silently when none is set. setLogCallback installs or clears the sink, and each level method
 * tags the message with the matching android.util.Log priority before passing it on.
 */
package net.fennora.sytaren.hud.protocol.utils;

import android.util.Log;

import androidx.annotation.Nullable;

import net.fennora.sytaren.hud.protocol.inter.LogCallback;

public class HudProtocolLogger {

    public static LogCallback sLogCallback;

    public static void setLogCallback(@Nullable LogCallback logCallback) {
        HudProtocolLogger.sLogCallback = logCallback;
    }

    public static void v(String msg) {
        // The callback is read into a local once, so the null check and the call use the same
        // reference even if another thread clears it in between.
        LogCallback callback = sLogCallback;
        if (callback != null) {
            callback.log(Log.VERBOSE, msg);
        }
    }


    public static void d(String msg) {
        LogCallback callback = sLogCallback;
        if (callback != null) {
            callback.log(Log.DEBUG, msg);
        }
    }

    public static void i(String msg) {
        LogCallback callback = sLogCallback;
        if (callback != null) {
            callback.log(Log.INFO, msg);
        }
    }

    public static void w(String msg) {
        LogCallback callback = sLogCallback;
        if (callback != null) {
            callback.log(Log.WARN, msg);
        }
    }

    public static void e(String msg) {
        LogCallback callback = sLogCallback;
        if (callback != null) {
            callback.log(Log.ERROR, msg);
        }
    }

    /**
     * The priority is passed through unchecked, so callers may use values other than the Log
     * constants.
     */
    public static void log(int priority, String msg) {
        LogCallback callback = sLogCallback;
        if (callback != null) {
            callback.log(priority, msg);
        }
    }
}
