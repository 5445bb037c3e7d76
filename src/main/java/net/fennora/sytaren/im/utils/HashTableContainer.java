/*
 * A Parcelable IUserContainer that stores values in a Hashtable keyed by string. It is parcelled
 * by writing the whole table as one Serializable and reading it back, so stored values must be
 * serializable. Iteration covers values only, without keys.
 */
package net.fennora.sytaren.im.utils;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Hashtable;
import java.util.Iterator;

public class HashTableContainer<V> extends IUserContainer<V> {

    public Hashtable table;

    public HashTableContainer() {
        table = new Hashtable();
    }

    public HashTableContainer(int capacity) {
        // This constructor passes 0 to the superclass, unlike the no-argument one.
        super(0);
        table = new Hashtable(capacity);
    }


    public HashTableContainer(@NonNull Parcel in) {
        table = (Hashtable) in.readSerializable();
    }


    public static final Parcelable.Creator<HashTableContainer> CREATOR = new Parcelable.Creator<HashTableContainer>() {
        @Override
        public HashTableContainer createFromParcel(@NonNull Parcel in) {
            return new HashTableContainer(in);
        }

        @Override
        public HashTableContainer[] newArray(int size) {
            return new HashTableContainer[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeSerializable(table);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public V get(String key) {
        return (V) table.get(key);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void put(String key, V object) {
        // Hashtable rejects null keys and null values with a NullPointerException.
        table.put(key, object);
    }

    @Nullable
    @Override
    public V remove(String key) {
        return (V) table.remove(key);
    }


    @Override
    public int size() {
        return table.size();
    }

    @Override
    public boolean isEmpty() {
        return size() == 0;
    }


    @Override
    @NonNull
    public Iterator<V> iterator() {
        return table.values().iterator();
    }

    @Override
    public void clear() {
        table.clear();
    }
}
