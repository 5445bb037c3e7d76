/*
 * Drives a BLE link to a HUD from the phone side: GATT events come in through the public on*
 * methods, per-characteristic DataManager instances decode incoming bytes and pass commands to
 * WrapperDataCallback, and outgoing data is built by CommandParser or CommandCompatibleParser and
 * queued on WriteWrapper. After onFoundBluetoothGatt, a private handler thread sends the handshake
 * one second later. A second message, set for six seconds, falls back to the HTTP-based verifyOld
 * unless a 0x58 or 0x59 reply, or a 0x30 reply with a non-zero support function, cancels it first.
 * New-protocol replies instead run a LicenseManager check on a separate thread, whose
 * LicenseCallbackImpl writes the verify result back to the HUD and opens or closes WriteWrapper's
 * pass flag. Connection-scoped state such as mtu, the DataManager map and the verify results is
 * reset in onDisconnected.
 */
package net.fennora.sytaren.hud.protocol;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import net.fennora.sytaren.activate.sdk.LicenseCallback;
import net.fennora.sytaren.activate.sdk.LicenseManager;
import net.fennora.sytaren.activate.sdk.LicenseRequestData;
import net.fennora.sytaren.hud.protocol.bluetoothtophone.EC_BTP_P2C_HUD;
import net.fennora.sytaren.hud.protocol.bean.AppMessage;
import net.fennora.sytaren.hud.protocol.bean.BleHandShakeInnerResponse;
import net.fennora.sytaren.hud.protocol.bean.BleHandShakeOldResponse;
import net.fennora.sytaren.hud.protocol.bean.BleHandShakeOuterResponse;
import net.fennora.sytaren.hud.protocol.bean.BleHandShakeResponse;
import net.fennora.sytaren.hud.protocol.bean.BuildNetStatusInfo;
import net.fennora.sytaren.hud.protocol.bean.CallInfo;
import net.fennora.sytaren.hud.protocol.bean.EC_BTP_P2C_EXTEND_CLIENT_INFO;
import net.fennora.sytaren.hud.protocol.bean.GpsInfo;
import net.fennora.sytaren.hud.protocol.bean.NaviInfo;
import net.fennora.sytaren.hud.protocol.bean.PhoneApInfo;
import net.fennora.sytaren.hud.protocol.bean.PhoneInfo;
import net.fennora.sytaren.hud.protocol.bean.VerifyResult;
import net.fennora.sytaren.hud.protocol.bean.WeatherInfo;
import net.fennora.sytaren.hud.protocol.callback.IReceiveCallback;
import net.fennora.sytaren.hud.protocol.callback.IVerifyCallback;
import net.fennora.sytaren.hud.protocol.inter.BleMessageCallback;
import net.fennora.sytaren.hud.protocol.utils.AppUtil;
import net.fennora.sytaren.hud.protocol.utils.ChannelUtils;
import net.fennora.sytaren.hud.protocol.utils.HudProtocolLogger;
import net.fennora.sytaren.hud.protocol.utils.IpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hud协议对象封装
 */
public class HudProtocolManagerWrapper {

    /**
     * One DataManager per characteristic UUID, created lazily by getDataManager. Every access
     * holds this map's lock because it is reached from the handshake handler thread as well as
     * from callers on other threads.
     */
    public final Map mDataManagerMap = new HashMap<>();
    public final Context mContext;
    public final Handler handler;
    public final Handler bleHandle;
    /**
     * WrapperDataCallback posts every received command through this main-looper handler, so
     * IReceiveCallback methods run on the main thread.
     */
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Null means no link; isConnected, message 2 and StateReceiver all test it before acting.
     */
    public BluetoothDevice mConnectedDevice;
    public BluetoothGatt mBluetoothGatt;
    public IReceiveCallback mReceiveCallback;
    /**
     * Verify outcome per device address: 0 after a successful verifyOld request, otherwise the
     * failure code from the HTTP callback. Cleared on disconnect.
     */
    public final Map mVerifyResult = new HashMap<>();
    public String uuid;
    /**
     * Default BLE ATT MTU of 23 bytes. It is replaced by onMtuChanged or by the MTU carried in a
     * 0x58 handshake reply, and reset to 23 on disconnect.
     */
    public int mtu = 23;
    /**
     * Forwarded to WriteWrapper and to each DataManager as their length setting. A value above 125
     * makes onFoundBluetoothGatt request high connection priority.
     */
    public int jpetToBleLength = 25;
    public final WriteWrapper writeWrapper;
    public BleMessageCallback mBleMessageCallback;
    /**
     * Set to 2 when message 2 runs the HTTP old-protocol verify and to 3 once any handshake reply
     * is parsed. StateReceiver only reschedules the old verify while it is 2.
     */
    public int mVerifyType = 3;
    /**
     * When false, message 2 skips verifyOld but still reports the missing handshake to the
     * callback.
     */
    public boolean needVerify = true;
    public final ProtocolCompatibleHelper protocolCompatibleHelper;
    /**
     * Set to true by a 0x58 or 0x59 handshake reply and passed as a flag to createNaviInfoCommand.
     */
    public boolean naviNewRule = false;
    public StateReceiver mReceiver;
    /**
     * Milliseconds StateReceiver waits before retrying the old verify after a connectivity change.
     */
    public final int protocolDistinctionDelay = 5000;
    /**
     * Chooses between the two app-message builders in writeAppMessage. WrapperDataCallback sets it
     * to true on command 99 and to false on command 34.
     */
    public boolean mAppMessageNew = false;
    /**
     * Function value reported by the HUD in command 20. It is reset to 0 on each connect and
     * checked in writeNaviInfo for destination support.
     */
    public int hudSupportFunction = 0;
    public final DataManager.Callback mDataCallback;

    public HudProtocolManagerWrapper(@NonNull Context context) {
        writeWrapper = new WriteWrapper();
        mDataCallback = new WrapperDataCallback(this);
        // The application context is kept so the receiver registration and HTTP requests are not
        // tied to an activity's lifetime.
        mContext = context.getApplicationContext();
        protocolCompatibleHelper = new ProtocolCompatibleHelper(context);
        registerReceiver();
        // Two looper threads are started. Only the first one's handler overrides handleMessage,
        // for message 1 (send the handshake) and message 2 (old-protocol fallback).
        HandlerThread protocolManagerWrapperHandleThread = new HandlerThread("ProtocolManagerWrapper");
        HandlerThread bleProtocolManagerWrapperHandleThread = new HandlerThread("BleProtocolManagerWrapper");
        protocolManagerWrapperHandleThread.start();
        bleProtocolManagerWrapperHandleThread.start();
        bleHandle = new Handler(bleProtocolManagerWrapperHandleThread.getLooper());
        handler = new Handler(protocolManagerWrapperHandleThread.getLooper()) {

            @Override
            public void handleMessage(@NonNull Message msg) {
                switch (msg.what) {
                    // Message 1 is queued by sendBleHandShake with the characteristic as obj. It
                    // clears a pending write-wait flag, then queues a handshake carrying the phone
                    // ID from HttpConstant.getImei.
                    case 1:
                        if (msg.obj instanceof BluetoothGattCharacteristic) {
                            boolean waitingWriteFinish = writeWrapper.isWaitingWriteFinish();
                            HudProtocolLogger.d("handleMessage isWaitingWriteFinish ：" + waitingWriteFinish);
                            if (waitingWriteFinish) {
                                writeWrapper.setIsWaitingWriteFinish(false);
                            }
                            PhoneInfo phoneInfo = new PhoneInfo();
                            phoneInfo.setPhoneID(HttpConstant.getImei(mContext));
                            HudProtocolLogger.d("handleMessage phoneInfo ： " + new Gson().toJson(phoneInfo));
                            writeWrapper.putCommand((BluetoothGattCharacteristic) msg.obj, CommandParser.createHandShakeCommand(phoneInfo), getDataManager((BluetoothGattCharacteristic) msg.obj));
                        }
                        break;
                    // Message 2 fires six seconds after sendBleHandShake unless a new-protocol
                    // handshake reply removed it, or five seconds after a connectivity change via
                    // StateReceiver.
                    case 2:
                        HudProtocolLogger.d("  handleMessage  needVerify = " + needVerify);
                        // Exits if the device disconnected in the meantime; onDisconnected also
                        // removes any pending message 2.
                        if (mConnectedDevice == null) {
                            HudProtocolLogger.e("verifyOldRunnable connectedDevice null");
                            return;
                        }
                        // Switching mVerifyType to 2 here is what lets StateReceiver retry this
                        // verify on later network changes.
                        if (needVerify) {
                            mVerifyType = 2;
                            verifyOld(mConnectedDevice);
                        }
                        // 流程不一样需要直接返回回调结果
                        if (mReceiveCallback != null) {
                            HudProtocolLogger.d("  handleMessage  needVerify = " + needVerify);
                            // A null JSON string tells the callback that no handshake reply
                            // arrived; the navi-HUD values passed next are fixed.
                            mReceiveCallback.onBleHandShakeResponse(null, protocolCompatibleHelper.isNewProtocol());
                            mReceiveCallback.onReceiveNaviHud(true, 53, 0);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

    }

    /**
     * Read when message 2 fires and by StateReceiver, so it must be set before the six-second
     * timer runs out to affect this connection.
     */
    public void needVerifyBle(boolean needVerify){
        HudProtocolLogger.d("  needVerifyBle  needVerify = " + needVerify);
        this.needVerify = needVerify;
    }

    /**
     * The null check keeps the receiver from being registered twice; the constructor calls this
     * once.
     */
    public final void registerReceiver() {
        if (mReceiver == null) {
            mReceiver = new StateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(mReceiver, filter);
        }
    }

    /**
     * Starts a new link: clears both write-wait flags so the writer starts fresh, records the
     * device and the first service UUID, and resets the HUD function value so the previous
     * device's value is not reused.
     */
    public void onConnected(BluetoothDevice device, List uuids, IVerifyCallback verifyCallback) {
        writeWrapper.setIsWaitingWriteFinish(false);
        writeWrapper.setIsVirtualWaitingWriteFinish(false);
        // Example: an empty list or a null first entry gives an empty uuid, which verifyOld then
        // sends as it is.
        uuid = uuids.size() > 0 && uuids.get(0) != null ? uuids.get(0).toString() : "";
        mConnectedDevice = device;
        hudSupportFunction = 0;
        writeWrapper.setConnectedDevice(mConnectedDevice);
        HudProtocolLogger.e("mConnectedDevice = " + mConnectedDevice);
        protocolCompatibleHelper.onConnected(device.getAddress());
    }

    public void verifyOld(@NonNull final BluetoothDevice device) {
        HudProtocolLogger.d("verifyOld ");
        // Builds {"context":{"uuid":…,"mac":…}} and passes it with "hud" to
        // HttpUrlConnectionApi.request. A JSONException only prints its trace, so the request may
        // go out with a partial body.
        JSONObject requestJson = new JSONObject();
        try {
            JSONObject contextJson = new JSONObject();
            contextJson.put("uuid", uuid);
            contextJson.put("mac", device.getAddress());
            requestJson.put("context", contextJson);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        HttpUrlConnectionApi.HttpUrlCallback httpUrlCallback = new HttpUrlConnectionApi.HttpUrlCallback() {
            @Override
            public void onSuccess(@NonNull JSONObject json) {
                HudProtocolLogger.d(" verifyOld onSuccess");
                // Success stores 0 for this address, while failure stores the callback's code;
                // both also report the outcome to mReceiveCallback.
                mVerifyResult.put(device.getAddress(), 0);
                if (mReceiveCallback != null) {
                    mReceiveCallback.verifyResult(true, null);
                }
            }

            @Override
            public void onFailure(int code, String message, @Nullable Throwable e) {
                HudProtocolLogger.e(" verifyOld onFailure message = " + message);
                mVerifyResult.put(device.getAddress(), code);
                if (mReceiveCallback != null) {
                    mReceiveCallback.verifyResult(false, message);
                }
            }
        };
        HttpUrlConnectionApi httpUrlConnectionApi = new HttpUrlConnectionApi(mContext);
        httpUrlConnectionApi.setUrlCallback(httpUrlCallback);
        httpUrlConnectionApi.request("hud", requestJson);
    }

    /**
     * 发送校验结果
     */
    public final void sendVerifyResult(BluetoothGattCharacteristic bluetoothGattCharacteristic, byte license, String failMsg) {
        // License byte 0 means pass and 1 means fail, as LicenseCallbackImpl uses them. A blank
        // failMsg leaves the message unset, and nothing is queued when the characteristic is null.
        VerifyResult verifyResult = new VerifyResult();
        verifyResult.setLicense(license);
        if (!TextUtils.isEmpty(failMsg)) {
            verifyResult.setMsg(failMsg);
        }
        if (bluetoothGattCharacteristic != null) {
            writeWrapper.putCommand(bluetoothGattCharacteristic, CommandParser.createVerifyResultCommand(verifyResult), getDataManager(bluetoothGattCharacteristic));
        }
    }

    /**
     * 发送客户端信息
     */
    public void sendClientInfo(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        // Sends the Bluetooth name and the list from IpUtils.getIfConfigs. LicenseCallbackImpl
        // calls this after a successful check when an inner reply has wpn equal to 1.
        EC_BTP_P2C_EXTEND_CLIENT_INFO clientInfo = new EC_BTP_P2C_EXTEND_CLIENT_INFO();
        if (bluetoothGattCharacteristic != null) {
            clientInfo.setPhoneName(AppUtil.getBluetoothName());
            clientInfo.setClientNetInfos(IpUtils.getIfConfigs());
            writeWrapper.putCommand(bluetoothGattCharacteristic, CommandParser.createClientInfoCommand(clientInfo), getDataManager(bluetoothGattCharacteristic));
        } else {
            HudProtocolLogger.e("characteristic null");
        }
    }

    /**
     * Message 1 sends the handshake after 1000 ms and message 2 falls back to the old protocol
     * after 6000 ms. Removing pending copies first means a repeated call restarts both timers
     * instead of stacking them.
     */
    public void sendBleHandShake(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        HudProtocolLogger.d("sendBleHandShake");
        handler.removeMessages(1);
        Message msg = handler.obtainMessage(1, bluetoothGattCharacteristic);
        handler.sendMessageDelayed(msg, 1000);
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, 6000);
    }

    /**
     * A reply's head matches the command number that carried it in WrapperDataCallback: 0x30 is 48
     * (old), 0x58 is 88 (outer) and 0x59 is 89 (inner). A null reply is ignored and leaves the
     * fallback timer running.
     */
    public void onBleHandShakeResponse(BluetoothGattCharacteristic bluetoothGattCharacteristic, @Nullable BleHandShakeResponse response) {
        HudProtocolLogger.e("onBleHandShakeResponse " + new Gson().toJson(response));
        if (response == null) {
            return;
        }
        // Any parsed reply moves off type 2, which stops StateReceiver from rescheduling message
        // 2.
        mVerifyType = 3;
        if (response.getResponseHead() == 0x30) {
            if (response instanceof BleHandShakeOldResponse) {
                if (((BleHandShakeOldResponse) response).getSupportFunction() != 0) {
                    // 要验证新的协议，停发0x30协议
                    handler.removeMessages(2);
                    // 缓存记录
                    if (mConnectedDevice != null) {
                        protocolCompatibleHelper.cacheNewProtocolDevice(mConnectedDevice.getAddress());
                    }
                }
                // The callback hears of a 0x30 reply here only if it supports building the
                // network; otherwise it is reported only if message 2 still fires.
                if (((BleHandShakeOldResponse) response).supportBuildNet() && mReceiveCallback != null) {
                    HudProtocolLogger.e("onBleHandShakeResponse 0x30 ble net");
                    mReceiveCallback.onBleHandShakeResponse(new Gson().toJson(response), protocolCompatibleHelper.isNewProtocol());
                }
            }
        } else if (response.getResponseHead() == 0x58) {
            // An outer reply cancels the fallback, sets naviNewRule, caches the address as
            // new-protocol, and starts a license check before notifying the callback.
            if (response instanceof BleHandShakeOuterResponse) {
                handler.removeMessages(2);
                naviNewRule = true;
                if (mConnectedDevice != null) {
                    protocolCompatibleHelper.cacheNewProtocolDevice(mConnectedDevice.getAddress());
                }
                checkLicense(bluetoothGattCharacteristic, response);
                if (mReceiveCallback != null) {
                    HudProtocolLogger.e("onBleHandShakeResponse 0x58");
                    mReceiveCallback.onBleHandShakeResponse(new Gson().toJson(response), protocolCompatibleHelper.isNewProtocol());
                }
            }
        } else if (response.getResponseHead() == 0x59) {
            if (response instanceof BleHandShakeInnerResponse) {
                handler.removeMessages(2);
                naviNewRule = true;
                if (mConnectedDevice != null) {
                    protocolCompatibleHelper.cacheNewProtocolDevice(mConnectedDevice.getAddress());
                }
                // Inner replies go through the license check only when blesdk is 1. Other inner
                // replies are reported without any verify result being written to the HUD.
                if (((BleHandShakeInnerResponse) response).getBlesdk() == 1) {
                    checkLicense(bluetoothGattCharacteristic, response);
                }
                if (mReceiveCallback != null) {
                    HudProtocolLogger.e("onBleHandShakeResponse 0x59");
                    mReceiveCallback.onBleHandShakeResponse(new Gson().toJson(response), protocolCompatibleHelper.isNewProtocol());
                }
            }
        }
    }

    /**
     * Runs the check on a new thread so the caller is not blocked; for handshake replies that
     * caller is the main thread. The request data is built on that new thread too.
     */
    public final void checkLicense(BluetoothGattCharacteristic bluetoothGattCharacteristic, BleHandShakeResponse response) {
        new Thread(() -> LicenseManager.getInstance().checkLicense(getLicenseRequestData(bluetoothGattCharacteristic, response), new LicenseCallbackImpl(bluetoothGattCharacteristic, response))).start();
    }


    /**
     * Builds a type-2 request from the reply's channel and uuid plus the URL and IMEI from
     * HttpConstant. For an outer reply, the channel comes from ChannelUtils applied to its key and
     * is also written back onto the reply object.
     */
    @NonNull
    public final LicenseRequestData getLicenseRequestData(BluetoothGattCharacteristic bluetoothGattCharacteristic, BleHandShakeResponse response) {
        LicenseRequestData licenseRequestData = new LicenseRequestData();
        String channel = null;
        String uuid = response.getUuid();
        if (response instanceof BleHandShakeOuterResponse) {
            channel = ChannelUtils.getChannel(((BleHandShakeOuterResponse) response).getKey());
            ((BleHandShakeOuterResponse) response).setChannel(channel);
        }
        // An inner reply's numeric channel becomes a string, e.g. 7 becomes "7". Any other reply
        // type leaves the channel null in the request.
        if (response instanceof BleHandShakeInnerResponse) {
            channel = String.valueOf(((BleHandShakeInnerResponse) response).getChannel());
            if (((BleHandShakeInnerResponse) response).getBlesdk() != 1) {
                if (((BleHandShakeInnerResponse) response).getWpn() == 1) {
                    sendClientInfo(bluetoothGattCharacteristic);
                }
            }
        }
        licenseRequestData.setType(2);
        licenseRequestData.setChannel(channel);
        licenseRequestData.setUuid(uuid);
        licenseRequestData.setUrl(HttpConstant.getUrl());
        licenseRequestData.setImei(HttpConstant.getImei(mContext));
        return licenseRequestData;
    }

    /**
     * Resets all connection-scoped state so the next onConnected starts clean. The MTU returns to
     * 23, and every DataManager is released and dropped under the map lock before the write queue
     * and verify results are cleared.
     */
    public void onDisconnected() {
        HudProtocolLogger.d("onDisconnected");
        writeWrapper.setIsWaitingWriteFinish(false);
        writeWrapper.setIsVirtualWaitingWriteFinish(false);
        this.mConnectedDevice = null;
        mBluetoothGatt = null;
        mtu = 23;
        synchronized (mDataManagerMap) {
            for (Iterator<DataManager> iter = mDataManagerMap.values().iterator(); iter.hasNext(); ) {
                DataManager dm = iter.next();
                dm.release();
            }
            mDataManagerMap.clear();
        }
        writeWrapper.clear();
        mVerifyResult.clear();
        if (handler != null) {
            // Removing message 2 keeps the old verify from firing after the link is gone.
            handler.removeMessages(2);
        }
    }

    /**
     * The writer gets the GATT and is started before sendBleHandShake queues anything. needEncode
     * is stored in a static Command field, so it applies to every command built afterwards.
     */
    public void onFoundBluetoothGatt(BluetoothGatt gatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, boolean needEncode) {
        this.mBluetoothGatt = gatt;
        writeWrapper.setBluetoothGatt(mBluetoothGatt);
        writeWrapper.start(bluetoothGattCharacteristic);
        // Example: with the default length of 25 no priority request is made, but after
        // setBleToJpetLength(200) it is. Failures are only logged.
        if (jpetToBleLength > 125) {
            try {
                Log.d("HudProtocolManagerWrapper", "requestConnectionPriority CONNECTION_PRIORITY_HIGH");
                mBluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
            } catch (Exception e) {
                Log.e("HudProtocolManagerWrapper", e.getMessage());
            }
        }
        Command.needEncode = needEncode;
        sendBleHandShake(bluetoothGattCharacteristic);
    }

    /**
     * The GATT write callback clears the wait flag and signals WriteWrapper so its queue can
     * proceed.
     */
    public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic) {
        writeWrapper.setIsWaitingWriteFinish(false);
        writeWrapper.singalWriteFinish(characteristic);
    }

    /**
     * needDecode is stored before onReceive so the incoming value is handled with the current
     * setting. Decoded commands reach WrapperDataCallback through mDataCallback.
     */
    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, boolean needDecode) {
        DataManager dataManager = getDataManager(characteristic);
        dataManager.needDecode = needDecode;
        dataManager.onReceive(characteristic.getValue());
    }

    /**
     * Updates every existing DataManager and the writer; DataManagers created later get the value
     * in getDataManager. Each existing one is also handed jpetToBleLength here.
     */
    public void onMtuChanged(int mtu) {
        this.mtu = mtu;
        synchronized (mDataManagerMap) {
            for (Iterator<DataManager> iter = mDataManagerMap.values().iterator(); iter.hasNext(); ) {
                DataManager dm = iter.next();
                dm.setBleToJpetLength(jpetToBleLength);
                dm.setMtu(mtu);
            }
        }
        writeWrapper.setMtu(mtu);
    }

    public void setReceiveCallback(IReceiveCallback receiveCallback) {
        this.mReceiveCallback = receiveCallback;
    }

    public void writeNaviInfo(BluetoothGattCharacteristic characteristic, NaviInfo navi) {
        // Destination support depends on hudSupportFunction from the last command 20; before one
        // arrives, it is evaluated with 0.
        boolean supportNaviDestination = EC_BTP_P2C_HUD.isSupportNaviDestination(hudSupportFunction);
        writeWrapper.putCommand(characteristic, CommandParser.createNaviInfoCommand(navi, naviNewRule, supportNaviDestination), getDataManager(characteristic));
    }

    public void writeNaviEnd(BluetoothGattCharacteristic characteristic) {
        writeWrapper.putCommand(characteristic, CommandParser.createNaviEndCommand(), getDataManager(characteristic));
    }

    public void writeAppMessage(BluetoothGattCharacteristic characteristic, AppMessage config) {
        if (mAppMessageNew) {
            writeWrapper.putCommand(characteristic, CommandParser.createAppMessageCommandNew(config), getDataManager(characteristic));
        } else {
            writeWrapper.putCommand(characteristic, CommandParser.createAppMessageCommand(config), getDataManager(characteristic));
        }
    }

    public void writeWeatherInfo(BluetoothGattCharacteristic characteristic, WeatherInfo weatherInfo) {
        writeWrapper.putCommand(characteristic, CommandParser.createWeatherInfoCommand(weatherInfo), getDataManager(characteristic));
    }

    public void writeAltitude(BluetoothGattCharacteristic characteristic, int altitude) {
        writeWrapper.putCommand(characteristic, CommandParser.createAltitudeCommand(altitude), getDataManager(characteristic));
    }

    public void writeCallInfo(BluetoothGattCharacteristic characteristic, CallInfo callInfo) {
        writeWrapper.putCommand(characteristic, CommandParser.createCallInfoCommand(callInfo), getDataManager(characteristic));
    }

    public void writeTime(BluetoothGattCharacteristic characteristic, String time) {
        writeWrapper.putCommand(characteristic, CommandParser.createTimeCommand(time), getDataManager(characteristic));
    }

    public void writeVanCustomize(BluetoothGattCharacteristic characteristic) {
    }

    public void writeTransparentProtocol(BluetoothGattCharacteristic characteristic, byte[] datas) {
        writeWrapper.putTransparentProtocol(characteristic, datas, getDataManager(characteristic));
    }

    public void writeVirtual2(BluetoothGattCharacteristic characteristic, byte[] datas) {
        writeWrapper.putVirtualCommand2(characteristic, datas, getDataManager(characteristic));
    }

    /**
     * Stores the length and forwards it to the writer. Existing DataManagers receive it only on
     * the next onMtuChanged.
     */
    public void setBleToJpetLength(int bleToJpetLength) {
        jpetToBleLength = bleToJpetLength;
        writeWrapper.setBleToJpetLength(bleToJpetLength);
    }

    public void writeWeatherInfoNew(BluetoothGattCharacteristic characteristic, WeatherInfo weatherInfo) {
        writeWrapper.putCommand(characteristic, CommandParser.createWeatherInfoNewCommand(weatherInfo), getDataManager(characteristic));
    }

    public void writeGPS(BluetoothGattCharacteristic characteristic, GpsInfo gpsInfo) {
        writeWrapper.putCommand(characteristic, CommandParser.createGPSCommand(gpsInfo), getDataManager(characteristic));
    }

    public boolean isCanSendVirtualCommand() {
        return writeWrapper.isVirtualWaitingWriteFinish();
    }

    public void setBleMessageCallback(BleMessageCallback callback) {
        this.mBleMessageCallback = callback;
        writeWrapper.setBleMessageCallback(callback);
    }

    public void stopWrite() {
        writeWrapper.stopWrite();
    }

    /**
     * Lookup, creation and put all happen under the map lock, so two threads asking for the same
     * UUID get the same instance. A new instance gets the shared callback and the current MTU.
     */
    @NonNull
    public final DataManager getDataManager(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        UUID uuid = bluetoothGattCharacteristic.getUuid();
        synchronized (mDataManagerMap) {
            DataManager dm = (DataManager) mDataManagerMap.get(uuid);
            if (dm == null) {
                dm = new DataManager(bluetoothGattCharacteristic);
                dm.setCallback(mDataCallback);
                dm.setMtu(mtu);
            }
            mDataManagerMap.put(uuid, dm);
            return dm;
        }
    }

    public void writeBuildNetRequest(BluetoothGattCharacteristic characteristic, boolean buildNet) {
        // Nothing is sent when buildNet is false.
        if (buildNet) {
            writeWrapper.putCommand(characteristic, CommandCompatibleParser.createBuildNet(), getDataManager(characteristic));
        }
    }

    public void writeSyncTime(BluetoothGattCharacteristic characteristic) {
        // Sends local wall-clock time by adding the zone offset at this instant, daylight saving
        // included, to UTC millis. Example: with an offset of 3,600,000 ms, now =
        // 1,000,000,000,000 becomes 1,000,003,600,000.
        TimeZone timeZone = TimeZone.getDefault();
        long now = System.currentTimeMillis();
        writeWrapper.putCommand(characteristic, CommandCompatibleParser.createSyncTime(now + timeZone.getOffset(now)), getDataManager(characteristic));
    }

    public void writeLocation(BluetoothGattCharacteristic characteristic, Location location) {
        writeWrapper.putCommand(characteristic, CommandCompatibleParser.createLocation(location), getDataManager(characteristic));
    }

    public void writeTheme(BluetoothGattCharacteristic characteristic, int theme) {
        writeWrapper.putCommand(characteristic, CommandCompatibleParser.createTheme(theme), getDataManager(characteristic));
    }

    public void writeGuide(BluetoothGattCharacteristic characteristic) {
        writeWrapper.putCommand(characteristic, CommandCompatibleParser.createGuide(), getDataManager(characteristic));
    }

    public void writeCompass(BluetoothGattCharacteristic characteristic, int compass) {
        writeWrapper.putCommand(characteristic, CommandCompatibleParser.createCompass(compass), getDataManager(characteristic));
    }

    public void writeKeyboard(BluetoothGattCharacteristic characteristic) {
        writeWrapper.putCommand(characteristic, CommandCompatibleParser.createKeyboard(), getDataManager(characteristic));
    }

    public void writeVanReportSupportMode(BluetoothGattCharacteristic characteristic, byte[] modes) {
        writeWrapper.putCommand(characteristic, CommandCompatibleParser.createVanReportSupportMode(modes), getDataManager(characteristic));
    }

    public void writeEcBtpRequestBuildNet(BluetoothGattCharacteristic characteristic, String ssid, String password, String security, String ip) {
        // The AP details go out as UTF-8 JSON of PhoneApInfo inside a notify-AP-info command; the
        // six-argument overload also fills in frequency.
        PhoneApInfo apInfo = new PhoneApInfo(ssid, password, security, ip);
        HudProtocolLogger.d("writeEcBtpRequestBuildNet   apInfo = " + new Gson().toJson(apInfo));
        byte[] bytes = new Gson().toJson(apInfo).getBytes(StandardCharsets.UTF_8);
        writeWrapper.putCommand(characteristic, CommandCompatibleParser.createNotifyApInfo(bytes), getDataManager(characteristic));
    }

    public void writeEcBtpRequestBuildNet(BluetoothGattCharacteristic characteristic, String ssid, String password, String security, String ip, String frequency) {
        PhoneApInfo apInfo = new PhoneApInfo(ssid, password, security, ip, frequency);
        HudProtocolLogger.d("writeEcBtpRequestBuildNet   apInfo = " + new Gson().toJson(apInfo));
        byte[] bytes = new Gson().toJson(apInfo).getBytes(StandardCharsets.UTF_8);
        writeWrapper.putCommand(characteristic, CommandCompatibleParser.createNotifyApInfo(bytes), getDataManager(characteristic));
    }

    public void writeEcBtpNotifyBuildNetFinish(BluetoothGattCharacteristic characteristic) {
        writeWrapper.putCommand(characteristic, CommandCompatibleParser.createNotifyBuildNetFinish(), getDataManager(characteristic));
    }

    /**
     * True from onConnected until onDisconnected.
     */
    public boolean isConnected() {
        return mConnectedDevice != null;
    }

    public void writeConsumeOilHistory(BluetoothGattCharacteristic characteristic) {
    }

    public void writeEcBtpNotifyApInfo(BluetoothGattCharacteristic characteristic) {
    }

    public void writeEcBtpNotifyCarNetInfo(BluetoothGattCharacteristic characteristic) {
    }

    public void writeVanNonRealtime(BluetoothGattCharacteristic characteristic) {
    }

    public void writeVanRealtime(BluetoothGattCharacteristic characteristic) {
    }

    /**
     * Keeps the characteristic and reply for the asynchronous license check. Each outcome writes a
     * verify result to the HUD, sets WriteWrapper's pass flag and notifies IReceiveCallback.
     */
    public class LicenseCallbackImpl implements LicenseCallback {

        public final BluetoothGattCharacteristic mGattCharacteristic;
        public final BleHandShakeResponse mBleHandShakeResponse;

        public LicenseCallbackImpl(BluetoothGattCharacteristic bluetoothGattCharacteristic, BleHandShakeResponse response) {
            mGattCharacteristic = bluetoothGattCharacteristic;
            mBleHandShakeResponse = response;
        }

        /**
         * On success, result byte 0 is sent, and for inner replies with wpn equal to 1 the client
         * info follows. Inner replies with blesdk equal to 1 return before that, and outer replies
         * never enter the branch.
         */
        @Override
        public void onLicenseSuccess() {
            HudProtocolLogger.d("onSendVerifySuccess ");
            sendVerifyResult(mGattCharacteristic, (byte) 0, null);
            writeWrapper.setAllowPass(true);
            if (mReceiveCallback != null) {
                mReceiveCallback.verifyResult(true, null);
            }
            if (mBleHandShakeResponse instanceof BleHandShakeInnerResponse) {
                if (((BleHandShakeInnerResponse) mBleHandShakeResponse).getBlesdk() == 1) {
                    return;
                }
                // 发送客户端信息
                if (((BleHandShakeInnerResponse) mBleHandShakeResponse).getWpn() == 1) {
                    sendClientInfo(mGattCharacteristic);
                }
            }

        }

        /**
         * This overload reports the same outcome as success to both the HUD and the callback,
         * whatever hasLocalLicense is, but sends no client info.
         */
        @Override
        public void onLicenseFailed(boolean hasLocalLicense) {
            HudProtocolLogger.d("onLicenseFailed, hasLocalLicense: " + hasLocalLicense);
            sendVerifyResult(mGattCharacteristic, (byte) 0, null);
            writeWrapper.setAllowPass(true);
            if (mReceiveCallback != null) {
                mReceiveCallback.verifyResult(true, null);
            }
        }

        /**
         * On failure, result byte 1 is sent with des as the HUD message and writes are held via
         * setAllowPass(false). The callback gets errorDescription and message joined by "+", e.g.
         * "expired+denied".
         */
        @Override
        public void onLicenseFailed(String errorCode, String des, String errorDescription, String message) {
            HudProtocolLogger.d("onSendVerifyFail ");
            sendVerifyResult(mGattCharacteristic, (byte) 1, des);
            writeWrapper.setAllowPass(false);
            if (mReceiveCallback != null) {
                mReceiveCallback.verifyResult(false, errorDescription + "+" + message);
            }
        }
    }

    /**
     * Maps the build-net status to a callback: -1 pending, -2 auth failure, 0 success, 1 phone
     * should build, 2 use phone AP. Other values are dropped, and it returns early when the
     * callback or the info is missing.
     */
    public void handleBuildType(@Nullable BuildNetStatusInfo buildNet) {
        if (mReceiveCallback == null) {
            HudProtocolLogger.e("mReceiveCallback = null");
            return;
        }
        if (buildNet == null) {
            HudProtocolLogger.e("info is null");
            return;
        }
        HudProtocolLogger.d("handleBuildType  info " + new Gson().toJson(buildNet));
        switch (buildNet.getStatus()) {
            case -1:
                mReceiveCallback.onBuildNetAuthPending(new Gson().toJson(buildNet));
                break;
            case -2:
                mReceiveCallback.onBuildNetAuthFail(new Gson().toJson(buildNet));
                break;
            case 0:
                mReceiveCallback.onBuildNetSucceed(new Gson().toJson(buildNet));
                break;
            case 1:
                mReceiveCallback.onBuildNetNeedPhoneBuild(new Gson().toJson(buildNet));
                break;
            case 2:
                // A frequency of 0 is treated as none given, so the no-argument variant is called.
                if (buildNet.getPhoneApFrequency() != 0) {
                    mReceiveCallback.onBuildNetUsePhoneAp(buildNet.getPhoneApFrequency());
                } else {
                    mReceiveCallback.onBuildNetUsePhoneAp();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Turns a missing map entry into 0. For example, a command 20 payload without "function"
     * leaves hudSupportFunction at 0 instead of failing on unboxing.
     */
    public final int optInteger(Integer temp) {
        if (temp == null) {
            return 0;
        }
        return temp;
    }

    /**
     * The private constructor leaves registerReceiver as the only place an instance is made.
     */
    public class StateReceiver extends BroadcastReceiver {
        private StateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // 旧协议校验中网络变化时重新延迟校验
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
                    && mConnectedDevice != null && mVerifyType == 2 && needVerify) {
                // Replacing the pending message 2 delays the old verify until five seconds after
                // the latest change.
                handler.removeMessages(2);
                handler.sendEmptyMessageDelayed(2, protocolDistinctionDelay);
            }
        }
    }
}
