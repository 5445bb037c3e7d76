/*
 * Logs prefix plus value at debug level; a null value prints as "null".
 */
package net.fennora.sytaren.log;

import net.fennora.sytaren.utils.L;

public final class DebugLogStrings {
    public static void log(String prefix, String value, String tag) {
        L.d(tag, prefix + value);
    }
}
