package net.fennora.sytaren.bluetooth.callback;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import net.fennora.sytaren.bluetooth.bean.IDevice;
import net.fennora.sytaren.bluetooth.bean.IErrorEvent;

// Events of the BLE HUD (dashboard) link, sent from the BLE service to its client.
interface IHudCallback {
    void onStartScan();
    void onScanDevice(in IDevice bluetoothDevice, boolean isBleDevice);
    void onStopScan();
    void onScanError(String scanError);
    void onDeviceConnected(in IDevice device, in BluetoothDevice bluetoothDevice);
    void onDeviceDisconnected(in IDevice device, int errorCode);
    void onError(in IErrorEvent errorEvent);
    void onServicesDiscovered(in IDevice bd, in BluetoothGattCharacteristic bgc, boolean valid);
    void onReadDeviceInfo(in IDevice device);
    void onCharacteristicWrite(in BluetoothGattCharacteristic characteristic);
    void onCharacteristicRead(in BluetoothGattCharacteristic characteristic);
    void onCharacteristicChanged(in BluetoothGattCharacteristic characteristic, in byte[] arr, int len, boolean successfully);
    void onBondingRequired(in BluetoothDevice bluetoothDevice, in BluetoothGattCharacteristic characteristic);
    void onBonded(in BluetoothDevice bluetoothDevice, in BluetoothGattCharacteristic characteristic, boolean successfully);
    void onBondingFailed(in BluetoothDevice bluetoothDevice, in BluetoothGattCharacteristic characteristic);
}
