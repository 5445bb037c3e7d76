// Stand-in for FastBle (com.clj.fastble), not served here: a found or connected BLE device, wrapping
// Android's BluetoothDevice with what the scan reported (rssi, advertising record).
package com.clj.fastble.data;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

public class BleDevice {

    private BluetoothDevice mDevice;
    private byte[] mScanRecord;
    private int mRssi;
    private long mTimestampNanos;

    public BleDevice(BluetoothDevice device) {
        mDevice = device;
    }

    public BleDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestampNanos) {
        mDevice = device;
        mScanRecord = scanRecord;
        mRssi = rssi;
        mTimestampNanos = timestampNanos;
    }

    @SuppressLint("MissingPermission")
    public String getName() {
        return mDevice != null ? mDevice.getName() : null;
    }

    public String getMac() {
        return mDevice != null ? mDevice.getAddress() : null;
    }

    /** Name and address together: tells devices apart in a scan. */
    public String getKey() {
        return mDevice != null ? mDevice.getName() + mDevice.getAddress() : "";
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    public void setDevice(BluetoothDevice device) {
        mDevice = device;
    }

    public byte[] getScanRecord() {
        return mScanRecord;
    }

    public void setScanRecord(byte[] scanRecord) {
        mScanRecord = scanRecord;
    }

    public int getRssi() {
        return mRssi;
    }

    public void setRssi(int rssi) {
        mRssi = rssi;
    }

    public long getTimestampNanos() {
        return mTimestampNanos;
    }

    public void setTimestampNanos(long timestampNanos) {
        mTimestampNanos = timestampNanos;
    }
}
