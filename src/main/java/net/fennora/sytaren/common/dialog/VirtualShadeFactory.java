package net.fennora.sytaren.common.dialog;

import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Constructor;

import net.fennora.sytaren.utils.L;

/**
 * Creates car-side shades in the attached VirtualShadeLayer; null when there is none or off the main thread.
 */
public class VirtualShadeFactory {
    private static final String TAG = "VirtualShadeFactory";
    @Nullable
    public static VirtualShadeLayer layer;

    private VirtualShadeFactory() {
    }

    @MainThread
    @Nullable
    public static <T extends VirtualBaseShade> T create(@NonNull Class<T> shadeClass) {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            L.e(TAG, new VirtualShowNoMainThreadException("create must on thread main"));
            return null;
        }
        VirtualShadeLayer shadeLayer = layer;
        if (shadeLayer == null) {
            L.e(TAG, new NullPointerException("shade layer null"));
            return null;
        }
        try {
            Constructor<T> constructor = shadeClass.getConstructor(VirtualShadeLayer.class);
            return constructor.newInstance(shadeLayer);
        } catch (Throwable e) {
            L.e(TAG, e);
            return null;
        }
    }

    public static void dismissAll() {
        VirtualShadeLayer shadeLayer = layer;
        if (shadeLayer != null) {
            shadeLayer.dismissAll();
        }
    }

    public static void initVirtualShadeLayer(@Nullable VirtualShadeLayer shadeLayer) {
        layer = shadeLayer;
    }

    public static void destroy() {
        layer = null;
    }
}
