package net.sytaren.baidumap.event;

/**
 * Delivers one event to one listener; the same contract as
 * {@link net.fennora.sytaren.event.Publisher}, which it extends.
 */
public interface Publisher<T> extends net.fennora.sytaren.event.Publisher<T> {
}
