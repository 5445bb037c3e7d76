package net.fennora.sytaren.bridge;



/**
 * Toasts shown over other apps.
 */
public interface DialogBridgeInterface {
    void showFloatToast(String text);
}
