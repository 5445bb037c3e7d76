/*
 * Logs both ints between prefix and suffix at debug level; "w=", 3, " h=", 4 gives "w=3 h=4".
 */
package net.fennora.sytaren.log;

import net.fennora.sytaren.utils.L;

public final class DebugLogIntPair {
    public static void log(String prefix, int first, String suffix, int second, String tag) {
        L.d(tag, prefix + first + suffix + second);
    }
}
