package net.fennora.sytaren.qr;

import net.fennora.sytaren.bluetooth.bean.IDevice;

/**
 * What a scan view reports to its page: it is done (close the page), or it connected a car over BLE.
 */
public interface OnScanActionListener {
    void onFinish();

    void onBleConnected(IDevice device);
}
