/*
 * Drives a classic Bluetooth connection to one device by MAC, and the network setup that follows,
 * reporting progress to a listener. autoConnectClassicBluetooth either treats an already-connected
 * device as connected or starts a scan. The BluetoothConnectStatusCallback methods then move from
 * found device to connected device, and onPxcConnect ends the flow with success. Each stage arms a
 * timeout message on a main-looper Handler; the next stage or cancelAll removes it, and a timeout
 * that fires reports its failure code instead. connectState records progress and is also written
 * from SdpApManager callbacks, while a retry loop of handler messages 5 and 6 keeps re-triggering
 * network setup in AP mode.
 */
package net.fennora.sytaren.qr;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.ble_net.BleNetHelper;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.SdpApManager;
import net.fennora.sytaren.common.bluetoothpair.BluetoothAutoLinkHelper;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.ec.bluetooth.BluetoothConnectManager;
import net.fennora.sytaren.ec.bluetooth.BluetoothConnectStatusCallback;
import net.fennora.sytaren.ec.bluetooth.IBluetoothConnectManager;
import net.fennora.sytaren.log.DebugLogBuilderInt;
import net.fennora.sytaren.log.DebugLogInt;
import net.fennora.sytaren.log.DebugLogString;
import net.fennora.sytaren.log.PxcConnectionChecker;
import net.fennora.sytaren.log.StringBuilderBoolPair;
import net.fennora.sytaren.sdk_communication.SDP.SdpBluetoothUtil;
import net.fennora.sytaren.utils.BluetoothUtil;
import net.fennora.sytaren.utils.ClassicBluetoothAutoConnectPresenter;
import net.fennora.sytaren.utils.ClientVerify;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.WifiHotspotUtils;

public class ClassicBluetoothBuildNetHelper implements BluetoothConnectStatusCallback {

    private static ClassicBluetoothBuildNetHelper instance;
    /**
     * These codes double as the failure codes passed to onFail, so listeners branch on 2, 3 and 4.
     * The handler also uses -1 to show loading (type in obj), -2 to dismiss it, 1 for success, 5
     * to start the retry loop and 6 for one retry step.
     */
    public final static int MESSAGE_BLUETOOTH_SCAN_TIME_OUT = 2;
    public final static int MESSAGE_BLUETOOTH_CONNECT_TIME_OUT = 3;
    public final static int MESSAGE_PXC_CONNECT_TIME_OUT = 4;
    private String macAddress;
    private OnConnectResultListener resultListener;
    /**
     * Counts the remaining steps for message 6. Message 5 resets it to 60 before starting the
     * loop, so at a 10 s period the loop lasts at most about 600 s.
     */
    private int retryCount = 30;
    /**
     * Only the onInteractGroup callback reads this, to avoid stepping back to 4; every other
     * method just writes it.
     */
    private int connectState = 0;//0为空闲，1为扫描中，2为蓝牙连接中，3为蓝牙连接，4为连接网络，5为建网成功，6为连接车机，7为建网失败
    /**
     * Fallback sink for loading, success and failure when no resultListener is set;
     * onActivityResume also uses its first-run flag.
     */
    private final ClassicBluetoothAutoConnectPresenter autoConnectPresenter;

    public ClassicBluetoothBuildNetHelper() {
        // Maps network events onto connectState: AP creation failure gives 7, joining the group
        // gives 5, and group interaction gives 4.
        SdpApManager.getInstance().setCallback(new SdpApManager.OnSdpStateCallback() {
            @Override
            public void onCreateApFail(int code) {
                connectState = 7;
                L.d("ClassicBluetoothBuildNetHelper", "onSdpFail");
            }

            @Override
            public void joinGroupSuccess() {
                connectState = 5;
                L.d("ClassicBluetoothBuildNetHelper", "onSdpSuccess");
            }

            @Override
            public void onInteractGroup() {
                // Keeps the final states from being overwritten by a late interaction event; for
                // example, after joinGroupSuccess sets 5, a following onInteractGroup leaves 5 in
                // place.
                if (connectState != 5 &&
                        connectState != 6 &&
                        connectState != 7) {
                    connectState = 4;
                    L.d("ClassicBluetoothBuildNetHelper", "onInteractGroup");
                }
            }
        });
        autoConnectPresenter = new ClassicBluetoothAutoConnectPresenter();
    }

    public static ClassicBluetoothBuildNetHelper getInstance() {
        // Lazily creates the single shared instance under a class lock, checking null again inside
        // so two threads that both pass the first check still create only one.
        if (instance == null) {
            synchronized (ClassicBluetoothBuildNetHelper.class) {
                if (instance == null) {
                    instance = new ClassicBluetoothBuildNetHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Bound to the main looper, so every timeout, loading and retry step below runs on the main
     * thread in posted order, whichever thread sent the message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            L.d("ClassicBluetoothBuildNetHelper", "handleMessage:" + msg.what);
            IBluetoothConnectManager bluetoothConnectManager = EcManager.getBluetoothConnectManager();
            switch (msg.what) {
                case -1:
                    L.d("ClassicBluetoothBuildNetHelper", "message show loading  obj = " + msg.obj);
                    // obj carries the loading type: 1 from waitScanTimeOut and 2 from
                    // waitConnectOut. A non-Integer obj shows nothing.
                    if (msg.obj instanceof Integer) {
                        showLoading(((Integer) msg.obj));
                    }
                    break;
                case -2:
                    L.d("ClassicBluetoothBuildNetHelper", "message dismiss loading ");
                    dismissLoading();
                    break;
                case 1:
                    L.d("ClassicBluetoothBuildNetHelper", "connect success!");
                    // The dismiss is queued behind this message, so showSuccess reaches the
                    // listener before dismissLoading does.
                    sendEmptyMessage(-2);
                    showSuccess();
                    break;
                case MESSAGE_BLUETOOTH_CONNECT_TIME_OUT:
                    L.d("ClassicBluetoothBuildNetHelper", "bluetooth connect timeOut!");
                    // The scan is stopped only when the manager is the concrete
                    // BluetoothConnectManager, but the failure is reported either way; the same
                    // holds for the scan timeout below.
                    if (bluetoothConnectManager instanceof BluetoothConnectManager) {
                        ((BluetoothConnectManager) bluetoothConnectManager).stopBtScan();
                    }
                    sendEmptyMessage(-2);
                    showFail(MESSAGE_BLUETOOTH_CONNECT_TIME_OUT, "未连上蓝牙");
                    break;
                case MESSAGE_BLUETOOTH_SCAN_TIME_OUT:
                    L.d("ClassicBluetoothBuildNetHelper", "bluetooth scan timeOut!");
                    if (bluetoothConnectManager instanceof BluetoothConnectManager) {
                        ((BluetoothConnectManager) bluetoothConnectManager).stopBtScan();
                    }
                    sendEmptyMessage(-2);
                    showFail(MESSAGE_BLUETOOTH_SCAN_TIME_OUT, "未扫到蓝牙");
                    break;
                case MESSAGE_PXC_CONNECT_TIME_OUT:
                    L.d("ClassicBluetoothBuildNetHelper", "connect timeOut!");
                    sendEmptyMessage(-2);
                    showFail(MESSAGE_PXC_CONNECT_TIME_OUT, "连接失败");
                    break;
                case 5:
                    // Drops other pending copies of 5, so repeated disconnects or resumes leave
                    // only one poll running.
                    removeMessages(5);
                    if (SdpApManager.getInstance().isApType()) {
                        // With an empty refuse list the loop restarts at full count: any pending
                        // step 6 is removed, the count goes back to 60 and the first retry comes
                        // 10 s later. A non-empty list re-polls this check every 10 s instead, and
                        // leaving AP mode stops the polling.
                        if (ClientVerify.refuseListIsEmpty()) {
                            L.d("ClassicBluetoothBuildNetHelper", "retry connect spp");
                            removeMessages(6);
                            resetRetryCount();
                            sendEmptyMessageDelayed(6, 10 * 1000L);
                            return;
                        } else {
                            L.d("ClassicBluetoothBuildNetHelper", "wait reconnect is ApType");
                            sendEmptyMessageDelayed(5, 10 * 1000L);
                        }
                    } else {
                        L.d("ClassicBluetoothBuildNetHelper", "wait reconnect is not ApType, looper out");
                    }
                    break;
                case 6:
                    // The loop stops as soon as AP mode ends, the count reaches zero or a PXC
                    // connection is in progress. Otherwise it triggers setup, counts down and
                    // reschedules itself, e.g. 60, 59 and so on down to 0 over about 600 s.
                    if (!(SdpApManager.getInstance().isApType())
                            || getRetryCount() <= 0 || PxcConnectionChecker.isPxcConnecting()) {
                        L.d("ClassicBluetoothBuildNetHelper", "retry connect spp looper out!");
                        return;
                    }
                    triggerBuildNet();
                    decrementRetryCount();
                    sendEmptyMessageDelayed(6, 10 * 1000L);
                    DebugLogBuilderInt.log(new StringBuilder("retry connect spp. retryCount = "), getRetryCount(), "ClassicBluetoothBuildNetHelper");
                default:
                    break;
            }
        }
    };

    /**
     * Call this before autoConnectClassicBluetooth so the listener and the status callback are in
     * place. The callback is registered only when the manager is the concrete
     * BluetoothConnectManager type.
     */
    public void setConnectStart(OnConnectResultListener resultListener) {
        this.resultListener = resultListener;
        IBluetoothConnectManager bluetoothConnectManager = EcManager.getBluetoothConnectManager();
        if (bluetoothConnectManager instanceof BluetoothConnectManager) {
            bluetoothConnectManager.setBluetoothConnectStatusCallback(this);
        }
    }

    /**
     * Stores the target MAC, which the device callbacks later require to be non-null. An
     * already-connected device skips scanning: AP mode is set, hotspot info is prepared, the
     * connection timeout is armed 500 ms later and the connected state is reported at once.
     * Otherwise the state goes to scanning, loading and a 20 s scan timeout start, any running
     * scan is stopped, and a new scan begins 300 ms later on a pool thread.
     */
    public void autoConnectClassicBluetooth(String macAddress) {
        this.macAddress = macAddress;
        boolean isConnected = BluetoothAutoLinkHelper.getInstance().isGoalDeviceConnect(macAddress);
        WifiHotspotUtils.initCreateApType();
        L.d("ClassicBluetoothBuildNetHelper", "autoConnectClassicBluetooth isConnected:" + isConnected + " mac:" + macAddress);
        if (isConnected) {
            SdpApManager.getInstance().setApType(true);
            WifiHotspotUtils.initCreateApInfo(SdpBluetoothUtil::cancelAndRetry);
            CBThreadPoolExecutor.runOnMainThread(this::waitConnectOut, 500L);
            onBluetoothConnect();
        } else {
            connectState = 1;
            waitScanTimeOut();
            IBluetoothConnectManager bluetoothConnectManager = EcManager.getBluetoothConnectManager();
            if (bluetoothConnectManager instanceof BluetoothConnectManager) {
                L.d("ClassicBluetoothBuildNetHelper", "onReceiveRequestBluetoothPermission() bluetoothConnectManager:" + bluetoothConnectManager);
                ((BluetoothConnectManager) bluetoothConnectManager).stopBtScan();
                CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(() -> startScan(bluetoothConnectManager, macAddress), 300);
            }
        }
    }

    /**
     * Runs only in AP mode with no PXC connection in progress, and restarts the retry loop each
     * time. On the first resume it also re-initialises the AP type. Once hotspot info is ready, it
     * arms the connection timeout only if the hotspot has an SSID and password, the refuse list is
     * empty, no loading dialog shows, AP mode still holds, audio Bluetooth is connected and this
     * is the first resume. The first-run flag is then cleared, so later resumes do not arm it
     * here.
     */
    public void onActivityResume() {
        if (SdpApManager.getInstance().isApType() && !PxcConnectionChecker.isPxcConnecting()) {
            boolean isFirst = autoConnectPresenter.isFirst();
            if (isFirst) {
                WifiHotspotUtils.initCreateApType();
            }
            handler.sendEmptyMessage(5);
            WifiHotspotUtils.initCreateApInfo(() -> {
                boolean isCreateApSuccess = WifiHotspotUtils.getWifiHotspotSsid() != null
                        && WifiHotspotUtils.getWifiHotspotPwd() != null;
                boolean isConnected = BluetoothUtil.isBlueToothA2DPConnectedOrHeadsetConnected();
                boolean hasNoRefuseList = ClientVerify.refuseListIsEmpty();
                boolean isShowLoading = ActivityBridge.getImpl().isConnectingDialogShowing();
                boolean isApType = SdpApManager.getInstance().isApType();
                L.d("ClassicBluetoothBuildNetHelper", StringBuilderBoolPair.buildBoolPair("isApCreateSuccess = ", isCreateApSuccess,
                        " hasNoRefuseList = ", hasNoRefuseList,
                        " isShowLoading = ").append(isShowLoading).append(" isApType = ").append(isApType).append(" isConnected = ").append(isConnected)
                        .append(" isFirst = ").append(isFirst).toString());
                if (isCreateApSuccess && hasNoRefuseList && !isShowLoading && isApType && isConnected && isFirst) {
                    waitConnectOut();
                }
                autoConnectPresenter.setFirst(false);
            });
        }
    }

    /**
     * Casts without checking, so callers must pass a BluetoothConnectManager. The target device is
     * reset to null before scanning for the new MAC.
     */
    private void startScan(@NonNull IBluetoothConnectManager bluetoothConnectManager, String macAddress) {
        bluetoothConnectManager.setBluetoothConnectStatusCallback(this);
        ((BluetoothConnectManager) bluetoothConnectManager).setMAC_ADDRESS(macAddress);
        ((BluetoothConnectManager) bluetoothConnectManager).setTargetDevice(null);
        ((BluetoothConnectManager) bluetoothConnectManager).startBtScan();
    }

    @Override
    public void onBluetoothStatusChanged(boolean state) {

    }

    @Override
    public void onFoundTargetDevice(@NonNull BluetoothDevice targetDevice) {
        DebugLogString.log(new StringBuilder("onFoundTargetDevice device:").append(targetDevice).append(" mac:"), macAddress, "ClassicBluetoothBuildNetHelper");
        connectState = 2;
        if (resultListener != null) {
            resultListener.onFoundTargetDevice(targetDevice.getAddress());
        }
        handler.removeMessages(MESSAGE_BLUETOOTH_SCAN_TIME_OUT);
        if (macAddress != null) {
            waitBluetoothConnectOut();
        }
    }

    @Override
    public void onBluetoothDeviceConnected(@NonNull BluetoothDevice targetDevice) {
        DebugLogString.log(new StringBuilder("onBluetoothDeviceConnected device:").append(targetDevice).append(" mac:"), macAddress, "ClassicBluetoothBuildNetHelper");
        if (macAddress != null) {
            handler.sendEmptyMessage(-2);
            handler.removeMessages(MESSAGE_BLUETOOTH_CONNECT_TIME_OUT);
            onBluetoothConnect();
            SdpApManager.getInstance().setApType(true);
            waitA2dpInBackground();
            waitConnectOut();
        }
    }

    @Override
    public void onBluetoothDeviceDisconnect(@NonNull BluetoothDevice targetDevice) {

    }

    /**
     * Removes every pending handler message, including the timeouts and both retry messages, and
     * clears the MAC so late device callbacks are ignored. resultListener and the status callback
     * registration are left as they are.
     */
    public void cancelAll() {
        handler.removeCallbacksAndMessages(null);
        macAddress = null;
        connectState = 0;
        L.d("ClassicBluetoothBuildNetHelper", "cancelAll");
    }

    public void onBlueToothConnectFinish() {
        IBluetoothConnectManager bluetoothConnectManager = EcManager.getBluetoothConnectManager();
        if (bluetoothConnectManager instanceof BluetoothConnectManager) {
            bluetoothConnectManager.removeBluetoothConnectStatusCallback(this);
        }
    }

    /**
     * Each of the four routing methods here prefers the registered listener and falls back to the
     * auto-connect presenter only when none is set.
     */
    private void showLoading(int type) {
        if (resultListener != null) {
            resultListener.showLoading(type);
        } else if (autoConnectPresenter != null) {
            autoConnectPresenter.showLoading(type);
        }
    }

    private void dismissLoading() {
        if (resultListener != null) {
            resultListener.dismissLoading();
        } else if (autoConnectPresenter != null) {
            autoConnectPresenter.dismissLoading();
        }
    }

    private void showFail(int errorCode, String errorMessage) {
        L.d("ClassicBluetoothBuildNetHelper", "showFail code: " + errorCode + ", msg: " + errorMessage);
        if (resultListener != null) {
            resultListener.onFail(errorCode, errorMessage);
        } else if (autoConnectPresenter != null) {
            autoConnectPresenter.onFail(errorCode, errorMessage);
        }
    }

    private void showSuccess() {
        L.d("ClassicBluetoothBuildNetHelper", "showSuccess");
        if (resultListener != null) {
            resultListener.onSuccess();
        } else if (autoConnectPresenter != null) {
            autoConnectPresenter.onSuccess();
        }
    }

    /**
     * Final success step: clears all three timeouts so none can report a failure afterwards,
     * queues dismiss and success, and unregisters the status callback.
     */
    public void onPxcConnect() {
        L.d("ClassicBluetoothBuildNetHelper", "onPxcConnect");
        connectState = 6;
        handler.removeMessages(MESSAGE_PXC_CONNECT_TIME_OUT);
        handler.removeMessages(MESSAGE_BLUETOOTH_CONNECT_TIME_OUT);
        handler.removeMessages(MESSAGE_BLUETOOTH_SCAN_TIME_OUT);
        handler.sendEmptyMessage(-2);
        handler.sendEmptyMessage(1);
        onBlueToothConnectFinish();
    }

    /**
     * Resets to idle and, in AP mode, starts the retry loop so network setup is re-triggered.
     */
    public void onPxcDisconnect() {
        connectState = 0;
        if (SdpApManager.getInstance().isApType()) {
            handler.sendEmptyMessage(5);
        }
    }

    private void waitA2dpInBackground() {
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(this::waitA2dpConnect);
    }

    public void onBluetoothConnect() {
        L.d("ClassicBluetoothBuildNetHelper", "onBluetoothConnect");
        connectState = 3;
        if (resultListener != null) {
            resultListener.onBluetoothConnected();
        }
    }

    private int getRetryCount() {
        return retryCount;
    }

    private void resetRetryCount() {
        this.retryCount = 60;
    }

    private void decrementRetryCount() {
        retryCount--;
    }

    private void triggerBuildNet() {
        ensureBuildNet();
    }

    /**
     * Two independent actions: while the goal device is connected, hotspot info is prepared again
     * with cancelAndRetry, and if a previous phone-AP SSID is stored, the network is also built
     * through the phone AP. Neither, one or both may run.
     */
    private void ensureBuildNet() {
        boolean isConnect = BluetoothAutoLinkHelper.getInstance().isGoalDeviceConnect(macAddress);
        if (isConnect) {
            WifiHotspotUtils.initCreateApInfo(SdpBluetoothUtil::cancelAndRetry);
        }
        if (!TextUtils.isEmpty(BleNetHelper.get().getPreApSsid())) {
            BleNetHelper.get().buildNetUsePhoneAp();
        }
    }

    /**
     * Runs on a pool thread and polls about once a second, up to 9 checks. The first check that
     * finds an A2DP or headset link prepares hotspot info with connectToBtAndGetWifiDirectInfo and
     * ends the loop; if none does, the method returns after about 9 s. An interrupt is only logged
     * and the polling goes on.
     */
    private void waitA2dpConnect() {
        int i = 9;
        for (; i > 0; i--) {
            if (BluetoothUtil.isBlueToothA2DPConnectedOrHeadsetConnected()) {
                DebugLogInt.log("A2dpConnect try times = ", i, "ClassicBluetoothBuildNetHelper");
                WifiHotspotUtils.initCreateApInfo(SdpBluetoothUtil::connectToBtAndGetWifiDirectInfo);
                break;
            } else {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    L.d("ClassicBluetoothBuildNetHelper", "waitA2dpConnect error!!!!");
                }
            }
            L.d("ClassicBluetoothBuildNetHelper", "waitA2dpConnect times = " + i + ", isConnect = "
                    + BluetoothAutoLinkHelper.getInstance().isGoalDeviceConnect(macAddress));
        }
    }

    /**
     * Shows loading type 1 at once and fails with code 2 after 20 s, unless onFoundTargetDevice,
     * onPxcConnect or cancelAll removes the message first.
     */
    private void waitScanTimeOut() {
        L.d("ClassicBluetoothBuildNetHelper", "waitScanTimeOut");
        Message showLoading = handler.obtainMessage(-1, 1);
        handler.sendMessage(showLoading);
        handler.sendEmptyMessageDelayed(MESSAGE_BLUETOOTH_SCAN_TIME_OUT, 20 * 1000);
    }

    /**
     * Fails with code 3 after 15 s, unless onBluetoothDeviceConnected, onPxcConnect or cancelAll
     * removes the message first.
     */
    private void waitBluetoothConnectOut() {
        L.d("ClassicBluetoothBuildNetHelper", "waitBluetoothConnectOut");
        handler.sendEmptyMessageDelayed(MESSAGE_BLUETOOTH_CONNECT_TIME_OUT, 15 * 1000);
    }

    /**
     * Shows loading type 2 after 150 ms and fails with code 4 after 30 s, unless onPxcConnect or
     * cancelAll removes the message first.
     */
    public void waitConnectOut() {
        L.d("ClassicBluetoothBuildNetHelper", "waitConnectOut");
        Message showLoading = handler.obtainMessage(-1, MESSAGE_BLUETOOTH_SCAN_TIME_OUT);
        handler.sendMessageDelayed(showLoading, 150L);
        handler.sendEmptyMessageDelayed(MESSAGE_PXC_CONNECT_TIME_OUT, 30 * 1000);
    }

    /**
     * Loading, success and failure arrive through the main-looper handler. onFoundTargetDevice and
     * onBluetoothConnected are called directly on the thread of the Bluetooth callback or caller.
     */
    public interface OnConnectResultListener {
        void showLoading(int type);

        void dismissLoading();

        void onSuccess();

        void onFail(int errorCode, String errorMessage);

        void onFoundTargetDevice(String macAddress);

        void onBluetoothConnected();
    }
}
