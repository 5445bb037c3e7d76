package net.fennora.sytaren.bluetooth.callback;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

import net.fennora.sytaren.bluetooth.bean.IDevice;

/**
 * Events of one BLE scan: a raw advertisement (device and scan record) and the device parsed from
 * it.
 */
public interface IScanCallback {
    void onStartScan(int scanType);

    void onScanDevice(@NonNull IDevice device);

    void onScanDevice(@NonNull BluetoothDevice device, @NonNull byte[] scanRecord);

    void onStopScan();

    void onScanError(String msg);
}
