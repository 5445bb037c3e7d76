/*
 * Caches app icon bitmaps in memory by string key and counts each entry by its allocated byte
 * size, so maxSize is a byte budget and the least recently used icons are evicted first.
 * trimMemory maps system memory-pressure levels to clearing the cache or halving it.
 */
package net.fennora.sytaren.utils;

import android.content.ComponentCallbacks2;
import android.graphics.Bitmap;
import android.util.LruCache;

import androidx.core.graphics.BitmapCompat;

public class AppIconCache extends LruCache<String, Bitmap> {

    public AppIconCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public int sizeOf(String key, Bitmap value) {
        // Returns bytes, so an icon that is larger than maxSize on its own is not kept in the
        // cache.
        return BitmapCompat.getAllocationByteCount(value);
    }

    public void trimMemory(int level) {
        // Background and higher levels empty the cache.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            clearMemory();
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
                || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            // UI-hidden, higher levels below background, and running-critical halve the budget,
            // for example 8 MB down to 4 MB. Milder running levels leave the cache untouched.
            trimToSize(maxSize() / 2);
        }
    }

    public void clearMemory() {
        trimToSize(0);
    }
}
