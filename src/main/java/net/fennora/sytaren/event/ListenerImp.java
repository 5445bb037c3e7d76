/*
 * Listener registry whose HashSet is guarded by one lock, so duplicate listeners are stored once
 * and the notify order is unspecified.
 */
package net.fennora.sytaren.event;

import java.util.HashSet;

public class ListenerImp<T> implements IListener<T> {

    public final HashSet<T> listeners = new HashSet<>();
    public final Object lock = new Object();

    @Override
    public void addListener(T listener) {
        synchronized (lock) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(T listener) {
        synchronized (lock) {
            listeners.remove(listener);
        }
    }

    @SuppressWarnings("unchecked")
    public void notifyAll(Publisher<T> publisher) {
        synchronized (lock) {
            // Iterating over a snapshot lets a listener add or remove itself inside publish on the
            // same thread without breaking the loop, since the lock is reentrant. Other threads
            // block until publishing ends.
            Object[] array = listeners.toArray();
            for (Object l : array) {
                publisher.publish((T) l);
            }
        }
    }
}
