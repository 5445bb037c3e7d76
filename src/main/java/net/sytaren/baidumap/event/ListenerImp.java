/*
 * Keeps a set of callbacks of type T and sends each event to every one of them through a
 * Publisher. Every access goes through one lock.
 */
package net.sytaren.baidumap.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerImp<T> implements IListener<T> {
    private final List<T> tList = new CopyOnWriteArrayList<>();
    private final Object tListLock = new Object();

    @Override
    public void addListener(T t) {
        synchronized (tListLock) {
            // Null and already registered callbacks are ignored, so a callback gets each event at
            // most once.
            if (t != null && !tList.contains(t)) {
                tList.add(t);
            }
        }
    }

    @Override
    public void removeListener(T t) {
        synchronized (tListLock) {
            tList.remove(t);
        }
    }

    public void removeAll() {
        synchronized (tListLock) {
            tList.clear();
        }
    }

    public int size() {
        synchronized (tListLock) {
            return tList.size();
        }
    }

    public void notifyAll(Publisher<T> publisher) {
        synchronized (tListLock) {
            // A snapshot array is iterated while the lock is held, so another thread's add or
            // remove waits until every callback has run.
            Object[] objs = tList.toArray();
            for (Object obj : objs) {
                //noinspection unchecked
                publisher.publish((T) obj);
            }
        }
    }
}
