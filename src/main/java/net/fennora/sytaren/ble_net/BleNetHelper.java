/*
 * Sets up a Wi-Fi link to the car once Bluetooth is connected, either by asking the car over
 * Bluetooth to build the network or by bringing up a hotspot on the phone and sending its
 * credentials to the car. When the car reports its server address, it connects through MDNSClient
 * and retries a bounded number of times. One shared instance holds the state: the last hotspot
 * credentials saved in preferences, which make the constructor flag a rebuild on app start, plus
 * mStatus, the device-connected flag and the retry counter. Results go to registered
 * OnEventListener objects, always dispatched under the list's lock. After registerWifiReceiver,
 * Wi-Fi on/off broadcasts can re-run the phone-hotspot path.
 */
package net.fennora.sytaren.ble_net;

import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.ble.bean.BuildNetStatusInfo;
import net.fennora.sytaren.ble.bean.NotifyCarNetInfo;
import net.fennora.sytaren.bridge.BleBridge;
import net.fennora.sytaren.bridge.BleRespBridge;
import net.fennora.sytaren.bridge.BuildConfigBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.WifiDirectConnectHelper;
import net.fennora.sytaren.common.base.WifiDirectScanner;
import net.fennora.sytaren.common.base.WifiDirectService;
import net.fennora.sytaren.sdk_communication.MDNSClient;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.WifiHotspotUtils;
import net.fennora.sytaren.utils.WifiUtls;

/**
 * 蓝牙建网
 */
public class BleNetHelper {
    private static final String TAG = "BleNetHelper";
    /**
     * Created lazily by get(); it is public, so other code can also read it directly.
     */
    public static  BleNetHelper sInstance;
    private static final String PRE_AP_INFO = "sp_ble_net_build_ap_info";
    private static final String PHONE_AP_FREQ = "sp_ble_phone_ap_frequency";
    private static final String SUPPORT_IP = "sp_ble_support_ip";
    /**
     * Set to 1 by buildNetUsePhoneAp and to 2 by buildNetNeedPhoneBuild; the Wi-Fi receiver only
     * re-runs the hotspot path while it is 1.
     */
    public int mStatus;
    /**
     * True from construction when saved AP info exists, and cleared again by clearPreApInfo.
     */
    public boolean isBleNet = false;
    /**
     * Set when the phone-hotspot path starts and cleared in onDeviceDisconnected.
     */
    public boolean isBleNetPhoneAP = false;
    /**
     * One of the conditions the Wi-Fi receiver checks before rebuilding the hotspot.
     */
    public boolean mDeviceConnected = false;
    public boolean bleNetNeedAutoConnect = true;
    public boolean isIsScanBle() {
        return isScanBle;
    }

    public void setIsScanBle(boolean isScanBle) {
        this.isScanBle = isScanBle;
    }

    /**
     * 表示是否主动搜索
     */
    public boolean isScanBle = true;

    /**
     * 是否需要接管创建AP(即App启动时,存在上一次建立的AP消息)
     */
    public boolean needBuildApOnAppStart = false;

    public boolean isNeedBuildApOnAppStart() {
        return needBuildApOnAppStart;
    }

    public void setNeedBuildApOnAppStart(boolean needBuildApOnAppStart) {
        this.needBuildApOnAppStart = needBuildApOnAppStart;
    }

    public final List<OnEventListener> eventListeners = new ArrayList<>();

    /**
     * Double-checked creation of the single instance; the constructor reads preferences through
     * MainApplication, so the application instance must exist before the first call.
     */
    public static BleNetHelper get() {
        if(sInstance == null) {
            synchronized (BleNetHelper.class) {
                if (sInstance == null) {
                    sInstance = new BleNetHelper();
                }
            }
        }
        return sInstance;
    }


    public void setBleNetNeedAutoConnect(boolean bleNetNeedAutoConnect) {
        this.bleNetNeedAutoConnect = bleNetNeedAutoConnect;
    }

    public boolean isBleNetNeedAutoConnect() {
        return bleNetNeedAutoConnect;
    }

    /**
     * Restores state from preferences: a non-empty saved AP entry sets needBuildApOnAppStart and
     * isBleNet and loads the SSID and password, and the stored hotspot frequency (default 0) and
     * IP-support flag (default false) are pushed into WifiHotspotUtils before any build starts.
     */
    public BleNetHelper(){
        String preApInfo = SpUtil.getString(MainApplication.getInstance(), PRE_AP_INFO, "");
        if (TextUtils.isEmpty(preApInfo)) {
            L.e(TAG, "preApInfo is null");
        } else {
            needBuildApOnAppStart = true;
            isBleNet = true;
            // The keys "ssid" and "pwd" must match the ones savePreApInfo writes.
            Map<String, String> map = GsonUtils.parseMap(preApInfo);
            preApSsid = map.get("ssid");
            preApPwd = map.get("pwd");
        }

        int phoneApFreq = SpUtil.getInt(MainApplication.getInstance(), PHONE_AP_FREQ, 0);
        boolean supportIP = SpUtil.getBoolean(MainApplication.getInstance(), SUPPORT_IP, false);
        L.d(TAG, "phoneApFrequency = " + phoneApFreq + "  supportIP = " + supportIP);
        WifiHotspotUtils.setPhoneApFrequency(phoneApFreq);
        WifiHotspotUtils.setSupportIP(supportIP);
    }

    /**
     * 添加事件监听
     * @param listener listener
     */
    public void registerEventListener(OnEventListener listener) {
        // Null is ignored, but duplicates are not, so a listener registered twice receives each
        // event twice.
        if (listener != null) {
            synchronized (eventListeners) {
                eventListeners.add(listener);
            }
        }
    }

    /**
     * 移除事件监听
     * @param listener listener
     */
    public void unRegisterEventListener(OnEventListener listener) {
        synchronized (eventListeners) {
            eventListeners.remove(listener);
        }
    }

    /**
     * 建立热点结果回调
     * @param isSuccess
     *                  true 建立成功
     *                  false 建立失败
     */
    public final void notifyCreateAp(boolean isSuccess) {
        // Callbacks run while the list lock is held, so other threads block on register and
        // unregister until dispatch ends, and a callback must not change the list, because it is
        // being iterated.
        synchronized (eventListeners) {
            for (OnEventListener listener : eventListeners) {
                if (listener != null) {
                    listener.onCreateApp(isSuccess);
                }
            }
        }
    }

    public final void notifyCreateApFail(int errorCode) {
        synchronized (eventListeners) {
            for (OnEventListener listener : eventListeners) {
                if (listener != null) {
                    listener.onCreateApFail(errorCode);
                }
            }
        }
    }

    public final void notifyOpenWifi() {
        synchronized (eventListeners) {
            for (OnEventListener listener : eventListeners) {
                if (listener != null) {
                    listener.onOpenWifi();
                }
            }
        }
    }

    public final void notifyCloseWifi() {
        synchronized (eventListeners) {
            for (OnEventListener listener : eventListeners) {
                if (listener != null) {
                    listener.onCloseWifi();
                }
            }
        }
    }

    /**
     * 通知监听者车机wifi相关信息
     * @param data
     */
    public final void notifyCarNetIpAddress(NotifyCarNetInfo.Data data) {
        synchronized (eventListeners) {
            for (OnEventListener listener : eventListeners) {
                if (listener != null) {
                    listener.notifyCarNetIpAddress(data);
                }
            }
        }
    }





    public void onDestroy() {
        unRegisterWifiStatusReceiver();
    }


    /**
     * 支持建网且PXC未在连接时,发送建网请求
     */
    public void commandClientInfo(boolean bleConnect){
        // Unlike sendBuildNetRequest, this path does not check the build configuration or the
        // auto-send setting; it only requires bleConnect and a PXC connection that is not in
        // progress.
        L.d(TAG,"commandClientInfo: supportBuildNet = " + bleConnect);
        if (bleConnect) {
            if (!PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isConnecting())
                BleRespBridge.getImpl().sendBuildNetRequest();
        }
    }



    /**
     * 重置连接重试次数
     */
    public void reset() {
        reTryTimes = 0;
    }


    /**
     * Bounds the retries in notifyCarNetInfo; reset and onReceiveEcBtpCarNetInfo set it back to 0.
     */
    public int reTryTimes = 0;

    /**
     * 接收到车机端c/s模式服务端的ip
     * @param text
     */
    public void onReceiveEcBtpCarNetInfo(final String text) {
        // Handles a new message from the car, so the retry budget starts again at 0 before
        // processing.
        reTryTimes = 0;
        notifyCarNetInfo(text);
    }


    /**
     * Parses the car's JSON and uses only the first entry, connecting MDNSClient to its IP on port
     * 10930. On a failed connect it schedules itself again after 500 ms while reTryTimes is below
     * 5. From 0, failures raise it to 1, 2 … 5, so there are six attempts in total before it gives
     * up without notifying anyone.
     */
    public void notifyCarNetInfo(final String text) {
        NotifyCarNetInfo netInfo = GsonUtils.fromJson(text, NotifyCarNetInfo.class);
        L.ps(TAG, "commandNotifyCarNetInfo()");
        if (netInfo == null) {
            L.e(TAG, "arNetInfo == null");
            return;
        }

        if (netInfo.getData()== null) {
            L.e(TAG, "carNetInfo.getData() == null");
            return;
        }

        // A count that disagrees with the list, such as cnt 2 with one entry, drops the whole
        // message.
        if (netInfo.getCnt() != netInfo.getData().size()) {
            L.e(TAG, "carNetInfo.getCnt() != carNetInfo.getData().size()");
            return;
        }

        if (netInfo.getData().size() > 0) {
            NotifyCarNetInfo.Data data = netInfo.getData().get(0);
            // Returns without scheduling a retry, so a busy PXC connection ends this round of
            // attempts.
            if (PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isConnecting()) {
                L.e(TAG, "skip connect MDNS when pxc is connecting");
                return;
            }
            try {
                // A literal IP is parsed without a lookup; an unresolvable host throws
                // UnknownHostException, which is only logged and not retried.
                InetAddress address = InetAddress.getByName(data.getIp());
                if (MDNSClient.getInstance().tryConnectToServer(address, 10930, null)) {
                    notifyCarNetIpAddress(data);
                } else {
                    if (reTryTimes < 5) {
                        reTryTimes++;
                        L.d(TAG, "reTryTimes " + reTryTimes);
                        // Each retry parses the original text again rather than reusing the parsed
                        // object.
                        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(() -> notifyCarNetInfo(text), 500);
                    }
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
                L.e(TAG, e);
            }
        } else L.e(TAG, "carNetInfo.getData().size() <= 0");
    }


    /**
     * In-memory copy of the saved credentials, read by the getters and cleared by clearPreApInfo.
     */
    public String preApSsid;
    public String preApPwd;

    /**
     * 保存前一次建网信息
     * @param ssid
     * @param password
     */
    public void savePreApInfo(String ssid, String password) {
        // Saves only while a rebuild on start is wanted. Non-empty values currently held by
        // WifiHotspotUtils override the trimmed arguments, and nothing is stored if either value
        // ends up empty.
        if (!needBuildApOnAppStart) {
            L.w(TAG, "savePreApInfo not need save");
        } else {
            if (ssid != null) {
                ssid = ssid.trim();
            }

            if (password != null) {
                password = password.trim();
            }

            if (!TextUtils.isEmpty(WifiHotspotUtils.getWifiHotspotSsid())) {
                ssid = WifiHotspotUtils.getWifiHotspotSsid();
            }

            if (!TextUtils.isEmpty(WifiHotspotUtils.getWifiHotspotPwd())) {
                password = WifiHotspotUtils.getWifiHotspotPwd();
            }

            if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(password)) {
                L.ps(TAG, "error empty ssid or pwd ");
            } else {
                Map<String, String> preApInfo = new HashMap<>();
                preApInfo.put("ssid", ssid);
                preApInfo.put("pwd", password);
                // 日志中不输出密码
                L.d(TAG, "savePreApInfo ssid = " + ssid);
                // This JSON is what the constructor reads on the next start to restore the
                // credentials.
                SpUtil.put(MainApplication.getInstance(), PRE_AP_INFO, GsonUtils.toJson(preApInfo));
                preApSsid = ssid;
                preApPwd = password;
            }
        }
    }

    public String getPreApSsid() {
        L.d(TAG, "getPreApSsid return " + preApSsid);
        return preApSsid;
    }

    public String getPreApPwd() {
        // An empty password is logged as it is; any other value is logged masked.
        L.d(TAG, "getPreApPwd return " + (TextUtils.isEmpty(preApPwd) ? preApPwd : "******"));
        return preApPwd;
    }

    /**
     * 清晰上一次服务器建网信息
     */
    public void clearPreApInfo() {
        // Clears both the memory and the stored copy and resets both flags, so the next
        // construction restores nothing.
        preApSsid = null;
        preApPwd = null;
        SpUtil.remove(MainApplication.getInstance(), PRE_AP_INFO);
        needBuildApOnAppStart = false;
        isBleNet = false;
    }

    /**
     * 重新建立网络
     */
    public void reBuildNet() {
        L.d(TAG, "reBuildNet");
        // Goes through the same gates as sendBuildNetRequest, so it may send nothing.
        sendBuildNetRequest();
    }

    /**
     * 设置是否用于ble建网
     * @param isBleNet
     */
    public void setBleNet(boolean isBleNet) {
        this.isBleNet = isBleNet;
    }

    /**
     * 是否用于ble建网
     * @return
     */
    public boolean isBleNet() {
        L.d(TAG, "isBleNet = " + isBleNet);
        return isBleNet;
    }

    public boolean isBleNetPhoneAP() {
        return isBleNetPhoneAP;
    }

    /**
     * 手机建立创建热点
     */
    public void buildNetUsePhoneAp() {
        // The path is skipped unless the build-config check passes or auto-connect by BLE is
        // enabled.
        if (!BuildConfigBridge.getImpl().isMotoOrEasyRide() && !BleBridge.getImpl().isAutoConnectByBle()) {
            L.d(TAG, "skip auto connect when is not ble connect!");
            return;
        }
        // mStatus 1 lets the Wi-Fi receiver re-run this method after the user toggles Wi-Fi.
        mStatus = 1;
        isBleNetPhoneAP = true;
        BleBridge.getImpl().setNeedScanWhenDisconnectEC(false);

        stopBuildNetResponse();
        WifiHotspotUtils.initCreateApType();

        // The hotspot type chosen by initCreateApType decides whether Wi-Fi must be on or off; on
        // a mismatch, listeners are told, a dialog is shown and the method returns, leaving the
        // receiver to retry after the toggle.
        if (WifiHotspotUtils.needOpenWifi() && !WifiUtls.isWifiTurnedOn(MainApplication.getInstance())) {
            L.e(TAG, "isWifiTurnedOff");
            notifyOpenWifi();
            BleBridge.getImpl().showOpenWifiDialog();
            return;
        }

        if (!WifiHotspotUtils.needOpenWifi() && WifiUtls.isWifiTurnedOn(MainApplication.getInstance())) {
            L.e(TAG, "isWifiTurnedOn");
            notifyCloseWifi();
            BleBridge.getImpl().showCloseWifiDialog();
            return;
        }

        // Both steps are callback-based; if the current SSID is valid, the existing hotspot is
        // reused and sent to the car, otherwise a new one is created.
        WifiHotspotUtils.initCreateApInfo(() -> WifiHotspotUtils.checkConnectionInfo(() -> {
            if (WifiHotspotUtils.validSsid()) {
                L.d(TAG, "WifiHotspotUtils.validSsid() == " + WifiHotspotUtils.validSsid() + "   WifiConfiguration  ： " + WifiHotspotUtils.getWifiConfiguration() + "   HotspotReservation ：" + WifiHotspotUtils.getHotspotReservation());
                notifyCreateAp(true);
                sendHotspot2Car(true);

            } else {
                WifiHotspotUtils.createHotspot(new WifiHotspotUtils.StatusCallback() {
                    @Override
                    public void createSuccess() {
                        notifyCreateAp(true);
                        sendHotspot2Car(true);
                    }

                    @Override
                    public void onlyCallBackSuccess() {
                        notifyCreateAp(true);
                    }

                    @Override
                    public void createFailed() {
                        notifyCreateAp(false);
                        BleBridge.getImpl().stopWaitApConnectTimer();
                    }

                    @Override
                    public void createFailed(int errorCode) {
                        notifyCreateApFail(errorCode);
                        BleBridge.getImpl().stopWaitApConnectTimer();
                    }
                });
            }
        }));
    }

    /**
     * 需要手机端建网
     * @param btpData
     */
    public void buildNetNeedPhoneBuild(String btpData) {
        // The Wi-Fi check comes before parsing, so with Wi-Fi off the car's data is ignored and
        // only the dialog is shown.
        mStatus = 2;

        if (!WifiUtls.isWifiTurnedOn(MainApplication.getInstance())) {
            BleBridge.getImpl().showOpenWifiDialog();
            return;
        }

        final BuildNetStatusInfo buildNetStatus = GsonUtils.fromJson(btpData, BuildNetStatusInfo.class);
        stopBuildNetResponse();
        if (buildNetStatus == null) {
            L.e(TAG, "buildNetStatus == null");
            return;
        }
        handlerReceiveCarECInfo(buildNetStatus.getCarNetDeviceInfo());
    }

    /**
     * 建网成功
     */
    public void buildNetSucceed() {
        stopBuildNetResponse();
        MDNSClient.getInstance().startDiscovery();
    }

    /**
     * 鉴权中
     */
    public void buildNetAuthPending() {
        sendBuildNetRequest();
    }

    /**
     * 鉴权失败
     */
    public void buildNetAuthFail() {
        stopBuildNetResponse();
    }

    /**
     * 处理收到的车端网络信息:
     * 车端工作模式为8时, 启动p2p扫描并保存车端mac地址
     *
     * @param ecInfo
     */
    public final void handlerReceiveCarECInfo(BuildNetStatusInfo.CarNetDeviceInfo ecInfo) {
        L.d(TAG, "handlerReceiveCarECInfo()");
        if (ecInfo == null) {
            L.e(TAG, "has no car ec information");
            return;
        }
        L.d(TAG, "carNetDeviceInfo = " + ecInfo.toString());
        // Only mode 8 starts P2P scanning and saves the car MAC; every other mode is ignored.
        if (ecInfo.getMode() != 8) {
            return;
        }
        L.d(TAG, "p2p连接");
        //p2p连接
        WifiDirectScanner.getInstance(MainApplication.getInstance()).startScanner(false);
        WifiDirectService.saveMacAddress(ecInfo.getMac());
    }

    /**
     * 建立热点成功通过蓝牙发给车机
     *
     * @param needWaitConnect 是否需要等待车机连上热点 true 需要等待 false 不需要
     */
    public void sendHotspot2Car(boolean needWaitConnect) {
        // The timer starts before the credentials are read and sent.
        if (needWaitConnect) {
            BleBridge.getImpl().startWaitApConnectTimer();
        }

        String ssid = WifiHotspotUtils.getWifiHotspotSsid();
        String pwd = WifiHotspotUtils.getWifiHotspotPwd();
        String auth = WifiHotspotUtils.getAuth();
        // The MAC field is always sent empty.
        String mac = "";
        String ip = WifiHotspotUtils.getWifiHotspotIp();
        L.d(TAG, String.format("sendHotspot2Car ssid:%s、pwd:%s、auth:%s、mac:%s、ip:%s",
                ssid, TextUtils.isEmpty(pwd) ? pwd : "******", auth, mac, ip));

        // An empty hotspot IP selects the overload without an IP argument.
        if (TextUtils.isEmpty(ip)) {
            BleRespBridge.getImpl().sendHotspot2Car(ssid, pwd, auth, mac);
        } else {
            BleRespBridge.getImpl().sendHotspot2Car(ssid, pwd, auth, mac, ip);
        }
    }

    public void stopBuildNetResponse() {
    }

    /**
     * 向设备发送蓝牙消息，请求建立 wifi P2P
     */
    public void sendBuildNetRequest() {
        L.d(TAG, "sendBuildNetRequest()");
        // Requires either the build-config check or auto-send by BLE, and then a PXC connection
        // that is not in progress; either failure returns silently.
        if (!BuildConfigBridge.getImpl().isMotoOrEasyRide() && !BleBridge.getImpl().isAutoSendBuildNetByBle()) {
            L.e(TAG, "sdk skip send request when not scan");
            return;
        }

        if (PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isConnecting()) {
            L.e(TAG, "skip send request when pxc is connecting");
            return;
        }
        BleRespBridge.getImpl().sendBuildNetRequest();
    }

    public interface OnEventListener {
        void onCreateApp(boolean isSuccess);
        void notifyCarNetIpAddress(NotifyCarNetInfo.Data data);
        void onCreateApFail(int errorCode);
        void onOpenWifi();
        void onCloseWifi();
    }

    /**
     * Non-null only between registerWifiReceiver and unRegisterWifiStatusReceiver.
     */
    public WifiStatusChangeReceiver receiver;

    public void registerWifiReceiver() {
        L.d(TAG, "registerWifiReceiver()");
        // The null check prevents a second registration while one receiver is active.
        if (receiver == null) {
            receiver = new WifiStatusChangeReceiver(new WifiStatusChangeReceiver.WlanStateListener() {
                @Override
                public void onStatusChange(boolean isOpen) {
                    L.e(TAG, "onStatusChange（） isOpen " + isOpen);
                    // Hides the dialog, then after 3000 ms on the main thread resets the Wi-Fi
                    // Direct executor and stops the scanner, passing buildNetUsePhoneAp to
                    // stopScanner as its callback.
                    final Runnable buildWifi = () -> {
                        BleBridge.getImpl().hideDialog();
                        CBThreadPoolExecutor.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                WifiDirectConnectHelper.getInstance(MainApplication.getInstance()).resetExecutorState();
                                WifiDirectScanner.getInstance(MainApplication.getInstance()).stopScanner(
                                        BleNetHelper.this::buildNetUsePhoneAp
                                );
                            }
                        }, 3000);
                    };
                    // The rebuild runs on the Wi-Fi transition the hotspot type needs (on if it
                    // needs Wi-Fi, off if not), and the opposite transition clears the AP info.
                    // Since && binds tighter than ||, the rebuild needs auto-connect by BLE and
                    // either mStatus 1 with a connected device or a saved AP to rebuild.
                    if (WifiHotspotUtils.needOpenWifi()) {
                        if (isOpen) {
                            if (mStatus == 1 && BleBridge.getImpl().isAutoConnectByBle() && mDeviceConnected
                                    || isNeedBuildApOnAppStart() && BleBridge.getImpl().isAutoConnectByBle()) {
                                buildWifi.run();
                            }
                        } else {
                            WifiHotspotUtils.clearApInfo();
                        }
                    } else {
                        if (!isOpen) {
                            if (mStatus == 1 && BleBridge.getImpl().isAutoConnectByBle() && mDeviceConnected
                                    || isNeedBuildApOnAppStart() && BleBridge.getImpl().isAutoConnectByBle()) {
                                buildWifi.run();
                            }
                        } else {
                            WifiHotspotUtils.clearApInfo();
                        }
                    }
                }
            });
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            MainApplication.getInstance().registerReceiver(receiver, intentFilter);
        }
    }

    public void unRegisterWifiStatusReceiver() {
        if (receiver != null) {
            MainApplication.getInstance().unregisterReceiver(receiver);
            // Clearing the field lets registerWifiReceiver register a fresh receiver later.
            receiver = null;
        }
    }

    public void onDeviceConnected() {
        mDeviceConnected = true;
    }

    public void onDeviceDisconnected() {
        L.d(TAG, "onDeviceDisconnected: ");
        // mStatus is left unchanged, but with mDeviceConnected false the receiver only rebuilds
        // when a saved AP is pending.
        mDeviceConnected = false;
        isBleNetPhoneAP = false;
    }

    public void setBleNetPhoneAP(boolean isBleNetPhoneAP) {
        this.isBleNetPhoneAP = isBleNetPhoneAP;
    }
}
