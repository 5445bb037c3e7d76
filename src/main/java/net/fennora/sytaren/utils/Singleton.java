package net.fennora.sytaren.utils;

import androidx.annotation.NonNull;

/**
 * A lazily created instance: {@link #create()} runs on the first {@link #get()}, and again after
 * {@link #release()}.
 */
public abstract class Singleton<T> {
    private volatile T instance;

    @NonNull
    public abstract T create();

    @NonNull
    public final T get() {
        T value = instance;
        if (value == null) {
            synchronized (this) {
                value = instance;
                if (value == null) {
                    value = create();
                    instance = value;
                }
            }
        }
        return value;
    }

    public final synchronized void release() {
        instance = null;
    }
}
