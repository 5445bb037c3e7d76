/*
 * Receives chunks of bytes from a BLE link, joins them into packets and passes each packet on by
 * its command byte. Most handlers forward to BleDataController or to the registered
 * OnBleToAppCallBack listeners, and the rest drive network setup. onReadData puts the leftover
 * bytes from the previous chunk in front of the new chunk. parsePackets then walks that buffer
 * with Packet.parse and keeps any incomplete tail in cachedBytes for the next call. Command 80
 * stores the car's requested network status in buildNetStatus, which reBuildNet and the Wi-Fi
 * state receiver later replay through handleCarBuildNetStatus.
 */
package net.fennora.sytaren.ble;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.ble.bean.BuildNetStatusInfo;
import net.fennora.sytaren.ble.bean.ConsumeOilHistoryInfo;
import net.fennora.sytaren.ble.bean.HandShakeReqInfo;
import net.fennora.sytaren.ble.bean.HandShakerRespInfo;
import net.fennora.sytaren.ble.bean.NotifyCarNetInfo;
import net.fennora.sytaren.ble.bean.PhoneApInfo;
import net.fennora.sytaren.ble.controller.BleDataController;
import net.fennora.sytaren.ble.listener.HudInfoCallback;
import net.fennora.sytaren.ble.listener.OnBleToAppCallBack;
import net.fennora.sytaren.ble.model.Packet;
import net.fennora.sytaren.ble.model.PacketBuildNetCompleteResponse;
import net.fennora.sytaren.ble.model.PacketBuildNetRequest;
import net.fennora.sytaren.ble.model.PacketBuildNetResponse;
import net.fennora.sytaren.ble.model.PacketConsumeOilHistoryRequest;
import net.fennora.sytaren.ble.model.PacketHandShakeRequest;
import net.fennora.sytaren.ble.model.PacketHandShakeResponse;
import net.fennora.sytaren.ble.model.PacketHotspotInfoResponse;
import net.fennora.sytaren.ble.model.PacketVANNonRealtimeRequest;
import net.fennora.sytaren.ble.model.PacketVANRealtimeRequest;
import net.fennora.sytaren.ble.receiver.WifiStatusChangeReceiver;
import net.fennora.sytaren.bridge.BleBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.WifiDirectConnectHelper;
import net.fennora.sytaren.common.base.WifiDirectScanner;
import net.fennora.sytaren.common.base.WifiDirectService;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.sdk_communication.MDNSClient;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MD5Utils;
import net.fennora.sytaren.utils.WifiHotspotUtils;
import net.fennora.sytaren.utils.WifiUtls;

public class BleParser {
    private static final String TAG = "BleParser";
    /**
     * Set to true whenever a build-net request arrives through commandRequestBuildNet, and can
     * also be changed from outside through setBleNet.
     */
    private boolean bleNet = false;
    /**
     * Set to true by status 2, the phone-hotspot case of handleCarBuildNetStatus, before any Wi-Fi
     * checks run, so it stays true even when a dialog stops that branch.
     */
    private boolean bleNetPhoneAP = false;
    private final List<OnBleToAppCallBack> listeners = new ArrayList<>();
    /**
     * Last status received with command 80. reBuildNet does nothing and the Wi-Fi receiver never
     * replays anything while this is null.
     */
    private BuildNetStatusInfo buildNetStatus;
    private WifiStatusChangeReceiver wifiStatusReceiver;
    /**
     * Counts failed mDNS connect retries in commandNotifyCarNetInfo. parsePacket sets it back to 0
     * for every command 83 packet.
     */
    private int reconnectTimes = 0;

    /**
     * Unconsumed tail of the previous buffer, which onReadData puts in front of the next chunk. It
     * is null after a buffer is fully consumed or after an unexpected parse error.
     */
    private byte[] cachedBytes;

    /**
     * Bound to the main looper and exposed through getHandler, so BuildNetResponseRunnable can
     * repost itself on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private HudInfoCallback hudInfoCallback;

    public BleParser() {
    }


    /**
     * 同步时间
     */
    public void commandSyncTime() {
        BleDataController.get().commandSyncTime();
    }

    /**
     * 天气
     */
    public void commandWeather() {
        BleDataController.get().commandWeather();
    }


    /**
     * 同步车机主题
     */
    public void commandTheme() {
        BleDataController.get().commandTheme();
    }

    /**
     * 同步位置
     */
    public void commandLocation() {
        BleDataController.get().commandLocation();
    }

    /**
     * 同步海拔高度
     */
    public void commandAltitude() {
        BleDataController.get().commandAltitude();
    }

    /**
     * 同步指南针方向
     */
    public void commandCompass() {
        BleDataController.get().commandCompass();
    }

    /**
     * Command 49 is passed to every listener unchanged as onPacketCommand with the same code.
     */
    public void commandVanHandShake() {
        if (listeners != null) {
            for (OnBleToAppCallBack callBack : listeners) {
                callBack.onPacketCommand((byte) 49);
            }
        } else {
            L.e(TAG, "listeners = null");
        }
    }


    /**
     * The packet must be a PacketVANRealtimeRequest, or the cast throws. parsePacket only calls
     * this for command 50.
     */
    public void commandVanRealtime(Packet packet) {
        HashMap<Byte, Integer> info = ((PacketVANRealtimeRequest) packet).getInfo();
        if (listeners != null) {
            for (OnBleToAppCallBack callBack : listeners) {
                callBack.onChanged(info);
            }
        }

    }

    /**
     * The packet must be a PacketVANNonRealtimeRequest. parsePacket only calls this for command
     * 51, and the map goes to the same onChanged callback as realtime data.
     */
    public void commandVanNoneRealtime(Packet packet) {
        HashMap<Byte, Integer> info = ((PacketVANNonRealtimeRequest) packet).getInfo();
        if (listeners != null) {
            for (OnBleToAppCallBack callBack : listeners) {
                callBack.onChanged(info);
            }
        }
    }

    public void commandKeyboard() {
        BleDataController.get().commandKeyboard();
    }


    /**
     * 手机来电事件
     */
    public void commandPhoneRing() {
        BleDataController.get().commandPhoneRing();

    }


    /**
     * Stores the status before acting on it, so that a later reBuildNet or Wi-Fi state change can
     * replay the same request.
     */
    public void commandRequestBuildNet(BuildNetStatusInfo buildNetStatusInfo2) {
        bleNet = true;
        buildNetStatus = buildNetStatusInfo2;
        handleCarBuildNetStatus(buildNetStatusInfo2);
    }

    /**
     * Gives up with a log when the list is null or its size differs from getCnt. Otherwise it uses
     * only the first entry's IP and tries port 10930 through MDNSClient. On failure it calls
     * itself with the same info while reconnectTimes is below 2. Trace: the first try fails and
     * the count goes 0 to 1, the second fails and it goes to 2, the third fails and it stops, so
     * there are at most three attempts per command 83 packet.
     */
    public void commandNotifyCarNetInfo(NotifyCarNetInfo carNetInfo) {
        L.d(TAG, "commandNotifyCarNetInfo()");
        if (carNetInfo == null) {
            L.e(TAG, "arNetInfo == null");
        } else if (carNetInfo.getData() == null) {
            L.e(TAG, "carNetInfo.getData() == null");
        } else if (carNetInfo.getCnt() != carNetInfo.getData().size()) {
            L.e(TAG, "carNetInfo.getCnt() != carNetInfo.getData().size()");
        } else if (carNetInfo.getData().size() > 0) {
            NotifyCarNetInfo.Data data = carNetInfo.getData().get(0);
            try {
                // A name that is not a literal address may need a DNS lookup here. An
                // UnknownHostException is logged and does not count toward the retries.
                InetAddress inetAddress = InetAddress.getByName(data.getIp());
                if (!MDNSClient.getInstance().tryConnectToServer(inetAddress,
                        10930,
                        null)) {
                    // 连接失败时最多重试两次
                    if (reconnectTimes < 2) {
                        reconnectTimes = reconnectTimes + 1;
                        L.d(TAG, "reTryTimes " + reconnectTimes);
                        commandNotifyCarNetInfo(carNetInfo);
                    }
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
                L.e(TAG, e);
            }

        } else {
            L.e(TAG, "carNetInfo.getData().size() <= 0");
        }
    }

    /**
     * Acts only for devices on the new protocol, and only while the HUD is connected and the PXC
     * car link is not already connecting.
     */
    public void commandClientInfo() {
        if (BleDeviceInfoManager.get().needNewProtocol()) {
            if (BleDispatcher.get().isHudConnected() && !PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isConnecting()) {
                sendBuildNetResponse();
            }
        }
    }

    public void commandConsumeOilHistory(List<ConsumeOilHistoryInfo> data) {
        BleDataController.get().commandConsumeOilHistory(data);
    }


    /**
     * 注册回调
     */
    public void addListener(OnBleToAppCallBack callBack) {
        listeners.add(callBack);
    }

    /**
     * 取消注册回调
     */
    public void removeListener(OnBleToAppCallBack callBack) {
        listeners.remove(callBack);
    }

    public void setBleNet(boolean bleNet) {
        this.bleNet = bleNet;
    }

    /**
     * Logs the value on every read.
     */
    public boolean isBleNet() {
        L.d(TAG, "isBleNet = " + bleNet);
        return bleNet;
    }

    public void setBleNetPhoneAP(boolean bleNetPhoneAP) {
        this.bleNetPhoneAP = bleNetPhoneAP;
    }

    public boolean isBleNetPhoneAP() {
        return bleNetPhoneAP;
    }

    public void setHudInfoCallback(HudInfoCallback callback) {
        hudInfoCallback = callback;
    }

    public void removeHudInfoCallback() {
        hudInfoCallback = null;
    }

    /**
     * Does nothing if no HUD callback is set.
     */
    public void stopSendHudInfo() {
        if (hudInfoCallback != null) {
            hudInfoCallback.stopSendHudInfo();
        }
    }

    /**
     * Does nothing until a build-net request has been received at least once.
     */
    public void reBuildNet() {
        L.d(TAG, "reBuildNet");
        if (buildNetStatus == null) return;
        sendBuildNetResponse();
    }

    /**
     * Records the status as the net connect type, then branches on it. -1 sends the build-net
     * response. 0 stops it and starts mDNS discovery. 1 needs Wi-Fi on and then handles the car's
     * Wi-Fi Direct details. 2 sets up the phone hotspot. Any other value only stops the response.
     */
    private void handleCarBuildNetStatus(BuildNetStatusInfo buildNetStatusInfo) {
        L.d(TAG, "handleCarBuildNetStatus()");
        BleDeviceInfoManager.get().setNetConnectType(buildNetStatusInfo.getStatus());
        switch (buildNetStatusInfo.getStatus()) {
            case -1:
                sendBuildNetResponse();
                break;

            case 0:
                stopBuildNetResponse();
                MDNSClient.getInstance().startDiscovery();
                break;

            case 1://开启P2P
                if (!WifiUtls.isWifiTurnedOn(MainApplication.getInstance())) {
                    // With Wi-Fi off the request is not carried further here, and the user is only
                    // asked to turn Wi-Fi on.
                    BleBridge.getImpl().showOpenWifiDialog();
                } else {
                    stopBuildNetResponse();
                    handleCarECInfo(buildNetStatusInfo.getCarNetDeviceInfo());
                }
                break;

            case 2://开启AP
                bleNetPhoneAP = true;
                BleBridge.getImpl().setNeedScanWhenDisconnectEC(false);
                stopBuildNetResponse();
                WifiHotspotUtils.initCreateApType();
                // needOpenWifi decides whether Wi-Fi must be on or off while the hotspot is
                // created. If the current state does not match, a dialog is shown and nothing is
                // sent. The Wi-Fi receiver replays status 2 once the state flips.
                if (WifiHotspotUtils.needOpenWifi() && !WifiUtls.isWifiTurnedOn(MainApplication.getInstance())) {
                    L.e(TAG, "isWifiTurnedOff");
                    BleBridge.getImpl().showOpenWifiDialog();
                } else if (!WifiHotspotUtils.needOpenWifi() && WifiUtls.isWifiTurnedOn(MainApplication.getInstance())) {
                    L.e(TAG, "isWifiTurnedOn");
                    BleBridge.getImpl().showCloseWifiDialog();
                } else {
                    // A valid existing SSID is reused and sent straight away. Otherwise a hotspot
                    // is created and its details are sent only from createSuccess, and both
                    // failure overloads stop the AP connect wait timer.
                    if (WifiHotspotUtils.validSsid()) {
                        L.d(TAG, "WifiHotspotUtils.validSsid() == " + WifiHotspotUtils.validSsid()
                                + "   WifiConfiguration  ： "
                                + WifiHotspotUtils.getWifiConfiguration()
                                + "   HotspotReservation ："
                                + WifiHotspotUtils.getHotspotReservation());
                        sendHotspot2Car(true);
                    } else {
                        WifiHotspotUtils.createHotspot(new WifiHotspotUtils.StatusCallback() {
                            @Override
                            public void createFailed() {
                                BleBridge.getImpl().stopWaitApConnectTimer();
                            }

                            @Override
                            public void createFailed(int resultCode) {
                                BleBridge.getImpl().stopWaitApConnectTimer();
                            }

                            @Override
                            public void createSuccess() {
                                sendHotspot2Car(true);
                            }
                        });
                    }
                }
                break;

            default:
                stopBuildNetResponse();
                break;
        }
    }

    /**
     * Only mode 8 is handled: it starts the Wi-Fi Direct scanner and saves the car's MAC. Any
     * other mode is logged and ignored.
     */
    private void handleCarECInfo(BuildNetStatusInfo.CarNetDeviceInfo carNetDeviceInfo) {
        L.d(TAG, "handlerReceiveCarECInfo()");
        if (carNetDeviceInfo == null) {
            L.e(TAG, "has no car ec information");
            return;
        }

        L.d(TAG, "carNetDeviceInfo = " + carNetDeviceInfo.toString());

        switch (carNetDeviceInfo.getMode()) {
            case 8:
                L.d(TAG, "p2p连接");
                PacketBuildNetCompleteResponse response = new PacketBuildNetCompleteResponse();
                WifiDirectScanner.getInstance(MainApplication.getInstance()).startScanner(false);
                WifiDirectService.saveMacAddress(carNetDeviceInfo.getMac());
                break;
        }
    }

    public void commandAppMessage(Packet packet) {
        BleDataController.get().commandAppMessage(packet);
    }


    /**
     * 握手应答，并启动超时计时
     */
    public void sendBleHandShakePaket() {
        // The response JSON carries status 0 and the MD5 of the device IMEI.
        String imei_md5 = MD5Utils.Md5(AppUtil.getImei(MainApplication.getInstance()));
        HandShakerRespInfo info = new HandShakerRespInfo(0, imei_md5);
        L.d(TAG, "info :  " + GsonUtils.toJson(info));
        PacketHandShakeResponse response = new PacketHandShakeResponse(GsonUtils.toJson(info));
        // The handshake timeout is stopped by command 48 in parsePacket. If it fires first,
        // devices on the old protocol fall back to pushing HUD info.
        BleDeviceInfoManager.get().startTimer(new BleDeviceInfoManager.TimeCallBack() {
            @Override
            public void onTiming(int time) {

            }

            @Override
            public void onTimeOut() {
                if (!BleDeviceInfoManager.get().needNewProtocol()) {
                    if (hudInfoCallback != null) {
                        hudInfoCallback.startSendHudInfo();
                    }
                }
            }
        });
    }

    /**
     * Called for status -1, from reBuildNet and from commandClientInfo.
     */
    public void sendBuildNetResponse() {
        L.d(TAG, "sendBuildNetResponse()");
        PacketBuildNetResponse response = new PacketBuildNetResponse();
    }

    public void stopBuildNetResponse() {
    }

    /**
     * With tryClearWifiConfig set, the AP connect wait timer is started before the hotspot details
     * are read. The JSON holds the SSID, password, auth type and an empty fourth field.
     */
    public void sendHotspot2Car(boolean tryClearWifiConfig) {
        if (tryClearWifiConfig) {
            BleBridge.getImpl().startWaitApConnectTimer();
        }

        String ssid = WifiHotspotUtils.getWifiHotspotSsid();
        String pwd = WifiHotspotUtils.getWifiHotspotPwd();
        String auth = WifiHotspotUtils.getAuth();
        PhoneApInfo phoneApInfo = new PhoneApInfo(ssid, pwd, auth, "");
        String json = GsonUtils.toJson(phoneApInfo);
        L.d(TAG, "sendHotspot2Car");
        PacketHotspotInfoResponse response = new PacketHotspotInfoResponse(json);
    }

    /**
     * The receiver is created only once but registered again on each call. When needOpenWifi is
     * true, Wi-Fi turning on is the event that resumes setup and turning off clears the saved AP
     * info. Otherwise the roles are swapped. Setup resumes only when the last status was 2 and the
     * HUD is connected.
     */
    public void registerWifiReceiver() {
        L.d(TAG, "registerWifiReceiver()");
        if (wifiStatusReceiver == null) {
            wifiStatusReceiver = new WifiStatusChangeReceiver(new WifiStatusChangeReceiver.WlanStateListener() {
                @Override
                public void onStatusChange(boolean isOpen) {
                    L.e(TAG, "onStatusChange（） isOpen " + isOpen);
                    if (WifiHotspotUtils.needOpenWifi()) {
                        if (isOpen) {
                            if (buildNetStatus == null
                                    || buildNetStatus.getStatus() != 2
                                    || !BleDispatcher.get().isHudConnected()) {
                                return;
                            }

                            // After a 3000 ms delay on the main thread, it resets the Wi-Fi Direct
                            // executor and stops the scanner. The status is replayed only from the
                            // scanner's stop callback, so scanning has ended before the hotspot
                            // branch runs again.
                            CBThreadPoolExecutor.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    WifiDirectConnectHelper.getInstance(MainApplication.getInstance()).resetExecutorState();
                                    WifiDirectScanner.getInstance(MainApplication.getInstance()).stopScanner(this::buildNetStatusAgain);
                                }

                                private void buildNetStatusAgain() {
                                    handleCarBuildNetStatus(buildNetStatus);
                                }
                            }, 3000);
                            return;
                        } else {
                            WifiHotspotUtils.clearApInfo();
                            return;
                        }
                    } else {
                        if (isOpen) {
                            WifiHotspotUtils.clearApInfo();
                            return;
                        } else {
                            if (buildNetStatus == null
                                    || buildNetStatus.getStatus() != 2
                                    || !BleDispatcher.get().isHudConnected()) {
                                return;
                            }

                            CBThreadPoolExecutor.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    WifiDirectConnectHelper.getInstance(MainApplication.getInstance()).resetExecutorState();
                                    WifiDirectScanner.getInstance(MainApplication.getInstance()).stopScanner(this::buildNetStatusAgain);
                                }

                                private void buildNetStatusAgain() {
                                    handleCarBuildNetStatus(buildNetStatus);
                                }
                            }, 3000);
                        }
                    }
                }
            });
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        // From API 26 on, registration passes the RECEIVER_EXPORTED flag, and older versions use
        // the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            MainApplication.getInstance().registerReceiver(wifiStatusReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            MainApplication.getInstance().registerReceiver(wifiStatusReceiver, filter);
        }
    }

    /**
     * The receiver reference is kept after unregistering, so a later registerWifiReceiver reuses
     * the same instance.
     */
    public void unRegisterWifiStatusReceiver() {
        if (null != wifiStatusReceiver) {
            MainApplication.getInstance().unregisterReceiver(wifiStatusReceiver);
        }
    }

    public void onDestroy() {
        unRegisterWifiStatusReceiver();
    }


    /**
     * Every listener gets the raw chunk before it is joined to anything, and only the first length
     * bytes of data go into the buffer. Example: with 3 cached bytes and length 5, an 8-byte
     * buffer holds the cached bytes first and then the new ones.
     */
    public void onReadData(byte[] data, int length) {

        for (OnBleToAppCallBack callBack : listeners) {
            callBack.onRawData(data);
        }

        int preLength = 0;
        if (null != cachedBytes && cachedBytes.length > 0) {
            preLength = cachedBytes.length;
        }

        byte[] bytes = new byte[preLength + length];
        if (preLength > 0) {
            System.arraycopy(cachedBytes, 0, bytes, 0, cachedBytes.length);
        }

        System.arraycopy(data, 0, bytes, preLength, length);
        parsePackets(bytes);
    }

    /**
     * Walks the buffer packet by packet. If Packet.parse returns null, the tail from the cursor on
     * is cached. IllegalPacketException skips one byte to find the next packet start.
     * IllegalPacketLengthException caches the tail. Any other exception drops the cache and stops.
     * A fully consumed buffer clears the cache.
     */
    public void parsePackets(byte[] data) {
        int cursor = 0;
        int length = data.length;
        while (cursor < length) {
            try {
                // data already starts with cachedBytes, so Packet's own carry-over is not added again.
                Packet.pendingBytes = null;
                Packet packet = Packet.parse(data, cursor);
                if (packet == null) {
                    cachedBytes = new byte[length - cursor];
                    System.arraycopy(data, cursor, cachedBytes, 0, cachedBytes.length);
                    return;
                }
                parsePacket(packet);
                // The next packet starts one byte past the reported length. Example: a packet at
                // cursor 0 with getLength 9 moves the next parse to cursor 10.
                cursor += packet.getLength() + 1;
            } catch (Packet.IllegalPacketException e) {
                cursor++;
            } catch (Exception e) {
                if (e instanceof Packet.IllegalPacketLengthException) {
                    // 数据不完整，缓存剩余字节等待下次拼接
                    int len = length - cursor;
                    cachedBytes = new byte[len];
                    System.arraycopy(data, cursor, cachedBytes, 0, cachedBytes.length);
                } else {
                    e.printStackTrace();
                    cachedBytes = null;
                }
                return;
            }
        }
        cachedBytes = null;
    }


    /**
     * Picks the handler by command byte, and commands not listed are ignored. Commands 48, 50, 51,
     * 53 and 80 cast the packet to their concrete packet types.
     */
    public void parsePacket(Packet packet) {
        if (packet == null) return;
        L.d(TAG, "receive packet  == " + packet.toString());
        switch (packet.getCommand()) {
            case 1:
                commandSyncTime();
                break;

            case 2:
                commandWeather();
                break;

            case 3:
                commandLocation();
                break;

            case 4:
                commandTheme();
                break;

            case 7:
                commandAltitude();
                break;

            case 8:
                commandCompass();
                break;

            case 20:
                if (null != hudInfoCallback) {
                    hudInfoCallback.startSendHudInfo();
                }
                break;

            case 35:
                commandKeyboard();
                break;

            case 32:
                commandPhoneRing();
                break;

            case 80: {
                PacketBuildNetRequest request = (PacketBuildNetRequest) packet;
                // The parsed object is used with no null check before toString and before it is
                // stored as buildNetStatus.
                BuildNetStatusInfo buildNetStatusInfo = GsonUtils.fromJson(request.getJSON(), BuildNetStatusInfo.class);
                L.d(TAG, "buildNetStatusInfo == " + buildNetStatusInfo.toString());
                commandRequestBuildNet(buildNetStatusInfo);
            }
            break;

            case 83: {
                NotifyCarNetInfo carNetInfo = GsonUtils.fromJson(packet.getJSON(3), NotifyCarNetInfo.class);
                L.d(TAG, "carNetInfo == " + carNetInfo.toString());
                // Reset before the first attempt so that each command 83 packet gets its full set
                // of retries.
                reconnectTimes = 0;
                commandNotifyCarNetInfo(carNetInfo);
            }
            break;

            case 49: {
                commandVanHandShake();
            }
            break;
            case 50: {
                commandVanRealtime(packet);
            }
            break;
            case 51: {
                commandVanNoneRealtime(packet);

            }
            break;

            case 34:
                commandAppMessage(packet);
                break;

            case 48: {
                // Stops the timer started in sendBleHandShakePaket so that its timeout fallback
                // does not fire.
                BleDeviceInfoManager.get().stopTimer();
                PacketHandShakeRequest request = (PacketHandShakeRequest) packet;
                HandShakeReqInfo handShakeReqInfo = GsonUtils.fromJson(request.getJSON(), HandShakeReqInfo.class);
                L.d(TAG, "handShakeReqInfo : " + handShakeReqInfo.toString());
                commandClientInfo();
            }
            break;

            case 53: {
                PacketConsumeOilHistoryRequest request = (PacketConsumeOilHistoryRequest) packet;
                List<ConsumeOilHistoryInfo> consumeOilHistoryInfoList = request.getData();
                commandConsumeOilHistory(consumeOilHistoryInfoList);
            }
            break;

        }
    }

    Handler getHandler() {
        return handler;
    }
}
