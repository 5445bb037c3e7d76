package net.fennora.sytaren.ble.listener;

/**
 * Keys of the wireless remote controller; true (or a non-zero result for the centre keys) when the key was used.
 */
public interface OnWrcKeyListener {
    boolean onRightUpKey(int event);

    boolean onRightDownKey(int event);

    boolean onLeftUpKey(int event);

    boolean onLeftDownKey(int event);

    int onCenterKey(int event);

    boolean onMiniLeftKey(int event);

    int onMiniCenterKey(int event);

    boolean onMiniRightKey(int event);
}
