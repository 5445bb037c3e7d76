package net.fennora.sytaren.common.inter;

import net.fennora.sytaren.utils.L;

/**
 * Result of the QR scan pages (QrScanView, HWQrFragment, MixQrBleFragment).
 */
public interface OnQrScanExecuteListener {
    /**
     * @param content the decoded QR text
     */
    void onScanCallBack(String content);

    /**
     * The query parameters of a scanned car URL (name, mac, ip, sn...), for moto builds that connect from
     * them. Listeners that only want the text leave this as a log line.
     */
    default void onScanCallBack(java.util.HashMap<String, String> params) {
        L.d("OnQrScanExecuteListener", "onScanCallBack() params: " + params);
    }

    /**
     * MixQrBleFragment connected a car over BLE instead of a scanned code. Listeners that only
     * want a scanned text (the debug pages) leave this as a log line.
     */
    default void onBleConnectedCallback(String name, String address) {
        L.d("OnQrScanExecuteListener", "onBleConnectedCallback() name: " + name + " address: " + address);
    }
}
