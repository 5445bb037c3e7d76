package net.fennora.sytaren.navi.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * Gives its implementers the shared main-thread handler.
 */
public interface HandlerHelper {
    Handler UI_HANDLER = new Handler(Looper.getMainLooper());
}
