package net.fennora.sytaren.bluetooth.utils;

import androidx.annotation.Nullable;

import java.util.LinkedList;

/**
 * A queue that several threads may use at once (the TPMS instructions waiting to be written): add
 * at the end, put in front, take the first.
 */
public class ConcurrentLinkedList<T> {
    private final LinkedList<T> mList = new LinkedList<>();

    public synchronized void add(T item) {
        mList.addLast(item);
    }

    public synchronized void addFirst(T item) {
        mList.addFirst(item);
    }

    /**
     * Takes the first item, null when empty.
     */
    @Nullable
    public synchronized T poll() {
        return mList.pollFirst();
    }

    public synchronized boolean isEmpty() {
        return mList.isEmpty();
    }

    public synchronized int size() {
        return mList.size();
    }

    public synchronized void clear() {
        mList.clear();
    }
}
