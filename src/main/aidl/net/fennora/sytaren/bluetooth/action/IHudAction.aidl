package net.fennora.sytaren.bluetooth.action;

import net.fennora.sytaren.bluetooth.bean.IDevice;
import net.fennora.sytaren.bluetooth.callback.IHudCallback;

// What a client asks of the BLE service for the HUD (dashboard).
interface IHudAction {
    void registerHud(IHudCallback callback);
    void startUiScan();
    void startBackgroundScan();
    void stopScan();
    void connectDevice(in IDevice device);
    IDevice getConnectingDevice();
    IDevice getConnectedDevice();
    void disconnectYetDevice(boolean isActive);
    void sendHudInfo(in byte[] msg, int type);
    void changeMtu(int mtu);
    void overrideMtu(int mtu);
    void setNotificationEnabled(boolean enabled);
    void readCharacteristic();
}
