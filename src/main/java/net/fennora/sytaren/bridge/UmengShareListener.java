package net.fennora.sytaren.bridge;

import androidx.annotation.NonNull;

/**
 * Progress of one share to a platform.
 */
public interface UmengShareListener {
    void onStart(@NonNull SharePlatform platform);

    void onResult(@NonNull SharePlatform platform);

    void onError(@NonNull SharePlatform platform, @NonNull Throwable e);

    void onCancel(@NonNull SharePlatform platform);
}
