/*
 * Scans with the legacy BluetoothAdapter.startLeScan API. Its callback passes each device and raw
 * advertising record straight to onScanDevice and drops the signal strength. start fetches the
 * default adapter lazily, refuses when Bluetooth is off or a scan is already flagged, and clears
 * the flag again if the adapter declines to start. stop stops the scan only while Bluetooth is on
 * and forgets the adapter after every call. Outcomes go to the base class callback instead of
 * being thrown.
 */
package net.fennora.sytaren.bluetooth.ble.scan;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.os.Build;

import net.fennora.sytaren.bluetooth.callback.IScanCallback;
import net.fennora.sytaren.bluetooth.utils.LogHelper;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
class NormalScanPresenter extends ScanPresenter {
    public BluetoothAdapter mAdapter;
    public BluetoothAdapter.LeScanCallback mLeScanCallback;

    protected NormalScanPresenter(IScanCallback callback) {
        super(callback);
        // The same callback instance is kept because stopLeScan identifies the scan to stop by its
        // callback.
        mLeScanCallback = (device, rssi, scanRecord) -> onScanDevice(device, scanRecord);
    }

    @Override
    public synchronized void start(int scanMode) {
        try {
            if (mAdapter == null) {
                mAdapter = BluetoothAdapter.getDefaultAdapter();
            }
            if (mAdapter == null) {
                mCallback.onScanError("start error mAdapter:null");
                return;
            }
            if (mAdapter.isEnabled()) {
                if (isScanning.get()) {
                    mCallback.onScanError("start error because isScanning:true");
                    return;
                }
                isScanning.set(true);
                // startLeScan takes no scan mode, so scanMode is only passed on to onStartScan.
                if (!mAdapter.startLeScan(mLeScanCallback)) {
                    isScanning.set(false);
                    mCallback.onScanError("start error because startLeScan:false");
                    return;
                }
                LogHelper.d(TAG, String.format("mAdapter:%s startLeScan",mAdapter));
                mCallback.onStartScan(scanMode);
            } else {
                mCallback.onScanError("start error because bluetooth disable");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mCallback.onScanError(String.format("start error exception:%s",e.getMessage()));
        }
    }

    @Override
    public void startUi() {
        // -1 marks that no scan mode applies here; UI and background scans run the same legacy
        // scan.
        start(-1);
    }

    @Override
    public void startBackground() {
        //ScanSettings.SCAN_MODE_OPPORTUNISTIC
        start(-1);
    }

    @Override
    public synchronized void stop() {
        if (isScanning.get()) {
            isScanning.set(false);
            try {
                if (mAdapter != null) {
                    if (mAdapter.isEnabled()) {
                        mAdapter.stopLeScan(mLeScanCallback);
                        LogHelper.d(TAG,String.format("mAdapter:%s stopLeScan",mAdapter));
                        mCallback.onStopScan();
                    } else {
                        mCallback.onScanError("stop error because bluetooth disable");
                    }
                } else {
                    mCallback.onScanError("stop error mAdapter:null");
                }
            } catch (Exception e) {
                e.printStackTrace();
                mCallback.onScanError(String.format("stop error exception:%s",e.getMessage()));
            }
        } else {
            mCallback.onScanError("stop error because isScanning:false");
        }
        // Cleared on every call, so the next start looks up the default adapter again.
        mAdapter = null;
    }
}
