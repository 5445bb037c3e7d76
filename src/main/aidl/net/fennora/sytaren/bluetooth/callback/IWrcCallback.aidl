package net.fennora.sytaren.bluetooth.callback;

import net.fennora.sytaren.bluetooth.bean.IDevice;
import net.fennora.sytaren.bluetooth.bean.IErrorEvent;

// Events of the wireless remote controller (WRC) link, sent from the BLE service to its client.
interface IWrcCallback {
    void onStartScan();
    void onScanDevice(in IDevice bluetoothDevice, boolean isBleDevice);
    void onStopScan();
    void onScanError(String scanError);
    void onDeviceConnected(in IDevice device);
    void onDeviceDisconnected(in IDevice device, int errorCode);
    void onError(in IErrorEvent errorEvent);
    void onRegisterNotification(in IDevice device);
    void onReadDeviceInfo(in IDevice device);
    boolean onWrcKeyEvent(int keyCode, int deltaTime);
}
