package net.fennora.sytaren.dialog;

/**
 * The way to connect to the car chosen in the connect-way dialog.
 */
public interface OnSelectFennoraListener {
    void onUsbClick();

    void onWifiClick();

    void onWifiDirectClick();

    void onScanClick();

    void onBleClick();
}
