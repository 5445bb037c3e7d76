package net.fennora.sytaren.ble.listener;

/**
 * The BLE service binding and the phone's Bluetooth switch, for screens that scan.
 */
public interface InterceptBluetoothStateListener {
    void onBindService(boolean success);

    void onStartBgScan();

    void onBluetoothStateChanged(boolean enable);
}
