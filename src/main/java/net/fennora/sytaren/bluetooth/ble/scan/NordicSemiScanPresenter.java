/*
 * Scans with the Nordic scanner compat library and reports discovered devices on a timer rather
 * than on each advertisement. Scanner callbacks post results to a main-thread Handler, where
 * onScanResult and onScanResultList store the first advertising record seen for each device
 * address in mScanRetMap, under the write lock. A single-thread scheduler started by start fires
 * every 2000 ms and posts mRefreshTask to the same Handler. That task snapshots the map under the
 * read lock and calls onScanDevice for each stored entry. stop shuts down the scheduler, stops the
 * scan and clears the map, so the next scan collects records afresh.
 */
package net.fennora.sytaren.bluetooth.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.fennora.sytaren.bluetooth.callback.IScanCallback;
import net.fennora.sytaren.bluetooth.utils.LogHelper;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanRecord;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

class NordicSemiScanPresenter extends ScanPresenter {
    public BluetoothAdapter mAdapter;
    /**
     * Keyed by device address; holds one ScanRet per device, whose record is the first one seen
     * while the scan runs.
     */
    public final Map mScanRetMap = new HashMap<String, ScanRet>();
    /**
     * Main-looper Handler that scanner results and refresh ticks are posted to; destroy sets it to
     * null, after which posting is skipped.
     */
    public Handler mHandler;
    /**
     * 读写锁
     */
    public final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * 读锁
     */
    public final Lock readLock = lock.readLock();
    /**
     * 写锁用来保护数据的原子性操作
     */
    public final Lock writeLock = lock.writeLock();

    /**
     * Created by startBulkReporterThread and discarded by stopBulkReporterThread, since a
     * shut-down executor cannot accept new tasks.
     */
    public ScheduledExecutorService mScheduler;

    public NordicSemiScanPresenter(IScanCallback callback) {
        super(callback);
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mHandler != null) {
            // Drops pending result posts and refresh tasks so none of them runs on the main thread
            // after destroy.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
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
                // The first refresh runs 400 ms after this call, then every 2000 ms until stop.
                startBulkReporterThread(2000);
                BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
                ScanSettings.Builder builder = new ScanSettings.Builder();
                builder.setScanMode(scanMode);
                // Extended advertisements are reported as well as legacy ones, on every PHY the
                // device supports.
                builder.setLegacy(false);
                builder.setPhy(ScanSettings.PHY_LE_ALL_SUPPORTED);
                // Null filters report every advertising device to mLeScanCallback.
                scanner.startScan(null, builder.build(), mLeScanCallback);
                LogHelper.d(TAG, "startScan");
                mCallback.onStartScan(scanMode);
            } else {
                mCallback.onScanError("start error because bluetooth disable");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mCallback.onScanError(String.format("start error exception:%s", e.getMessage()));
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
                if (mAdapter != null) {
                    // Shutting down the scheduler stops further periodic ticks; a tick already
                    // posted to the Handler can still run.
                    stopBulkReporterThread();
                    BluetoothLeScannerCompat.getScanner().stopScan(mLeScanCallback);
                    LogHelper.d(TAG, "stopLeScan");
                    writeLock.lock();
                    // Clearing the map lets the next scan record first-seen advertising data
                    // again.
                    mScanRetMap.clear();
                    writeLock.unlock();
                    mCallback.onStopScan();
                } else {
                    mCallback.onScanError("stop error mAdapter:null");
                }
            } catch (Exception e) {
                e.printStackTrace();
                mCallback.onScanError(String.format("stop error exception:%s", e.getMessage()));
            }
        } else {
            mCallback.onScanError("stop error because isScanning:false");
        }
        // Cleared on every call, so the next start looks up the default adapter again.
        mAdapter = null;
    }

    public final ScanCallback mLeScanCallback =
            new ScanCallback() {
                // elapsedRealtime in milliseconds of the last batch received, whether or not it
                // was delivered; because it starts at 0, the first batch gets through.
                private long lastTimestamp;
                @Override
                public void onBatchScanResults(@NonNull final List<ScanResult> results) {
                    super.onBatchScanResults(results);
                    LogHelper.d(TAG, "onBatchScanResults results:" + results.size());
                    long currentTimestamp = SystemClock.elapsedRealtime();
                    // A batch arriving within 450 ms of the previous one is dropped, and
                    // lastTimestamp is updated either way. Example: batches at 10000, 10300 and
                    // 10800 ms. The one at 10300 is dropped because 10000 is not below 9850. The
                    // one at 10800 is delivered because 10300 is below 10350.
                    if (lastTimestamp < currentTimestamp - 450) {
                        onDevicesDiscovered(results);
                    }
                    lastTimestamp = currentTimestamp;
                }

                @Override
                public void onScanResult(final int callbackType, @NonNull final ScanResult result) {
                    super.onScanResult(callbackType, result);
                    onDeviceDiscovered(result);
                }

                @Override
                public void onScanFailed(final int errorCode) {
                    super.onScanFailed(errorCode);
                    LogHelper.e(TAG, "onScanFailed errorCode:" + errorCode);
                    // The error code is turned into a readable label for the outer callback.
                    mCallback.onScanError(convertSwitchError(errorCode));
                }
            };

    /**
     * Each call adds another periodic run to the scheduler, so calls are meant to be paired with
     * stopBulkReporterThread.
     */
    public void startBulkReporterThread(final long intervalInMillis) {
        if (mScheduler == null) {
            mScheduler = Executors.newSingleThreadScheduledExecutor();
        }
        mScheduler.scheduleAtFixedRate(mRefreshTaskFromOtherThread, 400, intervalInMillis, TimeUnit.MILLISECONDS);
    }

    public void stopBulkReporterThread() {
        if (mScheduler != null) {
            mScheduler.shutdown();
            mScheduler = null;
        }
    }

    /**
     * Posting moves map writes onto the main thread; nothing is posted after destroy.
     */
    public void onDevicesDiscovered(List<ScanResult> results) {
        if (mHandler != null) {
            mHandler.post(() -> onScanResultList(results));
        }
    }

    public void onDeviceDiscovered(ScanResult result) {
        if (mHandler != null) {
            mHandler.post(() -> onScanResult(result));
        }
    }

    /**
     * Copies the map under the read lock and reports outside it, so onScanDevice never runs while
     * the lock is held.
     */
    public final Runnable mRefreshTask = () -> {
        readLock.lock();
        Map results = new HashMap<>(mScanRetMap);
        readLock.unlock();
        LogHelper.d(TAG, "mDevices: " + results.size());
        Iterator iterator = results.values().iterator();
        while (iterator.hasNext()) {
            ScanRet ret = (ScanRet) iterator.next();
            // Every stored device is reported on each tick with its first-seen record, so a device
            // seen once keeps being reported every 2000 ms until stop clears the map.
            onScanDevice(ret.device, ret.record);
        }
    };

    /**
     * Runs on the scheduler thread and only hands mRefreshTask to the main Handler, so reporting
     * happens on the main thread.
     */
    public final Runnable mRefreshTaskFromOtherThread = new Runnable() {
        /**
         * Starts executing the active part of the class' code. This method is
         * called when a thread is started that has been created with a class which
         * implements {@code Runnable}.
         */
        @Override
        public void run() {
            // Post the UI update to the main thread.
            if (mHandler != null) {
                mHandler.post(mRefreshTask);
            }
        }
    };

    /**
     * Results that arrive after scanning has been flagged off are ignored.
     */
    public final void onScanResult(ScanResult result) {
        if (isScanning()) {
            try {
                writeLock.lock();
                BluetoothDevice device = result.getDevice();
                ScanRecord scanRecord = result.getScanRecord();
                // Results without record bytes are logged and skipped; the finally block still
                // releases the lock on this early return.
                if (scanRecord == null || scanRecord.getBytes() == null) {
                    LogHelper.w(TAG, "onScanResult device:" + device + ",scanRecord+" + scanRecord);
                    return;
                }
                String address = device.getAddress();
                // Only the first record per address is kept, so later advertisements from the same
                // device, even with changed data, do not replace it until stop clears the map.
                if (!mScanRetMap.containsKey(address)) {
                    mScanRetMap.put(address, new ScanRet(device, scanRecord.getBytes()));
                }

            } finally {
                writeLock.unlock();
            }
        }
    }

    public final void onScanResultList(List results){
        if(isScanning()) {
            try {
                writeLock.lock();
                ScanResult result;
                Iterator it = results.iterator();
                while (it.hasNext()) {
                    result = (ScanResult)it.next();
                    BluetoothDevice device = result.getDevice();
                    ScanRecord scanRecord = result.getScanRecord();
                    if (scanRecord == null || scanRecord.getBytes() == null) {
                        LogHelper.w(TAG,"onScanResult device:"+device+",scanRecord+"+scanRecord);
                        continue;
                    }
                    String address = device.getAddress();
                    // Same first-seen rule as onScanResult: an address already stored is skipped,
                    // including one repeated within this batch.
                    if (mScanRetMap.containsKey(address)) {
                        continue;
                    }
                    mScanRetMap.put(address, new ScanRet(device, scanRecord.getBytes()));
                }
            } finally {
                writeLock.unlock();
            }
        }
    }

    /**
     * Pairs a device with the raw advertising bytes it was first seen with.
     */
    public static class ScanRet{
        public BluetoothDevice device;
        public byte[] record;
        public ScanRet(BluetoothDevice device, byte[] record) {
            this.device = device;
            this.record = record;
        }
    }

    /**
     * Turns a scan failure code into a readable label. Codes without a constant here are matched
     * by number, and any other code becomes "code:" followed by its value.
     */
    public static String convertSwitchError(int errorCode) {
        switch (errorCode) {
            case ScanCallback.SCAN_FAILED_ALREADY_STARTED:
                return "SCAN_FAILED_ALREADY_STARTED";
            case ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:
                return "SCAN_FAILED_APPLICATION_REGISTRATION_FAILED";
            case ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED:
                return "SCAN_FAILED_FEATURE_UNSUPPORTED";
            case ScanCallback.SCAN_FAILED_INTERNAL_ERROR:
                return "SCAN_FAILED_INTERNAL_ERROR";
            case 5:
                return "SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES";
            case 6:
                return "SCAN_FAILED_SCANNING_TOO_FREQUENTLY";
            default:
                return "code:" + errorCode;
        }
    }
}
