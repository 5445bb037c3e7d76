package net.fennora.sytaren.log;

import net.fennora.sytaren.utils.L;

/**
 * Static helper that logs a caller-built prefix with a string appended.
 */
public final class DebugLogBuilderString {
    /**
     * Mutates the caller's builder, so reusing it repeats earlier values.
     */
    public static void log(StringBuilder builder, String value, String tag) {
        builder.append(value);
        L.d(tag, builder.toString());
    }
}
