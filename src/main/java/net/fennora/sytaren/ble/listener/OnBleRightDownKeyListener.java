package net.fennora.sytaren.ble.listener;

/**
 * The remote's right-down key, for views that only use that one.
 */
public interface OnBleRightDownKeyListener {
    boolean onRightDownKey(int keyCode);
}
