package net.fennora.sytaren.common.base;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import net.fennora.sytaren.common.utils.HolderSPUtils;

/**
 * A list kept across runs whose stored form has a version: when a holder is created and the stored version
 * differs from {@link #getVersion()}, {@link #onUpdateVersion} may convert the old data, and the new version is
 * stored.
 */
public abstract class BaseHolder<T> extends ArrayList<T> {
    private static final String VERSION_KEY_PREFIX = "holder_version_";

    public BaseHolder() {
        checkVersion();
    }

    /** The key the holder's version is stored under. */
    @NonNull
    public abstract String defineVersionKey();

    public abstract int getVersion();

    /** The stored data has version {@code oldVersion} (-1: none stored yet); this holder reads {@code newVersion}. */
    public abstract void onUpdateVersion(int oldVersion, int newVersion);

    private void checkVersion() {
        Context context = MainApplication.getInstance();
        if (context == null) {
            return;
        }
        String key = VERSION_KEY_PREFIX + defineVersionKey();
        int oldVersion = HolderSPUtils.getInt(context, key, -1);
        int newVersion = getVersion();
        if (oldVersion != newVersion) {
            onUpdateVersion(oldVersion, newVersion);
            HolderSPUtils.put(context, key, newVersion);
        }
    }
}
