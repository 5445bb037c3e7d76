/*
 * Drives a QR-code-started Bluetooth LE link to a car head unit and the Wi-Fi or hotspot
 * networking that follows, through one lazily created shared instance. connectDevice checks
 * permissions and adapter state, parses the QR content into urlParams and schedules a scan.
 * HudConnectListenerAdapter then filters scanned devices through parseBleDevice and isScanBefore,
 * connects, and moves connectState forward through setState. mainHandler holds one delayed timeout
 * per stage, and each stage removes the earlier timeouts and arms its own; a timeout that fires
 * sets STATE_FAIL and reports an error code unless PXCForCar is already connecting. Outcomes reach
 * connectResultListener and autoConnectStateListener, mostly posted to the main thread, while
 * shared preferences keep the last-BLE flags, the QR url per head-unit id and the handshake JSON
 * that reConnectRunnable and isScanBefore rely on later.
 */
package net.fennora.sytaren.utils;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.ble.BleDispatcher;
import net.fennora.sytaren.ble.controller.BleDataController;
import net.fennora.sytaren.ble.listener.OnHudConnectListener;
import net.fennora.sytaren.ble_net.BleNetHelper;
import net.fennora.sytaren.ble.bean.NotifyCarNetInfo;
import net.fennora.sytaren.bluetooth.bean.IDevice;
import net.fennora.sytaren.bluetooth.bean.IErrorEvent;
import net.fennora.sytaren.bridge.BleBridge;
import net.fennora.sytaren.bridge.BleRespBridge;
import net.fennora.sytaren.bridge.BuildConfigBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.ProjectionType;
import net.fennora.sytaren.common.base.WifiDirectService;
import net.fennora.sytaren.common.base.WifiDirectUtil;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.eventbus.EventConnectError;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.MDNSClient;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.sdk_communication.mcu.C2P.MCU_C2P_CLIENT_INFO;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 蓝牙 辅助类
 *
 */

public class BleConnectHelper {
    private static final String TAG = "BleConnectHelper";
    /**
     * Shared-preference key that onCreateApFail sets to true once the 2.4G fallback dialog has
     * been shown, so that dialog appears at most once per install.
     */
    public static final String SP_ERROR_NOT_SUPPORT_5G_DIALOG = "not_support_5g_dialog";
    /**
     * Volatile, so the double-checked locking in get() publishes a fully constructed instance to
     * other threads.
     */
    public static volatile BleConnectHelper instance = null;

    /**
     * Wires this helper into BleDispatcher and BleNetHelper; the reconnect setup runs only when
     * isLastConnectByBle holds at startup.
     */
    public void init(Context context) {
        BleBridge.getImpl().initByBleNet(context);
        BleDispatcher.get().setHudConnectListener(hudConnectListener);
        BleNetHelper.get().registerEventListener(bleNetEventListener);
        if (isLastConnectByBle()) {
            BleNetHelper.get().setBleNet(true);
            // If the app is already running, the current screen will not send another resume
            // event, so the reconnect is scheduled directly here.
            if (ActivityStackManager.getInstance().isAppStarted()) {
                onAppResume();
            }
            ActivityStackManager.getInstance().addActivityLifeListener(activityLifeListener);
            // Recorded so onReceiveClientInfoEnd does not add the same activity listener a second
            // time.
            lifeListenerRegistered = true;
        }
    }

    public void onAppResume() {
        // Skipped while a PXC connection is in progress. Removing the pending runnable before
        // re-posting it means several quick resumes collapse into one run, 2000 ms after the last
        // one.
        if (isLastConnectByBle() && !PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isConnecting()) {
            CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(reConnectRunnable);
            CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(reConnectRunnable, 2000);
        }
    }

    /**
     * Routes every activity resume into onAppResume; added in init or onReceiveClientInfoEnd and
     * removed in destroy.
     */
    public final ActivityStackManager.OnActivityLifeListener activityLifeListener = new ActivityStackManager.OnActivityLifeListener() {
        @Override
        public void onActivityResume(Activity activity) {
            onAppResume();
        }
    };

    /**
     * Receives the BLE-net steps reported by BleNetHelper and turns them into listener callbacks
     * or failure codes.
     */
    public final BleNetHelper.OnEventListener bleNetEventListener = new BleNetHelper.OnEventListener() {

        @Override
        public void notifyCarNetIpAddress(NotifyCarNetInfo.Data data) {
            L.d(TAG, "notifyCarNetInfo data = " + data);
            // Any non-null car network info counts as proof that this link was built over BLE; the
            // flag it sets is read by isLastConnectByBle.
            if (data != null) {
                get().markConnectedByBle();
            }
        }

        @Override
        public void onOpenWifi() {
            L.d(TAG, "need open wifi");
            // With no connectResultListener nothing happens. When the top activity is a
            // BaseActivity, the attempt fails with CONNECT_ERROR_WIFI_STATE instead of asking the
            // listener to switch Wi-Fi on.
            boolean isWifiActivity = ActivityStackManager.getInstance().getTopActivity() instanceof BaseActivity;
            if (getConnectResultListener() != null) {
                if (!isWifiActivity) {
                    getConnectResultListener().actionNeedOpenWifi();
                } else {
                    notifyConnectFail(getConnectResultListener(), CONNECT_ERROR_WIFI_STATE, "互联失败");
                }
            }

        }

        @Override
        public void onCloseWifi() {
            L.d(TAG, "need close wifi");
            // Same rule as onOpenWifi, applied to a request to switch Wi-Fi off.
            boolean isWifiActivity = ActivityStackManager.getInstance().getTopActivity() instanceof BaseActivity;
            if (getConnectResultListener() != null) {
                if (!isWifiActivity) {
                    getConnectResultListener().actionNeedCloseWifi();
                } else {
                    notifyConnectFail(getConnectResultListener(), CONNECT_ERROR_WIFI_STATE, "互联失败");
                }
            }
        }

        @Override
        public void onCreateApp(boolean isSuccess) {
            // On failure the message depends first on 5G support and then on whether the phone's
            // hotspot is already open. On success the listeners get MESSAGE_CREATE_AP_SUCCESS and
            // mDNS discovery starts so the car can be found.
            if (!isSuccess) {
                if (!WifiDirectUtil.support5G()) {
                    notifyConnectFail(getConnectResultListener(), CREATE_AP_FAIL, "不支持5G");
                } else {
                    notifyConnectFail(getConnectResultListener(), CREATE_AP_FAIL, WifiUtls.isWifiApOpen(MainApplication.getInstance()) ? "请关闭手机热点后重试" : "热点创建失败，请重启wifi");
                }
            } else {
                onCreateApSuccess();
                MDNSClient.getInstance().startDiscovery();
            }
        }

        @Override
        public void onCreateApFail(int code) {
            // Code 0 means the phone cannot create the AP, which the inline note treats as not a
            // link failure. Under VIRTUAL_MAP projection it only shows the fallback dialog once
            // and reports nothing; other projection types report CREATE_AP_FAIL.
            if (!WifiDirectUtil.support5G()) {
                notifyConnectFail(getConnectResultListener(), CREATE_AP_FAIL, "不支持5G");
            } else {
                if (code == 0) {
                    //手机不支持创建ap，非互联失败
                    if (BuildConfigBridge.getImpl().getProjectionType() == ProjectionType.VIRTUAL_MAP.value()) {
                        boolean notify = SpUtil.getBoolean(MainApplication.getInstance(), SP_ERROR_NOT_SUPPORT_5G_DIALOG, false);
                        if (!notify) {
                            MirrorStandardDialog mirrorStandardDialog = DialogFactory.createDialog(MirrorStandardDialog.class);
                            // The shown flag is written only after show(), so a null dialog from
                            // the factory leaves the next call free to try again.
                            if (mirrorStandardDialog != null) {
                                mirrorStandardDialog.setTitle("");
                                mirrorStandardDialog.setContent("该手机不支持创建5G热点。为了确保连接成功，已为您自动创建2.4G热点连接，可能会出现部分投屏卡顿");
                                mirrorStandardDialog.setCenterEnterText("我知道了");
                                mirrorStandardDialog.show();
                                SpUtil.put(MainApplication.getInstance(), SP_ERROR_NOT_SUPPORT_5G_DIALOG, true);
                            }
                        }
                    } else {
                        notifyConnectFail(getConnectResultListener(), CREATE_AP_FAIL, "5G热点创建失败，请重试或更换设备");
                    }
                } else {
                    // Any non-zero code is reported as a hotspot failure, with the message chosen
                    // by whether the phone's hotspot is open.
                    notifyConnectFail(getConnectResultListener(), CREATE_AP_FAIL, WifiUtls.isWifiApOpen(MainApplication.getInstance()) ? "请关闭手机热点后重试" : "热点创建失败，请重启wifi");
                }
            }
        }
    };
    /**
     * Set from QrScanUtils.calculationType: 0 marks content that is not a valid QR for this flow,
     * and 7 selects BLE-net mode (see isNetBleType).
     */
    public int currentConnectType = 0;
    /**
     * Raw QR content of the last valid scan, extended with "&huid=..." once the head-unit id is
     * known. reconnect replays it, and isScanBefore does substring matching of MACs against it;
     * clearPairInfo sets it to null.
     */
    public String currentUrl = "";
    /**
     * Result of parseBleDevice for the device that last connected; add2RefuseList takes its
     * connectMac.
     */
    public BleConnectDevice currentConnectDevice;
    public BleAutoConnectStateListener autoConnectStateListener;
    public OnReConnectActionListener reConnectListener;
    public OnConnectResultListener connectResultListener;
    /**
     * Parameters parsed from the QR: "bm" holds the BLE MAC and may contain "ftpair" or "_", "sn"
     * holds the car serial and "huid" the head-unit id. connectDevice replaces the whole map with
     * the one from calculationType.
     */
    public Map<String, String> urlParams = new HashMap<>();
    /**
     * Progresses DEFAULT, CONNECT_BLE, BLE_INTERACT, CONNECT_MDNS, CONNECTED, with FAIL kept
     * sticky by setState.
     */
    public int connectState = STATE_DEFAULT;
    /**
     * Time of the last accepted connectDevice call; onSuccess and onConnectError reset it to 0,
     * which lifts the 10 s rate limit.
     */
    public long lastConnectTime;
    /**
     * Stamped right after this code disconnects a device itself; onDeviceDisconnected ignores any
     * disconnect within 200 ms of it.
     */
    public long lastSelfActionTime;
    public boolean lifeListenerRegistered = false;

    /**
     * These values serve both as mainHandler message codes for stage timeouts and as codes passed
     * to onMessage.
     */
    public static final int MESSAGE_FAST_CLICK = 0;
    public static final int MESSAGE_START_SCAN = 1;
    public static final int MESSAGE_START_CONNECT_BLUETOOTH = 2;
    public static final int MESSAGE_BLUETOOTH_CONNECT = 3;
    public static final int MESSAGE_CREATE_AP_SUCCESS = 4;
    public static final int MESSAGE_RECONNECT_BLUETOOTH_DEVICE = 6;
    public static final int CONNECT_ERROR_BLUETOOTH_CONNECT_FAIL = 5;
    /**
     * Codes from here on are failure codes passed to onFail and posted in EventConnectError.
     */
    public static final int SCAN_ERROR_HINT_IOS = 100001;
    //未扫描到错误的二维码
    public static final int SCAN_ERROR_WRONG_QR = 100002;
    public static final int SCAN_ERROR_HINT_5G = 100003;
    public static final int SCAN_ERROR_HINT_AP = 100004;
    //需要开启定位权限
    public static final int SCAN_ERROR_LOCATION = 100005;
    //需要开启GPS
    public static final int SCAN_ERROR_GPS = 100006;
    public static final int SCAN_ERROR_RESTART = 100007;
    public static final int SCAN_ERROR_QR_RESULT_CONNECTED = 100008;
    public static final int QR_CONNECT_FAIL = 100009;
    //未知问题
    public static final int CONNECT_ERROR_OTHER = 100010;
    //连接错误
    public static final int CONNECT_ERROR_CONNECTING = 100011;
    //检测到wlan未打开，需要打开
    public static final int SCAN_ERROR_WLAN_CLOSED = 100012;
    //蓝牙没打开
    public static final int CONNECT_ERROR_BLUETOOTH_CLOSED = 100013;
    //Android12以上  缺少蓝牙连接或者扫描权限
    public static final int CONNECT_ERROR_BLUETOOTH_PERMISSION = 100014;
    //android13以上  缺少nearby devices 权限
    public static final int CONNECT_ERROR_NEAR_BY_DEVICES_PERMISSION = 100015;
    //调用太快
    public static final int CONNECT_TOO_FAST = 100016;
    //创建ap失败
    public static final int CREATE_AP_FAIL = 100017;
    //组网失败
    public static final int CONNECT_ERROR_GROUP_FAIL = 100018;
    //未扫描到蓝牙设备
    public static final int CONNECT_ERROR_NOT_SCAN_BLUETOOTH_DEVICE = 100019;
    //互联失败
    public static final int CONNECT_ERROR_CONNECT_FAIL = 100020;
    //wifi异常
    public static final int CONNECT_ERROR_WIFI_STATE = 100021;


    //ble auto connect state start
    private static final int SCAN_TOO_LONG_TIME = 15000;

    /**
     * 自动连接初始状态
     */
    static final int STATE_DEFAULT = -1;
    /**
     * 自动连接 开始连接蓝牙
     */
    static final int STATE_CONNECT_BLE = 1;
    /**
     * 自动连接 蓝牙连接之后 app和车机之间交互
     */
    static final int STATE_BLE_INTERACT = 2;
    /**
     * 自动连接 app和车机交互之后 创建相应的mdns服务,等待车机连接等
     */
    static final int STATE_CONNECT_MDNS = 3;
    /**
     * 自动连接 连接上车机
     */
    static final int STATE_CONNECTED = 4;
    /**
     * 自动连接 失败
     */
    static final int STATE_FAIL = 5;
    /**
     * 30s
     */
    private static final int AUTO_RECONNECT_TIMEOUT = 30000;
    /**
     * 允许连接时间差，单位ms
     */
    private static final int CONNECT_RANGE_TIME = 10000;

    /**
     * Restricts the codes that notifyMessageOnMain accepts at compile time.
     */
    @IntDef({MESSAGE_FAST_CLICK, MESSAGE_START_SCAN, MESSAGE_START_CONNECT_BLUETOOTH, MESSAGE_BLUETOOTH_CONNECT, MESSAGE_CREATE_AP_SUCCESS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MessageType {
    }

    /**
     * Annotates the values accepted by setState and returned by getState.
     */
    @IntDef({STATE_DEFAULT, STATE_CONNECT_BLE, STATE_BLE_INTERACT, STATE_CONNECT_MDNS, STATE_CONNECTED, STATE_FAIL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BleConnectState {
    }

    /**
     * In-memory flag that isLastConnectByBle ORs with the persisted "is_last_connect_by_ble"
     * preference.
     */
    public boolean connectedByBle = false;

    /**
     * Registered with BleDispatcher in init; it receives scan and connection events for the head
     * unit.
     */
    public final OnHudConnectListener hudConnectListener = new HudConnectListenerAdapter();

    public class HudConnectListenerAdapter implements OnHudConnectListener {

        @Override
        public void onStartScan() {
            // Only passes MESSAGE_START_SCAN on to the listeners; the timeout that uses the same
            // code is armed in onScanDevice.
            notifyMessageOnMain(MESSAGE_START_SCAN, "start scan");
        }

        @Override
        public void onStopScan() {
            L.d(TAG, "onStopScan()");
        }

        @Override
        public void onScanError(@NonNull String message) {
            L.d(TAG, "onScanError() " + message);

            // Resets to STATE_DEFAULT rather than STATE_FAIL, so setState will accept any later
            // transition, then reports CONNECT_ERROR_BLUETOOTH_CONNECT_FAIL.
            setState(STATE_DEFAULT);
            onConnectError(connectResultListener, CONNECT_ERROR_BLUETOOTH_CONNECT_FAIL, message);

        }

        @Override
        public void onScanDevice(@NonNull IDevice device, boolean newDevice) {
            // The device is dropped unless it matches the current QR or the stored connection
            // info, is not in refuseMacList, and mDNS holds no refused device.
            BleConnectDevice parseDevice = parseBleDevice(device, true);
            //扫描到的设备，先按mac地址过滤
            if (!parseDevice.isScanBefore) {
                return;
            }
            if (isInRefuseList(parseDevice)) {
                return;
            }
            //mdns中已有拒绝的设备时不进行连接
            if (MDNSClient.getInstance().hasRefuseDevice()) {
                return;
            }
            IDevice lastDevice = BleDispatcher.get().getHudConnectedDevice();
            // An already connected device is dropped before connecting the new one; stamping
            // lastSelfActionTime makes onDeviceDisconnected ignore the disconnect this causes.
            if (lastDevice != null) {
                L.e(TAG, "already connect device " + lastDevice.address);
                BleDispatcher.get().disconnectHudDevice(true);
                lastSelfActionTime = System.currentTimeMillis();
            }

            IDevice connectingDevice = BleDispatcher.get().getHudConnectingDevice();
            // When the same device is already connecting, only the state is re-set: there is no
            // second connect call and the timeouts are left as they are.
            if (connectingDevice != null && connectingDevice.equals(device)) {
                L.e(TAG, "already connecting device " + connectingDevice.address);
                setState(STATE_CONNECT_BLE);
                return;
            }

            setState(STATE_CONNECT_BLE);
            notifyMessageOnMain(MESSAGE_START_CONNECT_BLUETOOTH, "start connect");

            Map<String, String> mapUrl = urlParams;
            L.d(TAG, "setPairingConfig mapUrl = " + mapUrl);
            if (mapUrl == null) {
                L.e(TAG, "setPairingConfig: [mapUrl = null]");
            } else {
                // A "bm" value containing "ftpair" tells BleDispatcher that pairing is needed
                // before connectHudDevice runs; a missing "bm" leaves the previous setting in
                // place.
                String ble_mac = mapUrl.get("bm");
                if (ble_mac != null) {
                    boolean needPairing = ble_mac.contains("ftpair");
                    BleDispatcher.get().setBleNeedPairing(needPairing);
                }
            }
            BleDispatcher.get().connectHudDevice(device);
            // The 20 s not-scanned timeout from restartScanning is swapped for a 15 s connect
            // timeout. The hasMessages check keeps repeated scan hits from pushing that deadline
            // back; when it fires and compareDevice is false, the attempt fails.
            mainHandler.removeMessages(MESSAGE_START_CONNECT_BLUETOOTH);
            if (!mainHandler.hasMessages(MESSAGE_START_SCAN)) {
                mainHandler.sendEmptyMessageDelayed(MESSAGE_START_SCAN, SCAN_TOO_LONG_TIME);
            }

        }

        @Override
        public void onDeviceConnected(@NonNull IDevice device) {
            onDeviceConnected2(device);
        }

        @Override
        public void onDeviceDisconnected(@Nullable IDevice device, int code) {
            L.d(TAG, "onDeviceDisconnected() code ==  " + code + ", device = " + device);
            // Example: with lastSelfActionTime at 1000 ms and the callback at 1150 ms, the
            // difference is 150, which is within 200, so the event is treated as self-caused and
            // skipped.
            boolean disconnectedBySelf = System.currentTimeMillis() - lastSelfActionTime <= 200;
            if (disconnectedBySelf) {
                L.e(TAG, "skip execute ble action when disconnect by self");
                return;
            }
            // Stored AP info is cleared only when no PXC connection is in progress and the last
            // connection was made by BLE.
            if (!PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isConnecting() &&
                    isLastConnectByBle()) {
                WifiHotspotUtils.clearApInfo();
            }
            // After any disconnect not caused by this code, a 60 s UI scan restarts and the BLE
            // data controller is released.
            BleDispatcher.get().startUIScan(60 * 1000L);
            BleDataController.get().release();
        }

        @Override
        public void onError(IErrorEvent event) {
            L.d(TAG, "onError() message = " + event.message + ", code  = " + event.code);
        }

        @Override
        public void onReadDeviceInfo(@NonNull IDevice device) {

        }
    }


    //Mideto 设备名在厂商数据中的前缀
    public static final byte[] midetoPrefix = new byte[]{-1, 0};

    public boolean supportBleConnect() {
        boolean result = false;
        // Reads the flag written by setSupportBleConnect; it defaults to false when the preference
        // has never been set.
        result = SpUtil.getBoolean(MainApplication.getInstance(), "SUPPORT_BLE_CONNECT", false);
        L.d(TAG, "supportBleConnect = " + result);
        return result;
    }

    /**
     * Precedence: an address equal to "bm" (ignoring case) wins. Otherwise a manufacturer-data
     * name starting with "Mideto-" is used, then a 6-byte manufacturer-data MAC. If none apply,
     * connectMac stays null and isScanBefore is based on the address alone. autoConnect only
     * switches logging on.
     */
    public BleConnectDevice parseBleDevice(@NonNull IDevice device, boolean autoConnect) {
        // mac always holds the advertised address, and isScanBefore is first computed from it; the
        // branches below may then replace both connectMac and isScanBefore.
        BleConnectDevice bleConnectDevice = new BleConnectDevice();
        bleConnectDevice.mac = device.address;
        bleConnectDevice.isScanBefore = isScanBefore(bleConnectDevice.mac, autoConnect);
        // A missing "bm" makes equalsIgnoreCase(null) return false, so the manufacturer-data
        // checks run instead.
        if (device.address.equalsIgnoreCase(urlParams.get("bm"))) {
            bleConnectDevice.connectMac = device.address;
            bleConnectDevice.isScanBefore = true;
        } else {
            //判定一个设备name
            String midetoDeviceName = getMidetoDeviceName(device.manufacturerData);
            if (!TextUtils.isEmpty(midetoDeviceName) && autoConnect) {
                L.d(TAG, "isDeviceScan() midetoDeviceName:" + midetoDeviceName);
            }
            if (midetoDeviceName != null && midetoDeviceName.startsWith("Mideto-")) {
                bleConnectDevice.connectMac = midetoDeviceName;
                bleConnectDevice.isScanBefore = isScanBefore(midetoDeviceName, autoConnect);
            } else {
                //判定一个设备manufacturerData
                String manufacturerDataMac = manufacturerDataConvertMac(device.manufacturerData);
                if (!TextUtils.isEmpty(manufacturerDataMac) && autoConnect) {
                    L.d(TAG, "isDeviceScan() manufacturer mac :" + manufacturerDataMac);
                }
                if (!TextUtils.isEmpty(manufacturerDataMac)) {
                    bleConnectDevice.connectMac = manufacturerDataMac;
                    bleConnectDevice.isScanBefore = isScanBefore(manufacturerDataMac, autoConnect);
                }
            }
        }
        return bleConnectDevice;
    }

    /**
     * Result of parseBleDevice: mac is the advertised address, connectMac the identity used for
     * matching and the refuse list (address, Mideto name, manufacturer MAC, or null), and
     * isScanBefore whether that identity matched.
     */
    public static class BleConnectDevice {
        public String mac;
        public String connectMac;
        public boolean isScanBefore = false;

        @Override
        public String toString() {
            return "BleConnectDevice{" +
                    "mac='" + mac + '\'' +
                    ", connectMac='" + connectMac + '\'' +
                    ", isScanBefore=" + isScanBefore +
                    '}';
        }
    }

    public final void onDeviceConnected2(IDevice device) {
        L.cd(TAG, "onDeviceConnected()  device == " + device);
        // The protocol MTU is set to 200 when "bm" contains "ftpair" and to 23 otherwise; with no
        // "bm" the MTU is left unchanged.
        Map<String, String> mapUrl = urlParams;
        if (mapUrl != null) {
            String ble_mac = mapUrl.get("bm");
            L.d(TAG, "onDeviceConnected()  ble_mac == " + ble_mac);
            if (ble_mac != null) {
                boolean needPairing = ble_mac.contains("ftpair");
                BleRespBridge.getImpl().setProtocolMtu(needPairing ? 200 : 23);
            }
        }
        // Scanning stops once a device is connected; currentConnectDevice is parsed without
        // logging.
        BleDispatcher.get().stopScan();
        currentConnectDevice = parseBleDevice(device, false);
        // "is_last_connect_by_hud_ble" is set only when no PXC connection is in progress;
        // onReceiveClientInfoEnd and clearPairInfo reset it to false.
        if (!PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isConnecting()) {
            SpUtil.put(MainApplication.getInstance(), "is_last_connect_by_hud_ble", true);
        }
        // The scan timeouts are replaced by a 30 s group timeout; if networking has not progressed
        // when it fires, the attempt fails with CONNECT_ERROR_GROUP_FAIL.
        mainHandler.removeMessages(MESSAGE_START_SCAN);
        mainHandler.removeMessages(MESSAGE_START_CONNECT_BLUETOOTH);
        mainHandler.sendEmptyMessageDelayed(MESSAGE_BLUETOOTH_CONNECT, AUTO_RECONNECT_TIMEOUT);
        setState(STATE_BLE_INTERACT);
        notifyMessageOnMain(MESSAGE_BLUETOOTH_CONNECT, "device connected");
        // The device callback is posted to the main thread, the same thread the other listener
        // callbacks use.
        CBThreadPoolExecutor.runOnMainThread(() -> notifyBlueToothConnect(device));
    }

    public final void notifyBlueToothConnect(IDevice device) {
        if (connectResultListener != null) {
            connectResultListener.onBlueToothConnect(device.address, device.name);
        }
    }

    /**
     * Runs the stage timeouts on the main looper. Each message code maps to one failure code, and
     * every case except MESSAGE_START_SCAN does nothing when PXCForCar is already connecting.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MESSAGE_START_SCAN:
                    // The scan timeout is dropped when the connected head-unit address equals
                    // "bm".
                    if (compareDevice()) {//已经连接了相应的设备
                        return;
                    }
                    setFailState();
                    notifyConnectFail(connectResultListener, CONNECT_ERROR_BLUETOOTH_CONNECT_FAIL, "蓝牙连接失败");

                    break;
                case MESSAGE_START_CONNECT_BLUETOOTH:
                    if (PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isConnecting()) {
                        return;
                    }
                    setFailState();
                    // After reporting CONNECT_ERROR_NOT_SCAN_BLUETOOTH_DEVICE there is no break,
                    // so execution continues into the next case, which checks the connecting state
                    // again and also reports CONNECT_ERROR_CONNECT_FAIL.
                    notifyConnectFail(connectResultListener, CONNECT_ERROR_NOT_SCAN_BLUETOOTH_DEVICE, "未扫到蓝牙设备");
                    //继续执行下一个case
                case MESSAGE_CREATE_AP_SUCCESS:
                    if (PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isConnecting()) {
                        return;
                    }
                    setFailState();
                    notifyConnectFail(connectResultListener, CONNECT_ERROR_CONNECT_FAIL, "互联失败");
                    break;
                case MESSAGE_BLUETOOTH_CONNECT:
                    if (PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isConnecting()) {
                        return;
                    }
                    setFailState();
                    notifyConnectFail(connectResultListener, CONNECT_ERROR_GROUP_FAIL, "组网失败");
                    break;
            }
        }
    };

    /**
     * Shared reconnect job posted by onAppResume and onPxcDisConnect and cancelled by
     * restartScanning. It does nothing while PXC is connecting; otherwise it restarts the UI scan
     * if no head unit is connected and may ask BleNetHelper to rebuild the network.
     */
    public static class ReConnectBleNet implements Runnable {
        @Override
        public void run() {
            if (!PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isConnecting()) {
                if (!BleDispatcher.get().isHudConnected()) {
                    BleDispatcher.get().startUIScan();
                }
                // AP info is kept when BleNetHelper needs an AP built at app start, and cleared
                // otherwise.
                if (BleNetHelper.get().isNeedBuildApOnAppStart()) {
                    L.d(TAG, "ReConnectBleNet Runnable isNeedBuildApOnAppStart");
                } else {
                    WifiHotspotUtils.clearApInfo();
                }
                boolean hasRefuse = MDNSClient.getInstance().hasRefuseDevice();
                L.d(TAG, "hasRefuse = " + hasRefuse);
                // A rebuild is requested only when the bridge enables auto-build over BLE, no mDNS
                // device was refused, and this helper is not already in the middle of an
                // auto-connect.
                if (BleBridge.getImpl().isAutoSendBuildNetByBle() && !hasRefuse) {
                    if (!BleConnectHelper.get().isInAutoConnectingState()) {
                        BleNetHelper.get().reBuildNet();
                    }
                }
            }
        }
    }

    /**
     * Base class with empty callbacks for UI that shows auto-connect progress. Subclasses override
     * startBleConnect and stopBleConnect; stopBleConnect runs on both success and failure.
     */
    public abstract static class BleAutoConnectStateListener implements OnConnectResultListener {

        @Override
        public void actionNeedCloseWifi() {

        }

        @Override
        public void actionNeedOpenWifi() {

        }

        @Override
        public void onBlueToothConnect(String mac, String name) {

        }

        public void startBleConnect() {

        }

        public void stopBleConnect() {

        }

        @Override
        public void onFail(int code, String message) {
            stopBleConnect();
        }

        @Override
        public void onSuccess() {
            stopBleConnect();
        }

        @Override
        public void onMessage(int code, String message) {
            BleConnectHelper connectHelper = BleConnectHelper.get();
            L.d(TAG, " ble connect state = " + connectHelper.getState()
                    + " listener = " + (connectHelper.getConnectResultListener() == null ? "null" :
                    connectHelper.getConnectResultListener().isInnerScan()));
            // startBleConnect runs only when no foreground listener runs its own scan, an
            // auto-connect is in progress, PXC is not connecting, the last link was BLE and no
            // reconnect is active; listenAutoConnectState uses the same rule.
            if (connectHelper.getConnectResultListener() == null || !connectHelper.getConnectResultListener().isInnerScan()) {
                if (connectHelper.isInAutoConnectingState()
                        && !PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isConnecting()
                        && connectHelper.isLastConnectByBle()) {
                    if (connectHelper.getReConnectListener() == null || !connectHelper.getReConnectListener().isReconnecting()) {
                        startBleConnect();
                    }
                }
            }
        }
    }

    /**
     * Set by reconnect(); while isReconnecting returns true, BleAutoConnectStateListener does not
     * start its own connect UI.
     */
    public interface OnReConnectActionListener {
        boolean isReconnecting();
    }

    /**
     * The success, failure and message callbacks sent through onSuccess, onConnectError and
     * notifyMessageOnMain are posted to the main thread; actionNeedOpenWifi and
     * actionNeedCloseWifi are called on the thread of the BLE-net event.
     */
    public interface OnConnectResultListener {
        void onSuccess();

        void onFail(int code, String message);

        default void onMessage(int code, String message) {
            L.d(TAG, "code = " + code + "," + "message = " + message);
        }

        void onBlueToothConnect(String mac, String name);

        void actionNeedOpenWifi();

        void actionNeedCloseWifi();

        /**
         * Returning true marks a listener that runs its own scan UI, which keeps the auto-connect
         * listener from starting its UI.
         */
        default boolean isInnerScan() {
            return false;
        }
    }

    public boolean isInAutoConnectingState() {
        // True for CONNECT_BLE, BLE_INTERACT and CONNECT_MDNS; false for DEFAULT, FAIL and
        // CONNECTED.
        return !(connectState == STATE_DEFAULT || connectState == STATE_FAIL || connectState == STATE_CONNECTED);
    }

    public static boolean containMacInMap(Map<String, String> mapUrl, String mac, boolean enableLog) {
        //判断mapurl 中是否包含已连接的mac地址
        if (enableLog)
            L.d(TAG, "containMacInMap mapUrl = " + GsonUtils.toJson(mapUrl) + " bm = " + mac);
        // mapUrl must be non-null. A "bm" containing "_" is matched by substring and any other
        // "bm" by exact equality; for example, "bm"="X_Y" matches mac "Y", while "bm"="XY" does
        // not.
        String macInUrl = mapUrl.get("bm");
        if (macInUrl != null && (macInUrl.contains("_") ? macInUrl.contains(mac) : TextUtils.equals(macInUrl, mac))) {
            if (enableLog) L.d(TAG, "containMacInMap macUrl   = " + macInUrl);
            return true;
        }
        //再判断mapurl 中任一参数值是否等于该mac地址
        for (String key : mapUrl.values()) {
            if (key != null && key.equals(mac)) {
                if (enableLog) L.d(TAG, "containMacInMap value   = " + key);
                return true;
            }
        }
        return false;
    }

    public boolean isScanBefore(String mac, boolean enableLog) {
        // Checks three sources in order and returns true at the first match: a substring of
        // currentUrl, the current urlParams, then the stored "ble_connected_info" JSON array.
        if (currentUrl != null && mac != null && currentUrl.contains(mac)) {
            if (enableLog)
                L.d(TAG, "isScanBefore bm = " + mac + ", currentUrl = " + currentUrl);
            return true;
        }
        if (containMacInMap(urlParams, mac, enableLog)) {
            if (enableLog)
                L.d(TAG, "isScanBefore bm = " + mac + ", mapUrl = " + urlParams);
            return true;
        }
        String connectedInfoStr = SpUtil.getString(MainApplication.getInstance(), "ble_connected_info", "");
        if (!connectedInfoStr.isEmpty()) {
            if (enableLog)
                L.d(TAG, "isScanBefore bm = " + mac + ", connectedInfo = " + connectedInfoStr);
            try {
                // Each stored entry holds an "HUID" and the QR "url", written by
                // onReceiveClientInfoEnd. An entry without "url" makes getString throw, which the
                // catch below logs before the method returns false.
                JSONArray jsonArray = new JSONArray(connectedInfoStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject connectedInfo = jsonArray.getJSONObject(i);
                    String url = connectedInfo.getString("url");
                    if (!TextUtils.isEmpty(url)) {
                        Map<String, String> map = QrScanUtils.parseResult(url);
                        //判断ble_conect.mac 中是否包含已连接的mac地址
                        if (containMacInMap(map, mac, enableLog))  {
                            // Side effect: when no QR has been scanned in this session, the
                            // matched stored parameters fill urlParams, so compareDevice,
                            // onDeviceConnected2 and verifyClientInfo work from them later.
                            if (urlParams.size() == 0) {
                                urlParams.putAll(map);
                            }
                            if (enableLog)
                                L.d(TAG, "isScanBefore map = " + map);
                            return true;
                        }
                    }
                }
            } catch (Throwable e) {
                L.e(TAG, e);
            }
        }
        if (enableLog)
            L.e(TAG, "isScanBefore not match");
        return false;
    }

    public void listenAutoConnectState(BleAutoConnectStateListener listener) {
        // The listener starts its UI immediately when an auto-connect is already running, so a
        // screen opened in the middle of an attempt need not wait for the next message.
        autoConnectStateListener = listener;
        if ((connectResultListener == null || !connectResultListener.isInnerScan())
                && autoConnectStateListener != null && isInAutoConnectingState()
                && !PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isConnecting()
                && isLastConnectByBle()) {
            autoConnectStateListener.startBleConnect();
        }
    }

    public void stopListenAutoConnectState() {
        // Only detaches the listener; no stop callback is sent.
        autoConnectStateListener = null;
    }

    /**
     * 解析二维码并开始通过蓝牙连接车机
     */
    public boolean connectDevice(String qrContent, OnConnectResultListener listener) {
        // Checks run in a fixed order: empty QR, already connected, Android 12 Bluetooth
        // permissions, Android 13 nearby-Wi-Fi permission or location permission, adapter enabled,
        // location services, then the rate limit. Each failure reports through onConnectError and
        // returns false.
        L.d(TAG, "checkMac  str = 1" + qrContent);
        if (TextUtils.isEmpty(qrContent)) {
            onConnectError(listener, SCAN_ERROR_WRONG_QR, "不是有效的二维码");
            return false;
        }
        // Assigned only after the empty-QR check, so that rejection leaves the previous listener
        // in place.
        connectResultListener = listener;
        Context context = MainApplication.getInstance();
        PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
        // A connection counts as existing when PXC is connecting, or when client info is present
        // and Wi-Fi Direct is connected.
        if (pxcForCar.isConnecting() || (pxcForCar.getClientInfo() != null && WifiDirectService.mWifiDirectConnected)) {
            String msg = "verifyConnectCondition isConnecting = " + pxcForCar.isConnecting()
                    + ", client_info = " + pxcForCar.getClientInfo() + ", mWifiDirectConnected = " + WifiDirectService.mWifiDirectConnected;
            L.d(TAG, msg);
            onConnectError(listener, CONNECT_ERROR_CONNECTING, "设备已经连接");
            L.e(TAG, "connectDevice fail");
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                (PermissionChecker.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) != PermissionChecker.PERMISSION_GRANTED
                        || PermissionChecker.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PermissionChecker.PERMISSION_GRANTED)) {
            onConnectError(listener, CONNECT_ERROR_BLUETOOTH_PERMISSION, "缺少蓝牙连接或者扫描权限");
            L.e(TAG, "connectDevice fail");
            return false;
        }
        // The nearby-Wi-Fi permission is required only when both the device and the app target are
        // Android 13 or later; otherwise location permission is checked instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && MainApplication.getInstance().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.NEARBY_WIFI_DEVICES) != PermissionChecker.PERMISSION_GRANTED) {
                onConnectError(listener, CONNECT_ERROR_NEAR_BY_DEVICES_PERMISSION, "缺少nearby devices 权限");
                L.e(TAG, "connectDevice fail");
                return false;
            }
        } else if (!LocationUtils.hasLocationPermission(context)) {
            onConnectError(listener, SCAN_ERROR_LOCATION, "需要开启定位权限");
            L.e(TAG, "connectDevice fail");
            return false;
        }
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter, such as on a device without Bluetooth, does not stop the attempt at this
        // point.
        if (defaultAdapter != null && !defaultAdapter.isEnabled()) {
            onConnectError(listener, CONNECT_ERROR_BLUETOOTH_CLOSED, "蓝牙已关闭");
            L.e(TAG, "connectDevice fail");
            return false;
        }
        if (!LocationUtils.isLocationEnabled(context)) {
            onConnectError(listener, SCAN_ERROR_GPS, "需要开启GPS");
            L.e(TAG, "connectDevice fail");
            return false;
        }
        //增加防止用户快速点击就自动连接的判断，防止重复点击，无法退出自动连接状态
        if (System.currentTimeMillis() - lastConnectTime < CONNECT_RANGE_TIME) {
            onConnectError(listener, CONNECT_TOO_FAST, "调用太快");
            notifyMessageOnMain(MESSAGE_FAST_CLICK, "fast click");
            return false;
        }
        lastConnectTime = System.currentTimeMillis();
        urlParams.clear();
        // currentConnectType is read right after this call, so the check below depends on the
        // callback having already run; type 0 also leaves currentUrl empty.
        QrScanUtils.calculationType(qrContent, (mapUrl, connectType) -> {
            currentUrl = connectType == 0 ? "" : qrContent;
            urlParams = mapUrl;
            currentConnectType = connectType;
            L.d(TAG, "connectDevice currentUrl =" + currentUrl);
        });
        if (currentConnectType == 0) {
            onConnectError(listener, SCAN_ERROR_WRONG_QR, "不是有效的二维码");
            return false;
        }
        // Type 7 switches BleNetHelper into BLE-net mode; any other type turns it off and asks the
        // bridge to scan again when the EC link drops.
        if (isNetBleType()) {//如果连接【直连车机，后面或其他】使用ble_net
            BleNetHelper.get().setBleNet(true);
        } else {
            BleNetHelper.get().setBleNet(false);
            BleBridge.getImpl().setNeedScanWhenDisconnectEC(true);
        }
        // A new QR scan clears every refuse list, so devices rejected earlier can be tried again.
        MDNSClient.getInstance().clearRefuseList();
        MDNSClient.getInstance().clearCarExitRefuseList();
        ClientVerify.clearRefuseList();
        clearRefuseList();
        L.d(TAG, "connectDevice mapUrl = " + GsonUtils.toJson(urlParams));
        if (urlParams != null) {
            // A non-empty "sn" is passed to ClientVerify as the car id before any device connects.
            String carSN = urlParams.get("sn");
            if (carSN != null && carSN.length() > 0) {
                L.d(TAG, "set  car sn = " + carSN);
                ClientVerify.setCarUUID(carSN);
            }
            Map<String, String> mapUrl = urlParams;
            L.d(TAG, "setPairingConfig mapUrl = " + mapUrl);
            if (mapUrl == null) {
                L.e(TAG, "setPairingConfig: [mapUrl = null]");
            } else {
                String ble_mac = mapUrl.get("bm");
                if (ble_mac != null) {
                    boolean needPairing = ble_mac.contains("ftpair");
                    BleDispatcher.get().setBleNeedPairing(needPairing);
                }
            }
        }
        // Drops every pending timeout from a previous attempt. If the "bm" device is already
        // connected, listeners are told it is a reconnect, but the device is still disconnected
        // below.
        mainHandler.removeCallbacksAndMessages(null);
        if (compareDevice()) {
            notifyMessageOnMain(MESSAGE_RECONNECT_BLUETOOTH_DEVICE, "reconnect device : " + urlParams.get("bm"));
        }
        BleBridge.getImpl().setNeedVerifyBle(false);
        // Stamping lastSelfActionTime right after the disconnect keeps onDeviceDisconnected from
        // starting its 60 s scan; restartScanning runs 1 s later.
        BleDispatcher.get().disconnectHudDevice(true);//先清理一波设备
        lastSelfActionTime = System.currentTimeMillis();
        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(this::restartScanning, 1000);
        // Re-armed so that the next onSuccess reaches the listeners.
        successNotified = false;
        return true;
    }

    public boolean isNetBleType() {
        // 7 is the connect type that selects BLE-net; isLastConnectByBle treats it as a BLE link
        // even before anything is persisted.
        return currentConnectType == 7;
    }

    /**
     * A single static instance, so removeExecuteDelay can find and cancel the job that is already
     * posted.
     */
    public static final ReConnectBleNet reConnectRunnable = new ReConnectBleNet();

    public OnReConnectActionListener getReConnectListener() {
        return reConnectListener;
    }

    public OnConnectResultListener getConnectResultListener() {
        return connectResultListener;
    }

    public void resetReconnect() {
        reConnectListener = null;
    }

    public void reconnect(OnReConnectActionListener listener) {
        L.d(TAG, "reconnect currentUrl = " + currentUrl);
        // Runs on the pool and replays currentUrl with a null listener, which also clears
        // connectResultListener; the same checks and 10 s rate limit apply as for a fresh scan.
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> {
            if (!TextUtils.isEmpty(currentUrl)) {
                reConnectListener = listener;
                connectDevice(currentUrl, null);
            }
        });
    }

    public void onPxcDisConnect() {
        // A PXC disconnect resets the state and the success guard, then schedules
        // reConnectRunnable 5000 ms later, replacing any pending run.
        successNotified = false;
        setState(STATE_DEFAULT);
        if (isLastConnectByBle() && !PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isConnecting()) {
            CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(reConnectRunnable);
            CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(reConnectRunnable, 5000);
        }
    }

    public void onReceiveClientInfo(MCU_C2P_CLIENT_INFO clientInfo) {
        // The state becomes CONNECTED even if the ids below do not match; success is reported only
        // when the UUID matches "sn" or the HUID matches "huid", ignoring case.
        setState(STATE_CONNECTED);
        if (clientInfo != null) {
            String uuid = clientInfo.getUUID();
            String huid = clientInfo.getHUID();
            L.d(TAG, "callBackSuccess  mapUrl = " + urlParams);
            if (urlParams != null && !urlParams.isEmpty()) {
                String carSN = urlParams.get("sn");
                String carHUID = urlParams.get("huid");
                L.d(TAG, "onReceiveClientInfo  car sn = " + carSN + ", uuid = " + uuid + ", huid = " + huid + ", huidForUrl = " + carHUID);
                if (!TextUtils.isEmpty(uuid) && uuid.equalsIgnoreCase(carSN)) {
                    onSuccess();
                } else if (!TextUtils.isEmpty(huid) && huid.equalsIgnoreCase(carHUID)) {
                    onSuccess();
                }
            }
        }
    }

    public void onReceiveClientInfo(ECP_C2P_CLIENT_INFO clientInfo) {
        setState(STATE_CONNECTED);
        // Only Wi-Fi transport client info is checked against the QR ids here.
        if (clientInfo != null && clientInfo.isWifiTransportType()) {
            verifyClientInfo(clientInfo);
        }
    }

    public void onReceiveClientInfoEnd(ECP_C2P_CLIENT_INFO clientInfo) {
        Context context = MainApplication.getInstance();
        // Decides whether the finished connection counts as BLE and persists that, together with
        // the QR url for this head unit.
        String huid = clientInfo.getHUID();
        if (isLastConnectByBle()) {
            // A non-Wi-Fi transport clears the BLE flag, so reconnect logic treats the next start
            // as a non-BLE link.
            if (!clientInfo.isWifiTransportType()) {
                //非wifi传输，清除最后通过ble连接的标示
                connectedByBle = false;
                L.d(TAG, "clear connectType by ble");
            } else {
                L.d(TAG, "save connectType by ble");
                if (!TextUtils.isEmpty(currentUrl)) {
                    // Example: currentUrl "...&sn=5" with huid "7" becomes "...&sn=5&huid=7";
                    // running this a second time does not append the id again.
                    String find = "&huid=" + huid;
                    if (!currentUrl.contains(find)) {
                        currentUrl += find;
                    }
                    urlParams.put("huid", huid);
                    String finalCurrentUrl = currentUrl;
                    ArrayList<JSONObject> connectedInfo = new ArrayList<>();
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("HUID", clientInfo.getHUID());
                        jsonObject.put("url", finalCurrentUrl);
                        connectedInfo.add(jsonObject);
                    } catch (JSONException e) {
                        L.e(TAG, e);
                    }
                    L.d(TAG, "addBleInfo");
                    // The list holds one entry, so its string form is a JSON array of one object
                    // that replaces any earlier stored entries; isScanBefore and
                    // restoreConnectedInfo parse it back.
                    SpUtil.put(MainApplication.getInstance(), "ble_connected_info", connectedInfo.toString());
                    connectedByBle = true;
                } else {
                    // With no current QR url, the url is recovered from stored info that has the
                    // same head-unit id.
                    restoreConnectedInfo(context, huid);
                }
            }
        } else {
            restoreConnectedInfo(context, huid);
        }
        L.d(TAG, "onReceiveClientInfoEnd connectByBle = " + connectedByBle);
        // The head-unit BLE flag is cleared here because a full client connection has been
        // reached.
        SpUtil.put(context, "is_last_connect_by_ble", connectedByBle);
        SpUtil.put(context, "is_last_connect_by_hud_ble", false);
        if (connectedByBle) {
            verifyClientInfo(clientInfo);
            // Registers the resume hook that triggers reconnects, unless init has already done so.
            if (!lifeListenerRegistered) {
                ActivityStackManager.getInstance().addActivityLifeListener(activityLifeListener);
            }
        } else {
            L.d(TAG, "currentConnectType = " + currentConnectType);
            // The false stored just above may be replaced by the value this WifiHotspotUtils
            // callback delivers.
            WifiHotspotUtils.getPreApSsidSameWithNow(ignore ->
                    SpUtil.put(context, "is_last_connect_by_ble", ignore));
        }
    }

    public final void verifyClientInfo(ECP_C2P_CLIENT_INFO clientInfo) {
        String uuid = clientInfo.getUUID();
        String huid = clientInfo.getHUID();
        L.d(TAG, "callBackSuccess  mapUrl = " + urlParams);
        // Succeeds when the client UUID equals "sn" or the HUID equals "huid", ignoring case;
        // empty urlParams or no match reports nothing.
        if (urlParams != null && !urlParams.isEmpty()) {
            String carSN = urlParams.get("sn");
            String carHUID = urlParams.get("huid");
            L.d(TAG, "onReceiveClientInfo  car sn = " + carSN + ", uuid = " + uuid + ", huid = " + huid + ", huidForUrl = " + carHUID);
            if (!TextUtils.isEmpty(uuid) && uuid.equalsIgnoreCase(carSN)) {
                onSuccess();
            } else if (!TextUtils.isEmpty(huid) && huid.equalsIgnoreCase(carHUID)) {
                onSuccess();
            }
        }
    }

    public final void restoreConnectedInfo(Context context, String huid) {
        String connectedInfoStr = SpUtil.getString(context, "ble_connected_info", "");
        // Stops at the first stored entry whose HUID matches, ignoring case; that entry's url is
        // adopted only when currentUrl is empty, and parse errors are logged and ignored.
        boolean verifyConnectInfo = !connectedInfoStr.isEmpty();
        if (verifyConnectInfo) {
            try {
                JSONArray jsonArray = new JSONArray(connectedInfoStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject connectedInfo = jsonArray.getJSONObject(i);
                    L.d(TAG, "connectedInfo   = " + connectedInfo.toString());
                    String HUID = connectedInfo.optString("HUID");
                    if (huid.equalsIgnoreCase(HUID)) {
                        if (TextUtils.isEmpty(currentUrl)) {
                            currentUrl = connectedInfo.optString("url");
                            String find = "&huid=" + huid;
                            if (!currentUrl.contains(find)) {
                                currentUrl += find;
                            }
                            urlParams.put("huid", huid);
                            connectedByBle = true;
                            L.d(TAG, "set currentUrl = " + currentUrl);
                        }
                        break;
                    }
                }
            } catch (Throwable e) {
                L.e(TAG, e);
            }
        }
    }


    /**
     * Makes sure listeners receive one success per attempt; connectDevice and onPxcDisConnect
     * reset it.
     */
    public boolean successNotified = false;

    public void onCreateGroupSuccess() {
        // The group step cancels the earlier timeouts and arms a 15 s deadline; if it expires
        // without PXC connecting, the attempt fails with CONNECT_ERROR_CONNECT_FAIL.
        setState(STATE_CONNECT_MDNS);
        mainHandler.removeMessages(MESSAGE_START_SCAN);
        mainHandler.removeMessages(MESSAGE_BLUETOOTH_CONNECT);
        mainHandler.removeMessages(MESSAGE_START_CONNECT_BLUETOOTH);
        mainHandler.sendEmptyMessageDelayed(MESSAGE_CREATE_AP_SUCCESS, SCAN_TOO_LONG_TIME);
    }

    public final void setState(@BleConnectState int modifyState) {
        // FAIL is sticky: from it only CONNECT_BLE, DEFAULT or CONNECTED are accepted. For
        // example, a late STATE_CONNECT_MDNS after a timeout is dropped, while a new scan hit's
        // STATE_CONNECT_BLE starts over.
        if (connectState == STATE_FAIL && modifyState != STATE_CONNECT_BLE && modifyState != STATE_DEFAULT && modifyState != STATE_CONNECTED) {
            L.e(TAG, "error change fail state modifyState = " + modifyState);
            return;
        }
        connectState = modifyState;
        switch (modifyState) {
            case STATE_DEFAULT:
                L.d(TAG, "STATE_DEFAULT");
                break;
            case STATE_CONNECT_BLE:
                L.d(TAG, "STATE_CONNECT_BLE");
                break;
            case STATE_BLE_INTERACT:
                L.d(TAG, "STATE_BLE_INTERACT");
                break;
            case STATE_CONNECT_MDNS:
                L.d(TAG, "STATE_CONNECT_MDNS");
                break;
            case STATE_CONNECTED:
                L.d(TAG, "STATE_CONNECTED");
                break;
            case STATE_FAIL:
                L.d(TAG, "STATE_FAIL");
                break;
        }
    }

    public void setFailState() {
        setState(STATE_FAIL);
    }


    public void onCreateApSuccess() {
        // Only informs the listeners; the AP timeout itself is armed by onCreateGroupSuccess.
        notifyMessageOnMain(MESSAGE_CREATE_AP_SUCCESS, "create ap true");
    }

    public void markConnectedByBle() {
        connectedByBle = true;
    }


    public BleConnectDevice getCurrentConnectDevice() {
        return currentConnectDevice;
    }

    public @BleConnectState
    int getState() {
        return connectState;
    }

    public void setSupportBleConnect(boolean support) {
        L.d(TAG, "setSupportBleConnect supportBleConnect = " + support);
        SpUtil.put(MainApplication.getInstance(), "SUPPORT_BLE_CONNECT", support);
    }

    public static BleConnectHelper get() {
        // Double-checked locking: the lock is taken only while no instance exists yet.
        if (instance == null) {
            synchronized (BleConnectHelper.class) {
                if (instance == null) {
                    instance = new BleConnectHelper();
                }
            }
        }
        return instance;
    }


    public HandShakeResponse getLinkHandShakeResponse() {
        // Reads the JSON stored by onBleHandShakeResponse. An empty or invalid string makes
        // JSONObject throw, so the method returns null; missing fields become 0 or "".
        String cacheStr = SpUtil.getString(MainApplication.getInstance(), "BLE_HANDSHAKE_RESPONSE", "");
        try {
            JSONObject jsonObject = new JSONObject(cacheStr);
            int supportFunction = jsonObject.optInt("supportFunction");
            String channel = jsonObject.optString("channel");
            String flavor = jsonObject.optString("flavor");
            String carConfig = jsonObject.optString("carConfig");
            String carBrand = jsonObject.optString("carBrand");
            String carModel = jsonObject.optString("carModel");
            String uuid = jsonObject.optString("uuid");
            int blesdk = jsonObject.optInt("blesdk");
            HandShakeResponse response = new HandShakeResponse();
            response.supportFunction = supportFunction;
            response.channel = channel;
            response.flavor = flavor;
            response.carConfig = carConfig;
            response.carBrand = carBrand;
            response.carModel = carModel;
            response.uuid = uuid;
            response.blesdk = blesdk;
            return response;
        } catch (JSONException e) {
            L.e(TAG, "getLinkHandShakeResponse e:" + e.getMessage());
            return null;
        }

    }

    public static class HandShakeResponse {
        public int supportFunction;
        public String channel;
        public String flavor;
        public String carConfig;
        public String carBrand;
        public String carModel;
        public String uuid;
        public int blesdk;

        @Override
        public String toString() {
            return "HandShakeResponse{" +
                    "supportFunction=" + supportFunction +
                    ", channel='" + channel + '\'' +
                    ", flavor='" + flavor + '\'' +
                    ", carConfig='" + carConfig + '\'' +
                    ", carBrand='" + carBrand + '\'' +
                    ", carModel='" + carModel + '\'' +
                    ", uuid='" + uuid + '\'' +
                    ", blesdk=" + blesdk +
                    '}';
        }
    }


    /**
     * Holds the connectMac values of devices rejected in this session; onScanDevice skips them
     * until connectDevice or clearPairInfo clears the list.
     */
    public final ArrayList<String> refuseMacList = new ArrayList<>();

    public final void notifyMessage(int what, final String message) {
        // Calls both listeners on the caller's thread; notifyMessageOnMain is the main-thread
        // entry point.
        if (connectResultListener != null) {
            connectResultListener.onMessage(what, message);
        }
        if (autoConnectStateListener != null) {
            autoConnectStateListener.onMessage(what, message);
        }
    }

    public final void notifyMessageOnMain(@MessageType int what, final String message) {
        L.d(TAG, "code = " + what + "message = " + message);
        CBThreadPoolExecutor.runOnMainThread(() -> notifyMessage(what, message));
    }


    public void onBleHandShakeResponse(String responseJson, boolean support5G) {
        // A null response is stored as "", which getLinkHandShakeResponse then turns into null.
        String finalStr = responseJson == null ? "" : responseJson;
        SpUtil.put(MainApplication.getInstance(), "BLE_HANDSHAKE_RESPONSE", finalStr);
    }

    public void onSuccess() {
        L.d(TAG, "onSuccess" + successNotified + "  listener:" + connectResultListener);
        // Success lifts the rate limit before the duplicate check, then drops every pending
        // timeout so none can report a failure afterwards.
        lastConnectTime = 0;
        if (successNotified) {
            return;
        }
        successNotified = true;
        mainHandler.removeCallbacksAndMessages(null);
        CBThreadPoolExecutor.runOnMainThread(this::notifyConnectSuccess);
    }

    public final void notifyConnectSuccess() {
        if (connectResultListener != null) {
            connectResultListener.onSuccess();
            // The result listener is released after success, so later failures or messages do not
            // reach the finished screen; the auto-connect listener stays attached.
            connectResultListener = null;
        }
        if (autoConnectStateListener != null) {
            autoConnectStateListener.onSuccess();
        }
    }

    public final void onConnectError(OnConnectResultListener listener, int code, String message) {
        L.d(TAG, "onConnectError code = " + code + ", message = " + message);
        // Failure lifts the rate limit and posts EventConnectError on the calling thread; the
        // listener callbacks follow on the main thread. The listener passed in may differ from
        // connectResultListener.
        lastConnectTime = 0;
        EventBus.getDefault().post(new EventConnectError(code, message));
        CBThreadPoolExecutor.runOnMainThread(() -> notifyConnectFailListeners(listener, code, message));
    }

    public final void notifyConnectFailListeners(OnConnectResultListener listener, int code, String message) {
        if (listener != null) {
            listener.onFail(code, message);
        }
        if (autoConnectStateListener != null) {
            autoConnectStateListener.onFail(code, message);
        }
    }

    public void notifyConnectFail(OnConnectResultListener listener, int code, String message) {
        onConnectError(listener, code, message);
    }

    public void add2RefuseList() {
        // Only a BLE-made connection adds its device; onScanDevice then ignores that identity
        // until the list is cleared.
        if (isLastConnectByBle()) {
            BleConnectDevice connectDevice = getCurrentConnectDevice();
            if (connectDevice != null) {
                refuseMacList.add(connectDevice.connectMac);
            }
        }
    }

    public boolean isInRefuseList(BleConnectDevice device) {
        if (device == null) return false;
        L.d(TAG, "mRefuseMacList = " + refuseMacList);
        return refuseMacList.contains(device.connectMac);
    }

    public void clearRefuseList() {
        refuseMacList.clear();
    }

    public boolean compareDevice() {
        // Compares the connected head-unit address to "bm" exactly, with case counted; false when
        // nothing is connected.
        String urlMac = urlParams.get("bm");
        IDevice device = BleDispatcher.get().getHudConnectedDevice();
        if (device != null) {
            return TextUtils.equals(device.address, urlMac);
        }
        return false;
    }

    public boolean supportBleNet() {
        return BleRespBridge.getImpl().supportBleNet();
    }


    public void destroy() {
        // Detaches the BLE-net and activity listeners that init and onReceiveClientInfoEnd
        // registered.
        BleNetHelper.get().unRegisterEventListener(bleNetEventListener);
        ActivityStackManager.getInstance().removeActivityLifeListener(activityLifeListener);
    }

    public void clearPairInfo() {
        // Wipes all persisted pairing state and the session's QR data, so isLastConnectByBle
        // returns false afterwards.
        L.d(TAG, "clearPairInfo");
        Context context = MainApplication.getInstance();
        SpUtil.remove(context, "ble_connected_info");
        SpUtil.put(context, "is_last_connect_by_ble", false);
        SpUtil.put(context, "is_last_connect_by_hud_ble", false);
        SpUtil.put(context, "SUPPORT_BLE_CONNECT", false);
        if (currentConnectDevice != null) {
            currentConnectDevice.isScanBefore = false;
        }
        currentConnectType = 0;
        connectedByBle = false;
        // Setting this to null is handled downstream: isScanBefore checks for null, and
        // reconnect's TextUtils.isEmpty treats it as empty.
        currentUrl = null;
        refuseMacList.clear();
        if (urlParams != null) {
            urlParams.clear();
        }
    }

    public boolean isLastConnectByHudBle() {
        return SpUtil.getBoolean(MainApplication.getInstance(), "is_last_connect_by_hud_ble", false);
    }

    /**
     * Whether the scanned url is an "ft" one: its "bm" parameter carries "ftpair", as for the
     * devices that pair over BLE (see setPairingConfig and onDeviceConnected2).
     */
    public boolean isFtUrl() {
        // False when no QR parameters exist or "bm" is missing.
        Map<String, String> mapUrl = urlParams;
        if (mapUrl == null) {
            return false;
        }
        String bleMac = mapUrl.get("bm");
        return bleMac != null && bleMac.contains("ftpair");
    }

    /**
     * 只会如果已经建立过通过 ble 连接的蓝牙。
     */
    public boolean isLastConnectByBle() {
        // Connect type 7 counts as BLE right away; otherwise the persisted flag or the in-memory
        // connectedByBle decides.
        if (isNetBleType()) {
            return true;
        }
        return SpUtil.getBoolean(MainApplication.getInstance(),
                "is_last_connect_by_ble", false) || connectedByBle;
    }

    @Nullable
    public static String manufacturerDataConvertMac(@Nullable byte[] manufacturerData) {
        // Only exactly 6 bytes are converted. Example: {10, -1, 0, 1, 2, 3} gives
        // "0A:FF:00:01:02:03", where masking with 0xFF makes -1 read as FF and single digits get a
        // leading 0.
        if (manufacturerData == null || manufacturerData.length != 6) {
            return null;
        }
        StringBuilder mac = new StringBuilder();
        String s;
        for (byte b : manufacturerData) {
            s = Integer.toHexString(b & 0xFF);
            if (s.length() < 2) {
                mac.append(0);
            }
            mac.append(s.toUpperCase());
            mac.append(":");
        }
        // Removes the colon appended after the last byte.
        mac.delete(mac.length() - 1, mac.length());
        return mac.toString();
    }

    @Nullable
    public static String getMidetoDeviceName(@Nullable byte[] manufacturerData) {
        // Null input, data shorter than two bytes, a non-matching prefix or a decoding exception
        // all yield null.
        String deviceName = null;
        try {
            //被连接的 midetoDeviceName 必须是 Mideto-xxxxxxxxxxxxxxxx开头的，才是CarBit
            if (manufacturerData != null && manufacturerData.length >= 2) {
                byte[] shortbyte = new byte[2];
                ByteBuffer byteBuffer = ByteBuffer.wrap(manufacturerData);
                byteBuffer.get(shortbyte);
                // Only data whose first two bytes equal midetoPrefix is decoded. All bytes after
                // those two become the name, decoded with the platform default charset. Exactly
                // two matching bytes yield "".
                if (midetoPrefix[0] == shortbyte[0] && midetoPrefix[1] == shortbyte[1]) {
                    byte[] carbyte = new byte[byteBuffer.capacity() - 2];
                    byteBuffer.get(carbyte);
                    deviceName = new String(carbyte);
                }
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }

        return deviceName;

    }

    public final void restartScanning() {
        // Starts a UI scan, cancels any pending reconnect job and all four stage timeouts, then
        // arms the not-scanned timeout at 15000 * 4 / 3 = 20000 ms; onScanDevice replaces it once
        // a matching device is found.
        BleDispatcher.get().startUIScan();
        CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(reConnectRunnable);
        mainHandler.removeMessages(MESSAGE_START_SCAN);
        mainHandler.removeMessages(MESSAGE_BLUETOOTH_CONNECT);
        mainHandler.removeMessages(MESSAGE_START_CONNECT_BLUETOOTH);
        mainHandler.removeMessages(MESSAGE_CREATE_AP_SUCCESS);
        mainHandler.sendEmptyMessageDelayed(MESSAGE_START_CONNECT_BLUETOOTH, SCAN_TOO_LONG_TIME * 4 / 3);
    }
}
