/*
 * Appends the flag to the caller's builder, leaving it changed, then logs the builder's whole text
 * at debug level.
 */
package net.fennora.sytaren.log;

import net.fennora.sytaren.utils.L;

public final class DebugLogBuilderBool {
    public static void log(StringBuilder builder, boolean value, String tag) {
        builder.append(value);
        L.d(tag, builder.toString());
    }
}
