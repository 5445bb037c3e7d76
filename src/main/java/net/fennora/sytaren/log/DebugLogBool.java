/*
 * Logs the prefix followed by the boolean, e.g. "ready=true", at debug level.
 */
package net.fennora.sytaren.log;

import net.fennora.sytaren.utils.L;

public final class DebugLogBool {
    public static void log(String prefix, boolean value, String tag) {
        L.d(tag, prefix + value);
    }
}
