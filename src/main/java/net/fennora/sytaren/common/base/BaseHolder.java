package net.fennora.sytaren.common.base;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.RandomAccess;

import net.fennora.sytaren.common.utils.HolderSPUtils;

/**
 * A list kept across runs whose stored form has a version: when a holder is created and the stored version
 * differs from {@link #getVersion()}, {@link #onUpdateVersion} may convert the old data, and the new version is
 * stored.
 * <p>
 * The entries live in a backing {@link ArrayList}; the list operations work on it directly, as an ArrayList's own
 * do (adding one entry or a collection, removing, clearing and sorting don't go through the other, overridable
 * members). {@link #clone()} copies the backing list, so the copy changes independently of this holder.
 */
public abstract class BaseHolder<T> extends AbstractList<T> implements RandomAccess, Cloneable {
    private static final String VERSION_KEY_PREFIX = "holder_version_";

    private ArrayList<T> list = new ArrayList<>();

    public BaseHolder() {
        checkVersion();
    }

    /** The key the holder's version is stored under. */
    @NonNull
    public abstract String defineVersionKey();

    public abstract int getVersion();

    /** The stored data has version {@code oldVersion} (-1: none stored yet); this holder reads {@code newVersion}. */
    public abstract void onUpdateVersion(int oldVersion, int newVersion);

    private void checkVersion() {
        Context context = MainApplication.getInstance();
        if (context == null) {
            return;
        }
        String key = VERSION_KEY_PREFIX + defineVersionKey();
        int oldVersion = HolderSPUtils.getInt(context, key, -1);
        int newVersion = getVersion();
        if (oldVersion != newVersion) {
            onUpdateVersion(oldVersion, newVersion);
            HolderSPUtils.put(context, key, newVersion);
        }
    }

    @Override
    public T get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public T set(int index, T element) {
        return list.set(index, element);
    }

    @Override
    public boolean add(T element) {
        modCount++;
        return list.add(element);
    }

    @Override
    public void add(int index, T element) {
        modCount++;
        list.add(index, element);
    }

    @Override
    public boolean addAll(@NonNull Collection<? extends T> c) {
        modCount++;
        return list.addAll(c);
    }

    @Override
    public T remove(int index) {
        modCount++;
        return list.remove(index);
    }

    @Override
    public boolean remove(Object o) {
        boolean removed = list.remove(o);
        if (removed) {
            modCount++;
        }
        return removed;
    }

    @Override
    public boolean removeAll(@NonNull Collection<?> c) {
        boolean removed = list.removeAll(c);
        if (removed) {
            modCount++;
        }
        return removed;
    }

    @Override
    public void clear() {
        modCount++;
        list.clear();
    }

    @Override
    public void sort(Comparator<? super T> c) {
        modCount++;
        list.sort(c);
    }

    @Override
    public boolean contains(Object o) {
        return list.contains(o);
    }

    @Override
    public int indexOf(Object o) {
        return list.indexOf(o);
    }

    /** A holder of the same class with the same fields and its own copy of the entries. */
    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        @SuppressWarnings("unchecked")
        BaseHolder<T> copy = (BaseHolder<T>) super.clone();
        copy.list = new ArrayList<>(list);
        return copy;
    }
}
