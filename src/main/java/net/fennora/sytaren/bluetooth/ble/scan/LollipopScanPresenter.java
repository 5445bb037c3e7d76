/*
 * Runs BLE scans through the platform BluetoothLeScanner, with LollipopScanCallback as the
 * receiver. start fetches the default adapter and its scanner lazily and refuses when Bluetooth is
 * off or a scan is already flagged. Otherwise it starts an unfiltered scan whose results arrive in
 * one-second batches, and stop flushes and stops that scan. Both methods are synchronized and
 * report outcomes through the base class callback instead of throwing. stop clears the cached
 * adapter and scanner on every call, so each start looks them up again.
 */
package net.fennora.sytaren.bluetooth.ble.scan;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;
import android.os.Build;

import net.fennora.sytaren.bluetooth.callback.IScanCallback;
import net.fennora.sytaren.bluetooth.utils.LogHelper;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class LollipopScanPresenter extends ScanPresenter {
    public BluetoothAdapter mAdapter;
    public BluetoothLeScanner mScanner;
    public ScanCallback mScanCallback;

    protected LollipopScanPresenter(IScanCallback callback) {
        super(callback);
        // The callback needs this back-reference to log with TAG and to forward devices to this
        // presenter.
        LollipopScanCallback scanCallback = new LollipopScanCallback();
        scanCallback.presenter = this;
        mScanCallback = scanCallback;
    }

    @Override
    public synchronized void start(int scanMode) {
        try {
            if (mAdapter == null) {
                mAdapter = BluetoothAdapter.getDefaultAdapter();
            }
            if (mAdapter == null) {
                mCallback.onScanError("start error mAdapter null");
                return;
            }
            if (mAdapter.isEnabled()) {
                if (mScanner == null) {
                    mScanner = mAdapter.getBluetoothLeScanner();
                }
                if (mScanner == null) {
                    mCallback.onScanError("start error mScanner null");
                    return;
                }
                if (isScanning.get()) {
                    mCallback.onScanError("start error because isScanning:true");
                    return;
                }
                isScanning.set(true);
                ScanSettings.Builder builder = new ScanSettings.Builder()
                        .setScanMode(scanMode)
                        .setReportDelay(1000L);
                // setLegacy exists only from API 26, so older systems keep the default
                // legacy-advertisement scan.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder.setLegacy(false);
                }
                // Null filters mean every advertising device is reported to mScanCallback.
                mScanner.startScan(null, builder.build(), mScanCallback);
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
        start(ScanSettings.SCAN_MODE_LOW_LATENCY);
    }

    @Override
    public void startBackground() {
        start(ScanSettings.SCAN_MODE_LOW_POWER);
    }

    @Override
    public synchronized void stop() {
        if (isScanning.get()) {
            isScanning.set(false);
            try {
                if (mAdapter == null || mScanner == null) {
                    mCallback.onScanError(String.format("stop error mAdapter:%s mScanner:%s", mAdapter, mScanner));
                } else if (mAdapter.isEnabled()) {
                    // Flushing first delivers results still held in the one-second batch buffer
                    // before the scan is stopped.
                    mScanner.flushPendingScanResults(mScanCallback);
                    mScanner.stopScan(mScanCallback);
                    LogHelper.d(TAG, String.format("mScanner:%s stopScan",mScanner));
                    mCallback.onStopScan();
                } else {
                    mCallback.onScanError("stop error because bluetooth disable");
                }
            } catch (Exception e) {
                e.printStackTrace();
                mCallback.onScanError(String.format("stop error exception:%s",e.getMessage()));
            }
        } else {
            mCallback.onScanError("stop error because isScanning:false");
        }
        // Cleared even when stop reports an error, so the next start binds to whatever adapter is
        // current then.
        mAdapter = null;
        mScanner = null;
    }
}
