package net.fennora.sytaren.ec.bluetooth;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

/**
 * These are called on the main thread while the list is iterated. Adding or removing listeners
 * inside a call can throw ConcurrentModificationException.
 */
public interface BluetoothConnectStatusCallback {
    // callback if bluetooth status changed
    void onBluetoothStatusChanged(boolean isEnable);

    // callback if found target bluetooth device
    void onFoundTargetDevice(@NonNull BluetoothDevice device);

    // callback if a bluetooth device disconnects
    void onBluetoothDeviceDisconnect(@NonNull BluetoothDevice device);

    // callback if bluetooth device is connected
    void onBluetoothDeviceConnected(@NonNull BluetoothDevice device);
}
