package net.fennora.sytaren.bluetooth.callback;

import net.fennora.sytaren.bluetooth.bean.IDevice;
import net.fennora.sytaren.bluetooth.bean.IDmaDevice;
import net.fennora.sytaren.bluetooth.bean.IErrorEvent;

// Events of the DMA (voice remote) link.
interface IDmaCallback {
    void onStartScan();
    void onScanDevice(in IDevice device, boolean isBleDevice);
    void onStopScan();
    void onScanError(String scanError);
    void onDeviceConnected(in IDevice device);
    void onDeviceDisconnected(in IDevice device, int errorCode);
    void onError(in IErrorEvent errorEvent);
    void onVerifySuccess(in IDmaDevice dmaDevice);
    void onStartRecord();
    void onStopRecord();
    void onRecordAudio(in byte[] bytes);
}
