package net.fennora.sytaren.common.httpapi;

import androidx.annotation.NonNull;

import java.io.File;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;

/**
 * Files cached from the server under the app's cache directory ("http"). Entries older than
 * EXPIRE_MILLIS are removed by cleanExpireEntry.
 */
public class HttpCache {
    private static final String TAG = "HttpCache";
    public static final long EXPIRE_MILLIS = 7L * 24 * 60 * 60 * 1000;

    private static volatile HttpCache sInstance;

    public static HttpCache getInstance() {
        if (sInstance == null) {
            synchronized (HttpCache.class) {
                if (sInstance == null) {
                    sInstance = new HttpCache();
                }
            }
        }
        return sInstance;
    }

    private HttpCache() {
    }

    @NonNull
    public File getCacheDir() {
        return new File(MainApplication.getInstance().getCacheDir(), "http");
    }

    /**
     * Deletes every cached file last changed more than EXPIRE_MILLIS ago.
     */
    public void cleanExpireEntry() {
        File[] files = getCacheDir().listFiles();
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File file : files) {
            if (file.isFile() && now - file.lastModified() > EXPIRE_MILLIS) {
                if (!file.delete()) {
                    L.w(TAG, "cleanExpireEntry: can not delete " + file);
                }
            }
        }
    }
}
