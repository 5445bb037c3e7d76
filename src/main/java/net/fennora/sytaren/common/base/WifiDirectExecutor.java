/*
 * Runs Wi-Fi Direct peer discovery on its own HandlerThread, either as a bounded background cycle
 * or as a UI scan that is started once. In background mode, handler messages alternate: a start
 * message runs discovery for mDiscoverStartTime, then a stop message pauses for mDiscoverStopTime,
 * and this repeats mCount times. mCount is derived from the total scan time. Both modes first stop
 * the current scanner and continue in its completion callback. Start ids let a later start or stop
 * discard an earlier pending callback. No scan starts while Wi-Fi is off or a connection is under
 * way.
 */
package net.fennora.sytaren.common.base;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.BleBridge;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.WeakReferenceHandler;

public class WifiDirectExecutor {

    private static final String TAG = "WifiDirectExecutor";

    /**
     * Drives the background start/stop loop on the executor's thread, reaching the executor
     * through mWeakReferenceInstance and dropping messages once that returns null.
     */
    public static class InnnerHandler extends WeakReferenceHandler<WifiDirectExecutor> {

        private static final int MSG_DISCOVER_START = 1;
        private static final int MSG_DISCOVER_STOP = 2;

        public InnnerHandler(WifiDirectExecutor wifiDirectHandler, Looper looper) {
            super(wifiDirectHandler, looper);
        }

        @Override
        public void handleMessage(Message msg) {
            WifiDirectExecutor executor = mWeakReferenceInstance.get();
            if(executor == null) {
                L.w(TAG, "executor is null");
                return;
            }
            Application application = MainApplication.getInstance();
            WifiDirectHandler handler = WifiDirectHandler.getInstance(application);
            // The message is dropped without rescheduling, so the loop ends here while
            // mBackgroundRunning keeps its value.
            if(handler.isConnecting()) {
                L.d(TAG, "wifi direct is connecting");
                return;
            }
            switch (msg.what) {
                case MSG_DISCOVER_START: {
                    // mCount is the number of discovery windows left; at zero the loop ends and
                    // the flag is cleared so a new background scan may begin.
                    if(executor.mCount <= 0) {
                        L.i(TAG, "background scanner done");
                        executor.mBackgroundRunning = false;
                        return;
                    }
                    if (executor.isConnecting()) {
                        executor.mBackgroundRunning = false;
                        return;
                    }
                    L.d(TAG, "handleMessage: MSG_DISCOVER_START: " + executor.mDiscoverStartTime);
                    WifiDirectScanner wifiDirectScanner = WifiDirectScanner.getInstance(application);
                    wifiDirectScanner.startScanner(false, true);
                    // Clearing the queue before scheduling keeps at most one timer pending; with
                    // 8000/2000 ms one full cycle takes 10 s.
                    executor.removeAllMessage();
                    sendEmptyMessageDelayed(MSG_DISCOVER_STOP, executor.mDiscoverStartTime);
                    // Only the start branch decrements, so each start/stop pair uses one count.
                    executor.mCount--;
                    break;
                }
                case MSG_DISCOVER_STOP: {
                    L.d(TAG, "handleMessage: MSG_DISCOVER_STOP: " + "executor.mDiscoverStopTime = " + executor.mDiscoverStopTime);
                    WifiDirectScanner wifiDirectScanner = WifiDirectScanner.getInstance(application);
                    wifiDirectScanner.stopScanner(null);
                    executor.removeAllMessage();
                    // The stop branch never checks mCount; the next start message decides whether
                    // to go on.
                    sendEmptyMessageDelayed(MSG_DISCOVER_START, executor.mDiscoverStopTime);
                    break;
                }
            }
        }
    }

    public final InnnerHandler mHandler;

    /**
     * Total background duration in milliseconds, five minutes by default, used only to derive
     * mCount.
     */
    public int mSumTime = 5 * 60 * 1000;

    public int mDiscoverStartTime = 8 * 1000;

    public int mDiscoverStopTime = 2 * 1000;

    /**
     * Remaining discovery windows, read and decremented on the handler thread.
     */
    public int mCount;

    public boolean mBackgroundRunning = false;

    public boolean mUIRunning = false;

    /**
     * Generation counters, volatile because they are read in scanner callbacks that run on pool
     * threads; a callback whose captured id no longer matches does nothing.
     */
    private volatile int mBackgroundStartId = 0;

    private volatile int mUIStartId = 0;

    public final void removeAllMessage() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public final boolean isWifiEnabled() {
        try {
            Context context = MainApplication.getInstance().getApplicationContext();
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            return wifiMgr.isWifiEnabled();
        } catch (Throwable t) {
            L.e(TAG, t);
        }
        return false;
    }

    public void destroy(){
        mHandler.removeCallbacksAndMessages(null);
        // After this the thread stops taking new messages, so the executor cannot scan again.
        mHandler.getLooper().quitSafely();
    }

    public WifiDirectExecutor(Context context) {
        HandlerThread thread = new HandlerThread("wifidirect");
        thread.start();

        mHandler = new InnnerHandler(this, thread.getLooper());
    }

    public final void stopScanner(final Runnable onFinish) {
        Application application = MainApplication.getInstance();
        WifiDirectHandler handler = WifiDirectHandler.getInstance(application);
        // Returning here means onFinish is never run, so a start request made during a connection
        // silently does nothing.
        if(handler.isConnecting()) {
            L.w(TAG, "not do stopScanner because wlan is connecting");
            return;
        }
        if (onFinish != null) {
            // The callback runs 200 ms after the scanner reports it has stopped, on the
            // CBThreadPoolExecutor pool rather than the handler thread.
            WifiDirectScanner.getInstance(application).stopScanner(() -> CBThreadPoolExecutor
                    .getThreadPoolExecutor()
                    .executeDelay(onFinish, 200));
        } else {
            WifiDirectScanner wifiDirectScanner = WifiDirectScanner.getInstance(application);
            wifiDirectScanner.stopScanner(null);
        }
    }

    public void startSpecificScanner() {
        L.d(TAG, "startSpecificScanner: " + mUIRunning);
        if (mUIRunning) {
            startUIScan();
        } else {
            startBackgroundScan();
        }
    }

    public void startBackgroundScan() {
        startBackgroundScan(false);
    }

    public void startBackgroundScan(boolean isSmartScanRunning) {
        Application application = MainApplication.getInstance();
        // The CAFTP2P channel uses shorter windows: 3000/1000 ms gives 300000 / 4000 = 75 cycles,
        // while 8000/2000 ms gives 30.
        boolean isHYTY126Channel = ChannelUtil.isCAFTP2PChannel(application);
        L.d(TAG, "startBackgroundScan channel = " + ChannelUtil.getLinkChannel(application) + ", isHYTY126Channel = " + isHYTY126Channel);
        if (isHYTY126Channel) {
            mDiscoverStartTime = 3000;
            mDiscoverStopTime = 1000;
        } else {
            mDiscoverStartTime = 8 * 1000;
            mDiscoverStopTime = 2 * 1000;
        }
        startBackgroundScan(5 * 60 * 1000, mDiscoverStartTime, mDiscoverStopTime, isSmartScanRunning);
    }

    public final void startBackgroundScan(int scanTime, int discoverStartTime, int discoverStopTime, boolean isSmartScanRunning) {
        if (!isWifiEnabled()) {
            L.w(TAG, "wifi is not open");
            return;
        }
        if (!WifiDirectUtil.isEnable()) {
            L.w(TAG,"wifi disable");
            return;
        }
        if (isConnecting()) {
            L.w(TAG, "pxc is connecting");
            return;
        }
        if (mUIRunning) {
            L.d(TAG, "UI scan is running");
            return;
        }
        if (!BleBridge.getImpl().getNeedScanWhenDisconnectEC()) {
            L.d(TAG, "cant need scan when disconnect ec ");
            return;
        }
        // A smart-scan caller may restart a background scan that is already running; other callers
        // are turned away.
        if (!isSmartScanRunning) {
            if (mBackgroundRunning) {
                L.d(TAG, "background scan is running");
                return;
            }
        }

        mSumTime = scanTime;
        mDiscoverStartTime = discoverStartTime;
        mDiscoverStopTime = discoverStopTime;

        removeAllMessage();
        // Incrementing the id makes any callback still pending from an earlier call return without
        // effect.
        final int startId = ++mBackgroundStartId;
        stopScanner(() -> {
            if (startId != mBackgroundStartId) {
                return;
            }
            // Integer division, e.g. 300000 / (8000 + 2000) = 30 discovery windows; any remainder
            // is dropped.
            mCount = mSumTime / (mDiscoverStartTime + mDiscoverStopTime);
            mHandler.sendEmptyMessage(InnnerHandler.MSG_DISCOVER_START);
            mBackgroundRunning = true;
            L.d(TAG, "startBackgroundScan: " + mCount);
        });
    }

    public void startUIScan() {
        if (!isWifiEnabled()) {
            L.w(TAG, "wifi is not open");
            return;
        }
        if (!WifiDirectUtil.isEnable()) {
            return;
        }
        removeAllMessage();
        // The UI scan takes over by clearing the queued background loop and its flag before the
        // scanner restarts.
        mBackgroundRunning = false;
        final int startId = ++mUIStartId;
        stopScanner(() -> {
            if (startId != mUIStartId) {
                return;
            }
            WifiDirectScanner wifiDirectScanner = WifiDirectScanner.getInstance(MainApplication.getInstance());
            // mUIRunning is set only after the scanner has been restarted, so startBackgroundScan
            // can still pass its UI check until then.
            wifiDirectScanner.startScanner(true, true);
            mUIRunning = true;
            L.d(TAG, "startUIScan");
        });
    }

    public void stopBackgroundScan() {
        mCount = 0;
        // Bumping the id keeps a pending startBackgroundScan callback from restarting the loop
        // after this stop.
        mBackgroundStartId++;
        mBackgroundRunning = false;
        removeAllMessage();
        L.i(TAG, "stop wifi direct executor");
        stopScanner(null);
    }

    public void stopUIScan() {
        removeAllMessage();
        // Bumping the id cancels a pending startUIScan callback, so the scanner is not restarted
        // after the flag is cleared.
        mUIStartId++;
        mUIRunning = false;
        stopScanner(null);
    }

    /**
     * Clears queued messages and both flags, but leaves the start ids and the scanner itself
     * untouched, so a pending callback can still set a flag again.
     */
    public void reset() {
        removeAllMessage();
        mBackgroundRunning = false;
        mUIRunning = false;
        L.d(TAG, "reset all state");
    }

    /**
     * Returns true when WifiDirectService reports a live connection or the PXC car link is
     * connecting; the start paths and the handler loop both stop when it does.
     */
    public final boolean isConnecting() {
        if(WifiDirectService.mWifiDirectConnected) {
            L.w(TAG, "wifi direct is connected");
            return true;
        }
        if (PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isConnecting()) {
            L.i(TAG, "PXC is connecting");
            return true;
        }
        return false;
    }
}
