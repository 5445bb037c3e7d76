/*
 * Writes a debug log line made of the note followed by the int value.
 */
package net.fennora.sytaren.baidumap;

import net.fennora.sytaren.utils.L;

public final class IntLogger {
    public static void log(String note, int value,String tag) {
        L.d(tag,note + value);
    }
}
