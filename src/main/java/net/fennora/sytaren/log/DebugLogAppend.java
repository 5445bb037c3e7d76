package net.fennora.sytaren.log;

import net.fennora.sytaren.utils.L;

/**
 * Static helper that logs a caller-built message with a last value appended.
 */
public final class DebugLogAppend {
    /**
     * Mutates the caller's builder, so reusing it repeats earlier values.
     */
    public static void log(StringBuilder builder, Object value, String tag) {
        builder.append(value);
        L.d(tag, builder.toString());
    }
}
