package net.fennora.sytaren.im.utils;

import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * Room members keyed by user id. Rooms carry their online and offline members in one of these
 * across the ImService binder, so it is Parcelable; HashTableContainer is the implementation.
 */
public abstract class IUserContainer<V> implements Parcelable, Iterable<V> {

    public IUserContainer() {
    }

    /**
     * For subclasses that size their own storage.
     */
    public IUserContainer(int capacity) {
    }

    /**
     * A new empty container, never null.
     */
    public static <T> IUserContainer<T> getEmptyContainer() {
        return new HashTableContainer<T>();
    }

    @Nullable
    public abstract V get(String key);

    public abstract void put(String key, V object);

    @Nullable
    public abstract V remove(String key);

    public abstract int size();

    public abstract boolean isEmpty();

    public abstract void clear();
}
