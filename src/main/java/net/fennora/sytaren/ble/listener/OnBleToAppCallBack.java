package net.fennora.sytaren.ble.listener;

import java.util.HashMap;

import net.fennora.sytaren.utils.L;

/**
 * What the BLE dashboard (car/van) sends to the app: data values by id, raw frames, packet
 * commands, the handshake, the verification result and licence errors. A listener overrides the
 * events it uses; the rest are only logged.
 */
public interface OnBleToAppCallBack {
    String TAG = "OnBleToAppCallBack";

    default void onChanged(HashMap<Byte, Integer> info) {
        L.v(TAG, "onChanged " + info);
    }

    default void onRawData(byte[] data) {
        L.v(TAG, "onRawData " + (data == null ? 0 : data.length));
    }

    default void onPacketCommand(byte command) {
        L.v(TAG, "onPacketCommand " + command);
    }

    default void onBleHandsInfo(String result) {
        L.v(TAG, "onBleHandsInfo " + result);
    }

    default void onReceiveVanReportSupportMode() {
        L.v(TAG, "onReceiveVanReportSupportMode");
    }

    default void verifyResult(boolean success, String errorMsg) {
        L.v(TAG, "verifyResult " + success + " " + errorMsg);
    }
}
