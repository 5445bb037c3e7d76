package net.fennora.sytaren.qr;

import net.fennora.sytaren.bluetooth.bean.IDevice;

/**
 * What a scan view reports to its page: it is done (close the page), or it connected a car over BLE.
 */
public interface OnScanActionListener {
    void onFinish();

    /** Only the BLE scan view reports this; other pages just log it. */
    default void onBleConnected(IDevice device) {
        net.fennora.sytaren.utils.L.d("OnScanActionListener", "onBleConnected " + device);
    }
}
