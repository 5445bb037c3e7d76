/*
 * Writes a debug log line made of the note directly followed by the string.
 */
package net.fennora.sytaren.baidumap;

import net.fennora.sytaren.utils.L;

public final class StringLogger {
    public static void log(String note, String value,String tag) {
        L.d(tag,note + value);
    }
}
