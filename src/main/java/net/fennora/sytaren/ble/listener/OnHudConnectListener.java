/*
 * Callbacks for the HUD connection flow: scan start, stop and results, connect, disconnect with a
 * status code, device info read, and errors. The two default methods have empty bodies, so
 * implementers override them only when they need them.
 */
package net.fennora.sytaren.ble.listener;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.bluetooth.bean.IDevice;
import net.fennora.sytaren.bluetooth.bean.IErrorEvent;

public interface OnHudConnectListener {
    void onStartScan();
    void onStopScan();
    void onScanDevice(@NonNull IDevice scanDevice, boolean showDeviceList);
    void onDeviceConnected(@NonNull IDevice device);
    void onDeviceDisconnected(@Nullable IDevice device, int status);
    void onReadDeviceInfo(@NonNull IDevice device);
    void onError(IErrorEvent errorEvent);
    void onScanError(@NonNull String message);

    default void onFoundBluetoothGatt(BluetoothGatt mGatt, BluetoothGattCharacteristic characteristic, boolean needPair){}
    default void onReceiveBleConnected(){}
}
