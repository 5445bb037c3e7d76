/*
 * Writes a debug log line made of the note followed by true or false.
 */
package net.fennora.sytaren.baidumap;

import net.fennora.sytaren.utils.L;

public final class BooleanLogger {
    public static void log(String note, boolean value,String tag) {
        L.d(tag,note + value);
    }
}
