package net.fennora.sytaren.navi.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.HttpResponseCallback;
import net.fennora.sytaren.utils.L;

/**
 * Licence (PSN) gate in front of motorcycle route planning. No PSN licence server grants the
 * motorcycle-navigation right to this build, so the gate stays closed: onPassed is never run, and
 * the callback, when there is one, is told the right was not granted.
 */
public final class PSNChecker {

    private static final String TAG = "PSNChecker";

    /**
     * Error code passed to HttpResponseCallback.onError when the right is not granted.
     */
    public static final int CODE_RIGHT_NOT_GRANTED = -1;

    private PSNChecker() {
    }

    public static void checkCarMotoPSN(@Nullable HttpResponseCallback callback, @NonNull Runnable onPassed) {
        L.w(TAG, "checkCarMotoPSN: motorcycle navigation right not granted");
        if (callback != null) {
            callback.onError(CODE_RIGHT_NOT_GRANTED, "motorcycle navigation right not granted");
        }
    }
}
