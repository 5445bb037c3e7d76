package net.fennora.sytaren.ble.listener;

/**
 * The remote's left-down key, for views that only use that one.
 */
public interface OnBleLeftDownKeyListener {
    boolean onLeftDownKey(int keyCode);
}
