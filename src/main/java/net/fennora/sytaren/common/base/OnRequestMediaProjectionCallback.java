package net.fennora.sytaren.common.base;

import android.media.projection.MediaProjection;

import androidx.annotation.Nullable;

/**
 * Result of a screen-capture (MediaProjection) request.
 */
public interface OnRequestMediaProjectionCallback {
    /**
     * @param mediaProjection null when the user refused or the request failed
     * @param resultCode      the activity result code of the capture intent
     */
    void onResult(@Nullable MediaProjection mediaProjection, int resultCode);

    /**
     * The request was dropped before asking (app not started, or an error cleared the pending
     * request); callers that keep no request state have nothing to undo.
     */
    default void onReset() {
    }
}
