/*
 * Holds one possibly null value so it can pass through RxJava operators, which reject null; get
 * casts it back to T unchecked.
 */
package net.fennora.sytaren.utils;

import androidx.annotation.Nullable;

/**
 * description: 可以为空的Rxjava的包装，rxjava操作符不能传空
 */
public class RxJavaNonNull<T> {
    public final Object value;

    public RxJavaNonNull() {
        this.value = null;
    }

    public RxJavaNonNull(@Nullable T value) {
        this.value = value;
    }

    @Nullable
    public T get() {
        return (T) value;
    }
}
