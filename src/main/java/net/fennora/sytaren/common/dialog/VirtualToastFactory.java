package net.fennora.sytaren.common.dialog;

import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Constructor;

import net.fennora.sytaren.utils.L;

/**
 * Creates car-side toasts in the attached VirtualToastLayer; null when there is none or off the main thread.
 */
public class VirtualToastFactory {
    private static final String TAG = "VirtualToastFactory";
    @Nullable
    public static VirtualToastLayer layer;

    private VirtualToastFactory() {
    }

    @MainThread
    @Nullable
    public static <T extends VirtualBaseToast> T create(@NonNull Class<T> toastClass) {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            L.e(TAG, new VirtualShowNoMainThreadException("create must on thread main"));
            return null;
        }
        VirtualToastLayer toastLayer = layer;
        if (toastLayer == null) {
            L.e(TAG, new NullPointerException("toast layer null"));
            return null;
        }
        try {
            Constructor<T> constructor = toastClass.getConstructor(VirtualToastLayer.class);
            return constructor.newInstance(toastLayer);
        } catch (Throwable e) {
            L.e(TAG, e);
            return null;
        }
    }

    public static void initVirtualToastLayer(@Nullable VirtualToastLayer toastLayer) {
        layer = toastLayer;
    }

    public static void destroy() {
        layer = null;
    }
}
