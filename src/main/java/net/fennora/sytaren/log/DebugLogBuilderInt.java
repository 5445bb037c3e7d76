/*
 * Appends the int to the caller's builder, which stays changed afterwards, then logs the builder's
 * full text at debug level.
 */
package net.fennora.sytaren.log;

import net.fennora.sytaren.utils.L;

public final class DebugLogBuilderInt {
    public static void log(StringBuilder builder, int value, String tag) {
        builder.append(value);
        L.d(tag, builder.toString());
    }

    /** The same as {@link #log}. */
    public static void logDebug(StringBuilder builder, int value, String tag) {
        log(builder, value, tag);
    }
}
