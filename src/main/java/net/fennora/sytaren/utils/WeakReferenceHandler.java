package net.fennora.sytaren.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * A Handler that keeps its owner only through a weak reference, so queued messages do not keep an
 * Activity, view or presenter alive. Subclasses read the owner with {@code mWeakReferenceInstance.get()}
 * and must expect null once it is gone.
 */
public class WeakReferenceHandler<T> extends Handler {
    protected final WeakReference<T> mWeakReferenceInstance;

    /**
     * Runs on the calling thread's looper, or on the main looper when the calling thread has none.
     */
    public WeakReferenceHandler(T instance) {
        this(instance, Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public WeakReferenceHandler(T instance, @NonNull Looper looper) {
        super(looper);
        mWeakReferenceInstance = new WeakReference<>(instance);
    }
}
