package net.fennora.sytaren.bridge;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Progress of a third-party login (authorise, read the user's info, delete the authorisation);
 * action tells which of these ended.
 */
public interface UmengAuthListener {
    void onStart(@NonNull SharePlatform platform);

    void onComplete(@NonNull SharePlatform platform, int action, Map<String, String> data);

    void onError(@NonNull SharePlatform platform, int action, Throwable t);

    void onCancel(@NonNull SharePlatform platform, int action);
}
