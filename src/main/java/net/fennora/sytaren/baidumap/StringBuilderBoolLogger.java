/*
 * Appends the boolean to the caller's builder, which changes that builder, then logs its text. For
 * example, "BaiduMapEntryHelper: " with true logs "BaiduMapEntryHelper: true".
 */
package net.fennora.sytaren.baidumap;

import net.fennora.sytaren.utils.L;

public final class StringBuilderBoolLogger {
    public static void logBoolean(StringBuilder stringBuilder, boolean value,String tag) {
        stringBuilder.append(value);
        L.d(tag, stringBuilder.toString());
    }
}
