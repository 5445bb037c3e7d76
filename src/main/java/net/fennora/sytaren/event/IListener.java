package net.fennora.sytaren.event;

/**
 * Registration of listeners of type T; the same contract as the map engine's
 * {@link net.sytaren.baidumap.event.IListener}, which it extends.
 */
public interface IListener<T> extends net.sytaren.baidumap.event.IListener<T> {
}
