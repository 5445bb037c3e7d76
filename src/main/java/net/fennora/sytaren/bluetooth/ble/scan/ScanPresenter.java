/*
 * Base for scan controllers: subclasses implement the start variants and stop, share the
 * isScanning flag, and pass each found device through onScanDevice to the IScanCallback given at
 * construction. destroy only calls stop.
 */
package net.fennora.sytaren.bluetooth.ble.scan;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.bluetooth.callback.IScanCallback;

abstract class ScanPresenter implements ScanConstants {
    protected final String TAG = getClass().getSimpleName();
    @NonNull
    protected IScanCallback mCallback;
    /**
     * An AtomicBoolean, so reads and updates from different threads need no lock; it starts false.
     */
    @NonNull
    protected AtomicBoolean isScanning = new AtomicBoolean(false);

    public ScanPresenter(IScanCallback scanCallback) {
        mCallback = scanCallback;
    }

    public abstract void start(int eventCode);

    public abstract void startUi();

    public abstract void startBackground();

    public boolean isScanning() {
        return isScanning.get();
    }

    public abstract void stop();

    public void destroy() {
        stop();
    }

    public final void onScanDevice(BluetoothDevice device, byte[] scan_record) {
        mCallback.onScanDevice(device, scan_record);
    }
}
