package net.fennora.sytaren.common.base.mirror;

/**
 * A car-side screen that handles the steering-wheel remote's keys itself; each returns true when it used the
 * key.
 */
public interface VirtualWrcAction {
    boolean onCenterKey(int code);

    boolean onLeftUpKey(int code);

    boolean onLeftDownKey(int code);

    boolean onRightUpKey(int code);

    boolean onRightDownKey(int code);
}
