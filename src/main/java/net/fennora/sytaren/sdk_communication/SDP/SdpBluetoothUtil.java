/*
 * Sets up Wi-Fi networking between the phone and a car over a Bluetooth RFCOMM channel. The
 * no-argument connectToBtAndGetWifiDirectInfo checks build flavor, adapter, permission and
 * audio-profile gates, then requests A2DP and headset proxies; the nested listener passes their
 * connected devices to the shared M_CONNECT_RUNNABLE and starts it. The Context overload runs the
 * exchange on the shared static socket: connection type, then client info, then repeated build-net
 * requests until the car returns a final JSON status. onReceiveWifiInfoFromSdp turns such JSON
 * into either a Wi-Fi Direct connection or joining the car's access point. When the car asks the
 * phone to host an access point, the hotspot details or an error are written back on the same
 * streams, and replySuccess finally closes them. The static socket field and the runnable's
 * isRunning() state are shared by all entry points.
 */
package net.fennora.sytaren.sdk_communication.SDP;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.net.wifi.p2p.WifiP2pDevice;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.WorkerThread;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.text.StringsKt;

import lombok.SneakyThrows;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.ble_net.BleNetHelper;
import net.fennora.sytaren.bridge.BuildConfigBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.SdpApManager;
import net.fennora.sytaren.common.base.WifiDirectConnectHelper;
import net.fennora.sytaren.common.base.WifiDirectDevice;
import net.fennora.sytaren.common.base.WifiDirectHandler;
import net.fennora.sytaren.common.base.WifiDirectScanner;
import net.fennora.sytaren.common.base.WifiDirectService;
import net.fennora.sytaren.sdk_communication.MDNSClient;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.sdk_communication.SDP.P2C.EBT_CONN_TYPE_P2C;
import net.fennora.sytaren.sdk_communication.SDP.P2C.EBT_P2C_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.SDP.P2C.EBT_P2C_NOTIFY_AP_INFO;
import net.fennora.sytaren.sdk_communication.SDP.P2C.EBT_P2C_NOTIFY_BUILD_NET_FINISH;
import net.fennora.sytaren.sdk_communication.SDP.P2C.EBT_P2C_REQUEST_BUILD_NET;
import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.sdk_communication.Status;
import net.fennora.sytaren.utils.BluetoothUtil;
import net.fennora.sytaren.utils.ClientVerify;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.WifiHotspotUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class SdpBluetoothUtil {

    private static final String TAG = "SdpBluetoothUtil";

    /**
     * Service-record UUID for every RFCOMM socket opened here, both in the build-net exchange and
     * in the finish notification.
     */
    public static final UUID EBT_UUID = UUID.fromString("9f03b326-5d75-46f1-9a39-b71f144d1d97");
    /**
     * Shared socket. The Context overload of connectToBtAndGetWifiDirectInfo stores it here.
     * closeInitSocket, cancelAndRetry and replySuccess close it and reset it to null. The finish
     * notification in sendBuildNetSucceedToCar(Context, BluetoothDevice) uses its own local socket
     * instead.
     */
    public static BluetoothSocket socket;
    /**
     * Single shared runnable. Most entry points check isRunning() before they configure and start
     * it, and return early while a run is active.
     */
    public static final BluetoothSdpConnectRunnable M_CONNECT_RUNNABLE =
        BluetoothSdpConnectRunnable.getInstance();

    /**
     * Command code that replyError sends, with the message bytes as payload.
     */
    public final static int EBT_CMD_ERR = 0x80000020;
    public final static int EBT_UNSUPPORT = 0x80000010;

    /**
     * One listener instance is passed to both getProfileProxy calls in
     * connectToBtAndGetWifiDirectInfo().
     */
    public static final BluetoothProfileServiceListener M_BLUETOOTH_PROFILE_LISTENER =
        new BluetoothProfileServiceListener();

    /**
     * Receives A2DP or headset proxies and hands their connected devices to the shared runnable.
     * The proxy is released in finally on every path. The private constructor leaves the static
     * instance above as the only one created.
     */
    public static class BluetoothProfileServiceListener implements BluetoothProfile.ServiceListener {

        private BluetoothProfileServiceListener() {
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            try {
                // Any other profile skips straight to the finally block, which still closes its
                // proxy.
                if ((profile == BluetoothProfile.A2DP || profile == BluetoothProfile.HEADSET)) {
                    // While a run is active, devices from this proxy are not passed on.
                    if (!M_CONNECT_RUNNABLE.isRunning()) {
                    final List<BluetoothDevice> bluetoothDeviceList = proxy.getConnectedDevices();
                    // A null list returns early; the finally block still closes the proxy.
                    if (bluetoothDeviceList == null) {
                        return;
                    }
                        if (!bluetoothDeviceList.isEmpty()) {
                            for (BluetoothDevice d : bluetoothDeviceList) {
                                L.d(TAG, String.format("onServiceConnected() profile:%s, device:%s",
                                    profile, BluetoothUtil.toStr(d)));
                            }
                            // The list is set before start(), so the run works on the devices
                            // reported by this proxy.
                            M_CONNECT_RUNNABLE.setBluetoothDevice(bluetoothDeviceList);
                            M_CONNECT_RUNNABLE.start();
                        } else {
                            L.d(TAG, "onServiceConnected() no connected devices");
                        }
                    } else {
                        L.w(TAG, "onServiceConnected() running");
                    }

                }
            } finally {
                // Closing here pairs each getProfileProxy request with one close, including the
                // early returns above.
                BluetoothAdapter bluetoothAdapter = BluetoothUtil.getDefaultBluetoothAdapter();
                if (bluetoothAdapter != null) {
                    bluetoothAdapter.closeProfileProxy(profile, proxy);
                }
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {

        }
    }

    /**
     * These values come from the "status" field of build-net replies in processRequestBuildNet. 0
     * and 1 end the loop and return the JSON. -1 waits one second and asks again. 2 sets up the
     * phone access point and asks again after two seconds.
     */
    public final static int EBT_REQUEST_BUILD_NET_SUCCEED = 0;
    public final static int EBT_REQUEST_BUILD_NET_NEED_PHONE_BUILD = 1;
    public final static int EBT_REQUEST_BUILD_NET_AUTH_PENDING = -1;
    public final static int EBT_REQUEST_BUILD_NET_AUTH_FAIL = -2;
    public final static int EBT_REQUEST_BUILD_NET_USE_PHONE_AP = 2;

    //连接方式 默认
    public static final int EBT_REQUEST_BUILD_NET_WIFI_MODE_DEFAULE = 0;
    // 连接方式 AP 自定义
    public static final int EBT_REQUEST_BUILD_NET_WIFI_MODE_AP_CUSTOMIZED = 1;

    // 连接方式 AP 接入互联网
    public static final int EBT_REQUEST_BUILD_NET_WIFI_MODE_AP_ACCESS_INTERNET = 2;

    // 连接方式 P2P
    public static final int EBT_REQUEST_BUILD_NET_WIFI_MODE_P2P = 8;

    /**
     * Remaining re-checks for the cancelAndRetry poller. Each call resets it to 5, and it drops by
     * one each time the poller finds the runnable still busy.
     */
    public static int times = 5;

    /**
     * Drops the current socket and schedules a new connectToBtAndGetWifiDirectInfo() once the
     * runnable is idle. The poller first runs after 500 ms. While the runnable is busy, the poller
     * re-posts itself every 500 ms, up to six checks in all. Example: runnable busy until 1.2 s
     * gives checks at 0.5 s (times 4) and 1.0 s (times 3), then idle at 1.5 s, so the connect runs
     * at 2.0 s. If it is still busy at the sixth check, nothing more is scheduled.
     */
    public static void cancelAndRetry() {
        // Only a connected socket is closed here; an unconnected one stays until closeInitSocket
        // runs inside the later connect.
        if (socket != null && socket.isConnected()) {
            try {
                // If close() throws, the field keeps the old reference.
                socket.close();
                socket = null;
            } catch (IOException e) {
                L.e(TAG, e);
            }
        }
        times = 5;
        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(new Runnable() {
            @Override
            public void run() {
                L.w(TAG, "connectToBtAndGetWifiDirectInfo() running times = " + times + ", isRunning = " + M_CONNECT_RUNNABLE.isRunning());
                if (!M_CONNECT_RUNNABLE.isRunning()) {
                    // The no-argument overload returns -6 by itself if a run has started in the
                    // meantime.
                    CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(SdpBluetoothUtil::connectToBtAndGetWifiDirectInfo, 500);
                } else {
                    if (times > 0) {
                        // this is the anonymous poller, so it re-queues itself against the same
                        // static counter.
                        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(this, 500);
                        times--;
                    }
                }
            }
        }, 500);
    }

    /**
     * Checks the build flavor, a PXC connection in progress, the adapter, the permission and the
     * audio profiles. It then asks for A2DP and headset proxies so the listener can pass their
     * connected devices to the runnable. Returns 0 once started; otherwise it returns the code of
     * the first failed gate. The codes are -1 for the flavor, -2 while getPXCForCar() is
     * connecting, -3 for no adapter, -4 for a disabled adapter and -5 for a missing
     * BLUETOOTH_CONNECT permission. -6 means busy or no audio profile connected, and -8 means
     * proxy setup threw.
     */
    @SuppressLint({"MissingPermission", "WrongConstant"})
    @WorkerThread
    public static int connectToBtAndGetWifiDirectInfo() {
        if (M_CONNECT_RUNNABLE.isRunning()) {
            L.w(TAG, "connectToBtAndGetWifiDirectInfo() running");
            return -6;
        }

        Context context = MainApplication.getInstance();

        // SDK builds need standard Bluetooth support, other builds must be the neutral flavor, and
        // either failure gives -1.
        if (BuildConfigBridge.getImpl().isSdk()) {
            if (!BuildConfigBridge.getImpl().isSdkSupportStandardBluetoothEc()) {
                L.w(TAG, "connectToBtAndGetWifiDirectInfo() -1");
                return -1;
            }
        } else {
            if (!BuildConfigBridge.getImpl().isNeutral()) {
                L.w(TAG, "connectToBtAndGetWifiDirectInfo() -1");
                return -1;
            }
        }

        if (PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isConnecting()) {
            L.w(TAG, "connectToBtAndGetWifiDirectInfo() -2");
            return -2;
        }

        BluetoothAdapter bluetoothAdapter = BluetoothUtil.getDefaultBluetoothAdapter();
        if (bluetoothAdapter == null) {
            L.w(TAG, "mBluetoothAdapter null");
            return -3;
        }

        if (!bluetoothAdapter.isEnabled()) {
            L.w(TAG, "mBluetoothAdapter not enabled");
            return -4;
        }

        // BLUETOOTH_CONNECT is a runtime permission only from Android 12 (API 31), so older
        // versions skip this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                L.w(TAG, "mBluetoothAdapter not has bluetooth connect permission");
                return -5;
            }
        }
        //ap模式下不用做a2dp和headset的连接判断
        if (!SdpApManager.getInstance().isApType()
                && bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) != BluetoothProfile.STATE_CONNECTED
                && bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) != BluetoothProfile.STATE_CONNECTED) {
            // Outside AP type, at least one of A2DP or headset must be connected. Otherwise this
            // returns -6, the same code as the busy case.
            L.w(TAG, "a2dp and headset are not connected");
            return -6;
        }
        // Any socket left from an earlier exchange is closed before a new run is prepared.
        closeInitSocket();
        try {
            L.d(TAG, "connectToBtAndGetWifiDirectInfo() ->>>>>>>>>>>>>>");
            // Clears the flag that sendBuildNetSucceedToCar(BluetoothDevice) sets to true before
            // its own start.
            M_CONNECT_RUNNABLE.setBuildNetFinishResult(false);
            M_CONNECT_RUNNABLE.setDeviceName(bluetoothAdapter.getName());
            // getProfileProxy returns only whether the request was accepted; the proxies
            // themselves arrive later in M_BLUETOOTH_PROFILE_LISTENER.
            L.d(TAG, "connectToBtAndGetWifiDirectInfo() a2dp:" + bluetoothAdapter.getProfileProxy(
                    MainApplication.getInstance(),
                    M_BLUETOOTH_PROFILE_LISTENER,
                    BluetoothProfile.A2DP
            ) + ", headset:" + bluetoothAdapter.getProfileProxy(
                    MainApplication.getInstance(),
                    M_BLUETOOTH_PROFILE_LISTENER,
                    BluetoothProfile.HEADSET
            ));
            // A start is also queued 100 ms later, whether or not the listener has supplied a
            // device list yet.
            CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(() -> M_CONNECT_RUNNABLE.start(), 100);
            return 0;
        } catch (Throwable e) {
            L.e(TAG, e);
        }
        // Reached only when something in the try block threw.
        return -8;
    }

    /**
     * Starts the shared runnable for one given device and skips the adapter, permission and
     * profile checks. Returns -6 if busy, -1 on the flavor gate, and 0 otherwise.
     */
    @SuppressLint({"MissingPermission"})
    @WorkerThread
    public static int connectToBtAndGetWifiDirectInfo(BluetoothDevice device) {
        if (M_CONNECT_RUNNABLE.isRunning()) {
            L.w(TAG, "connectToBtAndGetWifiDirectInfo() running");
            return -6;
        }

        L.d(TAG, "connectToBtAndGetWifiDirectInfo() ->>>>>>>>>>>>>> device:" + device);
        if (BuildConfigBridge.getImpl().isSdk()) {
            if (!BuildConfigBridge.getImpl().isSdkSupportStandardBluetoothEc()) {
                return -1;
            }
        } else {
            if (!BuildConfigBridge.getImpl().isNeutral()) {
                return -1;
            }
        }
        final List<BluetoothDevice> bluetoothDeviceList = new ArrayList<>();
        bluetoothDeviceList.add(device);
        M_CONNECT_RUNNABLE.setBuildNetFinishResult(false);
        M_CONNECT_RUNNABLE.setBluetoothDevice(bluetoothDeviceList);
        M_CONNECT_RUNNABLE.start();
        return 0;
    }

    /**
     * Runs the finish notification through the runnable for one device, with the flag set to true.
     * A null device or a busy runnable does nothing. As a static synchronized method, it shares
     * the class lock with the Context overload of connectToBtAndGetWifiDirectInfo and with
     * turnOnHotspot.
     */
    public synchronized static void sendBuildNetSucceedToCar(@Nullable final BluetoothDevice device) {
        if (M_CONNECT_RUNNABLE.isRunning()) {
            L.w(TAG, "sendBuildNetSucceedToCar() running");
            return;
        }
        if (device != null) {
            final List<BluetoothDevice> list = new ArrayList<>();
            list.add(device);
            M_CONNECT_RUNNABLE.setBluetoothDevice(list);
            M_CONNECT_RUNNABLE.setBuildNetFinishResult(true);
            M_CONNECT_RUNNABLE.start();
        }
    }

    /**
     * Acts on a build-net JSON reply only when status is 1. carNetDeviceInfo must also convert,
     * and MDNSClient must allow the package, channel and flavor. Mode 8 (P2P) goes to
     * onBtSdpFindDevice on the main thread. Modes 1 and 2 join the car's Wi-Fi. Any other mode,
     * including 0, does nothing further.
     */
    public static void onReceiveWifiInfoFromSdp(Context context, BluetoothDevice sdpDevice,
                                                JSONObject wifiJsonInfo) {
        if (wifiJsonInfo == null) {
            L.e(TAG, "onReceiveWifiInfoFromSdp() wifiJsonInfo null");
            return;
        }
        // A missing status reads as -100, which matches no branch.
        int status = wifiJsonInfo.optInt("status", -100);

        if (status == 1) {
            BluetoothP2pDevice.CarNetDeviceInfo carNetDeviceInfo =
                    BluetoothP2pDevice.CarNetDeviceInfo.convert(wifiJsonInfo.optJSONObject("carNetDeviceInfo"));
            L.d(TAG, "carNetDeviceInfo: " + carNetDeviceInfo);
            if (carNetDeviceInfo == null) {
                L.d(TAG, "carNetDeviceInfo null");
                return;
            }
            String pkgName = wifiJsonInfo.optString("packagename");
            String channel = wifiJsonInfo.optString("channel");

            // A missing flavor reads as 0 and is passed on as the string "0".
            int flavor = wifiJsonInfo.optInt("flavor");
            boolean can = MDNSClient.canBuildNetwork(pkgName, channel, Integer.toString(flavor));
            if (can) {
                String huid = wifiJsonInfo.optString("HUID");
                String huName = wifiJsonInfo.optString("HUName");
                // Agreement is recorded before the mode check, so it happens even for modes that
                // then do nothing.
                ClientVerify.agree(context, huName, huid);
                int wifiP2pMode = carNetDeviceInfo.getMode();
                if (wifiP2pMode == EBT_REQUEST_BUILD_NET_WIFI_MODE_P2P) {
                    CBThreadPoolExecutor.runOnMainThread(() -> {
                        onBtSdpFindDevice(sdpDevice, carNetDeviceInfo);
                    });
                } else if (wifiP2pMode == EBT_REQUEST_BUILD_NET_WIFI_MODE_AP_CUSTOMIZED
                        || wifiP2pMode == EBT_REQUEST_BUILD_NET_WIFI_MODE_AP_ACCESS_INTERNET) {
                    // From API 29 connectWifi does not use auth; below it, auth picks the key
                    // management.
                    connectWifi(context, carNetDeviceInfo.getSsid(), carNetDeviceInfo.getPwd(), carNetDeviceInfo.getAuth());
                }
            }
        }
    }

    /**
     * Stores the car's P2P info in the scanner, clears the saved MAC and allows mirroring. It then
     * looks for a scanned Wi-Fi Direct peer whose name matches the car's name, ignoring case. A
     * match whose MAC also matches, or a match when the car sent no MAC, is connected. A name
     * match with a different MAC connects nothing and, since found is already true, starts no
     * scan. No name match, or an empty list, starts a reconnect scan once P2P scan permission is
     * granted.
     */
    public static void onBtSdpFindDevice(BluetoothDevice sdpDevice, @NonNull BluetoothP2pDevice.CarNetDeviceInfo carNetDeviceInfo) {
        BluetoothP2pDevice bluetoothP2pDevice = new BluetoothP2pDevice(sdpDevice, carNetDeviceInfo);
        L.d(TAG, "bluetoothP2pDevice: " + bluetoothP2pDevice);
        Context context = MainApplication.getInstance();
        WifiDirectScanner.getInstance(context).setBluetoothP2pDevice(bluetoothP2pDevice);
        WifiDirectService.removeSavedMacAddress(context);
        PXCService.getInstance(context).getPXCForCar().mPxcCallback.setAllowMirror(true);
        List<WifiDirectDevice> wifiDirectDeviceList =
                WifiDirectScanner.getInstance(context).getDeviceList();
        if (wifiDirectDeviceList != null && !wifiDirectDeviceList.isEmpty()) {
            boolean found = false;
            for (WifiDirectDevice device : wifiDirectDeviceList) {
                String name = carNetDeviceInfo.getName();// 这个是从车机传过来的name
                if (name != null && name.equalsIgnoreCase(device.getName())) {
                    found = true;
                    String carNetDeviceInfoMac = carNetDeviceInfo.getMac();
                    WifiP2pDevice wifiP2pDevice = device.getWifiP2pDevice();
                    // With a missing or empty MAC from the car, the name alone decides.
                    if (carNetDeviceInfoMac != null && !carNetDeviceInfoMac.isEmpty()) {
                        if (carNetDeviceInfoMac.equalsIgnoreCase(wifiP2pDevice.deviceAddress)) {
                            WifiDirectHandler.getInstance(context).connectToDevice(context, wifiP2pDevice, false);
                        } else {
                            L.e(TAG, "name is same ,but mac is different!");
                        }
                    } else {
                        WifiDirectHandler.getInstance(context).connectToDevice(context, wifiP2pDevice, false);
                    }
                    // Only the first peer with a matching name is considered, even when its MAC
                    // differs.
                    break;
                }
            }
            if (!found) {
                L.e(TAG, "not find connecting device, startP2pScan");
                BuildConfigBridge.getImpl().runOnP2PScanPermissionGrant(() ->
                        WifiDirectConnectHelper.getInstance(context).startReconnectScan());
            }
        } else {
            L.e(TAG, "not find connecting device, startP2pScan");
            BuildConfigBridge.getImpl().runOnP2PScanPermissionGrant(() ->
                    WifiDirectConnectHelper.getInstance(context).startReconnectScan());
        }
    }

    /**
     * Fixed one-second pause used between connection-type attempts; an interrupt ends it early
     * without rethrowing.
     */
    public static void sleep() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            L.d(TAG, "sleep interrupted");
        }
    }

    /**
     * Closes and clears the shared socket; a null field does nothing, and if close() throws, the
     * field keeps its value.
     */
    public static void closeInitSocket() {
        try {
            if (socket != null) {
                socket.close();
                socket = null;
                L.d(TAG, "closeSocket");
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    /**
     * Runs the phone side of the build-net exchange on the shared socket. It needs a bonded
     * device, no PXC connection in progress and an enabled adapter, and returns null otherwise. It
     * sends the connection type, then client info, then hands over to processRequestBuildNet and
     * returns its result. Failed steps close the socket. Once processRequestBuildNet is reached,
     * the socket is left open, because the phone-AP callbacks may still write to its streams.
     */
    @Nullable
    public synchronized static JSONObject connectToBtAndGetWifiDirectInfo(Context context, BluetoothDevice device,
                                                                           String phoneID, String phoneName, String packageName) {
        if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
            return null;
        }
        if (PXCService.getInstance(context).getPXCForCar().isConnecting()) {
            return null;
        }
        BluetoothAdapter bluetoothAdapter = BluetoothUtil.getDefaultBluetoothAdapter();
        if (bluetoothAdapter == null) {
            return null;
        }

        if (!bluetoothAdapter.isEnabled()) {
            return null;
        }
        L.d(TAG, "createRfcommSocketToServiceRecord() name:" + device.getName() + ", mac:" + device.getAddress());
        try {
            socket = device.createRfcommSocketToServiceRecord(EBT_UUID);
            L.d(TAG, "createRfcommSocketToServiceRecord() success");
            try {
                // A failed connect does not return here; the isConnected() check in the loop or an
                // exception in a later step ends the attempt with null.
                socket.connect();
                L.d(TAG, "socket connect success()");
            } catch (IOException e) {
                L.d(TAG, "socket.connect() fail! ");
            }
            L.d(TAG, "getStream()");
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            if (in != null && out != null) {
                // Up to three connection-type attempts, stopping at the first OK, with one second
                // of sleep after each attempt. After three failures the method still goes on to
                // client info. Example: OK on the first try gives one send and one 1 s pause, then
                // client info.
                int retry = 3;
                Status status = null;
                while (status != Status.OK && retry > 0) {
                    L.d(TAG, "Status : " + status);
                    EBT_CONN_TYPE_P2C cp = new EBT_CONN_TYPE_P2C(context);
                    cp.sendCmd(out);
                    L.d(TAG, String.format(Locale.getDefault(),
                            "send (0x%08X) wait response", cp.getCMD()));
                    status = cp.waitResponse(in);
                    if (status != Status.OK) {
                        // connect type p2c fail, do nothing for now
                        L.e(TAG, "EBT_CONN_TYPE_P2C response " + status);
                    }
                    L.d(TAG, String.format(Locale.getDefault(),
                            "send (0x%08X) >>>>>>>>>>>>>>>>>>>>>>>> resp:%s", cp.getCMD(), status));
                    // Checked after every attempt, whether or not its reply was OK.
                    if (socket == null || !socket.isConnected()) {
                        L.d(TAG, "socket is not connected");
                        closeInitSocket();
                        return null;
                    }
                    sleep();
                    retry--;
                }

                // Only the client-info reply, not the connection-type reply, decides whether the
                // exchange goes on.
                status = sendClientInfo(context, in, out, phoneID, phoneName, packageName);
                if (status != Status.OK) {
                    L.e(TAG, "EBT_P2C_CLIENT_INFO response " + status);
                    closeInitSocket();
                    return null;
                }

                return processRequestBuildNet(context, in, out);
            } else {
                L.d(TAG, "getStream() fail");
                closeInitSocket();
            }
        } catch (Exception e) {
            closeInitSocket();
            L.e(TAG, e);
        }
        return null;
    }


    @SneakyThrows
    public static Status sendClientInfo(Context context, final InputStream in, final OutputStream out, String phoneID, String phoneName, String packageName) {
        EBT_P2C_CLIENT_INFO clientInfo = new EBT_P2C_CLIENT_INFO(context);
        clientInfo.setPhoneID(phoneID);
        clientInfo.setPhoneName(phoneName);
        clientInfo.setPackageName(packageName);
        ArrayList<NetworkInterface> interfaces = new ArrayList<>();
        try {
            interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
        } catch (Exception e) {
            L.e(TAG, "findValidInterface " + e);
        }
        for (NetworkInterface ni : interfaces) {
            String name = ni.getDisplayName();
            for (InterfaceAddress a : ni.getInterfaceAddresses()) {
                InetAddress address = a.getAddress();
                if (!address.isLoopbackAddress() && !address.isAnyLocalAddress() && address instanceof Inet4Address) {
                    // Names are compared ignoring case. A name that starts with any listed prefix,
                    // or contains rmnet anywhere, is skipped. The "lo" prefix excludes every name
                    // beginning with those two letters.
                    if (!StringsKt.startsWith(name, "oem", true) && !StringsKt.startsWith(name, "nm_", true)
                            && !StringsKt.startsWith(name, "tun", true) && !StringsKt.startsWith(name, "qcom_", true)
                            && !StringsKt.startsWith(name, "dummy", true) && !StringsKt.startsWith(name, "lo", true)
                            && !StringsKt.startsWith(name, "ifb", true) && !StringsKt.startsWith(name, "sit", true)
                            && !StringsKt.startsWith(name, "usb", true) && !StringsKt.startsWith(name, "tunl", true)
                            && !StringsKt.startsWith(name, "bond", true) && !StringsKt.startsWith(name, "ccmni", true)
                            && !StringsKt.contains(name, "rmnet", true)) {
                        L.d(TAG, "network name: " + name + " address: " + address + " --- valid");
                        EBT_P2C_CLIENT_INFO.ClientNetInfo clientNetInfo = new EBT_P2C_CLIENT_INFO.ClientNetInfo();
                        clientNetInfo.setName(name);
                        clientNetInfo.setAddressIpV4(address.getHostAddress());
                        // Prefix length to dotted mask. For /24, 0xFFFFFFFF << 8 gives 0xFFFFFF00,
                        // and each byte masked with 0xFF gives 255.255.255.0. For /20 the result
                        // is 0xFFFFF000, which gives 255.255.240.0.
                        int maskBit = 0xFFFFFFFF << (32 - a.getNetworkPrefixLength());
                        String mask = ((byte) ((maskBit & 0xFF000000) >> 24) & 0xFF) + "." +
                                ((byte) ((maskBit & 0x00FF0000) >> 16) & 0xFF) + "." +
                                ((byte) ((maskBit & 0x0000FF00) >> 8) & 0xFF) + "." +
                                ((byte) (maskBit & 0xFF) & 0xFF);
                        clientNetInfo.setMask(mask);
                        clientInfo.addNetInfo(clientNetInfo);
                        continue;
                    }
                } else {
                    L.v(TAG, "network name: " + name + " address: " + address);
                    continue;
                }

            }

        }
        // Sent even when no address qualified.
        clientInfo.sendCmd(out);
        return clientInfo.waitResponse(in);
    }

    /**
     * Repeats the build-net request until the car gives a final answer. Status 0 or 1 returns the
     * parsed JSON. -1 waits one second and repeats. 2 prepares the phone access point and repeats
     * after two seconds. A JSON parse error repeats at once. A non-OK reply, an empty body or an
     * unknown status returns null. So does a PXC connection in progress in AP type, or an
     * exception in the phone-AP setup, which first sends an error reply.
     */
    @SneakyThrows
    public static JSONObject processRequestBuildNet(Context context, final InputStream in, final OutputStream out) {
        while (true) {
            EBT_P2C_REQUEST_BUILD_NET requestBuild = new EBT_P2C_REQUEST_BUILD_NET(context);
            requestBuild.sendCmd(out);
            Status status = requestBuild.waitResponse(in);
            L.d(TAG, String.format(Locale.getDefault(),
                    "send (0x%08X) >>>>>>>>>>>>>>>>>>>>>>>> resp:%s", requestBuild.getCMD(), status));
            if (status == Status.OK) {
                String jsonStr = requestBuild.getResponse();
                L.d(TAG, String.format(Locale.getDefault(),
                        "receive (0x%08X) <<<<<<<<<<<<<<<<<<<<<< resp:%s", requestBuild.getCMD(), jsonStr));
                if (jsonStr != null && !jsonStr.isEmpty()) {
                    try {
                        JSONObject msg = new JSONObject(jsonStr);
                        int s = msg.optInt("status", -100);
                        // Defaults to 0 when the car sends no frequency; it is passed unchanged to
                        // AP creation.
                        int frequency = msg.optInt("phoneApFrequency", 0);
                        if (s == EBT_REQUEST_BUILD_NET_AUTH_PENDING) {
                            Thread.sleep(1000);
                            continue;
                        } else if (s == EBT_REQUEST_BUILD_NET_USE_PHONE_AP) {
                            try {
                                SdpApManager sdpApManager = SdpApManager.getInstance();
                                // Initialization runs once; later status-2 rounds reuse the
                                // already initialized manager.
                                if (!sdpApManager.isInitialized()) {
                                    SdpApManager.getInstance().init();
                                    WifiHotspotUtils.initCreateApType();
                                    L.d(TAG, "SdpApManager initialized");
                                }
                                sdpApManager.callBackInteractGroup();
                                // Only in AP type does the phone answer with hotspot details;
                                // otherwise the loop just waits and asks again.
                                if (sdpApManager.isApType()) {
                                    if (PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isConnecting()){
                                        return null;
                                    }

                                    // Each status-2 round in AP type calls this again. The
                                    // callback writes on the same streams: the current hotspot
                                    // details if the SSID is valid, otherwise an attempt to build
                                    // the phone access point at the given frequency.
                                    WifiHotspotUtils.initCreateApInfo(() -> {
                                        if (WifiHotspotUtils.validSsid()) {
                                            replayWifiApInfo(in, out, context);
                                        } else {
                                            buildNetUsePhoneAp(frequency, in, out);
                                        }
                                    }, true, frequency);
                                }

                                // After the pause the request repeats, so the car's next status
                                // decides whether to keep waiting or finish.
                                Thread.sleep(2000);
                                continue;

                            } catch (Throwable e) {
                                L.e(TAG, "buildNetUsePhoneAp error:" + e.getMessage());
                                replyError(context, e.getMessage(), out);
                            }
                        } else if (s == EBT_REQUEST_BUILD_NET_SUCCEED || s == EBT_REQUEST_BUILD_NET_NEED_PHONE_BUILD) {
                            return msg;
                        } else {
                            L.e(TAG, "unknow status:" + s);
                        }

                    } catch (JSONException e) {
                        L.d(TAG, "processRequestBuildNet error:" + e.getMessage());
                        continue;
                    }
                }
            } else {
                L.e(TAG, "EBT_P2C_CLIENT_INFO response " + status);
            }
            return null;
        }
    }

    /**
     * Once checkConnectionInfo calls back, sends the hotspot details if the SSID is valid.
     * Otherwise it has SdpApManager create an access point at the given frequency. On success the
     * details are sent. On failure the code is sent as an error text, for example 3 becomes "3".
     * On joining a group, BleNetHelper is flagged and the streams and shared socket are closed.
     */
    public static void buildNetUsePhoneAp(int frequency, InputStream in, OutputStream out) {
        final Context context = MainApplication.getInstance();
        WifiHotspotUtils.checkConnectionInfo(() -> {
            if (WifiHotspotUtils.validSsid()) {
                replayWifiApInfo(in, out, context);
            } else {
                SdpApManager.getInstance().createPhoneAp(frequency, new SdpApManager.OnCreateApListener() {
                    @Override
                    public void onCreateApSuccess() {
                        L.d(TAG, "onCreateApSuccess");
                        replayWifiApInfo(in, out, context);
                    }

                    @Override
                    public void onCreateApFail(int code) {
                        L.d(TAG, "onCreateApFail");
                        String msg = code + "";
                        replyErrorSafely(context, msg, out);
                    }

                    @Override
                    public void joinGroupSuccess() {
                        L.d(TAG, "joinGroupSuccess");
                        BleNetHelper.get().setNeedBuildApOnAppStart(true);
                        replySuccess(context, in, out);
                    }
                });
            }
        });
    }

    /**
     * Sends the phone hotspot's SSID, password, auth and IP, then waits for the car's reply. A
     * non-OK reply changes nothing further. An exception sends an error reply carrying the
     * exception message.
     */
    public static void replayWifiApInfo(InputStream in, OutputStream out, Context context) {
        try {
            String ssid = WifiHotspotUtils.getWifiHotspotSsid();
            String password = WifiHotspotUtils.getWifiHotspotPwd();
            String auth = WifiHotspotUtils.getAuth();//热点的网络加密方式
            String ip = WifiHotspotUtils.getWifiHotspotIp();
            EBT_P2C_NOTIFY_AP_INFO notifyApInfo = new EBT_P2C_NOTIFY_AP_INFO(context);
            notifyApInfo.setSSID(ssid);
            notifyApInfo.setPwd(password);
            notifyApInfo.setAuth(auth);
            notifyApInfo.setIp(ip);
            notifyApInfo.sendCmd(out);
            L.d(TAG, String.format(Locale.getDefault(),
                    "send (0x%08X) >>>>>>>>>>>>>>>>>>>>>>>> resp:%s", notifyApInfo.getCMD(), notifyApInfo));
            Status status = notifyApInfo.waitResponse(in);
            if (status != Status.OK) {
                L.e(TAG, "EBT_P2C_NOTIFY_AP_INFO response " + status);
            }
            L.d(TAG, String.format(Locale.getDefault(),
                    "receive (0x%08X) <<<<<<<<<<<<<<<<<<<<<< resp:%s", notifyApInfo.getCMD(), status));
        } catch (Exception e) {
            L.e(TAG, "e1 = " + e);
            replyErrorSafely(context, e.getMessage(), out);
        }
    }

    /**
     * Sends the build-net-finish notification on its own RFCOMM socket, closed by
     * try-with-resources. It runs only for the neutral flavor, with a bonded device, no PXC
     * connection in progress and an enabled adapter. Every failed check returns silently, and
     * exceptions are caught here.
     */
    public static void sendBuildNetSucceedToCar(Context context, BluetoothDevice device) {
        if (!BuildConfigBridge.getImpl().isNeutral()) {
            return;
        }
        if (device == null || device.getBondState() != BluetoothDevice.BOND_BONDED) {
            return;
        }
        if (PXCService.getInstance(context).getPXCForCar().isConnecting()) {
            return;
        }
        BluetoothAdapter bluetoothAdapter = BluetoothUtil.getDefaultBluetoothAdapter();
        if (bluetoothAdapter == null) {
            return;
        }

        if (!bluetoothAdapter.isEnabled()) {
            return;
        }
        L.d(TAG, "getWifiDirectInfo name=" + device.getName() + " address " + device.getAddress());
        // This local socket shadows the static field, so the shared socket is neither used nor
        // closed here.
        try (BluetoothSocket socket = device.createRfcommSocketToServiceRecord(EBT_UUID)) {
            socket.connect();
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();

            EBT_CONN_TYPE_P2C cp = new EBT_CONN_TYPE_P2C(context);
            cp.sendCmd(out);
            Status status = cp.waitResponse(in);
            if (status != Status.OK) {
                L.e(TAG, "EBT_CONN_TYPE_P2C response " + status);
                // A single non-OK connection-type reply ends the notification, unlike the three
                // attempts in the build-net exchange.
                return;
            }
            L.d(TAG, String.format(Locale.getDefault(),
                    "send (0x%08X) >>>>>>>>>>>>>>>>>>>>>>>> resp:%s", cp.getCMD(), status));

            EBT_P2C_NOTIFY_BUILD_NET_FINISH command = new EBT_P2C_NOTIFY_BUILD_NET_FINISH(context);
            command.sendCmd(out);
            status = command.waitResponse(in);
            L.d(TAG, String.format(Locale.getDefault(),
                    "send (0x%08X) >>>>>>>>>>>>>>>>>>>>>>>> resp:%s", command.getCMD(), status));

        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    /**
     * Catches any exception from replyError, so listener callbacks that use it keep running.
     */
    public static void replyErrorSafely(Context context, String msg, OutputStream out) {
        try {
            replyError(context, msg, out);
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    /**
     * Sends an EBT_CMD_ERR command whose byte payload is the message in the platform's default
     * charset. A null message leaves the payload as preRequest sets it. No reply is awaited.
     */
    @SneakyThrows
    public static void replyError(Context context, String msg, OutputStream out) {
        SendCmdProcessor error = new SendCmdProcessor(context) {
            @Override
            public int preRequest() throws Exception {
                if (msg != null) {
                    mCmdBaseReq.setByteData(msg.getBytes());
                }
                return super.preRequest();
            }

            @Override
            public int getCMD() {
                return EBT_CMD_ERR;
            }
        };
        error.sendCmd(out);
        L.d(TAG, String.format(Locale.getDefault(),
                "send (0x%08X) >>>>>>>>>>>>>>>>>>>>>>>> msg:%s", error.getCMD(), msg));
    }

    /**
     * Closes the input stream, the output stream and then the shared socket; an exception from one
     * close skips the steps after it.
     */
    public static void replySuccess(Context context, InputStream in, OutputStream out) {
        try {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            closeInitSocket();
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    /**
     * Starts a local-only hotspot and blocks up to five seconds for its callback. Returns the
     * reservation from onStarted, or null on failure, timeout or interrupt. The callback handler
     * is null, so callbacks arrive on the main thread, and a call made from the main thread waits
     * out the full five seconds and returns null.
     */
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static synchronized WifiManager.LocalOnlyHotspotReservation turnOnHotspot(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A one-element array lets the anonymous callback hand the reservation back to this
        // method.
        WifiManager.LocalOnlyHotspotReservation[] ret = new WifiManager.LocalOnlyHotspotReservation[1];
        CountDownLatch countDownLatch = new CountDownLatch(1);
        wm.startLocalOnlyHotspot(new WifiManager.LocalOnlyHotspotCallback() {
            @Override
            public void onStarted(WifiManager.LocalOnlyHotspotReservation reservation) {
                super.onStarted(reservation);
                L.d(TAG, "Wifi Hotspot is on now");
                ret[0] = reservation;
                countDownLatch.countDown();
            }

            @Override
            public void onStopped() {
                super.onStopped();
                L.d(TAG, "onStopped: ");
            }

            @Override
            public void onFailed(int reason) {
                super.onFailed(reason);
                L.d(TAG, "onFailed: ");
                // onFailed releases the latch early and leaves ret[0] null.
                countDownLatch.countDown();
            }

        }, null);
        synchronized (countDownLatch) {
            try {
                countDownLatch.await(5000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ignored) {
            }
        }
        return ret[0];
    }

    /**
     * From API 29 this hands off to connectWifi29 and auth is not used. Below API 29 it adds a
     * network config, disconnects, enables the new network with attemptConnect set, which disables
     * the other saved networks, and reconnects. It returns true on that path without waiting for
     * the connection. Auth values other than "WPA" and "WPA2" leave key management unset.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean connectWifi(Context context, String ssid, String password, String auth) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return connectWifi29(context, ssid, password);
        }
        WifiConfiguration wifiConfiguration = new WifiConfiguration();
        // WifiConfiguration expects an ASCII SSID and passphrase wrapped in double quotes, so abc
        // becomes "abc".
        wifiConfiguration.SSID = String.format("\"%s\"", ssid);
        wifiConfiguration.preSharedKey = String.format("\"%s\"", password);
        switch (auth) {
            case "WPA":
                wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                break;
            case "WPA2":
                wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                break;
        }
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int netId = wm.addNetwork(wifiConfiguration);
        wm.disconnect();
        wm.enableNetwork(netId, true);
        wm.reconnect();
        return true;
    }

    /**
     * Requests a WPA2 network by SSID and passphrase without requiring internet access. When it
     * becomes available, the whole process is bound to it. Returns true once the request is filed,
     * not once connected, and false only when ConnectivityManager is unavailable.
     */
    public static boolean connectWifi29(Context context, String ssid, String password) {
        // 创建指定要连接的网络信息的网络说明符
        WifiNetworkSpecifier specifier = new WifiNetworkSpecifier.Builder()
                .setSsid(ssid)
                .setWpa2Passphrase(password)
                .build();
        // 创建包含要连接的网络信息的网络请求
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(specifier)
                .build();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().
                getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    super.onAvailable(network);
                    // After this call, new sockets opened anywhere in this process go through the
                    // car's Wi-Fi network.
                    connectivityManager.bindProcessToNetwork(network);
                    L.e(TAG, "bindProcessToNetwork " + network);
                }
            };
            connectivityManager.requestNetwork(request, networkCallback);
            return true;
        }
        return false;
    }
}
