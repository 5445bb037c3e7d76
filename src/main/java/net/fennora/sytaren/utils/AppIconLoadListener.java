package net.fennora.sytaren.utils;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * An app icon was loaded (AppIconCacheContainer).
 */
public interface AppIconLoadListener {
    void onAppIconLoad(@NonNull Bitmap bitmap);
}
