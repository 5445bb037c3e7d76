package net.fennora.sytaren.bluetooth.callback;

import net.fennora.sytaren.bluetooth.bean.IDevice;
import net.fennora.sytaren.bluetooth.bean.IErrorEvent;
import net.fennora.sytaren.bluetooth.bean.ITPMSDevice;

// Events of the tyre pressure monitor (TPMS) link.
interface ITPMSCallback {
    void onStartScan();
    void onScanDevice(in IDevice bluetoothDevice, boolean isBleDevice);
    void onStopScan();
    void onScanError(String scanError);
    void onDeviceConnected(in IDevice device);
    void onDeviceDisconnected(in IDevice device, int errorCode);
    void onError(in IErrorEvent errorEvent);
    void onTyreDataChanged(in ITPMSDevice device);
    void onReadDeviceInfo(in ITPMSDevice device);
    void onTyreChange(boolean isTyreChange);
    void onTyreStudySuccess(in ITPMSDevice device);
    void onDeviceActionError(int errorCode);
    void onDeviceNoConnected();
}
