package net.fennora.sytaren.ec.bluetooth;

/**
 * Bluetooth events for the host app: the car's Bluetooth link, and the permission or switch it
 * must ask the user for before pairing with the car (named by its Bluetooth name).
 */
public interface BluetoothEventCallback {
    void onReceiveBluetoothIsConnected(boolean isConnect);

    void onReceiveRequestBluetoothPermission(String carBtName);

    void onReceiveRequestBluetoothEnable(String carBtName);
}
