package net.fennora.sytaren.common.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.utils.ClientVerify;
import net.fennora.sytaren.utils.L;

/**
 * The SDK's entry to Wi-Fi Direct: owns the scan executor and the P2P broadcast receiver, connects to a car
 * found by a scan or named by a QR code (its content or its MAC), keeps the QR-initiated state with its mDNS
 * wait, and the IPs the QR codes gave per car name.
 */
public class WifiDirectConnectHelper {
    private static final String TAG = "WifiDirectConnectHelper";
    /** How long a QR-initiated link waits for the car's service after the P2P group formed. */
    private static final long MDNS_WAIT_TIME = 15 * 1000L;
    /** QR error codes passed to OnQrConnectResultListener.onError. */
    public static final int QR_ERROR_WIFI_DIRECT_DISABLED = 2;
    public static final int QR_ERROR_CONNECT_FAILED = 3;

    private static volatile WifiDirectConnectHelper instance;
    private static final Map<String, String> qrIps = new ConcurrentHashMap<>();
    @Nullable
    private static volatile String lastQrDeviceName;
    @Nullable
    private static volatile String p2pInterface;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AtomicBoolean qrInitiated = new AtomicBoolean(false);
    @Nullable
    private WifiDirectExecutor executor;
    @Nullable
    private WiFiDirectReceiver receiver;
    private volatile boolean initialized;
    @Nullable
    private volatile QrResult qrResult;
    @Nullable
    private volatile OnQrConnectResultListener qrConnectResultListener;
    @Nullable
    private volatile OnConnectResultListener connectResultListener;
    @Nullable
    private volatile OnConnectStateListener onConnectStateListener;

    private final Runnable mdnsWaitTimeout = new Runnable() {
        @Override
        public void run() {
            if (qrInitiated.get()) {
                L.d(TAG, "mdns wait timeout");
                onMdnsConnectFailed();
                resetQrInitiated();
            }
        }
    };

    /** Result of a QR-initiated connect. */
    public interface OnQrConnectResultListener {
        void onSuccess();

        void onError(int code, String message);
    }

    /** Result of a connect to a scanned device. */
    public interface OnConnectResultListener {
        void onSuccess(WifiDirectDevice device);

        void onFail(int code, String message);
    }

    /** Cars found on the network (Wi-Fi) or over P2P. */
    public interface OnConnectStateListener {
        void onFindDeviceWifi(String devName);

        void onFindDeviceP2P(String devName);
    }

    private WifiDirectConnectHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @NonNull
    public static WifiDirectConnectHelper getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (WifiDirectConnectHelper.class) {
                if (instance == null) {
                    instance = new WifiDirectConnectHelper(context);
                }
            }
        }
        return instance;
    }

    // ---- QR IPs and the P2P interface ----

    /** Keeps the IP a QR code gave for this car name; that name becomes the QR device. */
    public static void saveQrIp(@Nullable String deviceName, @Nullable String ip) {
        if (TextUtils.isEmpty(deviceName)) {
            return;
        }
        lastQrDeviceName = deviceName;
        if (TextUtils.isEmpty(ip)) {
            qrIps.remove(deviceName);
        } else {
            qrIps.put(deviceName, ip);
        }
    }

    @Nullable
    public static String getQrIp(@Nullable String deviceName) {
        return deviceName == null ? null : qrIps.get(deviceName);
    }

    public static void saveP2pInterface(@Nullable String interfaceName) {
        p2pInterface = interfaceName;
    }

    @Nullable
    public static String getP2pInterface() {
        return p2pInterface;
    }

    // ---- life cycle ----

    public synchronized void preInit(@NonNull Application application) {
        if (executor == null) {
            executor = new WifiDirectExecutor(application);
        }
    }

    public boolean isInit() {
        return initialized;
    }

    /** Starts listening to the P2P broadcasts. */
    public synchronized void init() {
        if (initialized) {
            return;
        }
        if (executor == null) {
            executor = new WifiDirectExecutor(context);
        }
        receiver = new WiFiDirectReceiver(context, executor);
        receiver.register(TAG);
        initialized = true;
    }

    public synchronized void destroy() {
        handler.removeCallbacks(mdnsWaitTimeout);
        if (receiver != null) {
            try {
                receiver.unregister(TAG);
            } catch (IllegalArgumentException e) {
                L.w(TAG, "receiver not registered");
            }
            receiver = null;
        }
        if (executor != null) {
            executor.destroy();
            executor = null;
        }
        initialized = false;
    }

    public void setCallBack(@Nullable WifiDirectCallBack callBack) {
        WifiDirectHandler.getInstance(context).setCallback(callBack);
    }

    public void setOnConnectStateListener(@Nullable OnConnectStateListener listener) {
        onConnectStateListener = listener;
    }

    // ---- scanning ----

    @Nullable
    private synchronized WifiDirectExecutor executor() {
        if (!initialized) {
            L.d(TAG, "not init, no scan");
            return null;
        }
        return executor;
    }

    /** Starts the scan: the UI scan when a page shows the devices, else the background scan. */
    public void startWifiDirectExecutor(boolean ui) {
        WifiDirectExecutor wifiDirectExecutor = executor();
        if (wifiDirectExecutor == null) {
            return;
        }
        if (ui) {
            wifiDirectExecutor.startUIScan();
        } else {
            wifiDirectExecutor.startBackgroundScan();
        }
    }

    public void stopWifiDirectExecutor() {
        WifiDirectExecutor wifiDirectExecutor = executor();
        if (wifiDirectExecutor != null) {
            wifiDirectExecutor.stopUIScan();
            wifiDirectExecutor.stopBackgroundScan();
        }
    }

    public void startUIScan() {
        startWifiDirectExecutor(true);
    }

    public void startBackgroundScan() {
        startWifiDirectExecutor(false);
    }

    public void stopBackgroundScan() {
        WifiDirectExecutor wifiDirectExecutor = executor();
        if (wifiDirectExecutor != null) {
            wifiDirectExecutor.stopBackgroundScan();
        }
    }

    /** Scans for the car this phone was last linked with, if there is one. */
    public void startReconnectScan() {
        if (WifiDirectService.hasSavedMacAddress(context) && WifiDirectUtil.isEnable()) {
            startBackgroundScan();
        } else {
            L.d(TAG, "no saved device or wifi direct off, no reconnect scan");
        }
    }

    public void resetExecutorState() {
        WifiDirectExecutor wifiDirectExecutor = executor;
        if (wifiDirectExecutor != null) {
            wifiDirectExecutor.reset();
        }
    }

    // ---- connecting ----

    /**
     * Connects to a scanned device; the listener hears the result when the projection connects or the link
     * can't be started.
     */
    public void connectDevice(@NonNull WifiDirectDevice device, @Nullable OnConnectResultListener listener) {
        if (device.getWifiP2pDevice() == null) {
            if (listener != null) {
                listener.onFail(QR_ERROR_CONNECT_FAILED, "no p2p device");
            }
            return;
        }
        connectResultListener = listener;
        WifiDirectService.saveMacAddress(device.getId());
        WifiDirectHandler.getInstance(context).connectToDevice(context, device.getWifiP2pDevice(), false);
    }

    /**
     * Connects to the car a QR code names: {@code target} is the QR content (a URL with mac, name, ip, sn) or
     * the car's MAC. A car already in the scan list is connected at once; else it becomes the auto-connect
     * target of the scan.
     */
    public void connectDevice(@NonNull String target, @Nullable OnQrConnectResultListener listener, int connectType) {
        L.d(TAG, "connectDevice target = " + target + ", connectType = " + connectType);
        if (!WifiDirectUtil.isEnable()) {
            if (listener != null) {
                listener.onError(QR_ERROR_WIFI_DIRECT_DISABLED, "wifi direct disabled");
            }
            return;
        }
        String mac = target;
        if (target.startsWith("http")) {
            QrResult result = QrResult.parseResult(target);
            qrResult = result;
            mac = result.getMac();
            if (!TextUtils.isEmpty(result.getName())) {
                saveQrIp(result.getName(), result.getIp());
            }
        }
        if (TextUtils.isEmpty(mac)) {
            if (listener != null) {
                listener.onError(QR_ERROR_CONNECT_FAILED, "no device address");
            }
            return;
        }
        qrConnectResultListener = listener;
        startQrConnect();
        WifiDirectService.saveMacAddress(mac);
        WifiDirectService.setAutoConnect(true, TAG);
        for (WifiDirectDevice device : WifiDirectScanner.getInstance(context).getDeviceList()) {
            if (mac.equalsIgnoreCase(device.getId()) && device.getWifiP2pDevice() != null) {
                WifiDirectHandler.getInstance(context).connectToDevice(context, device.getWifiP2pDevice(), false);
                return;
            }
        }
        startUIScan();
    }

    /** Opens the projection link over a formed P2P group. */
    public void connectPxc(@Nullable WifiP2pInfo wifiP2pInfo, @Nullable WifiP2pGroup group) {
        WiFiDirectReceiver.updateWifiP2pGroup(group);
        WiFiDirectReceiver.saveConnectInfo(group, false);
        WiFiDirectReceiver.handleConnectionInfo(wifiP2pInfo, group);
    }

    /** The projection connected: the pending connects succeeded. */
    public void onPxcConnected() {
        handler.removeCallbacks(mdnsWaitTimeout);
        OnQrConnectResultListener qrListener = qrConnectResultListener;
        qrConnectResultListener = null;
        if (qrListener != null) {
            qrListener.onSuccess();
        }
        OnConnectResultListener listener = connectResultListener;
        connectResultListener = null;
        if (listener != null) {
            String address = ClientVerify.mConnectedAddress;
            WifiDirectDevice connected = null;
            for (WifiDirectDevice device : WifiDirectScanner.getInstance(context).getDeviceList()) {
                if (address != null && address.equalsIgnoreCase(device.getId())) {
                    connected = device;
                    break;
                }
            }
            listener.onSuccess(connected);
        }
    }

    // ---- QR-initiated state ----

    public void startQrConnect() {
        qrInitiated.set(true);
    }

    public boolean isQrInitiated() {
        return qrInitiated.get();
    }

    public void resetQrInitiated() {
        qrInitiated.set(false);
        handler.removeCallbacks(mdnsWaitTimeout);
    }

    /** Waits a while for the car's service after a QR-initiated link; then the connect counts as failed. */
    public void startMdnsWaitTimer() {
        handler.removeCallbacks(mdnsWaitTimeout);
        handler.postDelayed(mdnsWaitTimeout, MDNS_WAIT_TIME);
    }

    /** The QR-initiated link formed but the car's service couldn't be reached. */
    public void onMdnsConnectFailed() {
        handler.removeCallbacks(mdnsWaitTimeout);
        OnQrConnectResultListener listener = qrConnectResultListener;
        qrConnectResultListener = null;
        if (listener != null) {
            listener.onError(QR_ERROR_CONNECT_FAILED, "car service not reachable");
        }
        OnConnectResultListener connectListener = connectResultListener;
        connectResultListener = null;
        if (connectListener != null) {
            connectListener.onFail(QR_ERROR_CONNECT_FAILED, "car service not reachable");
        }
    }

    @Nullable
    public QrResult getQrResult() {
        return qrResult;
    }

    public void clearQrResult() {
        qrResult = null;
        lastQrDeviceName = null;
        qrIps.clear();
    }

    /** The name of the car the last QR code named. */
    @Nullable
    public String getQrDeviceName() {
        QrResult result = qrResult;
        if (result != null && !TextUtils.isEmpty(result.getName())) {
            return result.getName();
        }
        return lastQrDeviceName;
    }

    /** While a QR-initiated link is being made, shows the connecting dialog on the page on top. */
    public void showLoadingIfInUrlConnecting() {
        if (!qrInitiated.get()) {
            return;
        }
        Activity top = ActivityStackManager.getInstance().getTopActivity();
        if (top != null) {
            WifiDirectHandler.getInstance(context).showConnectingDialog(top);
        }
    }

    // ---- found cars ----

    public void onFindDeviceWifi(String devName) {
        OnConnectStateListener listener = onConnectStateListener;
        if (listener != null) {
            listener.onFindDeviceWifi(devName);
        }
    }

    public void onFindDeviceP2P(String devName, String from) {
        L.d(TAG, "onFindDeviceP2P " + devName + " from " + from);
        OnConnectStateListener listener = onConnectStateListener;
        if (listener != null) {
            listener.onFindDeviceP2P(devName);
        }
    }
}
