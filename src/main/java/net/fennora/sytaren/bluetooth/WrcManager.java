/*
 * Pairs one ScanHandler with one WrcNSManager for the WRC feature, sharing the service's
 * SafeCallback. Raw scan results go through the WRC parser. While no device is connected, each
 * parsed device is checked for auto-connect, connected from the disconnected state, and reported
 * to the WRC callback with its auto-connect flag. Scan start, stop and error events are forwarded
 * directly. The device getters wrap the connection manager's IDevice in a new IWrcDevice, or
 * return null when there is none.
 */
package net.fennora.sytaren.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.bluetooth.bean.IDevice;
import net.fennora.sytaren.bluetooth.bean.IErrorEvent;
import net.fennora.sytaren.bluetooth.bean.IWrcDevice;
import net.fennora.sytaren.bluetooth.ble.scan.ScanHandler;
import net.fennora.sytaren.bluetooth.ble.scan.ScanParser;
import net.fennora.sytaren.bluetooth.ble.wrc.WrcNSManager;
import net.fennora.sytaren.bluetooth.callback.IScanCallback;
import net.fennora.sytaren.bluetooth.callback.SafeCallback;
import net.fennora.sytaren.bluetooth.constant.Error;

class WrcManager {

    public ScanHandler mScanHandler;
    public WrcNSManager mWrcManager;
    public SafeCallback mSafeCallback;

    public WrcManager(Context context, SafeCallback callback) {
        this.mSafeCallback = callback;
        mScanHandler = new ScanHandler(new IScanCallback() {
            @Override
            public void onStartScan(int scanType) {
                mSafeCallback.wrc().onStartScan();
            }

            // This overload does nothing; only the raw-record overload below acts on results.
            @Override
            public void onScanDevice(@NonNull IDevice device) {

            }

            @Override
            public void onScanDevice(@NonNull BluetoothDevice device, @NonNull byte[] scanRecord) {
                // Records the parser does not recognise come back null and are dropped.
                IDevice wrcDevice = ScanParser.parseWrcDevice(device, scanRecord);// 过滤
                if(wrcDevice == null) {
                    return;
                }
                // While a WRC device is connected, new scan results are neither auto-connected nor
                // reported.
                if(!mWrcManager.isConnected()) {
                    boolean checkedAutoConnect = mWrcManager.checkedAutoConnect(wrcDevice);
                    if(checkedAutoConnect) {
                        // Auto-connect starts only from the disconnected state so an attempt in
                        // progress is not restarted; the device is still reported with its flag.
                        if(mWrcManager.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED){
                            mWrcManager.autoConnectDevice(wrcDevice);// 处理断开连接
                        }
                    }
                    mSafeCallback.wrc().onScanDevice(wrcDevice, checkedAutoConnect);
                }
            }

            @Override
            public void onStopScan() {
                mSafeCallback.wrc().onStopScan();
            }

            @Override
            public void onScanError(String msg) {
                mSafeCallback.wrc().onScanError(msg);
            }
        });
        // callback here is the same object stored in mSafeCallback.
        mWrcManager = new WrcNSManager(context, callback);
    }

    public void onDestroy() {
        // 释放扫描
        mScanHandler.onDestroy();
        // 释放 Wrc 管理类
        mWrcManager.onDestroy();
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

    public void onBluetoothEnable(boolean enable) {
        // Only scanning is told about the adapter state change.
        mScanHandler.onBluetoothChanged(enable);
    }

    public void connectDevice(@NonNull IDevice device) {
        // Connects only from the disconnected state; otherwise the request is rejected and
        // ERROR_CONNECTING is reported through the shared callback.
        if(mWrcManager.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED){
            mWrcManager.connectDevice(device);
        } else {
            mSafeCallback.hud().onError(new IErrorEvent(Error.ERROR_CONNECTING));
        }
    }

    public void disconnect(boolean isActive) {
        mWrcManager.disconnect(isActive);
    }

    /**
     * Builds a new IWrcDevice on every call. Null means no device is currently connecting.
     */
    public IWrcDevice getWrcConnectingDevice() {
        IDevice connectingDevice = mWrcManager.getConnectingDevice();
        if(connectingDevice != null) {
            return new IWrcDevice(connectingDevice);
        } else {
            return null;
        }
    }

    public IWrcDevice getWrcConnectedDevice() {
        // Same wrapping as above for the connected device, returning null when none is connected.
        IDevice connectedDevice = mWrcManager.getConnectedDevice();
        if(connectedDevice != null) {
            return new IWrcDevice(connectedDevice);
        } else {
            return null;
        }
    }

}
