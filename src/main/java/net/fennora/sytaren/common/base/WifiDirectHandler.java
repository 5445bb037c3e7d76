/*
 * Drives a Wi-Fi Direct connection attempt to one peer, with dialog callbacks, timeouts and one
 * retry. connectToDevice hands the device to connectRunnable on the shared pool, and connect
 * clears any stale INVITED state through checkDeviceStatus before asking WifiDirectService to
 * connect. An accepted request arms connectTimeoutRunnable for 15 s, which rescans while
 * waitRetryConnect waits on a one-slot queue that checkWifiP2pDevice fills when the target address
 * reappears. Every failure route converges on connectFailed, which clears the mConnectRunnable
 * busy flag, removes the delayed runnables and notifies mCallback. Separate delayed runnables time
 * out reconnecting (35 s) and mirroring (30 s).
 */
package net.fennora.sytaren.common.base;

import android.content.Context;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.RunnableWithParameter;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class WifiDirectHandler {
    /**
     * Delay in ms (35 000) before reconnectTimeoutRunnable fires after handleReconnectBusiness.
     */
    public static final int RECONNECT_TIME_OUT = 35 * 1000;
    /**
     * Lazily created shared instance; destroy sets it back to null, so the next getInstance builds
     * a new one.
     */
    public static WifiDirectHandler mInstance;
    /**
     * When true, the pending task in waitRetryConnect ignores whatever its poll returned;
     * waitRetryConnect resets it to false at each start and setQuitWait sets it.
     */
    public final AtomicBoolean mQuitWait = new AtomicBoolean(false);
    /**
     * Hand-off slot of capacity one between checkWifiP2pDevice, which offers, and the
     * waitRetryConnect task, which polls; a second matching device offered before the first is
     * taken is dropped, because offer returns false on a full queue.
     */
    public final LinkedBlockingQueue mDeviceQueue = new LinkedBlockingQueue(1);
    /**
     * Busy flag for an attempt: set by connectRunnable.run and cleared only by
     * resetAutoConnectState or the exception path, so it stays true through the timeout and retry
     * stages, not just while run executes.
     */
    public final AtomicBoolean mConnectRunnable = new AtomicBoolean(false);
    public WifiDirectCallBack mCallback;
    public MirrorDialogCallback mMirrorDialogCallback;
    /**
     * Handler on a lazily started background thread where waitRetryConnect blocks; reused across
     * retries until destroy quits its looper.
     */
    public Handler mWaitHandler;
    /**
     * Address being waited for; non-null only from connectTimeoutRunnable setting it until the
     * wait task's poll returns, so checkWifiP2pDevice can queue a device only inside that window.
     */
    public String mWifiP2pDeviceAddress;

    /**
     * The context argument is not kept; later work takes its context from MainApplication.
     */
    public WifiDirectHandler(Context context) {
    }

    /**
     * Double-checked creation; once an instance exists, the context passed in is ignored.
     */
    public static WifiDirectHandler getInstance(Context context) {
        if (mInstance == null) {
            synchronized (WifiDirectHandler.class) {
                if (mInstance == null) {
                    mInstance = new WifiDirectHandler(context);
                }
            }
        }
        return mInstance;
    }

    public synchronized void setCallback(WifiDirectCallBack callBack) {
        mCallback = callBack;
    }

    public void setMirrorDialogCallback(MirrorDialogCallback mMirrorDialogCallback) {
        this.mMirrorDialogCallback = mMirrorDialogCallback;
    }

    public WifiDirectCallBack getCallBack() {
        return mCallback;
    }

    /**
     * Starts an attempt unless one is already marked busy, in which case the request is only
     * logged. The busy flag itself is set inside connectRunnable.run on the pool thread, and a
     * second run that finds it set returns early.
     */
    public void connectToDevice(Context context, WifiP2pDevice config, boolean fromView) {
        if (!isConnecting()) {
            DebugManager.get().setParameter("connectToDevice_WifiP2pDevice", System.currentTimeMillis());
            showConnectingDialog(context);
            L.d("WifiDirectHandler", "connect to device:" + config.deviceName + " , " + config.deviceAddress + ",fromView:" + fromView);
            connectRunnable.setParameter(config);
            CBThreadPoolExecutor.getThreadPoolExecutor().execute(connectRunnable);
            WifiDirectConnectHelper.getInstance(MainApplication.getInstance()).onFindDeviceP2P(config.deviceName, "connectToDevice");
        } else {
            L.v("WifiDirectHandler", "WifiP2pManager is doing connecting, skip connect to " + config.deviceName);
        }
    }

    /**
     * Clears the busy flag and the stored device only when an attempt is marked busy; otherwise
     * does nothing.
     */
    public void resetAutoConnectState() {
        L.d("WifiDirectHandler", "resetAutoConnectState: " + isConnecting());
        if (isConnecting()) {
            mConnectRunnable.set(false);
            connectRunnable.setParameter(null);
        }
    }

    public boolean isConnecting() {
        return mConnectRunnable.get();
    }

    /**
     * Runs on the pool thread via connectRunnable; returns without connecting if the application
     * instance is null.
     */
    public final void connect(WifiP2pDevice config) {
        Context context = MainApplication.getInstance();
        if (context == null) {
            L.d("WifiDirectHandler", "context is null");
            return;
        }
        // The connect request goes out only after checkDeviceStatus has dealt with any pending
        // invitation; onSuccess means only that the framework accepted the request, so
        // handleConnectResult arms a timeout instead of treating the link as up.
        checkDeviceStatus(context, config, () -> WifiDirectService.connectToDevice(context, config, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                handleConnectResult(config);
            }

            @Override
            public void onFailure(int reason) {
                connectFailed(context, config.deviceName, reason);
            }
        }), false);
    }

    /**
     * Runs runnable directly unless the scanner's list shows this address as INVITED, in which
     * case the invitation is cancelled first. fromTimeout decides what a failed cancel means: from
     * connectTimeoutRunnable it ends the attempt through connectFailed; from connect it arms the
     * 15 s timeout through handleConnectResult as if the request had been accepted.
     */
    public final void checkDeviceStatus(Context context, WifiP2pDevice device, Runnable runnable, boolean fromTimeout) {
        // the last matching entry in the scanned list decides
        boolean isInvited = false;
        for (WifiDirectDevice wpd : WifiDirectScanner.getInstance(context).getDeviceList()) {
            if (TextUtils.equals(device.deviceAddress, wpd.getWifiP2pDevice().deviceAddress)) {
                isInvited = wpd.getWifiP2pDevice().status == WifiP2pDevice.INVITED;
            }
        }
        if (isInvited) {
            WifiDirectService.cancelConnect(context, new WifiP2pManager.ActionListener() {
                @Override
                public void onSuccess() {
                    L.d("WifiDirectHandler", "cancelConnect success, reset device status");
                    device.status = WifiP2pDevice.AVAILABLE;
                    runnable.run();
                }

                @Override
                public void onFailure(int reason) {
                    L.e("WifiDirectHandler", "cancelConnect failed:" + reason);
                    if (fromTimeout) {
                        connectFailed(context, device.deviceName, reason);
                    } else {
                        handleConnectResult(device);
                    }
                }
            });
        } else {
            runnable.run();
        }

    }

    /**
     * One shared runnable: setParameter stores the device before each execute, and run reads
     * whichever device was stored last.
     */
    public final RunnableWithParameter connectRunnable = new RunnableWithParameter<WifiP2pDevice>() {
        private WifiP2pDevice mDevices;

        @Override
        public void setParameter(WifiP2pDevice obj) {
            if (obj != null) {
                L.d("WifiDirectHandler", "setParameter:" + obj.deviceName);
            } else {
                L.d("WifiDirectHandler", "setParameter:null");
            }
            mDevices = obj;
        }

        @Override
        public WifiP2pDevice getParameter() {
            return mDevices;
        }

        @Override
        public void run() {
            // Refuses a second run while an attempt is busy; a normal return does not clear the
            // flag, so the attempt stays busy until connectFailed or a confirmed connection resets
            // it.
            if (mConnectRunnable.get()) {
                L.d("WifiDirectHandler", "mConnectRunnable is running ");
                return;
            }
            mConnectRunnable.set(true);
            try {
                WifiP2pDevice device = mDevices;
                if (device != null) {
                    connect(device);
                }
            } catch (Exception e) {
                L.e("WifiDirectHandler", e);
                mConnectRunnable.set(false);
                dismissConnectDialog();
            } finally {
                // Not reached on the early return above, which happens before the try.
                WifiDirectConnectHelper.getInstance(MainApplication.getInstance()).resetExecutorState();
            }
        }
    };
    /**
     * Fires 35 s after handleReconnectBusiness unless removed; it reports only when the PXC link
     * is not connecting, passing the current transport type to the callback.
     */
    public final Runnable reconnectTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isConnecting()) {
                int transportType = PXCForCar.getTransportType();
                L.d("WifiDirectHandler", "reconnectTimeoutRunnable run, transportType: " + transportType);
                if (WifiDirectHandler.this.mCallback != null) {
                    mCallback.reconnectTimeoutRunnableRun(transportType);
                }
            }
        }
    };
    /**
     * Fires 15 s after a connect request was accepted. It clears any INVITED state with
     * fromTimeout true, so a failed cancel ends the attempt, then rescans with an emptied device
     * list and waits for the target to reappear.
     */
    public final RunnableWithParameter connectTimeoutRunnable = new RunnableWithParameter<WifiP2pDevice>() {
        WifiP2pDevice mWifiP2pDevice;

        @Override
        public void setParameter(WifiP2pDevice obj) {
            mWifiP2pDevice = obj;
        }

        @Override
        public WifiP2pDevice getParameter() {
            return mWifiP2pDevice;
        }

        @Override
        public void run() {
            L.d("WifiDirectHandler", "connectTimeoutRunnable run");
            Runnable runnable = () -> {
                WifiDirectScanner instance = WifiDirectScanner.getInstance(MainApplication.getInstance());
                instance.startScanner(false, false);
                // After the list is cleared, the wait below is fed only through
                // checkWifiP2pDevice.
                instance.clearDeviceList();
                // Must be set before the wait starts, or matching devices would not be queued.
                mWifiP2pDeviceAddress = mWifiP2pDevice.deviceAddress;
                waitRetryConnect(mWifiP2pDevice.deviceName);
            };
            checkDeviceStatus(MainApplication.getInstance(), mWifiP2pDevice, runnable, true);
        }
    };
    /**
     * Armed 15 s after the retry in waitRetryConnect; it reports failure with reason -1, which
     * connectFailed treats as a timeout.
     */
    public final RunnableWithParameter connectFailedRunnable = new RunnableWithParameter<String>() {
        String mDeviceName;

        @Override
        public void setParameter(String obj) {
            mDeviceName = obj;
        }

        @Override
        public String getParameter() {
            return mDeviceName;
        }

        @Override
        public void run() {
            L.d("WifiDirectHandler", "connectFailedRunnable run");
            connectFailed(MainApplication.getInstance(), mDeviceName, -1);
        }
    };

    /**
     * Shared failure path: clears the busy flag and stored device, notifies the callback, removes
     * every delayed connect runnable and dismisses the dialog, then calls
     * startWifiDirectExecutor(false). cancel(false) only logs when its argument is true, so it has
     * no effect here.
     */
    public final void connectFailed(Context context, String deviceName, int reason) {
        L.w("WifiDirectHandler", "connect fail:" + getFormatReason(reason));
        resetAutoConnectState();
        cancel(false);
        if (WifiDirectHandler.this.mCallback != null) {
            WifiDirectHandler.this.mCallback.connectFailed(deviceName);
        }
        removeAllDelayRunnable();
        WifiDirectConnectHelper.getInstance(MainApplication.getInstance()).startWifiDirectExecutor(false);
        // -1 marks a timeout: cancel the pending connect
        if (reason == -1) {
            // Reasons other than -1 reach this method from framework listener callbacks, so only
            // the timeout case sends its own cancelConnect.
            WifiDirectService.cancelConnect(context, new WifiP2pManager.ActionListener() {
                @Override
                public void onSuccess() {
                    L.d("WifiDirectHandler", "cancelConnect success");
                }

                @Override
                public void onFailure(int reason) {
                    L.w("WifiDirectHandler", "cancelConnect fail: " + reason);
                }
            });
        }
    }

    /**
     * Stores the device in the shared connectTimeoutRunnable, replacing any earlier one, and arms
     * it for 15 000 ms.
     */
    public final void handleConnectResult(WifiP2pDevice config) {
        cancel(false);
        connectTimeoutRunnable.setParameter(config);
        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(connectTimeoutRunnable, 15000);
    }

    /**
     * Dismisses the connecting dialog and removes all three connect-related delayed runnables; the
     * mirror timeout is left alone.
     */
    public void removeAllDelayRunnable() {
        dismissConnectDialog();
        CBThreadPoolExecutor threadPoolExecutor = CBThreadPoolExecutor.getThreadPoolExecutor();
        threadPoolExecutor.removeExecuteDelay(connectTimeoutRunnable);
        threadPoolExecutor.removeExecuteDelay(connectFailedRunnable);
        threadPoolExecutor.removeExecuteDelay(reconnectTimeoutRunnable);
    }

    /**
     * Same removals as removeAllDelayRunnable, but the connecting dialog stays shown.
     */
    public void removeDelayTaskWhenStartNewConnect() {
        CBThreadPoolExecutor threadPoolExecutor = CBThreadPoolExecutor.getThreadPoolExecutor();
        threadPoolExecutor.removeExecuteDelay(connectTimeoutRunnable);
        threadPoolExecutor.removeExecuteDelay(connectFailedRunnable);
        threadPoolExecutor.removeExecuteDelay(reconnectTimeoutRunnable);
    }

    public final void dismissConnectDialog() {
        if (mCallback != null) {
            mCallback.dismissConnectDialog();
        }
    }

    /**
     * Shows the connecting dialog and arms reconnectTimeoutRunnable for RECONNECT_TIME_OUT;
     * nothing here starts a connection, and the saved MAC address is only logged.
     */
    public void handleReconnectBusiness(Context context) {
        L.d("WifiDirectHandler", "handleReconnectBusiness() saved mac address:" + SpUtil.getString(context, "wifi_direct_mac_address", null) + " discover isStopped:" + WifiDirectService.mDiscoverStateStopped);
        L.d("WifiDirectHandler", "handleReconnectBusiness wait connect to last saved device");
        showConnectingDialog(context);
        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(reconnectTimeoutRunnable, RECONNECT_TIME_OUT);
    }

    /**
     * Blocks a background thread for up to 15 s until checkWifiP2pDevice hands over the target,
     * then acts once. Timeline: request accepted at 0 s, connectTimeoutRunnable at 15 s, wait ends
     * by 30 s, and if a retry is sent, connectFailedRunnable fires at 45 s unless removed first.
     */
    public final void waitRetryConnect(final String deviceName) {
        L.d("WifiDirectHandler", "waitRetryConnect to:" + deviceName);
        mQuitWait.set(false);
        // Drops a device left over from an earlier wait, so the poll sees only new offers.
        mDeviceQueue.clear();
        if (mWaitHandler == null) {
            HandlerThread thread = new HandlerThread("waitRetryConnect-thread");
            thread.start();
            mWaitHandler = new Handler(thread.getLooper());
            L.d("WifiDirectHandler", "new handler to execute:" + mWaitHandler);
        } else {
            L.d("WifiDirectHandler", "use current handler to execute:" + mWaitHandler);
        }
        mWaitHandler.post(() -> {
            try {
                // Returns null after 15 s if nothing was offered.
                WifiP2pDevice device = (WifiP2pDevice) mDeviceQueue.poll(15L, TimeUnit.SECONDS);
                // Closes the matching window before the outcome is handled, so later discoveries
                // are not queued.
                mWifiP2pDeviceAddress = null;
                // setQuitWait(true) during the wait makes the outcome be ignored; it does not
                // shorten the poll.
                if (!mQuitWait.get()) {
                    if (device != null) {
                        // The target already reports CONNECTED, so no retry is sent: timers and
                        // the busy flag are cleared and the attempt ends.
                        if (device.status == WifiP2pDevice.CONNECTED) {
                            L.d("WifiDirectHandler", "target device is connected");
                            removeAllDelayRunnable();
                            resetAutoConnectState();
                            return;
                        }
                        L.d("WifiDirectHandler", "retry connect to:" + device.deviceName);
                        // Sent with a null listener, so nothing here reacts to its result; the 15
                        // s connectFailedRunnable scheduled next ends the attempt unless it is
                        // removed first.
                        WifiDirectService.connectToDevice(MainApplication.getInstance(), device, null);
                        connectFailedRunnable.setParameter(device.deviceName);
                        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(connectFailedRunnable, 15 * 1000);
                    } else if (WifiDirectService.mWifiDirectConnected) {
                        L.w("WifiDirectHandler", "WifiDirect already connect!");
                    } else {
                        L.w("WifiDirectHandler", "not found target device");
                        connectFailed(MainApplication.getInstance(), deviceName, -1);
                    }
                }
            } catch (InterruptedException e) {
                L.e("WifiDirectHandler", e);
            }
        });
    }

    /**
     * Queues the device only while its address equals the awaited one; TextUtils.equals treats two
     * nulls as equal, so outside the window only a device with a null address would match.
     */
    public void checkWifiP2pDevice(WifiP2pDevice wpd) {
        if (TextUtils.equals(wpd.deviceAddress, mWifiP2pDeviceAddress)) {
            boolean result = mDeviceQueue.offer(wpd);
            L.d("WifiDirectHandler", "mDeviceQueue.size:" + mDeviceQueue.size() + ", add result:" + result);
        }
    }

    public void showConnectingDialog(Context context) {
        if (mCallback != null) {
            L.d("WifiDirectHandler", "showConnectingDialog = " + mCallback);
            mCallback.showConnectingDialog();
        }
    }

    /**
     * Only logs, and only when cleanLastDevice is true; every call in this class passes false.
     */
    public void cancel(boolean cleanLastDevice) {
        if (cleanLastDevice) L.i("WifiDirectHandler", "cancel");
    }

    /**
     * If a mirror callback is set, its needShowDialog decides: false returns before any timer is
     * armed. Without one, the main callback shows a loading dialog for ip. Any pending mirror
     * timeout is then removed before a new one is armed for 30 000 ms, even when neither callback
     * is set.
     */
    public void showEcConnecting(String ip) {
        L.d("WifiDirectHandler", "showEcConnecting-> " + mMirrorDialogCallback);
        if (mMirrorDialogCallback != null) {
            L.d("WifiDirectHandler", "needShowDialog: " + mMirrorDialogCallback.needShowDialog());
            if (mMirrorDialogCallback.needShowDialog()) {
                mMirrorDialogCallback.showMirrorDialog();
            } else {
                return;
            }
        } else if (mCallback != null) {
            mCallback.showMirrorLoadingDialog(ip);
        }


        CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(mMirrorTimeoutRunnable);
        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(mMirrorTimeoutRunnable, 30_000);
    }

    public void dismissMirrorLoadingDialog() {
        L.d("WifiDirectHandler", "dismissMirrorLoadingDialog...");
        if (mCallback != null) {
            mCallback.dismissMirrorLoadingDialog();
        }
    }

    public void removeMirrorTimeoutRunnable() {
        L.d("WifiDirectHandler", "removeMirrorTimeoutRunnable");
        CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(mMirrorTimeoutRunnable);
    }

    /**
     * If PXC is connecting it only logs; otherwise the mirror callback, when set, gets dismiss
     * plus failure, else the main callback gets its timeout hook. The loading dialog is dismissed
     * in every branch.
     */
    public final Runnable mMirrorTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            L.d("WifiDirectHandler", "mMirrorTimeoutRunnable run");
            if (PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isConnecting()) {
                L.i("WifiDirectHandler", "pxc is connected");
            } else if (WifiDirectHandler.this.mMirrorDialogCallback != null) {
                mMirrorDialogCallback.dismissMirrorDialog();
                mMirrorDialogCallback.onMirrorFailed();
            } else if (WifiDirectHandler.this.mCallback != null) {
                mCallback.mMirrorTimeoutRunnableRun();
            }

            dismissMirrorLoadingDialog();
        }
    };

    /**
     * Clears the singleton and quits the wait thread's looper; the next waitRetryConnect on a new
     * instance starts a fresh thread.
     */
    public void destroy() {
        mInstance = null;
        if (mWaitHandler != null) {
            mWaitHandler.getLooper().quit();
            mWaitHandler = null;
        }
    }

    /**
     * True makes the current wait task skip its outcome; waitRetryConnect sets the flag back to
     * false at each start.
     */
    public void setQuitWait(boolean quit) {
        mQuitWait.set(quit);
    }

    /**
     * Maps the WifiP2pManager failure codes 0, 1 and 2 to names; any other value, including the -1
     * timeout marker, becomes "TIME_OUT".
     */
    public final String getFormatReason(int reason) {
        final String p2pErrorString;
        switch (reason) {
            case 0:
                p2pErrorString = "ERROR";
                break;
            case 1:
                p2pErrorString = "P2P_UNSUPPORTED";
                break;
            case 2:
                p2pErrorString = "BUSY";
                break;
            default:
                p2pErrorString = "TIME_OUT";
        }
        return p2pErrorString;
    }
}
