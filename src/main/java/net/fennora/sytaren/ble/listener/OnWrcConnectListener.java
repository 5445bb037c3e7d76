package net.fennora.sytaren.ble.listener;

import androidx.annotation.NonNull;

import net.fennora.sytaren.bluetooth.bean.IErrorEvent;
import net.fennora.sytaren.bluetooth.bean.IWrcDevice;

/**
 * The wireless remote controller link as the settings screen sees it.
 */
public interface OnWrcConnectListener {
    void onStartScan();

    void onStopScan();

    void onScanDevice(@NonNull IWrcDevice device, boolean autoConnect);

    void onDeviceConnected(@NonNull IWrcDevice device);

    void onDeviceDisconnected(IWrcDevice device, int code);

    void onRegisterKeyAction(@NonNull IWrcDevice device);

    void onReadDeviceInfo(@NonNull IWrcDevice device);

    void onError(@NonNull IErrorEvent event);

    void onScanError(@NonNull String errMsg);
}
