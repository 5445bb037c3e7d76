package net.fennora.sytaren.baidumap.layer;

import net.fennora.sytaren.utils.L;

public final class MapLogUtil {
    /**
     * Appends i to the caller's builder, changing it, then logs the whole builder.
     */
    public static void log(StringBuilder o, int i,String TAG) {
        o.append(i);
        L.d(TAG, o.toString());
    }
}
