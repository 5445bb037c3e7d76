/*
 * Turns Wi-Fi Direct and tethering broadcasts into updates of shared connection state, and starts
 * the connection steps that follow from them. onReceive sorts each action. Enable and disable
 * events toggle WifiDirectService flags and scanning. Connect events either run the normal path
 * (handleConnectionInfo, then saveConnectInfo, then updateWifiP2pGroup) or, in SDP-AP or
 * BLE-hotspot mode, the hotspot path. Disconnect events clear that state and restart scanning. The
 * static mFrequency and isGO fields mirror the current group for other code to read.
 * handleConnectionInfo reaches the peer through a QR-supplied IP when one exists, otherwise
 * through repeated tryConnectToServer or RARP attempts scheduled on CBThreadPoolExecutor.
 */
package net.fennora.sytaren.common.base;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.ble_net.BleNetHelper;
import net.fennora.sytaren.bridge.BleBridge;
import net.fennora.sytaren.bridge.BuildConfigBridge;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.sdk_communication.MDNSClient;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.sdk_communication.RarpImpl;
import net.fennora.sytaren.utils.ClientVerify;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.WifiHotspotUtils;

/**
 * Receiver that must be registered through register and released through unregister; most of its
 * work changes static fields in other classes, so one instance's events affect the whole process.
 */
public class WiFiDirectReceiver extends BroadcastReceiver {
    /**
     * Frequency of the current group as last reported, reset to 0 when the group is cleared; it is
     * only written on Android Q and later, so older devices keep 0.
     */
    public static int mFrequency = 0;
    /**
     * Three-state group role: TRUE when this device owns the group, FALSE when it is a member,
     * null when no group is known.
     */
    @Nullable
    public static Boolean isGO = null;
    /**
     * Fetched once in the constructor and may be null; the connection branch of onReceive does
     * nothing when it is.
     */
    public final WifiP2pManager manager;
    /**
     * Optional scanner controller; every use is null-checked, so a receiver built without one
     * still updates state but never starts or stops scans.
     */
    public final WifiDirectExecutor mWifiDirectExecutor;

    public WiFiDirectReceiver(@NonNull Context context, @Nullable WifiDirectExecutor executor) {
        mWifiDirectExecutor = executor;
        manager = (WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE);
    }

    /**
     * Registers on the application context, not the constructor's context, for the five P2P
     * actions plus the tethering broadcast; the from tag only feeds the log.
     */
    public void register(String from) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION);
        filter.addAction("android.net.conn.TETHER_STATE_CHANGED");
        // Pair with unregister: Android throws IllegalArgumentException when a receiver that is
        // not registered is unregistered.
        MainApplication.getInstance().registerReceiver(this, filter);
        L.d("WifiDirectReceiver", "register from: " + from);
    }

    public void unregister(String from) {
        MainApplication.getInstance().unregisterReceiver(this);
        L.d("WifiDirectReceiver", "unregister from: " + from);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {
            // A missing extra defaults to disabled, so a malformed broadcast is handled as Wi-Fi
            // Direct turning off.
            int state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, WifiP2pManager.WIFI_P2P_STATE_DISABLED);
            if (state == WifiP2pManager.WIFI_P2P_STATE_ENABLED) {
                L.cd("WifiDirectReceiver", "WiFi Direct enabled");
                // While a connect attempt is in progress the device cache is kept; otherwise it is
                // cleared only on a real transition, when the enable flag was still false.
                if (WifiDirectHandler.getInstance(context).isConnecting()) {
                    L.d("WifiDirectReceiver", "wifi direct is connecting");
                } else if (!WifiDirectService.mWifiDirectEnable) {
                    //只有状态变化才清空缓存
                    L.d("WifiDirectReceiver", "wifi direct state change clear DeviceList!");
                    WifiDirectScanner.getInstance(context).clearDeviceList();
                    MDNSClient.getInstance().clearRefuseList();
                }
                WifiDirectService.mWifiDirectEnable = true;
                // The specific scanner starts only when the car side supports Wi-Fi Direct and the
                // local utility reports it enabled; both checks must pass.
                if (PXCForCar.supportWifiDirectFunc() && WifiDirectUtil.isEnable()) {
                    if (mWifiDirectExecutor != null) {
                        mWifiDirectExecutor.startSpecificScanner();
                    }
                }
            } else {
                L.cd("WifiDirectReceiver", "WiFi Direct not enabled");
                WifiDirectService.mWifiDirectEnable = false;
                if (mWifiDirectExecutor != null) {
                    mWifiDirectExecutor.stopBackgroundScan();
                }
                // Disabling also stops background scanning and resets auto-connect, so a later
                // enable starts from a clean auto-connect state.
                WifiDirectHandler.getInstance(context).resetAutoConnectState();
            }
            // Any enable or disable marks discovery as stopped, so peer-list broadcasts are
            // ignored until a discovery-started event clears this flag again.
            WifiDirectService.mDiscoverStateStopped = true;
        } else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {
            L.d("WifiDirectReceiver", "Connection state changed");
            if (manager == null) {
                return;
            }
            NetworkInfo networkInfo = intent
                    .getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
            if (networkInfo != null && networkInfo.isConnected()) {
                L.cd("WifiDirectReceiver", "Connected");
                WifiP2pGroup wifiP2pGroup = intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_GROUP);
                WifiP2pInfo wifiP2pInfo = intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_INFO);
                // Both flags choose the branch below: if either the SDP AP mode or the BLE hotspot
                // mode is active, the P2P link is read as a hotspot or joined group instead of a
                // normal peer connection.
                boolean isSdpAp = SdpApManager.getInstance().isApType();
                boolean isBleHotspot = BleNetHelper.get().isBleNetPhoneAP() && BleNetHelper.get().isIsScanBle();

                L.cd("WifiDirectReceiver", "wifiP2pGroup = " + GsonUtils.toJson(wifiP2pGroup));
                L.d("WifiDirectReceiver", "isBleNetPhoneAP = " + BleNetHelper.get().isBleNetPhoneAP() + "  isIsScanBle:" + BleNetHelper.get().isIsScanBle() + "  isSdpAp:" + isSdpAp);
                if (!isSdpAp && !isBleHotspot) {
                    if (wifiP2pGroup != null) {
                        // As group owner, the link counts as connected only with at least one
                        // client; for example, a newly formed group with zero clients sets the
                        // flag false. A member is always connected to its owner.
                        if (wifiP2pGroup.isGroupOwner()) {
                            boolean connected = !wifiP2pGroup.getClientList().isEmpty();
                            WifiDirectService.mWifiDirectConnected = connected;
                        } else {
                            WifiDirectService.mWifiDirectConnected = true;
                        }
                    }
                    // Stores the connect time in milliseconds in the debug parameters under a
                    // fixed key.
                    DebugManager.get().setParameter("connectToDevice_WifiP2pDevice_connect", System.currentTimeMillis());
                    MDNSClient.getInstance().clearRefuseList();
                    final WifiDirectCallBack callBack = WifiDirectHandler.getInstance(context).getCallBack();
                    if (callBack != null) {
                        callBack.dismissSytarenDialog();
                    }
                    // Clears the handler's pending connect, auto-connect state and delayed tasks
                    // before the new connection is processed.
                    WifiDirectHandler.getInstance(context).cancel(false);
                    WifiDirectHandler.getInstance(context).resetAutoConnectState();
                    WifiDirectHandler.getInstance(context).removeAllDelayRunnable();

                    L.d("WifiDirectReceiver", "wifiP2pInfo = " + GsonUtils.toJson(wifiP2pInfo));
                    // Order matters here: updateWifiP2pGroup runs last, so while
                    // handleConnectionInfo and saveConnectInfo run, isGO and mFrequency still hold
                    // the previous group's values.
                    handleConnectionInfo(wifiP2pInfo, wifiP2pGroup);
                    saveConnectInfo(wifiP2pGroup, true);
                    updateWifiP2pGroup(wifiP2pGroup);
                } else {

                    // Owner address as text, used only as the optional IP argument when the
                    // hotspot is sent to the car.
                    String ip = wifiP2pInfo != null ? wifiP2pInfo.groupOwnerAddress.getHostAddress() : null;
                    // A group with no clients is read as this device having just created its own
                    // AP; a null group or one with clients falls to the joined-group branch.
                    if (wifiP2pGroup != null && wifiP2pGroup.getClientList().isEmpty()) {
                        L.d("WifiDirectReceiver", "wifiP2pGroup.getClientList().size() < 1");
                        // On Q-type hotspots the SSID and passphrase come from the P2P group
                        // itself and are stored for later use.
                        if (WifiHotspotUtils.isQType()) {
                            WifiHotspotUtils.setSsid(wifiP2pGroup.getNetworkName());
                            WifiHotspotUtils.setPwd(wifiP2pGroup.getPassphrase());
                        }
                        L.d("WifiDirectReceiver", "WifiHotspotUtils.getSupportIP() = " + WifiHotspotUtils.getSupportIP() + ", ip = " + ip);
                        WifiHotspotUtils.clearWaitSendHotsSport();
                        SdpApManager.getInstance().onCreateApSuccess();
                        if (isBleHotspot) {
                            // The IP is sent only when IP support is reported and an owner address
                            // exists; otherwise the four-argument form omits it.
                            if (WifiHotspotUtils.getSupportIP() && ip != null) {
                                BleBridge.getImpl().sendHotspot2Car(wifiP2pGroup.getNetworkName(), wifiP2pGroup.getPassphrase(), WifiHotspotUtils.getAuth(), "", ip);
                            } else {
                                BleBridge.getImpl().sendHotspot2Car(wifiP2pGroup.getNetworkName(), wifiP2pGroup.getPassphrase(), WifiHotspotUtils.getAuth(), "");
                            }
                        }

                    } else {
                        BleBridge.getImpl().onCreteGroupSuccess();
                        // Empty strings stand in when the group is null, so savePreApInfo always
                        // gets non-null values.
                        String groupOwnerName = "";
                        String groupOwnerPwd = "";
                        if (wifiP2pGroup != null) {
                            groupOwnerName = wifiP2pGroup.getNetworkName();
                            groupOwnerPwd = wifiP2pGroup.getPassphrase();
                        }
                        SdpApManager.getInstance().joinGroupSuccess();
                        BleNetHelper.get().savePreApInfo(groupOwnerName, groupOwnerPwd);
                        MDNSClient.getInstance().startDiscovery();
                    }
                }
            } else {
                L.cd("WifiDirectReceiver", "Disconnected");
                // Resets the connected flag, name and address together so no stale peer identity
                // survives a disconnect.
                WifiDirectService.mWifiDirectConnected = false;
                WifiDirectService.mConnectedName = "";
                ClientVerify.mConnectedAddress = null;
                final WifiDirectCallBack callBack = WifiDirectHandler.getInstance(context).getCallBack();
                if (callBack != null) {
                    callBack.onWifiDirectChange(false);
                }
                // Background scanning restarts under the same two support checks as on enable.
                if (PXCForCar.supportWifiDirectFunc() && WifiDirectUtil.isEnable()) {
                    if (mWifiDirectExecutor != null) {
                        mWifiDirectExecutor.startBackgroundScan();
                    }
                }
                MDNSClient.getInstance().executeDiscoverDelay();
                // Null clears frequency, role and saved interface.
                updateWifiP2pGroup(null);
            }
        } else if (WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION.equals(action)) {
            WifiP2pDevice device = intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE);
            L.d("WifiDirectReceiver", "this device changed " + device);
        } else if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(action)) {
            // Peer updates are dropped while discovery is marked stopped, including right after
            // any enable or disable event.
            if (WifiDirectService.mDiscoverStateStopped) {
                return;
            }
            WifiP2pDeviceList list = intent.getParcelableExtra(WifiP2pManager.EXTRA_P2P_DEVICE_LIST);
            if (list != null) {
                WifiDirectScanner.getInstance(context).handlePeersList(list.getDeviceList());
            }
        } else if (WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION.equals(action)) {
            // A missing extra counts as stopped, which also blocks peer-list handling.
            int state = intent.getIntExtra(WifiP2pManager.EXTRA_DISCOVERY_STATE, WifiP2pManager.WIFI_P2P_DISCOVERY_STOPPED);
            WifiDirectService.mDiscoverStateStopped = state == WifiP2pManager.WIFI_P2P_DISCOVERY_STOPPED;
            if (WifiDirectService.mDiscoverStateStopped) {
                L.i("WifiDirectReceiver", "discovery state is stopped");
            } else {
                L.i("WifiDirectReceiver", "discovery state is started");
            }
        } else if ("android.net.conn.TETHER_STATE_CHANGED".equals(action)) {
            ArrayList<String> available = intent.getStringArrayListExtra("availableArray");
            ArrayList<String> activeTether = intent.getStringArrayListExtra("tetherArray");
            // A tethering change with an active list restarts delayed discovery, but not while a
            // PXC connection is already in progress.
            if (activeTether != null) {
                L.d("WifiDirectReceiver", "active: " + Arrays.toString(activeTether.toArray()));
                if (!PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isConnecting()) {
                    MDNSClient.getInstance().executeDiscoverDelay();
                }
            }
        }
    }

    /**
     * Picks the peer from the group: the owner when this device is a member, the first client when
     * it owns the group. It then records identity, may show the connecting UI and notifies the
     * callback with true. The usage flag is persisted even when no peer is found.
     */
    public static void saveConnectInfo(WifiP2pGroup wifiP2pGroup, boolean showLoading) {
        L.cd("WifiDirectReceiver", "saveConnectInfo() wifiP2pGroup\n " + wifiP2pGroup + "\n\n showLoading:" + showLoading);
        WifiP2pDevice connectedDevice = null;
        if (wifiP2pGroup != null) {
            if (!wifiP2pGroup.isGroupOwner()) {
                connectedDevice = wifiP2pGroup.getOwner();
            } else {
                for (WifiP2pDevice client : wifiP2pGroup.getClientList()) {
                    connectedDevice = client;
                    break;
                }
            }
        } else {
            L.w("WifiDirectReceiver", "wifiP2pGroup is null");
        }
        Application application = MainApplication.getInstance();
        if (connectedDevice != null) {
            QrResult qrResult = WifiDirectConnectHelper.getInstance(application).getQrResult();
            if (qrResult != null) {
                // The head-unit name is set only on an exact name match with the scanned QR code,
                // while the serial from the QR code is set as UUID whenever present, whether or
                // not the names match.
                if (connectedDevice.deviceName.equals(qrResult.getName())) {
                    ClientVerify.setCarHUName(qrResult.getName());
                }
                String qrSn = qrResult.getSn();
                if (qrSn != null) {
                    L.d("WifiDirectReceiver", "setCarUUID: " + qrSn + " from qrResult");
                    ClientVerify.setCarUUID(qrSn);
                }
            }
            WifiDirectScanner.getInstance(application).onConnected(connectedDevice);
            L.i("WifiDirectReceiver", "connected device:" + connectedDevice.deviceName);
            WifiDirectService.mConnectedName = connectedDevice.deviceName;
            ClientVerify.mConnectedAddress = connectedDevice.deviceAddress;
            if (showLoading) {
                // The loading dialog is skipped during an ongoing PXC connection, even when
                // showLoading is true.
                if (PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isConnecting()) {
                    L.d("WifiDirectReceiver", "pxc is connecting, not show dialog");
                } else {
                    WifiDirectHandler.getInstance(application).showEcConnecting(connectedDevice.deviceAddress);
                }
            }
            final WifiDirectCallBack callBack = WifiDirectHandler.getInstance(application).getCallBack();
            if (callBack != null) {
                callBack.onWifiDirectChange(true);
            }
        } else {
            L.w("WifiDirectReceiver", "connectedDevice is null");
        }
        SpUtil.put(application, "WIFI_DIRECT_CONNECT_USE", Boolean.TRUE);
    }

    /**
     * Order of guards: LHU builds, an active PXC connection, or missing info or owner address end
     * the call before anything is scheduled. The QR build also stops after starting delayed
     * discovery. Only the remaining cases pick between a QR-provided IP and fallback probing.
     */
    public static void handleConnectionInfo(WifiP2pInfo info, WifiP2pGroup wifiP2pGroup) {
        if (BuildConfigBridge.getImpl().isLHU()) {
            return;
        }
        if (PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isConnecting()) {
            L.d("WifiDirectReceiver", "pxc is connecting");
            return;
        }
        if (info == null) {
            L.w("WifiDirectReceiver", "info is null");
            return;
        }
        if (info.groupOwnerAddress == null) {
            L.w("WifiDirectReceiver", "info.groupOwnerAddress is null");
            return;
        }
        MDNSClient.getInstance().executeDiscoverDelay();

        if (MainApplication.getInstance().getPackageName().equals("net.fennora.sytaren.qr")) {
            //扫码不用接收不用主动连接
            L.w("WifiDirectReceiver", "return wait MDNSClient Service Resolved");
            return;
        }
        if (info.isGroupOwner) {
            L.d("WifiDirectReceiver", "I'm the host " + info.groupOwnerAddress.getHostAddress());
            WifiDirectConnectHelper connectHelper = WifiDirectConnectHelper.getInstance(MainApplication.getInstance());
            String connectedDeviceName = null;
            // As owner, the peer name comes from the first client; with no clients it falls back
            // to the name remembered from the QR scan.
            if (wifiP2pGroup != null && !wifiP2pGroup.getClientList().isEmpty()) {
                connectedDeviceName = wifiP2pGroup.getClientList().iterator().next().deviceName;
            } else {
                connectedDeviceName = connectHelper.getQrDeviceName();
            }
            String connectQrIp = WifiDirectConnectHelper.getQrIp(connectedDeviceName);
            String interfaceNameQR = wifiP2pGroup != null ? wifiP2pGroup.getInterface() : null;
            if (!TextUtils.isEmpty(connectQrIp)) {
                try {
                    InetAddress inet = InetAddress.getByName(connectQrIp);
                    L.d("WifiDirectReceiver", "GO: start QR IP retry for " + connectedDeviceName + " ip=" + connectQrIp);
                    // The QR IP is retried at once (delay 0); the getInterface name may be null
                    // when the group is null.
                    MDNSClient.getInstance().startQrIpRetry(inet, interfaceNameQR, 0L);
                } catch (UnknownHostException e) {
                    // An unparsable QR IP takes the same fallback as no QR IP at all: the mDNS
                    // wait timer when the QR flow started the connection, then RARP on the group
                    // interface.
                    L.e("WifiDirectReceiver", "GO: QR IP parse failed, fallback to RARP: " + e);
                    if (connectHelper.isQrInitiated()) {
                        connectHelper.startMdnsWaitTimer();
                    }
                    if (wifiP2pGroup != null) {
                        useRarp(wifiP2pGroup.getInterface());
                    }
                }
            } else {
                if (connectHelper.isQrInitiated()) {
                    connectHelper.startMdnsWaitTimer();
                }
                if (wifiP2pGroup != null) {
                    useRarp(wifiP2pGroup.getInterface());
                }
            }
        } else {
            L.d("WifiDirectReceiver", "I'm the member Group owner is:" + info.groupOwnerAddress.getHostAddress());
            WifiDirectConnectHelper connectHelper = WifiDirectConnectHelper.getInstance(MainApplication.getInstance());
            // As member, the owner's device name is preferred; the QR device name is used only
            // when the group or its owner is missing.
            String connectedDeviceName = (wifiP2pGroup != null && wifiP2pGroup.getOwner() != null)
                    ? wifiP2pGroup.getOwner().deviceName : connectHelper.getQrDeviceName();
            String connectQrIp = WifiDirectConnectHelper.getQrIp(connectedDeviceName);
            String interfaceNameQR = wifiP2pGroup != null ? wifiP2pGroup.getInterface() : null;
            if (TextUtils.isEmpty(connectQrIp)) {
                final String interfaceName = interfaceNameQR;
                // maxTry lives on this one instance, and rescheduling this keeps the count: 10
                // runs pass the check (10 down to 1), the first after 400 ms and each retry 1000
                // ms after a failure.
                Runnable runnable = new Runnable() {
                    public int maxTry = 10;

                    @Override
                    public void run() {
                        if (maxTry-- > 0) {
                            if (!tryConnectToServer(info.groupOwnerAddress, interfaceName)) {
                                CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(this, 1000);
                            }
                        }
                    }
                };
                CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(runnable, 400);
            } else {
                // Starts as the owner's address, so a QR IP that fails to parse still leaves a
                // valid target for the retry started 400 ms later.
                InetAddress target = info.groupOwnerAddress;
                try {
                    target = InetAddress.getByName(connectQrIp);
                    L.d("WifiDirectReceiver", "GC: use QR IP: " + connectQrIp + " for device: " + connectedDeviceName);
                } catch (UnknownHostException e) {
                    L.e("WifiDirectReceiver", "GC: QR IP parse failed, use groupOwnerAddress: " + e);
                }
                MDNSClient.getInstance().startQrIpRetry(target, interfaceNameQR, 400L);
            }
        }
    }

    /**
     * Probes the interface with RARP to learn the peer's IP and connects to it, retrying on a
     * separate schedule.
     */
    public static void useRarp(final String intf) {
        L.i("WifiDirectReceiver", "intf:" + intf);
        Runnable runnable = new Runnable() {
            public int maxTry = 10;

            @Override
            public void run() {
                // With a post-decrement and >= 0, 11 runs pass (10 down to 0). An empty RARP
                // result retries after 200 ms, a failed connect after 1000 ms, and both use up a
                // run; success or an address that cannot be parsed ends the chain.
                if (maxTry-- >= 0) {
                    RarpImpl rarp = new RarpImpl();
                    final String execRarp = rarp.execRarp(intf);
                    if (TextUtils.isEmpty(execRarp)) {
                        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(this, 200);
                        return;
                    }
                    try {
                        L.i("WifiDirectReceiver", "execRarp:" + execRarp);
                        InetAddress inetAddress = InetAddress.getByName(execRarp);
                        L.i("WifiDirectReceiver", "inetAddress:" + inetAddress);
                        if (!tryConnectToServer(inetAddress, intf)) {
                            //说明这个ip可能不可以, 需要重新搜
                            CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(this, 1000);
                            return;
                        }
                    } catch (UnknownHostException e) {
                        L.e("WifiDirectReceiver", e);
                    }
                }
            }
        };
        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(runnable, 1000);
    }

    /**
     * Connects to the server at the given address over the Wi-Fi Direct interface.
     */
    public static boolean tryConnectToServer(InetAddress inetAddress, String interfaceName) {
        // Uses a fixed port, 10930; callers treat false as a cue to reschedule.
        return MDNSClient.getInstance().connectnByWiFiDirect(inetAddress, 10930, interfaceName);
    }

    public static void updateWifiP2pGroup(@Nullable WifiP2pGroup wifiP2pGroup) {
        if (wifiP2pGroup != null) {
            // getFrequency exists only from API 29 (Q), so older devices leave mFrequency
            // unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mFrequency = wifiP2pGroup.getFrequency();
            }
            isGO = wifiP2pGroup.isGroupOwner();
            WifiDirectConnectHelper.saveP2pInterface(wifiP2pGroup.getInterface());
        } else {
            WiFiDirectReceiver.mFrequency = 0;
            WiFiDirectReceiver.isGO = null;
            WifiDirectConnectHelper.saveP2pInterface(null);
        }
    }

    public void destroy() {

    }
}
