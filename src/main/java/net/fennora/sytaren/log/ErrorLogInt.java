/*
 * Logs a prefix and an int at error level, e.g. "code=" and 5 give "code=5".
 */
package net.fennora.sytaren.log;

import net.fennora.sytaren.utils.L;

public final class ErrorLogInt {
    public static void logError(String prefix, int value, String tag) {
        L.e(tag, prefix + value);
    }

    /** The same as {@link #logError}. */
    public static void log(String prefix, int value, String tag) {
        logError(prefix, value, tag);
    }
}
