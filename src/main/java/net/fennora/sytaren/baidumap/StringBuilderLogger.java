package net.fennora.sytaren.baidumap;

import net.fennora.sytaren.utils.L;

/**
 * Appends the flag to the caller's builder and logs the result at debug level under the tag.
 */
public final class StringBuilderLogger {
    public static void log(StringBuilder stringBuilder, boolean value, String tag) {
        stringBuilder.append(value);
        L.d(tag, stringBuilder.toString());
    }
}
