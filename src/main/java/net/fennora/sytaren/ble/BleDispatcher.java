/*
 * Connects app code to a bound BLE service. A lazily created singleton binds BleService with the
 * supported device types and takes the HUD and WRC action interfaces from it. Scan, connect,
 * disconnect, settings and read requests are forwarded through whichever actions are set, and any
 * RemoteException is logged rather than thrown. Scanning runs as messages on a main-looper
 * ScanHandler: UI scans stop after scanTime, and background scans repeat backgroundScanCount times
 * with backgroundScanInterval gaps. Service events return through the hudCallback and wrcCallback
 * stubs, which pass them to BleBridge and to the registered listeners, mostly through
 * CBThreadPoolExecutor.runOnMainThread. init must run before scanning or binding does anything,
 * and destroy tears everything down and clears the singleton.
 */
package net.fennora.sytaren.ble;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.CrashReport;
import net.fennora.sytaren.ble.listener.InterceptBluetoothStateListener;
import net.fennora.sytaren.ble.listener.OnBleToAppCallBack;
import net.fennora.sytaren.ble.listener.OnHudConnectListener;
import net.fennora.sytaren.ble.listener.OnWrcConnectListener;
import net.fennora.sytaren.ble.listener.OnWrcKeyListener;
import net.fennora.sytaren.ble_net.BleNetHelper;
import net.fennora.sytaren.bluetooth.BleService;
import net.fennora.sytaren.bluetooth.SupportType;
import net.fennora.sytaren.bluetooth.action.IBleAction;
import net.fennora.sytaren.bluetooth.action.IHudAction;
import net.fennora.sytaren.bluetooth.action.ITPMSAction;
import net.fennora.sytaren.bluetooth.action.IWrcAction;
import net.fennora.sytaren.bluetooth.bean.IDevice;
import net.fennora.sytaren.bluetooth.bean.IErrorEvent;
import net.fennora.sytaren.bluetooth.bean.ITyre;
import net.fennora.sytaren.bluetooth.bean.IWrcDevice;
import net.fennora.sytaren.bluetooth.callback.IHudCallback;
import net.fennora.sytaren.bluetooth.callback.ILogCallback;
import net.fennora.sytaren.bluetooth.callback.IWrcCallback;
import net.fennora.sytaren.bluetooth.constant.Unit;
import net.fennora.sytaren.bluetooth.utils.BleUtil;
import net.fennora.sytaren.bridge.BleBridge;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

/**
 * Describe : AIDL通信与bridge桥接以及监听事件分发
 */
public class BleDispatcher {
    private final static String TAG = "BleDispatcher";

    public static final int REASON_LINK_LOSS = 3;
    public static final int REASON_NOT_SUPPORTED = 4;
    public static final int REASON_SUCCESS = 0;
    public static final int REASON_TERMINATE_LOCAL_HOST = 1;
    public static final int REASON_TERMINATE_PEER_USER = 2;
    public static final int REASON_TIMEOUT = 10;
    public static final int REASON_UNKNOWN = -1;

    /**
     * Creates the instance lazily, with a double check under the class lock. After destroy sets
     * instance to null, the next call builds a fresh dispatcher whose initialized flag is false
     * again, so init has to be called again.
     */
    public static BleDispatcher get() {
        if (instance == null) {
            synchronized (BleDispatcher.class) {
                if (instance == null) {
                    instance = new BleDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * 启动又要取消蓝牙扫描的延迟时间在1分钟内,单位ms
     */
    private static final long DEFAULT_SCAN_TIME = 60 * 1000L;

    /**
     * 后台扫描间隔,即每隔多久scan一次,单位ms
     */
    private static final long DEFAULT_SCAN_INTERVAL = 5 * 1000L;

    /**
     * 后台扫描次数
     */
    private static final int DEFAULT_SCAN_COUNT = 5;

    /**
     * Scan window in ms, shared by UI and background scans. The most recent startUIScan or
     * startBackgroundScan call overwrites it, and the stop messages posted by uiScanStart and
     * backgroundScanStart are delayed by this value.
     */
    public long scanTime = DEFAULT_SCAN_TIME;

    /**
     * 后台扫描间隔,即每隔多久scan一次,单位ms
     */
    public long backgroundScanInterval = DEFAULT_SCAN_INTERVAL;

    /**
     * 后台扫描次数
     */
    public int backgroundScanCount = DEFAULT_SCAN_COUNT;

    /**
     * Application context stored by init. While it is null, bindBleService, unbindBleService and
     * registerStateReceiver return early, and canStartScan skips its permission checks.
     */
    public Context context;

    /**
     * subModule of ble
     */
    public IBleAction bleAction;
    /**
     * Set by onServiceConnected for each supported type; while an action is null, every method
     * that forwards to it does nothing. When both hudAction and wrcAction are set, the scan
     * methods drive only hudAction.
     */
    public IHudAction hudAction;
    public IWrcAction wrcAction;
    public ITPMSAction tpmsAction;

    /**
     * 协议解析处理
     */
    public final BleParser bleParser = new BleParser();

    /**
     * 支持类型类型
     */
    public List<SupportType.Type> supportTypes;

    /**
     * 初始化
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * BLE 服务是否已绑定
     */
    public boolean bleServiceBind;

    /**
     * Receiver
     */
    public StateReceiver stateReceiver;

    /**
     * Hud 连接事件监听
     */
    public List<OnHudConnectListener> hudConnectListeners;

    /**
     * Single WRC listener; setting a new one replaces the old. Every wrcCallback event checks it
     * for null inside the posted runnable, so clearing it at any time only drops events.
     */
    @Nullable
    public OnWrcConnectListener wrcConnectListener;

    /**
     * Read by WrcKeyProcessHandler each time it handles a key message; while it is null, key
     * events are discarded.
     */
    @Nullable
    public OnWrcKeyListener wrcKeyListener;

    /**
     * When this is set, Bluetooth on/off broadcasts go to it, replacing the default
     * stopScan/onBluetoothEnabled handling in StateReceiver.
     */
    @Nullable
    public InterceptBluetoothStateListener interceptStateListener;

    /**
     * process key
     */
    public WrcKeyProcessHandler wrcKeyProcessHandler;
    /**
     * Number of HUD characteristic reads done by readCharacteristicRunnable. It is reset to 0
     * after the fifth read and when the HUD disconnects.
     */
    public int readCharacteristicTimes = 0;

    public void setInterceptBluetoothStateListener(@Nullable final InterceptBluetoothStateListener interceptStateListener) {
        this.interceptStateListener = interceptStateListener;
    }

    /**
     * Turns WRC key events posted by wrcCallback.onWrcKeyEvent into calls on wrcKeyListener. It
     * uses the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates it in onServiceConnected, which Android calls on the main thread. It holds the
     * dispatcher only through a weak reference.
     */
    public static class WrcKeyProcessHandler extends Handler {

        public WeakReference<BleDispatcher> dispatcherWeakReference;

        public WrcKeyProcessHandler(BleDispatcher dispatcher) {
            dispatcherWeakReference = new WeakReference<>(dispatcher);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Only messages whose arg2 equals -0x5f are dispatched; any other StackCode is
            // ignored. As a result, every listener call below receives that same arg2 value.
            if (msg.arg2 != -0x5f) {
                return;
            }
            BleDispatcher bleDispatcher = dispatcherWeakReference.get();
            if (bleDispatcher.wrcKeyListener == null) {
                return;
            }
            try {
                // arg1 is narrowed to a byte and masked to 0..255, so only the low eight bits of
                // keyCode pick the key. For example, keyCode 0x104 becomes 0x04 and calls
                // onLeftUpKey, while an unlisted value such as 0x03 falls to default and does
                // nothing.
                switch (((byte) (msg.arg1)) & 0xff) {
                    case 0x01:
                        bleDispatcher.wrcKeyListener.onRightUpKey(msg.arg2);
                        break;
                    case 0x02:
                        bleDispatcher.wrcKeyListener.onRightDownKey(msg.arg2);
                        break;
                    case 0x04:
                        bleDispatcher.wrcKeyListener.onLeftUpKey(msg.arg2);
                        break;
                    case 0x08:
                        bleDispatcher.wrcKeyListener.onLeftDownKey(msg.arg2);
                        break;
                    case 0x10:
                        bleDispatcher.wrcKeyListener.onCenterKey(msg.arg2);
                        break;
                    case 0x21:
                        bleDispatcher.wrcKeyListener.onMiniLeftKey(msg.arg2);
                        break;
                    case 0x22:
                        bleDispatcher.wrcKeyListener.onMiniCenterKey(msg.arg2);
                        break;
                    case 0x24:
                        bleDispatcher.wrcKeyListener.onMiniRightKey(msg.arg2);
                        break;
                    default:
                        break;
                }
            } catch (Throwable e) {
                // Exceptions thrown by the listener are logged and reported here, so they do not
                // propagate out of handleMessage onto the handler's thread.
                L.e(TAG, e);
                CrashReport.postCatchedException(e);
            }
        }
    }

    public void setWrcKeyListener(@Nullable OnWrcKeyListener listener) {
        wrcKeyListener = listener;
    }

    /**
     * Adds a listener rather than replacing one. The list is created lazily as a
     * CopyOnWriteArrayList so the notify loops can iterate while listeners are added or removed,
     * and a listener that is already present is not added a second time.
     */
    public void setHudConnectListener(@Nullable OnHudConnectListener listener) {
        if (null == hudConnectListeners) {
            hudConnectListeners = new CopyOnWriteArrayList<>();
        }
        if (!hudConnectListeners.contains(listener)) {
            hudConnectListeners.add(listener);
        }
    }

    /**
     * Returns the live list itself, or null if no listener has ever been added.
     */
    public List<OnHudConnectListener> getHudConnectListeners() {
        return hudConnectListeners;
    }

    public void removeHudConnectListener(@Nullable OnHudConnectListener listener) {
        if (null == hudConnectListeners) {
            return;
        }
        hudConnectListeners.remove(listener);
    }

    /**
     * 只打印日志
     *
     * @param needPairing boolean
     */
    public void setBleNeedPairing(boolean needPairing) {
        L.d(TAG, "setBleNeedPairing needPairing = " + needPairing);
    }

    public void setWrcConnectListener(@Nullable OnWrcConnectListener listener) {
        wrcConnectListener = listener;
    }

    /**
     * 默认1分钟
     */
    public void startUIScan() {
        startUIScan(DEFAULT_SCAN_TIME);
    }

    /**
     * 开启UI扫描, 不能大于1分钟 (BLE 组网时固定为5分钟)
     *
     * @param time long
     */
    public void startUIScan(long time) {
        // Chooses scanTime. In BLE-net mode the requested time is ignored and the window is five
        // default windows (300000 ms). Otherwise values in 1..60000 ms are kept, and anything
        // else, such as 0 or 90000, falls back to 60000.
        if (isBleNet()) {
            time = 5 * DEFAULT_SCAN_TIME;
            scanTime = time;
        } else if (time > 0 && time <= DEFAULT_SCAN_TIME) {
            scanTime = time;
        } else {
            scanTime = DEFAULT_SCAN_TIME;
        }
        L.d(TAG, "startUIScan() ->> mScanTime: " + scanTime);
        // Clearing every pending message first cancels an outstanding UI stop or an active
        // background start/stop cycle, so the new scan begins from MSG_UI_SCAN_START with a fresh
        // stop timer. Before init creates scanHandler, this method only updates scanTime.
        if (scanHandler != null) {
            scanHandler.removeCallbacksAndMessages(null);
            scanHandler.sendEmptyMessage(MSG_UI_SCAN_START);
        }
    }

    private static final int MSG_UI_SCAN_START = 1;
    private static final int MSG_UI_SCAN_STOP = 2;
    private static final int MSG_BACKGROUND_SCAN_START = 3;
    private static final int MSG_BACKGROUND_SCAN_STOP = 4;
    private static final int MSG_UI_SCAN_STOP_BROADCAST_ON_AIR = 5;
    public ScanHandler scanHandler;

    /**
     * Runs every scan step on the main looper, so starts, stops and the background repeat chain
     * are serialized. The weak reference lets messages that outlive the dispatcher be dropped.
     */
    public static class ScanHandler extends Handler {
        public final WeakReference<BleDispatcher> dispatcherRef;

        public ScanHandler(BleDispatcher target) {
            super(Looper.getMainLooper());
            this.dispatcherRef = new WeakReference<>(target);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BleDispatcher dispatcher = dispatcherRef.get();
            if (dispatcher == null) {
                return;
            }
            switch (msg.what) {
                case MSG_UI_SCAN_START:
                    dispatcher.uiScanStart();
                    break;
                case MSG_UI_SCAN_STOP:
                    dispatcher.uiScanStop();
                    break;
                case MSG_BACKGROUND_SCAN_START:
                    dispatcher.backgroundScanStart();
                    break;
                case MSG_BACKGROUND_SCAN_STOP:
                    dispatcher.backgroundScanStop();
                    break;
                // Posted by stopScan and handled exactly like a UI stop.
                case MSG_UI_SCAN_STOP_BROADCAST_ON_AIR:
                    dispatcher.uiScanStop();
                    break;
                default:
                    break;
            }
        }
    }

    public void verifyValid(IDevice iDevice) {
    }

    /**
     * Stops any running scan before starting a UI scan, then schedules MSG_UI_SCAN_STOP after
     * scanTime. If canStartScan fails or neither action is bound, nothing starts and no stop is
     * scheduled.
     */
    public final void uiScanStart() {
        if (!canStartScan("onUiScanStart")) {
            return;
        }
        try {
            if (hudAction != null || wrcAction != null) {
                L.d(TAG, "onUiScanStart() -> ");
                // HUD takes priority: when both actions are bound, only the HUD action scans.
                if (hudAction != null) {
                    hudAction.stopScan();
                    hudAction.startUiScan();
                } else if (wrcAction != null) {
                    wrcAction.stopScan();
                    wrcAction.startUiScan();
                }
                if (scanHandler != null) {
                    scanHandler.sendEmptyMessageDelayed(MSG_UI_SCAN_STOP, scanTime);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * When Bluetooth is off, the stop request is logged and dropped. Otherwise it stops the same
     * action uiScanStart would have used, checking HUD first.
     */
    public final void uiScanStop() {
        try {
            if (!BleUtil.isBluetoothEnabled()) {
                L.d(TAG, "onUiScanStop() failure because bluetooth disable");
                return;
            }
            if (hudAction != null || wrcAction != null) {
                L.d(TAG, "onUiScanStop() -> ");
                if (hudAction != null) {
                    hudAction.stopScan();
                } else if (wrcAction != null) {
                    wrcAction.stopScan();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * before call start/startBackgroundScan;
     * you need call init(context);
     *
     * @param time                       long
     * @param backgroundScanIntervalTime long
     * @param backgroundScanCount        int
     */
    public final void startBackgroundScan(long time, long backgroundScanIntervalTime, int backgroundScanCount) {
        // Each argument is clamped on its own: scan time to 1..60000 ms, interval to 1..20000 ms
        // and count to 1..5. Out-of-range values fall back to 60000, 5000 and 5. Example: (120000,
        // 3000, 8) gives scanTime 60000, interval 3000 and count 5.
        if (time > 0 && time <= 60 * 1000L) {
            scanTime = time;
        } else {
            scanTime = DEFAULT_SCAN_TIME;
        }
        if (backgroundScanIntervalTime > 0 && backgroundScanIntervalTime <= 20 * 1000L) {
            this.backgroundScanInterval = backgroundScanIntervalTime;
        } else {
            this.backgroundScanInterval = DEFAULT_SCAN_INTERVAL;
        }
        if (backgroundScanCount > 0 && backgroundScanCount <= 5) {
            this.backgroundScanCount = backgroundScanCount;
        } else {
            this.backgroundScanCount = DEFAULT_SCAN_COUNT;
        }
        L.d(TAG, String.format("startBackgroundScan() ->> mScanTime:%s, mBackgroundScanIntervalTime:%s, mBackgroundScanCount:%s", scanTime, backgroundScanInterval, this.backgroundScanCount));
        // As in startUIScan, pending messages are cleared before MSG_BACKGROUND_SCAN_START is
        // sent, so a new call restarts the cycle with the full count.
        if (scanHandler != null) {
            scanHandler.removeCallbacksAndMessages(null);
            scanHandler.sendEmptyMessage(MSG_BACKGROUND_SCAN_START);
        }
    }

    /**
     * Runs one round of the background cycle: restart the scan on the preferred action and
     * schedule MSG_BACKGROUND_SCAN_STOP after scanTime. backgroundScanStop then decides whether
     * another round follows. A failed canStartScan ends the cycle, because no stop message, and so
     * no later restart, is posted.
     */
    public final void backgroundScanStart() {
        if (!canStartScan("onBackgroundScanStart")) {
            return;
        }
        try {
            if (hudAction != null || wrcAction != null) {
                L.d(TAG, "onBackgroundScanStart() -> ");
                if (hudAction != null) {
                    hudAction.stopScan();
                    hudAction.startBackgroundScan();
                } else if (wrcAction != null) {
                    wrcAction.stopScan();
                    wrcAction.startBackgroundScan();
                }
                if (scanHandler != null) {
                    scanHandler.sendEmptyMessageDelayed(MSG_BACKGROUND_SCAN_STOP, scanTime);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gate for both kinds of scan. Failures are reported by calling the local hudCallback and
     * wrcCallback stubs directly, so the error reaches the HUD listeners and the WRC listener
     * through their usual onScanError paths, whatever types are supported. Returns true when
     * Bluetooth is on and either context is null or the required permissions are granted.
     */
    public final boolean canStartScan(String method) {
        if (!BleUtil.isBluetoothEnabled()) {
            try {
                hudCallback.onScanError(String.format("canStart(%s) failure because bluetooth disable", method));
                wrcCallback.onScanError(String.format("canStart(%s) failure because bluetooth disable", method));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return false;
        }
        if (context != null) {
            int sdkInt = Build.VERSION.SDK_INT;
            // API level S and newer require both BLUETOOTH_SCAN and BLUETOOTH_CONNECT; older
            // levels require ACCESS_FINE_LOCATION instead.
            if (sdkInt >= Build.VERSION_CODES.S) {
                if (context.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED ||
                        context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    try {
                        hudCallback.onScanError(String.format("canStart(%s) failure because api(%s) no has permission", method, sdkInt));
                        wrcCallback.onScanError(String.format("canStart(%s) failure because api(%s) no has permission", method, sdkInt));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            } else {
                if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    L.d(TAG, "location permission not granted");
                    try {
                        hudCallback.onScanError(String.format("canStart(%s) failure because api(%s) no has permission", method, sdkInt));
                        wrcCallback.onScanError(String.format("canStart(%s) failure because api(%s) no has permission", method, sdkInt));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 停止后台扫描, 次数未用完时间隔后再次开始
     */
    public final void backgroundScanStop() {
        try {
            String logMsg;
            // If Bluetooth is off or no action is bound, no restart is posted, which ends the
            // background cycle early.
            if (BleUtil.isBluetoothEnabled()) {
                if (hudAction == null && wrcAction == null) {
                    return;
                }
                L.d(TAG, "onBackgroundScanStop() -> ");
                if (hudAction != null) {
                    hudAction.stopScan();
                } else if (wrcAction != null) {
                    wrcAction.stopScan();
                }
                // backgroundScanCount is decremented in place, so it holds the number of rounds
                // left. With the defaults there are 5 scans of 60000 ms and 4 gaps of 5000 ms,
                // about 320 s in total, before the finish log. A later startBackgroundScan
                // restores the count.
                if (--backgroundScanCount > 0) {
                    if (scanHandler != null) {
                        scanHandler.sendEmptyMessageDelayed(MSG_BACKGROUND_SCAN_START, backgroundScanInterval);
                    }
                    return;
                }
                logMsg = "onBackgroundScanFinish() --->>>> ";
            } else {
                logMsg = "onBackgroundScanStop() failure because bluetooth disable";
            }
            L.d(TAG, logMsg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止蓝牙扫描
     */
    public void stopScan() {
        // Removes every pending start, stop or repeat message first, which also cancels a running
        // background cycle, then posts an immediate stop.
        if (scanHandler != null) {
            scanHandler.removeCallbacksAndMessages(null);
            scanHandler.sendEmptyMessage(MSG_UI_SCAN_STOP_BROADCAST_ON_AIR);
        }
    }

    /**
     * Forwards the bytes to the HUD action with a fixed second argument of 2. Does nothing until
     * the HUD action is bound.
     */
    public void sendHudInfo(@NonNull final byte[] bytes) {
        try {
            if (hudAction != null) {
                hudAction.sendHudInfo(bytes, 2);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call is a remote query. A null result means the action is not bound, no device is
     * connected, or a RemoteException occurred.
     */
    @Nullable
    public IDevice getHudConnectedDevice() {
        try {
            if (hudAction != null) {
                return hudAction.getConnectedDevice();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public IDevice getHudConnectingDevice() {
        try {
            if (hudAction != null) {
                return hudAction.getConnectingDevice();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Wraps the IDevice from the WRC action in a new IWrcDevice on every call, so two calls for
     * the same device return different objects.
     */
    @Nullable
    public IWrcDevice getWrcConnectedDevice() {
        try {
            IDevice device = null;
            if (wrcAction != null) {
                device = wrcAction.getConnectedDevice();
            }
            if (device != null) {
                return new IWrcDevice(device);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public IWrcDevice getWrcConnectingDevice() {
        try {
            IDevice device = null;
            if (wrcAction != null) {
                device = wrcAction.getConnectingDevice();
            }
            if (device != null) {
                return new IWrcDevice(device);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both connection checks make a remote call on each use; neither reads cached state.
     */
    public boolean isWrcConnected() {
        return getWrcConnectedDevice() != null;
    }

    public boolean isHudConnected() {
        return getHudConnectedDevice() != null;
    }

    public void connectHudDevice(final IDevice device) {
        try {
            if (hudAction != null) {
                L.cd(TAG, "connectHudDevice() device:" + device);
                hudAction.connectDevice(device);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void connectWrcDevice(final IDevice device) {
        try {
            if (wrcAction != null) {
                wrcAction.connectDevice(device);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * unbind is passed straight to disconnectYetDevice; destroy calls this with false.
     */
    public void disconnectHudDevice(boolean unbind) {
        try {
            if (hudAction != null) {
                L.d(TAG, "disconnectHudDevice() unbind:" + unbind);
                hudAction.disconnectYetDevice(unbind);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void disconnectWrcDevice(boolean unbind) {
        try {
            if (wrcAction != null) {
                wrcAction.disconnectYetDevice(unbind);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs at most once: it returns early with no types, with a null context, or when already
     * initialized. Order matters here: scanHandler must exist before bindBleService, because
     * onServiceConnected leads to onServiceBind and startDefaultScan, which post to it. Keeping
     * the application context avoids holding a shorter-lived context in the singleton.
     */
    public void init(Context context, SupportType.Type... supportTypes) {
        if (supportTypes == null || supportTypes.length <= 0) {
            return;
        }
        if (context == null) {
            return;
        }
        if (initialized.get()) {
            return;
        }
        initialized.set(true);
        this.supportTypes = Arrays.asList(supportTypes);
        this.context = context.getApplicationContext();
        scanHandler = new ScanHandler(this);
        bindBleService();
        registerStateReceiver();
        BleNetHelper.get().registerWifiReceiver();
    }

    /**
     * Registers at most once, guarded by stateReceiver being null, for Bluetooth state and
     * connectivity broadcasts. On O and newer it uses the flags overload with RECEIVER_EXPORTED.
     */
    public final void registerStateReceiver() {
        if (context != null && stateReceiver == null) {
            stateReceiver = new StateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.registerReceiver(stateReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(stateReceiver, filter);
            }
        }
    }

    /**
     * Tears down in this order: cancel scans, unregister from the service, disconnect the HUD
     * without unbinding it, unbind the service, drop the receiver, release BleNetHelper, then
     * clear the singleton. An explicit unbindService does not trigger onServiceDisconnected, so
     * the automatic rebind there does not run.
     */
    public void destroy() {
        this.stopScan();
        try {
            if (bleAction != null) {
                bleAction.unRegister("");
            }
        } catch (RemoteException e) {
            L.e(TAG, e);
        }
        this.disconnectHudDevice(false);
        this.unbindBleService();
        this.unregisterStateReceiver();
        BleNetHelper.get().onDestroy();
        instance = null;
    }

    /**
     * Nulling stateReceiver after unregistering makes repeated calls harmless and lets
     * registerStateReceiver register again.
     */
    public final void unregisterStateReceiver() {
        if (context == null) {
            return;
        }
        if (stateReceiver != null) {
            context.unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
    }

    /**
     * This method and the TPMS setters and queries that follow share one pattern. Each does
     * nothing while tpmsAction is null, and a RemoteException is logged rather than thrown, so the
     * caller gets no signal of failure.
     */
    public void setObdAlarmSound(boolean enable) {
        try {
            if (tpmsAction != null) {
                tpmsAction.setObdAlarmSound(enable);
            }
        } catch (RemoteException e) {
            L.e(TAG, e);
        }
    }

    public void setAlarmSound(boolean enable) {
        try {
            if (tpmsAction != null) {
                tpmsAction.setAlarmSound(enable);
            }
        } catch (RemoteException e) {
            L.e(TAG, e);
        }
    }

    public void setAlarmVibration(boolean enable) {
        try {
            if (tpmsAction != null) {
                tpmsAction.setAlarmVibration(enable);
            }
        } catch (RemoteException e) {
            L.e(TAG, e);
        }
    }

    /**
     * Sends the unit's value field across the interface rather than the enum itself.
     */
    public void setPressureUnit(@NonNull Unit unit) {
        try {
            if (tpmsAction != null) {
                tpmsAction.changePressureUnit(unit.value);
            }
        } catch (RemoteException e) {
            L.e(TAG, e);
        }
    }

    public void setPressureMinValue(int value) {
        try {
            if (tpmsAction != null) {
                tpmsAction.changePressureMin(value);
            }
        } catch (RemoteException e) {
            L.e(TAG, e);
        }
    }

    public void setPressureMaxValue(int value) {
        try {
            if (tpmsAction != null) {
                tpmsAction.changePressureMax(value);
            }
        } catch (RemoteException e) {
            L.e(TAG, e);
        }
    }

    public void setTemperatureMaxValue(int value) {
        try {
            if (tpmsAction != null) {
                tpmsAction.changeTemperatureMax(value);
            }
        } catch (RemoteException e) {
            L.e(TAG, e);
        }
    }

    public void querySettings() {
        try {
            if (tpmsAction != null) {
                tpmsAction.querySettings();
            }
        } catch (RemoteException e) {
            L.e(TAG, e);
        }
    }

    public void resetDefaultSetting() {
        try {
            if (tpmsAction != null) {
                tpmsAction.resetDefault();
            }
        } catch (RemoteException e) {
            L.e(TAG, e);
        }
    }

    public void autoStudyTyre(ITyre iTyre) {
        try {
            if (tpmsAction != null) {
                tpmsAction.autoStudyTyre(iTyre);
            }
        } catch (RemoteException e) {
            L.e(TAG, e);
        }
    }

    public void changeTyre(ITyre oldTyre, ITyre newTyre) {
        try {
            if (tpmsAction != null) {
                tpmsAction.changeTyre(oldTyre, newTyre);
            }
        } catch (RemoteException e) {
            L.e(TAG, e);
        }
    }

    public void cancelAutoStudyTyre(ITyre iTyre) {
        try {
            if (tpmsAction != null) {
                tpmsAction.cancelAutoStudyTyre(iTyre);
            }
        } catch (RemoteException e) {
            L.e(TAG, e);
        }
    }

    public void queryTyreId() {
        try {
            if (tpmsAction != null) {
                tpmsAction.queryTyreId();
            }
        } catch (RemoteException e) {
            L.e(TAG, e);
        }
    }

    /**
     * && binds tighter than ||, so this means (WRC supported and not connected) or (HUD supported
     * and not connected). Example: with both types supported, WRC connected and HUD not, it
     * returns true. Each connected check is a remote call.
     */
    public final boolean checkNeedScan() {
        return supportsType(SupportType.Type.WRC) && !isWrcConnected() || supportsType(SupportType.Type.HUD) && !isHudConnected();
    }

    /**
     * Returns false until init has set supportTypes.
     */
    public final boolean supportsType(SupportType.Type type) {
        if (supportTypes != null && supportTypes.size() > 0) {
            return supportTypes.contains(type);
        }
        return false;
    }

    /**
     * Skips scanning while BleNetHelper reports an AP to build on app start and a non-empty
     * previous SSID. Otherwise it starts the default background scan when a supported device is
     * still unconnected and the service is bound.
     */
    public void onPxcConnected() {
        if (BleNetHelper.get().isNeedBuildApOnAppStart() && !TextUtils.isEmpty(BleNetHelper.get().getPreApSsid())) {
            L.d(TAG, "onPxcConnected return isNeedBuildApOnAppStart");
            return;
        }
        boolean ret = checkNeedScan();
        L.d(TAG, "onPxcConnected() checkedNeedScan() ret: " + ret + "  isBleServiceBind: " + bleServiceBind);
        if (ret && bleServiceBind) {
            startDefaultScan();
        }
    }

    /**
     * Does not scan while the user is on the page of a supported type (WRC or HUD); otherwise it
     * follows the same rules as onPxcConnected.
     */
    public void onHomeActivityStart(boolean onWrcPage, boolean onHudPage) {
        if (onWrcPage && supportsType(SupportType.Type.WRC)) {
            L.e(TAG, "return onHomeActivityStart() onWrcPage and supportWrc ");
            return;
        }
        if (onHudPage && supportsType(SupportType.Type.HUD)) {
            L.e(TAG, "return onHomeActivityStart() onHudPage and supportHUD ");
            return;
        }
        if (BleNetHelper.get().isNeedBuildApOnAppStart() && !TextUtils.isEmpty(BleNetHelper.get().getPreApSsid())) {
            L.d(TAG, "return onHomeActivityStart() isNeedBuildApOnAppStart");
            return;
        }
        boolean ret = checkNeedScan();
        L.d(TAG, "onHomeActivityStart() checkedNeedScan() ret: " + ret + "  isBleServiceBind: " + bleServiceBind);
        if (ret && bleServiceBind) {
            startDefaultScan();
        }
    }

    /**
     * 默认扫描1分钟
     */
    public final void startDefaultScan() {
        // Same as startBackgroundScan with the defaults: five rounds of 60000 ms separated by 5000
        // ms.
        startBackgroundScan(60 * 1000L, 5 * 1000L, 5);
    }

    /**
     * Unlike the other scan triggers, this one requires BLE-net mode, not a bound service, before
     * starting the default scan.
     */
    public void onPxcDisconnected() {
        boolean ret = checkNeedScan();
        boolean bleNet = BleNetHelper.get().isBleNet();
        L.d(TAG, "onPxcDisconnected() checkedNeedScan() ret: " + ret + "  bleNet: " + bleNet);
        if (ret && bleNet) {
            startDefaultScan();
        }
    }

    /**
     * Android calls both of these callbacks on the main thread.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // Nothing is taken from the binder when supportTypes is empty, and bleServiceBind
                // stays false. For each supported type, the matching action is fetched and its
                // callback stub registered. Only after all types are handled does bleServiceBind
                // become true and onServiceBind decide whether to scan. A RemoteException partway
                // through leaves bleServiceBind false.
                if (supportTypes != null && supportTypes.size() > 0) {
                    bleAction = IBleAction.Stub.asInterface(service);
                    bleAction.setLogCallback(logCallback);
                    for (SupportType.Type type : supportTypes) {
                        switch (type) {
                            case WRC:
                                wrcAction = bleAction.getWrcAction();
                                wrcAction.registerWrc(wrcCallback);
                                // The key handler is created once and reused across reconnects.
                                if (wrcKeyProcessHandler == null) {
                                    wrcKeyProcessHandler = new WrcKeyProcessHandler(BleDispatcher.this);
                                }
                                break;
                            case HUD:
                                hudAction = bleAction.getHudAction();
                                hudAction.registerHud(hudCallback);
                                break;
                            default:
                                break;
                        }
                    }
                    bleServiceBind = true;
                    onServiceBind();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Marks the service unbound and binds again at once. The action fields keep their old
            // references until onServiceConnected replaces them.
            bleServiceBind = false;
            bindBleService();
        }
    };

    /**
     * service bind callback
     */
    public final void onServiceBind() {
        // Uses the same AP guard as onPxcConnected. It does not check bleServiceBind, because it
        // runs right after that flag is set.
        if (BleNetHelper.get().isNeedBuildApOnAppStart() && !TextUtils.isEmpty(BleNetHelper.get().getPreApSsid())) {
            L.d(TAG, "onServiceBind return isNeedBuildApOnAppStart");
            return;
        }
        boolean ret = checkNeedScan();
        L.d(TAG, "onServiceBind() checkedNeedScan() ret: " + ret);
        if (ret) {
            startDefaultScan();
        }
    }

    public final void bindBleService() {
        if (context == null) {
            return;
        }
        // The supported types are sent to BleService as string values under KEY_SUPPORT.
        // BIND_AUTO_CREATE creates the service if it is not running. The boolean result is only
        // logged.
        Intent intent = new Intent(context, BleService.class);
        if (supportTypes != null && supportTypes.size() > 0) {
            ArrayList<String> list = new ArrayList<>(supportTypes.size());
            for (SupportType.Type type : supportTypes) {
                list.add(type.value());
            }
            intent.putStringArrayListExtra("KEY_SUPPORT", list);
        }
        boolean res = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        L.d(TAG, "bindBleService() result:" + res + "mSupportTypes = " + supportTypes);
    }

    public final void unbindBleService() {
        if (context == null) {
            return;
        }
        // Android throws IllegalArgumentException when this connection is not currently
        // registered, so this relies on bindBleService having run.
        context.unbindService(serviceConnection);
        L.d(TAG, "unbindService()");
    }

    /**
     * 蓝牙及网络状态改变监听
     */
    public class StateReceiver extends BroadcastReceiver {
        /**
         * Private, so only registerStateReceiver creates it.
         */
        private StateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // -1 is the default when the extra is missing; it matches neither STATE_OFF nor
                // STATE_ON. The transitional turning-on and turning-off states are ignored the
                // same way.
                int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                if (bluetoothState == BluetoothAdapter.STATE_OFF) {
                    if (interceptStateListener == null) {
                        stopScan();
                    } else {
                        interceptStateListener.onBluetoothStateChanged(false);
                    }
                } else if (bluetoothState == BluetoothAdapter.STATE_ON) {
                    if (interceptStateListener == null) {
                        onBluetoothEnabled();
                    } else {
                        interceptStateListener.onBluetoothStateChanged(true);
                    }
                }
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // On a connectivity change with an open network and needNewProtocol false, the
                // connected HUD device, if there is one, is passed to verifyValid.
                if (NetUtils.isOpenNetWork(context)
                        && !BleDeviceInfoManager.get().needNewProtocol()) {
                    IDevice device = getHudConnectedDevice();
                    if (device != null) {
                        verifyValid(device);
                    }
                }
            }
        }
    }

    /**
     * 蓝牙打开了
     */
    public final void onBluetoothEnabled() {
        // Restarts the default background scan after Bluetooth comes back on, when a supported
        // device is still unconnected and the service is bound.
        boolean ret = checkNeedScan();
        L.d(TAG, "onBluetoothEnabled() checkedNeedScan() ret: " + ret + "  isBleServiceBind: " + bleServiceBind);
        if (ret && bleServiceBind) {
            startDefaultScan();
        }
    }

    /**
     * Catches any Exception, not only RemoteException, and logs it.
     */
    public void changeMtu(int mtu) {
        if(hudAction != null) {
            try {
                hudAction.changeMtu(mtu);
            } catch (Exception e) {
                L.e(TAG, "changeMtu:" + e);
            }
        }
    }

    /**
     * Listeners for parsed BLE data are kept by bleParser, not by this class.
     */
    public void addBleDataListener(OnBleToAppCallBack bleToAppCallBack) {
        bleParser.addListener(bleToAppCallBack);
    }

    public void removeBleDataListener(OnBleToAppCallBack bleToAppCallBack) {
        bleParser.removeListener(bleToAppCallBack);
    }

    /**
     * Delegates to BleNetHelper; startUIScan uses it to choose the 5-minute window.
     */
    public boolean isBleNet() {
        return BleNetHelper.get().isBleNet();
    }

    public boolean isBleNetPhoneAP() {
        return BleNetHelper.get().isBleNetPhoneAP();
    }

    public void sendHotspot2CarByBle(boolean isFirstBle) {
        BleNetHelper.get().sendHotspot2Car(true);
    }

    public void stopBuildNetResponse() {
        BleNetHelper.get().stopBuildNetResponse();
    }

    public void reBuildNet() {
        BleNetHelper.get().reBuildNet();
    }

    /**
     * Toggles HUD notifications; does nothing while hudAction is null.
     */
    public void switchNotify(boolean enable) {
        try {
            if(hudAction != null) {
                hudAction.setNotificationEnabled(enable);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static BleDispatcher instance;

    /**
     * log 回调
     */
    public final ILogCallback.Stub logCallback = new ILogCallback.Stub() {
        // Replays service-side log lines through L at their original level and tag; the timing
        // arguments are not used.
        @Override
        public void print(long pts, long beginTime, long endTime, final int level, String tag, String msg) throws RemoteException {
            L.log(level, tag, msg);
        }

    };

    /**
     * receiver success
     */
    public void callback_onReceiveBleConnected() {
        // Notifies every HUD listener on the calling thread; the hudCallback events, by contrast,
        // go through runOnMainThread. Does nothing before any listener has been added.
        if(hudConnectListeners != null) {
            for(OnHudConnectListener l: hudConnectListeners) {
                l.onReceiveBleConnected();
            }
        }
    }

    /**
     * Each notify method sends one event to every HUD listener in insertion order. The
     * copy-on-write list iterates over a snapshot, so a listener can remove itself during the loop
     * without an exception.
     */
    public final void notifyFoundBluetoothGatt(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean supportEncode) {
        if (hudConnectListeners != null) {
            for (OnHudConnectListener listener : hudConnectListeners) {
                listener.onFoundBluetoothGatt(gatt, characteristic, supportEncode);
            }
        }
    }

    public final void notifyScanError(String error) {
        if (hudConnectListeners != null) {
            for (OnHudConnectListener listener : hudConnectListeners) {
                listener.onScanError(error);
            }
        }
    }

    public final void notifyDeviceConnected(IDevice device) {
        if (hudConnectListeners != null) {
            for (OnHudConnectListener listener : hudConnectListeners) {
                listener.onDeviceConnected(device);
            }
        }
    }

    public final void notifyDeviceDisconnected(IDevice device, int resultCode) {
        if (hudConnectListeners != null) {
            for (OnHudConnectListener listener : hudConnectListeners) {
                listener.onDeviceDisconnected(device, resultCode);
            }
        }
    }

    public final void notifyScanDevice(IDevice device, boolean autoConnect) {
        if (hudConnectListeners != null) {
            for (OnHudConnectListener listener : hudConnectListeners) {
                listener.onScanDevice(device, autoConnect);
            }
        }
    }

    public final void notifyError(IErrorEvent errorEvent) {
        if (hudConnectListeners != null) {
            for (OnHudConnectListener listener : hudConnectListeners) {
                listener.onError(errorEvent);
            }
        }
    }

    public final void notifyStartScan() {
        if (hudConnectListeners != null) {
            for (OnHudConnectListener listener : hudConnectListeners) {
                listener.onStartScan();
            }
        }
    }

    public final void notifyReadDeviceInfo(IDevice device) {
        if (hudConnectListeners != null) {
            for (OnHudConnectListener listener : hudConnectListeners) {
                listener.onReadDeviceInfo(device);
            }
        }
    }

    public final void notifyStopScan() {
        if (hudConnectListeners != null) {
            for (OnHudConnectListener listener : hudConnectListeners) {
                listener.onStopScan();
            }
        }
    }

    /**
     * IHudCallback.StubAIDL 回调
     */
    public final IHudCallback.Stub hudCallback = new IHudCallback.Stub() {

        // Fixed 13-byte value. A notification equal to it is logged and consumed here instead of
        // being forwarded to BleBridge.
        private final byte[] confirmCode = new byte[]{0x66, 0x74, 0x42, 0x69, 0x6E, 0x64, 0x53, 0x75, 0x63, 0x63, 0x65, 0x73, 0x73};

        @Override
        public void onCharacteristicChanged(final BluetoothGattCharacteristic characteristic, final byte[] data, int status, boolean needDecode) {
            // Data is compared byte by byte only when its length equals confirmCode's; any other
            // length, and null, goes straight to the forwarding path below.
            if (data != null && data.length == confirmCode.length) {
                boolean yes = true;
                for (int i = 0; i < confirmCode.length; i++) {
                    if (confirmCode[i] != data[i]) {
                        yes = false;
                        break;
                    }
                }
                if (yes) {
                    L.e(TAG, "onCharacteristicChanged: " + characteristic.getUuid() + ", receive " + new String(data));
                    return;
                }
            }
            L.d(TAG, "onCharacteristicChanged: " + characteristic.getUuid() + ", needDecode = " + needDecode);
            // The payload is stored into the characteristic object before it is passed on, so
            // BleBridge reads the data from the characteristic.
            characteristic.setValue(data);
            BleBridge.getImpl().onBleSdkReceive(characteristic, needDecode);
        }

        @Override
        public void onScanDevice(IDevice iDevice, boolean autoConnect) throws RemoteException {
            if (iDevice == null) return;
            L.d(TAG, "onScanDevice() device = " + iDevice + " autoConnect = " + autoConnect);
            // Null devices are dropped. Listener notification goes through runOnMainThread because
            // AIDL callbacks can arrive on a binder thread.
            CBThreadPoolExecutor.runOnMainThread(() -> notifyScanDevice(iDevice, autoConnect));
        }

        @Override
        public void onServicesDiscovered(IDevice iDevice, BluetoothGattCharacteristic characteristic, boolean supportEncode) throws RemoteException {
            // The bond state is only logged. BleBridge is called directly on the callback thread,
            // while listeners are notified via runOnMainThread. Both receive the static
            // BleService.gatt, not anything taken from iDevice.
            boolean isBonded = iDevice.device.getBondState() == BluetoothDevice.BOND_BONDED;
            L.d(TAG, "onServicesDiscovered iDevice = " + iDevice + " uuid = " + characteristic.getUuid() + " supportEncode = " + supportEncode + ", bonded:" + isBonded);
            BleBridge.getImpl().onFoundBluetoothGatt(BleService.gatt, characteristic, supportEncode);
            CBThreadPoolExecutor.runOnMainThread(() -> notifyFoundBluetoothGatt(BleService.gatt, characteristic, supportEncode));
        }

        @Override
        public void onBonded(BluetoothDevice device, BluetoothGattCharacteristic characteristic, boolean supportEncode) throws RemoteException {

        }

        @Override
        public void onBondingFailed(BluetoothDevice device, BluetoothGattCharacteristic characteristic) throws RemoteException {

        }

        @Override
        public void onBondingRequired(BluetoothDevice device, BluetoothGattCharacteristic characteristic) throws RemoteException {

        }

        @Override
        public void onReadDeviceInfo(IDevice iDevice) throws RemoteException {
            // Listeners are notified before the device UUID is stored in BleDeviceInfoManager; a
            // null uuid is stored as null, not as a string.
            CBThreadPoolExecutor.runOnMainThread(() -> {
                notifyReadDeviceInfo(iDevice);
                L.d(TAG, "device uuid =    " + iDevice.uuid);
                UUID uuid = iDevice.uuid;
                BleDeviceInfoManager.get().setDeviceUuid(uuid == null ? null : uuid.toString());
            });
        }

        @Override
        public void onScanError(String error) throws RemoteException {
            CBThreadPoolExecutor.runOnMainThread(() -> notifyScanError(error));
        }

        @Override
        public void onDeviceConnected(final IDevice iDevice, BluetoothDevice bluetoothDevice) throws RemoteException {
            L.d(TAG, "onDeviceConnected() device = " + iDevice.toString());
            // Listeners are posted to the main thread while BleBridge is called immediately on the
            // callback thread, so BleBridge can see the connection before the listeners do.
            CBThreadPoolExecutor.runOnMainThread(() -> notifyDeviceConnected(iDevice));
            BleBridge.getImpl().onDeviceConnected(bluetoothDevice, iDevice.uuid);
        }

        @Override
        public void onStartScan() throws RemoteException {
            CBThreadPoolExecutor.runOnMainThread(() -> notifyStartScan());
        }

        @Override
        public void onStopScan() throws RemoteException {
            CBThreadPoolExecutor.runOnMainThread(() -> notifyStopScan());
        }

        @Override
        public void onDeviceDisconnected(IDevice device, final int resultCode) throws RemoteException {
            L.d(TAG, "onDeviceDisconnected() code:" + resultCode + ", device:" + device);
            // Cleanup runs as one posted block. Listeners hear of the disconnect first; then the
            // network-build response is stopped, the AP connect timer cancelled, cached device
            // info cleared and BleBridge told. readCharacteristicTimes is reset right away on the
            // callback thread.
            CBThreadPoolExecutor.runOnMainThread(() -> {
                notifyDeviceDisconnected(device, resultCode);
                stopBuildNetResponse();
                BleBridge.getImpl().stopWaitApConnectTimer();
                BleDeviceInfoManager.get().clearDeviceCache();
                BleBridge.getImpl().onDeviceDisconnected();
            });
            readCharacteristicTimes = 0;
        }

        @Override
        public void onError(final IErrorEvent iErrorEvent) throws RemoteException {
            CBThreadPoolExecutor.runOnMainThread(() -> notifyError(iErrorEvent));
        }

        @Override
        public void onCharacteristicRead(BluetoothGattCharacteristic characteristic) throws RemoteException {

        }

        @Override
        public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic) throws RemoteException {
            // Write confirmations go straight to BleBridge with no thread change.
            BleBridge.getImpl().onCharacteristicWrite(characteristic);
        }

    };

    /**
     * IWrcCallback.StubAIDL 回调
     */
    public final IWrcCallback.Stub wrcCallback = new IWrcCallback.Stub() {

        @Override
        public void onScanDevice(final IDevice iDevice, boolean autoConnect) throws RemoteException {
            if (iDevice == null) return;
            // Only WRC1S and MINI devices reach the WRC listener; other types and null are
            // ignored. Each event wraps the device in a new IWrcDevice.
            if (iDevice.type == IDevice.Type.WRC1S || iDevice.type == IDevice.Type.MINI) {
                CBThreadPoolExecutor.runOnMainThread(() -> {
                    if(wrcConnectListener != null) {
                        wrcConnectListener.onScanDevice(new IWrcDevice(iDevice), autoConnect);
                    }
                });
            }
        }

        @Override
        public void onReadDeviceInfo(IDevice iDevice) throws RemoteException {
            if (iDevice == null) return;
            if (iDevice.type == IDevice.Type.WRC1S || iDevice.type == IDevice.Type.MINI) {
                CBThreadPoolExecutor.runOnMainThread(() -> {
                    if(wrcConnectListener != null) {
                        wrcConnectListener.onReadDeviceInfo(new IWrcDevice(iDevice));
                    }
                });
            }
        }

        @Override
        public void onScanError(String error) throws RemoteException {
            CBThreadPoolExecutor.runOnMainThread(() -> {
                if(wrcConnectListener != null) {
                    // This is also the path taken by the errors that canStartScan raises through
                    // wrcCallback.
                    wrcConnectListener.onScanError(error);
                }
            });
        }

        @Override
        public void onDeviceConnected(IDevice iDevice) {
            if (iDevice == null) return;
            if (iDevice.type == IDevice.Type.WRC1S || iDevice.type == IDevice.Type.MINI) {
                CBThreadPoolExecutor.runOnMainThread(() -> {
                    if(wrcConnectListener != null) {
                        wrcConnectListener.onDeviceConnected(new IWrcDevice(iDevice));
                    }
                });
            }
        }

        @Override
        public void onStartScan() {
            CBThreadPoolExecutor.runOnMainThread(() -> {
                if(wrcConnectListener != null) {
                    wrcConnectListener.onStartScan();
                }
            });
        }

        @Override
        public void onStopScan() {
            CBThreadPoolExecutor.runOnMainThread(() -> {
                if(wrcConnectListener != null) {
                    wrcConnectListener.onStopScan();
                }
            });
        }

        @Override
        public void onDeviceDisconnected(IDevice iDevice, int resultCode) {
            // Unlike the other WRC events, a disconnect is reported for null or other device types
            // too, with a null IWrcDevice. Exceptions thrown by the listener are logged.
            CBThreadPoolExecutor.runOnMainThread(() -> {
                if (wrcConnectListener != null) {
                    try {
                        IWrcDevice device = null;
                        if (iDevice != null && (iDevice.type == IDevice.Type.WRC1S || iDevice.type == IDevice.Type.MINI)) {
                            device = new IWrcDevice(iDevice);
                        }
                        wrcConnectListener.onDeviceDisconnected(device, resultCode);
                    } catch (Exception e) {
                        L.e(TAG, e);
                    }
                }
            });
        }

        @Override
        public void onError(IErrorEvent iErrorEvent) {
            CBThreadPoolExecutor.runOnMainThread(() -> {
                if(wrcConnectListener != null) {
                    wrcConnectListener.onError(iErrorEvent);
                }
            });
        }

        @Override
        public void onRegisterNotification(IDevice iDevice) {
            if (iDevice == null) return;
            if (iDevice.type == IDevice.Type.WRC1S || iDevice.type == IDevice.Type.MINI) {
                CBThreadPoolExecutor.runOnMainThread(() -> {
                    if(wrcConnectListener != null) {
                        // The service's onRegisterNotification is reported to the listener as
                        // onRegisterKeyAction.
                        wrcConnectListener.onRegisterKeyAction(new IWrcDevice(iDevice));
                    }
                });
            }
        }

        @Override
        public boolean onWrcKeyEvent(int keyCode, int StackCode) {
            // Any key message still waiting in the queue is removed before the new one is sent, so
            // a burst of events keeps only the latest unhandled key. keyCode travels in arg1 and
            // StackCode in arg2, which handleMessage compares with -0x5f. Always returns false to
            // the service.
            if (wrcKeyProcessHandler != null) {
                wrcKeyProcessHandler.removeMessages(0);
                wrcKeyProcessHandler.sendMessage(wrcKeyProcessHandler.obtainMessage(0, keyCode, StackCode));
            }
            return false;
        }
    };


    /**
     * Only cancels a pending run; it does not reset readCharacteristicTimes.
     */
    public final void stopReadCharacteristic() {
        L.d(TAG, "stopReadCharacteristic");
        mainHandler.removeCallbacks(readCharacteristicRunnable);
    }

    /**
     * 读取 HUD 特征值
     */
    public final void readCharacteristic() {
        // Issues a single remote read on the HUD action; no result is returned here.
        L.d(TAG, "readCharacteristic readCharacteristicTimes = " + readCharacteristicTimes);
        try {
            if (hudAction != null) {
                hudAction.readCharacteristic();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Main-looper handler used only for the characteristic read polling.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Once posted to mainHandler, it reads and then reposts itself every 500 ms. Trace: counts 0
     * to 4 each trigger a read, so five reads happen at 0, 500, 1000, 1500 and 2000 ms. The run at
     * 2500 ms sees 5, removes itself and resets the counter to 0.
     */
    public final Runnable readCharacteristicRunnable = new Runnable() {
        @Override
        public void run() {
            if (readCharacteristicTimes >= 5) {
                stopReadCharacteristic();
                readCharacteristicTimes = 0;
                return;
            }
            readCharacteristic();
            readCharacteristicTimes++;
            mainHandler.postDelayed(this, 500);
        }
    };

}
