/*
 * Sends the app's log lines either to Android logcat or, once a callback has been registered, only
 * to that callback. The level methods prefix the tag with "BLE-" and all go through print. print
 * drops empty messages and stamps each line with the time, process id and thread id before passing
 * it to the callback.
 */
package net.fennora.sytaren.bluetooth.utils;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.PrintWriter;
import java.io.StringWriter;

import net.fennora.sytaren.bluetooth.callback.ILogCallback;

public class LogHelper {
    /**
     * Shared by all threads; null means lines go to logcat.
     */
    public static ILogCallback mLogCallback;
    public static void setILogCallback(@Nullable ILogCallback callback){
        mLogCallback = callback;
    }
    public static void v(String tag, String msg) {
        print(Log.VERBOSE, "BLE-" + tag, msg);
    }


    public static void d(String tag, String msg) {
        print(Log.DEBUG, "BLE-" + tag, msg);
    }


    public static void i(String tag, String msg) {
        print(Log.INFO, "BLE-" + tag, msg);
    }


    public static void w(String tag, String msg) {
        print(Log.WARN, "BLE-" + tag, msg);
    }


    public static void e(String tag, String msg) {
        print(Log.ERROR, "BLE-" + tag, msg);
    }


    /**
     * Writes the whole stack trace as one error message; a null throwable is ignored.
     */
    public static void e(String tag, Throwable e) {
        if (e == null) return;
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        print(Log.ERROR, tag, sw.toString());
    }

    /**
     * Synchronized on the class, so lines from different threads reach the callback or logcat one
     * at a time.
     */
    public static synchronized void print(int level, String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        long pid = android.os.Process.myPid();
        long tid = Thread.currentThread().getId();
        // local copy, the callback may be replaced from another thread
        ILogCallback callback = mLogCallback;
        if (callback == null) {
            Log.println(level, tag, msg);
        } else {
            try {
                // A RemoteException from the callback is printed to standard error, and the line
                // is not written to logcat instead.
                callback.print(System.currentTimeMillis(), pid, tid, level, tag, msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

}
