/*
 * Logs prefix, first flag, suffix and second flag joined at debug level, e.g. "a=true b=false".
 */
package net.fennora.sytaren.log;

import net.fennora.sytaren.utils.L;

public final class DebugLogBoolPair {
    public static void log(String prefix, boolean first, String suffix, boolean second, String tag) {
        L.d(tag, prefix + first + suffix + second);
    }
}
