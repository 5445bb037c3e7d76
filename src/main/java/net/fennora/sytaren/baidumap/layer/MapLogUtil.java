package net.fennora.sytaren.baidumap.layer;

import net.fennora.sytaren.utils.L;

public final class MapLogUtil {
    /**
     * Appends value to the caller's builder, changing it, then logs the whole builder.
     */
    public static void log(StringBuilder stringBuilder, int value,String TAG) {
        stringBuilder.append(value);
        L.d(TAG, stringBuilder.toString());
    }
}
