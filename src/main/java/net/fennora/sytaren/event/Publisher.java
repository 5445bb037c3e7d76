package net.fennora.sytaren.event;

/**
 * Delivers one event to one listener; ListenerImp.notifyAll runs it for every registered listener.
 */
public interface Publisher<T> {
    void publish(T listener);
}
