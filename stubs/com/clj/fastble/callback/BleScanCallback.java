// Stand-in for FastBle (com.clj.fastble), not served here: what a scan reports.
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {

    /** Whether the scan could start (false: Bluetooth off or a scan already running). */
    public abstract void onScanStarted(boolean success);

    /** A device that matches the scan rule, reported once per device. */
    public abstract void onScanning(BleDevice bleDevice);

    /** The scan stopped (timeout or cancelScan): every matching device found. */
    public abstract void onScanFinished(List<BleDevice> scanResultList);

    /** Every advertisement that matches the rule, repeats included. */
    public void onLeScan(BleDevice bleDevice) {
    }
}
