package unnamed;

import android.content.Context;

import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;

import java.io.File;

/**
 * One video cache for the app's players (bike-mode video, slope-check video): a SimpleCache in the
 * app's cache folder, least recently used files evicted beyond the size limit. Only one SimpleCache
 * may use a folder at a time, so the players share this instance; release() closes it and the next
 * getInstance() opens a new one.
 */
public class CacheManager {
    private static final String CACHE_DIR = "video_cache";
    private static final long MAX_CACHE_SIZE = 200L * 1024 * 1024;

    private static CacheManager instance;

    private final SimpleCache cache;

    private CacheManager(Context context) {
        Context appContext = context.getApplicationContext();
        cache = new SimpleCache(new File(appContext.getCacheDir(), CACHE_DIR),
                new LeastRecentlyUsedCacheEvictor(MAX_CACHE_SIZE),
                new StandaloneDatabaseProvider(appContext));
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    public SimpleCache getCache() {
        return cache;
    }

    public void release() {
        synchronized (CacheManager.class) {
            cache.release();
            if (instance == this) {
                instance = null;
            }
        }
    }
}
