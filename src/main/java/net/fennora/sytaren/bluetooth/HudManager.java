/*
 * Pairs one ScanHandler with one HudNSManager for the HUD feature, sharing the service's
 * SafeCallback. Raw scan results are parsed into HUD devices. While no device is connected, each
 * parsed device is checked for auto-connect, connected automatically from the disconnected state,
 * and reported to the client with the auto-connect flag. Scan start, stop and error events pass
 * straight to the HUD callback. The remaining methods delegate scan control to ScanHandler and
 * connection, MTU, notification and characteristic work to HudNSManager.
 */
package net.fennora.sytaren.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.bluetooth.bean.IDevice;
import net.fennora.sytaren.bluetooth.bean.IErrorEvent;
import net.fennora.sytaren.bluetooth.ble.hud.HudNSManager;
import net.fennora.sytaren.bluetooth.ble.scan.ScanHandler;
import net.fennora.sytaren.bluetooth.ble.scan.ScanParser;
import net.fennora.sytaren.bluetooth.callback.IScanCallback;
import net.fennora.sytaren.bluetooth.callback.SafeCallback;
import net.fennora.sytaren.bluetooth.constant.Error;

class HudManager {

    public ScanHandler mScanHandler;
    public HudNSManager mHudManager;
    public SafeCallback mSafeCallback;

    public HudManager(Context context, SafeCallback callback) {
        this.mSafeCallback = callback;
        // The callback turns ScanHandler events into HUD client events and auto-connect decisions.
        mScanHandler = new ScanHandler(new IScanCallback() {
            @Override
            public void onStartScan(int scanType) {
                mSafeCallback.hud().onStartScan();
            }

            // This overload does nothing; only the raw-record overload below acts on results.
            @Override
            public void onScanDevice(@NonNull IDevice device) {

            }

            @Override
            public void onScanDevice(@NonNull BluetoothDevice device, @NonNull byte[] scanRecord) {
                IDevice hudDevice = ScanParser.parseDevice(device, scanRecord);
                // A null result from the parser means the record is not a HUD device, and such
                // results are dropped silently.
                if(hudDevice == null) {
                    return;
                }
                // While a device is connected, new scan results are neither auto-connected nor
                // reported to the client.
                if(!mHudManager.isConnected()) {
                    boolean checkedAutoConnect = mHudManager.checkedAutoConnect(hudDevice);
                    if(checkedAutoConnect) {
                        // Auto-connect starts only from the fully disconnected state, so a
                        // connection already in progress is not restarted. The device is still
                        // reported with checkedAutoConnect true.
                        if(mHudManager.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED){
                            mHudManager.autoConnectDevice(hudDevice);// 处理断开连接
                        }
                    }
                    mSafeCallback.hud().onScanDevice(hudDevice, checkedAutoConnect);
                }
            }

            @Override
            public void onStopScan() {
                mSafeCallback.hud().onStopScan();
            }

            @Override
            public void onScanError(String msg) {
                mSafeCallback.hud().onScanError(msg);
            }
        });
        mHudManager = new HudNSManager(context, mSafeCallback);
    }

    public void onDestroy() {
        // 释放扫描
        mScanHandler.onDestroy();
        // 释放 hud 管理类
        mHudManager.onDestroy();
    }

    public final void startUiScan() {
        mScanHandler.startUiScan();
    }

    public final void startBackgroundScan() {
        mScanHandler.startBackgroundScan();
    }

    public final void stopScan() {
        mScanHandler.stopScan();
    }

    /**
     * Only scanning is told about the adapter state change.
     */
    public void onBluetoothEnable(boolean enable) {
        mScanHandler.onBluetoothChanged(enable);
    }

    public void connectDevice(@NonNull IDevice device) {
        // Connects only from the disconnected state. While connecting or connected, the request is
        // rejected and the client gets ERROR_CONNECTING instead.
        if(mHudManager.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED){
            mHudManager.connectDevice(device);
        } else {
            mSafeCallback.hud().onError(new IErrorEvent(Error.ERROR_CONNECTING));
        }
    }

    public void disconnect(boolean isActive) {
        mHudManager.disconnect(isActive);
    }

    public IDevice getHudConnectingDevice() {
        return mHudManager.getConnectingDevice();
    }

    public IDevice getHudConnectedDevice() {
        return mHudManager.getConnectedDevice();
    }

    public void sendHudInfo(byte[] msg, int flag) {
        mHudManager.sendHud(msg, flag);
    }

    public void changeMtu(int mtu) {
        mHudManager.changeMtu(mtu);
    }

    public void overrideMtu(int mtu) {
        // Calls _overrideMtu, a separate path from changeMtu.
        mHudManager._overrideMtu(mtu);
    }


    public void setNotificationEnabled(boolean enabled) {
        if(enabled) {
            mHudManager.enableNotification();
        } else {
            mHudManager.disableNotification();
        }
    }
    public void readCharacteristic() {
        mHudManager.readCharacteristic();
    }



}
