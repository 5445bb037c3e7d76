/*
 * Gathers log lines in one shared static string beginning "-\n" and passes the whole buffer to L.i
 * for Log.INFO or to L.w for any other level.
 */
package net.fennora.sytaren.http.interceptor.logging;

import android.util.Log;

import net.fennora.sytaren.utils.L;

class LogBuffer {
    private static String temp = "-\n";

    /**
     * shouldn't initialize
     *
     * @throws {@link UnsupportedOperationException}
     */
    public LogBuffer() {
        throw new UnsupportedOperationException();
    }

    public static void log(int level, String tag, String msg) {
        log(level, tag, msg, false);
    }

    /**
     * The size check runs before appending, so a message that would push the buffer past 3000
     * characters starts a fresh buffer instead of joining the flushed one.
     */
    public static void log(int level, String tag, String msg, Boolean isPrintMsg) {
        // flush the buffer before it grows past the maximum length
        if (temp.length() + msg.length() > 3000) {
            print(level, tag);
            temp = "-\n";
        }
        temp += msg + "\n";
        if (isPrintMsg) {
            print(level, tag);
            temp = "-\n";
        }
    }


    public static void print(int level, String tag) {
        if (level == Log.INFO) {
            L.i(tag, temp);
        } else {
            L.w(tag, temp);
        }
    }
}
