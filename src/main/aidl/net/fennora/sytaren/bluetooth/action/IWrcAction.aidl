package net.fennora.sytaren.bluetooth.action;

import net.fennora.sytaren.bluetooth.bean.IDevice;
import net.fennora.sytaren.bluetooth.bean.IWrcDevice;
import net.fennora.sytaren.bluetooth.callback.IWrcCallback;

// What a client asks of the BLE service for the wireless remote controller.
interface IWrcAction {
    void registerWrc(IWrcCallback callback);
    void startUiScan();
    void startBackgroundScan();
    void stopScan();
    void connectDevice(in IDevice device);
    IWrcDevice getConnectingDevice();
    IWrcDevice getConnectedDevice();
    void disconnectYetDevice(boolean isActive);
}
