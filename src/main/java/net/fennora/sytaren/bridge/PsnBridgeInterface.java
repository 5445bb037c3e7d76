package net.fennora.sytaren.bridge;

import androidx.annotation.Nullable;

import net.fennora.sytaren.common.HttpResponseCallback;

/**
 * The host app's receiver of the PSN (device licence) answers.
 */
public interface PsnBridgeInterface {

    /**
     * Where the PSN checks report their answers, or null when the host has none.
     */
    @Nullable
    HttpResponseCallback getCallback();
}
