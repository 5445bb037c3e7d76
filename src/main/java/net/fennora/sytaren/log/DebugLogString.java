/*
 * Appends the string to the caller's builder, or "null" if it is null, and logs the builder's full
 * text at debug level.
 */
package net.fennora.sytaren.log;

import net.fennora.sytaren.utils.L;

public final class DebugLogString {
    public static void log(StringBuilder builder, String value, String tag) {
        builder.append(value);
        L.d(tag, builder.toString());
    }
}
