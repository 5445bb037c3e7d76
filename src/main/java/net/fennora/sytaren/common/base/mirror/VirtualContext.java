/*
 * Wraps a context for a given display and answers getResources with its own Resources object,
 * built from the application's assets with that display's metrics and a default Configuration.
 * Instances are cached in a static table keyed by display id plus width, height and density. A
 * cache hit reuses the instance and swaps its base context by reflection on ContextWrapper.mBase.
 * releaseVirtualContext drops one cached entry for a display id.
 */
package net.fennora.sytaren.common.base.mirror;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Display;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Iterator;

import net.fennora.sytaren.utils.L;

/**
 * describe: 虚拟context
 */
public class VirtualContext extends ContextThemeWrapper {

    public final int displayId;
    public final Resources resources;
    /**
     * Static cache shared by all callers; an entry stays until releaseVirtualContext removes it.
     */
    public final static Hashtable<DisplayKey, VirtualContext> contexts = new Hashtable<>();

    public static @NonNull VirtualContext getVirtualContext(Context applicationContext, Context context, Display display, int themeId, int displayId) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // The key uses the display's current metrics, so after a size or density change a new
        // instance is created and the entry under the old key stays.
        DisplayKey displayKey = new DisplayKey(displayId, displayMetrics);
        VirtualContext virtualContext = contexts.get(displayKey);
        if (virtualContext == null) {
            virtualContext = new VirtualContext(applicationContext, context, display, themeId, displayId);
            contexts.put(displayKey, virtualContext);
        } else {
            try {
                L.d("VirtualContext", "getVirtualContext() before getBaseContext() :" + virtualContext.getBaseContext());
                // On reuse only the base context is replaced: the themeId and metrics given on
                // this call are not applied to the cached instance. If reflection fails, the error
                // is logged and the old base context is kept.
                Field field = ContextWrapper.class.getDeclaredField("mBase");
                field.setAccessible(true);
                field.set(virtualContext, context);
                L.d("VirtualContext", "getVirtualContext() after  getBaseContext() :" + virtualContext.getBaseContext());
            } catch (Exception e) {
                L.e("VirtualContext", e);
            }
        }
        return virtualContext;
    }

    /**
     * Stops at the first key with a matching id, so when several entries share the id but differ
     * in metrics, the rest remain in the table.
     */
    public static void releaseVirtualContext(int displayId) {
        Iterator<DisplayKey> iterator = contexts.keySet().iterator();
        DisplayKey find = null;
        while (iterator.hasNext()) {
            DisplayKey displayKey = iterator.next();
            if (displayId == displayKey.displayId) {
                find = displayKey;
                break;
            }
        }

        if (find != null) {
            VirtualContext virtualContext = contexts.remove(find);
        }
    }

    public VirtualContext(Context applicationContext, Context context, Display display, int themeId, int displayId) {
        super(context, themeId);
        this.displayId = displayId;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // A new Configuration holds default values rather than the application's current
        // configuration.
        Configuration configuration = new Configuration();
        resources = new Resources(applicationContext.getResources().getAssets(), displayMetrics, configuration);
    }

    @Override
    public int getDisplayId() {
        return displayId;
    }

    @NonNull
    @Override
    public Resources getResources() {
        return resources;
    }

    public static class DisplayKey {
        public DisplayKey(int displayId, DisplayMetrics displayMetrics) {
            this.displayId = displayId;
            metrics = displayMetrics;
        }

        public final int displayId;
        public final DisplayMetrics metrics;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            DisplayKey that = (DisplayKey) o;
            // Only display id, width, height and densityDpi decide equality; other DisplayMetrics
            // fields are ignored.
            return displayId == that.displayId && metrics.widthPixels == that.metrics.widthPixels
                    && metrics.heightPixels == that.metrics.heightPixels && metrics.densityDpi == that.metrics.densityDpi;
        }

        @Override
        public int hashCode() {
            // Built from the same four fields as equals, so equal keys hash alike.
            int result = displayId;
            result = 31 * result + metrics.widthPixels;
            result = 31 * result + metrics.heightPixels;
            result = 31 * result + metrics.densityDpi;
            return result;
        }
    }
}
