/*
 * Serializes scan requests onto a dedicated "ScanDevices" HandlerThread and drives a
 * NordicSemiScanPresenter from it. Each public call clears all queued requests and enqueues one
 * message. Starts are delayed 600 ms so that a burst of calls leaves only the last one, while stop
 * is enqueued at once. The message handler stops any running scan before starting a new one.
 * Presenter events pass through a wrapper callback that logs them before forwarding them to the
 * caller's callback.
 */
package net.fennora.sytaren.bluetooth.ble.scan;

import android.bluetooth.BluetoothDevice;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import net.fennora.sytaren.bluetooth.bean.IDevice;
import net.fennora.sytaren.bluetooth.callback.IScanCallback;
import net.fennora.sytaren.bluetooth.utils.LogHelper;

public class ScanHandler {
    public static final String TAG = ScanHandler.class.getSimpleName();
    public HandlerThread mScanThread;
    public Handler mHandler;
    public ScanPresenter mScanPresenter;
    public IScanCallback mOutScanCallback;
    /**
     * Only logged; the presenter created in the constructor is the Nordic one either way.
     */
    public final static boolean isLollipop = true;

    /**
     * Runs on the scan thread's looper: message 1 starts a UI scan, 2 starts a background scan and
     * 3 stops scanning.
     */
    public class Handler extends android.os.Handler {
        public Handler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // start UI scan
                case 1:
                    // Stopping first lets the new start succeed, since the presenters refuse to
                    // start while a scan is flagged.
                    if (mScanPresenter.isScanning()) {
                        mScanPresenter.stop();
                    }
                    mScanPresenter.startUi();
                    break;
                // start background scan
                case 2:
                    if (mScanPresenter.isScanning()) {
                        mScanPresenter.stop();
                    }
                    mScanPresenter.startBackground();
                    break;
                // stop scan
                case 3:
                    if (mScanPresenter.isScanning()) {
                        mScanPresenter.stop();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public ScanHandler(@NonNull IScanCallback IScanCallback) {
        mOutScanCallback = IScanCallback;
        // The wrapper logs start, device, stop and error events before forwarding them; the raw
        // device-and-record event is forwarded without logging.
        IScanCallback callback = new IScanCallback() {
            @Override
            public void onStartScan(int scanMode) {
                LogHelper.d(TAG, "onStartScan() -->>> scanMode: " + scanMode);
                mOutScanCallback.onStartScan(scanMode);
            }

            @Override
            public void onScanDevice(@NonNull IDevice device) {
                LogHelper.d(TAG, "onScanDevice()->device:" + device);
                mOutScanCallback.onScanDevice(device);
            }

            @Override
            public void onScanDevice(@NonNull BluetoothDevice device, @NonNull byte[] record) {
                mOutScanCallback.onScanDevice(device, record);
            }

            @Override
            public void onStopScan() {
                LogHelper.d(TAG, "onStopScan() -->>> ");
                mOutScanCallback.onStopScan();
            }

            @Override
            public void onScanError(String msg) {
                LogHelper.d(TAG, "onScanError() -->>> msg: " + msg);
                mOutScanCallback.onScanError(msg);
            }
        };
        mScanPresenter = new NordicSemiScanPresenter(callback);
        LogHelper.d(TAG, "init ScanHandler isLollipop:" + isLollipop);
        if (mScanThread == null) {
            mScanThread = new HandlerThread("ScanDevices");
            mScanThread.start();
        }
        // getLooper waits until the started thread has prepared its looper, so the handler can be
        // built right after start.
        mHandler = new Handler(mScanThread.getLooper());
    }

    public void startUiScan() {
        mHandler.removeCallbacksAndMessages(null);
        // Example: startUiScan followed 100 ms later by startBackgroundScan leaves only message 2,
        // which runs 600 ms after the second call.
        mHandler.sendEmptyMessageDelayed(1, 600);
    }

    public void startBackgroundScan() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(2, 600);
    }

    public void stopScan() {
        mHandler.removeCallbacksAndMessages(null);
        // Sent without delay; the clear above cancels any start still waiting out its 600 ms
        // delay.
        mHandler.sendEmptyMessage(3);
    }

    public boolean isScanning() {
        return mScanPresenter.isScanning();
    }

    /**
     * Only disabling causes an action; turning Bluetooth back on does not restart scanning.
     */
    public void onBluetoothChanged(boolean enabled) {
        if (!enabled) {
            stopScan();
        }
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        mScanPresenter.destroy();
        // After quit, messages sent to mHandler are no longer handled.
        mScanThread.quit();
    }

}
