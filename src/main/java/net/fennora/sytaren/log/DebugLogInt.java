/*
 * Logs the prefix followed by the int, e.g. "count=3", at debug level.
 */
package net.fennora.sytaren.log;

import net.fennora.sytaren.utils.L;

public final class DebugLogInt {
    public static void log(String prefix, int value, String tag) {
        L.d(tag, prefix + value);
    }
}
