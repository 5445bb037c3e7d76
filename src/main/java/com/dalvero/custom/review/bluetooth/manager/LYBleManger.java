package com.dalvero.custom.review.bluetooth.manager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.dalvero.custom.BaseApplication;
import com.dalvero.custom.review.bluetooth.bleQueue.BleQueueManager;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.bluetooth.common.BluetoothFunctionEnum;
import com.dalvero.custom.review.bluetooth.common.Packet;
import com.dalvero.custom.review.bluetooth.common.ParseSystemUtils;
import com.dalvero.custom.review.bluetooth.dalvero.AES128;
import com.dalvero.custom.review.rxBus.MsgEvent;
import com.dalvero.custom.review.rxBus.RxBus;
import com.dalvero.custom.utils.log.AppLogUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * No constructor is declared, so the implicit public one exists, but the shared object comes from
 * MInstanceHolder through getInstance. Connection state that outlives this object (device, gatt,
 * connectStatus) is kept in static fields of BleConstant rather than here.
 */
public class LYBleManger {
    /**
     * Reassembly buffer for notification fragments. Because it is static, every instance shares
     * it. getInstance creates it lazily, onCharacteristicChanged feeds it, and it is reset after
     * each complete frame, at the start of disposeNotifyData and by resetFunctionName. It is null
     * until getInstance has run once.
     */
    public static Packet packet;
    /**
     * Identity used only by handShake. Set both through the fluent setters before handshaking.
     * handShake rejects an empty value and a userId whose length is not exactly 16 characters.
     */
    public String userId, userType;
    /**
     * The command whose reply is awaited. Every command method sets it before calling sendData.
     * The connection gate in sendData, the write-failure mapping and the reply parser all branch
     * on it, and reply handling sets it back to null. While it is null, onCharacteristicChanged
     * ignores incoming notifications altogether.
     */
    public BluetoothFunctionEnum functionEnum = null;
    /**
     * Readable copy of the last outgoing frame, prefixed to the desc of result and failure events.
     * openVoice, closeVoice, getVoice and getOATVersion do not call setSendData, so during those
     * commands it still holds the text of whichever command last set it.
     */
    public String sendData = "";

    /**
     * Bound to the main looper, so the delayed write that sendData posts here starts on the UI
     * thread whichever thread called sendData.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Handler sendHandler = new Handler(Looper.getMainLooper());

    /**
     * Default service UUID. getService replaces it with the UUID the connected device reports, and
     * sendData and openNotify read it. Being static, a discovered value persists across
     * disconnects until getService overwrites it on a later connection.
     */
    public static String UUID_SERVICE = "0000FFF0-0000-1000-8000-00805f9b34fb";
    /**
     * Default write characteristic. getService replaces it with a characteristic whose UUID
     * contains "adb2" or "fff2". sendData writes to it, and disconnectBle uses it to detach the
     * write callback.
     */
    public static String UUID_CHARACTERISTIC_WRITE = "0000FFF2-0000-1000-8000-00805f9b34fb";
    /**
     * Default notify characteristic. getService replaces it with a characteristic whose UUID
     * contains "adb1" or "fff1". openNotify subscribes to it, and disconnectBle uses it to detach
     * the notify callback.
     */
    public static String UUID_CHARACTERISTIC_NOTIFY = "0000FFF1-0000-1000-8000-00805f9b34fb";


    /**
     * Holder idiom: the JVM initializes this nested class, and so builds the single instance, on
     * first access to mInstance. Class initialization is serialized by the JVM, so the instance is
     * created once without explicit locking.
     */
    public abstract static class MInstanceHolder {
        public static final LYBleManger mInstance = new LYBleManger();
    }

    /**
     * Returns the shared instance after making sure the static packet buffer exists, so code that
     * reaches the notification parser through this method finds a buffer to fill.
     */
    public static LYBleManger getInstance() {
        if (packet == null) {
            packet = new Packet();
        }
        return MInstanceHolder.mInstance;
    }

    /**
     * Returns the shared singleton so setup can be chained, for example
     * getInstance().setUserId(id).setUserType(type).handShake().
     */
    public LYBleManger setUserId(String userId) {
        this.userId = userId;
        return MInstanceHolder.mInstance;
    }

    /**
     * Counterpart of setUserId, returning the singleton for chaining. handShake refuses to run
     * while this value is empty.
     */
    public LYBleManger setUserType(String userType) {
        this.userType = userType;
        return MInstanceHolder.mInstance;
    }

    /**
     * Starts a connection only when connectStatus is 0. Any other value (4 pending, 1 started, 2
     * connected, 3 after a handshake reply) makes the call return at once, so a repeated request
     * during a live or pending link does nothing. synchronized makes the check-and-set of
     * connectStatus atomic between concurrent callers of this method.
     */
    public synchronized void connectBle(String connectMac) {
        Log.e("LYBleManger", "connectBle111111");
        // Each log record is keyed by the current time plus a random string, so records written in
        // the same millisecond stay distinct. The connectStatus value at entry is recorded in the
        // message text.
        AppLogUtils.getInstance().updateSimpleBleLog(System.currentTimeMillis() + AppLogUtils.generateRandomString(), "蓝牙连接状态", System.currentTimeMillis() + "", "0", "", "进入连接函数:" + BleConstant.connectStatus, "");
        if (BleConstant.connectStatus != 0) {
            Log.e("LYBleManger", "connectStatus:连接中");
            return;
        }
        // Marks the attempt as pending before the asynchronous connect call, so a second call
        // arriving before onStartConnect is already blocked by the guard above.
        BleConstant.connectStatus = 4;
        // Upper-cases the address because Android accepts only upper-case hex digits in a MAC
        // address string, so callers may pass either case. All outcomes arrive through the
        // callbacks below.
        BleManager.getInstance().connect(connectMac.toUpperCase(), new BleGattCallback() {
            @Override
            public void onStartConnect() {
                Log.e("LYBleManger", "onStartConnect:" + BleConstant.MAC);
                // Each callback returns early when connectStatus already holds the value it would
                // set, so a repeated callback posts no second event or log record.
                if (BleConstant.connectStatus == 1) {
                    return;
                }
                BleConstant.connectStatus = 1;
                // Event 1000 tells subscribers that connecting has started.
                RxBus.getInstance().post(new MsgEvent(1000, "成功"));
                AppLogUtils.getInstance().updateSimpleBleLog(System.currentTimeMillis() + AppLogUtils.generateRandomString(), "蓝牙连接状态", System.currentTimeMillis() + "", BleQueueManager.getInstance().getReadOrderCount(BluetoothFunctionEnum.HANDSHAKE), "", "开始连接", "");

            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                // Status 0 means a failure or disconnect has already been handled, so a second
                // report is dropped. Otherwise the status returns to 0, which lets connectBle
                // start the next attempt.
                if (BleConstant.connectStatus == 0) {
                    return;
                }
                BleConstant.connectStatus = 0;
                Log.e("LYBleManger", "onConnectFail:" + BleConstant.MAC);
                // Failure and disconnect both post event 1002, so subscribers see one event type
                // for losing the link either way.
                RxBus.getInstance().post(new MsgEvent(1002, "成功"));
                AppLogUtils.getInstance().updateSimpleBleLog(System.currentTimeMillis() + AppLogUtils.generateRandomString(), "蓝牙连接状态", System.currentTimeMillis() + "", BleQueueManager.getInstance().getReadOrderCount(BluetoothFunctionEnum.HANDSHAKE), "", "连接失败", "");
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Log.e("LYBleManger", "onConnectSuccess:" + BleConstant.MAC);
                // Guards against a second success callback, which would otherwise store the device
                // again and restart the MTU and service setup.
                if (BleConstant.connectStatus == 2) {
                    return;
                }
                BleConstant.connectStatus = 2;

                AppLogUtils.getInstance().updateSimpleBleLog(System.currentTimeMillis() + AppLogUtils.generateRandomString(), "蓝牙连接状态", System.currentTimeMillis() + "", BleQueueManager.getInstance().getReadOrderCount(BluetoothFunctionEnum.HANDSHAKE), "", "连接成功", "");

                // Stored globally so disconnectBle, sendData and openNotify can reach the device.
                // The gatt is handed on to requestMTU, which continues the setup chain requestMTU,
                // then getService, then openNotify.
                BleConstant.myBleDevice = bleDevice;
                BleConstant.bluetoothGatt = gatt;
                requestMTU(gatt);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // Same de-duplication as onConnectFail. Only myBleDevice is cleared here.
                // BleConstant.bluetoothGatt keeps its value until disconnectBle or the next
                // successful connection replaces it.
                if (BleConstant.connectStatus == 0) {
                    return;
                }
                BleConstant.connectStatus = 0;
                RxBus.getInstance().post(new MsgEvent(1002, "成功"));
                Log.e("LYBleManger", "onDisConnected-" + status + "--" + isActiveDisConnected);
                BleConstant.myBleDevice = null;
                AppLogUtils.getInstance().updateSimpleBleLog(System.currentTimeMillis() + AppLogUtils.getInstance().generateRandomString(), "蓝牙连接状态", System.currentTimeMillis() + "", BleQueueManager.getInstance().getReadOrderCount(BluetoothFunctionEnum.HANDSHAKE), "", "断开连接", "");
            }
        });
    }

    /**
     * Waits 50 ms, asks for a 512-byte MTU, then moves straight on to getService without waiting
     * for the MTU result, which the platform delivers asynchronously. The no-argument Handler
     * binds to the calling thread's looper, so this must be called on a thread that has one.
     */
    public final void requestMTU(BluetoothGatt bluetoothGatt) {
        new Handler().postDelayed(() -> {
            // From API level S on, GATT calls need the BLUETOOTH_CONNECT runtime permission. When
            // it is missing only a toast is shown and the MTU request is skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(BaseApplication.Companion.getInstance(),
                        Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                    bluetoothGatt.requestMtu(512);
                } else {
                    ToastUtils.showShort("请开启蓝牙相关权限");
                }
            } else {
                bluetoothGatt.requestMtu(512);
            }
            // Runs on every branch, so service lookup proceeds with the default MTU when the
            // request was skipped or is still pending.
            getService(bluetoothGatt);
        }, 50);
    }

    /**
     * Works on the services already cached on the gatt; a null or empty list ends the connection.
     * The first service whose UUID contains "adb0" or "fff0" is chosen. If none matches, the
     * current static UUIDs are kept and notification setup still goes ahead. Example: the default
     * 0000FFF0-… service matches because its lower-cased UUID contains "fff0".
     */
    @SuppressLint("MissingPermission")
    public final void getService(BluetoothGatt gatt) {
        List<BluetoothGattService> serviceList = gatt.getServices();
        if (serviceList == null || serviceList.isEmpty()) {
            Log.e("disconnectBle", "getService");
            disconnectBle();
            return;
        }
        // 遍历当前设备的所有服务
        BluetoothGattService service = null;
        for (BluetoothGattService bluetoothGattService : serviceList) {
            // The match is a substring test on the whole UUID string, so the fragment may appear
            // anywhere in it, not only in the short-form position.
            if (bluetoothGattService.getUuid().toString().toLowerCase(Locale.ROOT).contains("adb0") ||
                    bluetoothGattService.getUuid().toString().toLowerCase(Locale.ROOT).contains("fff0")) {
                service = bluetoothGattService;
                // Keeping the exact reported string lets later fastble calls find the service by
                // the UUID this device actually exposes.
                UUID_SERVICE = bluetoothGattService.getUuid().toString();
                break;
            }
        }
        if (service != null) {
            List<BluetoothGattCharacteristic> characteristicList = service.getCharacteristics();
            // A matched service with no characteristics also ends the connection, since there
            // would be nothing to write to or subscribe to.
            if (characteristicList == null || characteristicList.isEmpty()) {
                Log.e("disconnectBle", "BluetoothGattCharacteristic");
                disconnectBle();
                return;
            }
            // There is no break here, so every characteristic is checked, and when several contain
            // the same fragment the last one in the list wins. If none matches, the previous
            // static UUID for that role is kept.
            for (BluetoothGattCharacteristic characteristic : characteristicList) {
                if (characteristic.getUuid().toString().toLowerCase(Locale.ROOT).contains("adb1") ||
                        characteristic.getUuid().toString().toLowerCase(Locale.ROOT).contains("fff1")) {
                    UUID_CHARACTERISTIC_NOTIFY = characteristic.getUuid().toString();
                }

                if (characteristic.getUuid().toString().toLowerCase(Locale.ROOT).contains("adb2") ||
                        characteristic.getUuid().toString().toLowerCase(Locale.ROOT).contains("fff2")) {
                    UUID_CHARACTERISTIC_WRITE = characteristic.getUuid().toString();
                }
            }
        }
        Log.e("LYBleManger", "service_uuid:" + UUID_SERVICE);
        Log.e("LYBleManger", "write_uuid:" + UUID_CHARACTERISTIC_WRITE);
        Log.e("LYBleManger", "notify_uuid:" + UUID_CHARACTERISTIC_NOTIFY);

        // The notification subscription is issued 300 ms after the MTU request rather than
        // alongside it. Android's GATT client runs one operation at a time. The no-argument
        // Handler again uses the current thread's looper.
        new Handler().postDelayed(this::openNotify, 300);


        // Event 1001 is posted immediately, before notifications are actually enabled. Event 1023
        // from openNotify marks that later step.
        RxBus.getInstance().post(new MsgEvent(1001, "成功"));
    }

    /**
     * Does nothing when no device is stored. Otherwise it drops the global gatt, detaches the
     * write and notify callbacks registered under the current UUIDs, asks fastble to disconnect
     * and clears the stored device. connectStatus is not changed here; the onConnectFail and
     * onDisConnected callbacks of connectBle reset it.
     */
    public void disconnectBle() {
        if (BleConstant.myBleDevice != null) {
            BleConstant.bluetoothGatt = null;
            if (BleConstant.myBleDevice != null) {
                if (!TextUtils.isEmpty(UUID_CHARACTERISTIC_WRITE)) {
                    BleManager.getInstance().removeWriteCallback(BleConstant.myBleDevice, UUID_CHARACTERISTIC_WRITE);
                }
                if (!TextUtils.isEmpty(UUID_CHARACTERISTIC_NOTIFY)) {
                    BleManager.getInstance().removeNotifyCallback(BleConstant.myBleDevice, UUID_CHARACTERISTIC_NOTIFY);
                }
                BleManager.getInstance().disconnect(BleConstant.myBleDevice);
                BleConstant.myBleDevice = null;
            }
        }
    }

    /**
     * -----------------------------------------------------------握手-----------------------------------------------------------
     */
    public void handShake() {
        // Refuses to send unless both identity fields are set and userId has exactly 16
        // characters, showing a toast instead. On that path functionEnum and sendData keep their
        // previous values.
        Log.e("handShake", userId + "---" + userType);
        if (TextUtils.isEmpty(userType) || TextUtils.isEmpty(userId) || userId.length() != 16) {
            ToastUtils.showShort("无法确认用户身份");
            return;
        }
        // encryptShakeHands returns the frame as a hex string. That text is kept for the
        // description and the log, and converted to bytes for the write.
        String handshakeStr = AES128.encryptShakeHands(userType, userId);
        functionEnum = BluetoothFunctionEnum.HANDSHAKE;
        setSendData(String.format("发送数据:整包数据:%s", handshakeStr));
        // HANDSHAKE is the one command sendData lets through while BleCommonManager.isConnected()
        // is false. Its reply reaches commonResponse, which sets connectStatus to 3 and posts
        // event 1020 whether or not the reply contains +OK.
        sendData(ParseSystemUtils.parseHexStr2Byte(handshakeStr));
        // The log call reads functionEnum after it was set above, so the order count is taken for
        // HANDSHAKE.
        AppLogUtils.getInstance().updateSimpleBleLog(System.currentTimeMillis() + AppLogUtils.generateRandomString(), "指令发送", System.currentTimeMillis() + "", BleQueueManager.getInstance().getReadOrderCount(functionEnum), "握手", "", AppLogUtils.getFormatDataString(handshakeStr, "", "", ""));
    }

    /**
     * -----------------------------------------------------------车辆信息-----------------------------------------------------------
     */
    public void getBikeInfo() {
        // Uses encryptBikeInfoOperation instead of encryptCommonOperation. The reply goes to the
        // BIKE_INFO branch of the parser, which needs a decrypted body of exactly 28 hex
        // characters and posts event 1022 with three dash-separated values. A write failure also
        // posts 1022.
        String bikeInfoOperationStr = AES128.encryptBikeInfoOperation("AT+ALARM_INFO");
        functionEnum = BluetoothFunctionEnum.BIKE_INFO;
        setSendData(String.format("发送数据:整包数据:%s", bikeInfoOperationStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(bikeInfoOperationStr));
        AppLogUtils.getInstance().updateSimpleBleLog(System.currentTimeMillis() + AppLogUtils.generateRandomString(), "指令发送", System.currentTimeMillis() + "", BleQueueManager.getInstance().getReadOrderCount(functionEnum), "车辆状态", "", AppLogUtils.getFormatDataString(bikeInfoOperationStr, "", "", ""));
    }

    /**
     * 坐垫感应开
     */
    public void openSaddleSense() {
        // Pattern shared by the setters below: encrypt an AT text, record the command in
        // functionEnum, store its description, then write. commonResponse turns the reply into
        // event 1031 with msg "成功" when the decoded reply contains +OK and "失败" otherwise. No
        // write-failure event exists for this command.
        String buckOnStr = AES128.encryptCommonOperation("AT+SADDLE_SENSE_ENABLE=ON");
        functionEnum = BluetoothFunctionEnum.SADDLE_SENSE_ON;
        setSendData(String.format("发送数据:整包数据:%s", buckOnStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(buckOnStr));
    }

    /**
     * 坐垫感应关
     */
    public void closeSaddleSense() {
        // Same AT text as the enable variant with OFF in place of ON. The reply is reported as
        // event 1032.
        String buckOffStr = AES128.encryptCommonOperation("AT+SADDLE_SENSE_ENABLE=OFF");
        functionEnum = BluetoothFunctionEnum.SADDLE_SENSE_OFF;
        setSendData(String.format("发送数据:整包数据:%s", buckOffStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(buckOffStr));
    }

    /**
     * 开启充电提醒
     */
    public void openChargeNotice() {
        // Enable and disable send the same four trailing values and differ only in ON versus OFF.
        // The reply is reported as event 1052, or 1053 for the OFF variant. Neither command posts
        // an event on write failure.
        String chargeNoticeOnStr = AES128.encryptCommonOperation("AT+CHARGE_NOTIC=ON,114,130,30,80");
        functionEnum = BluetoothFunctionEnum.CHARGE_NOTIC_ON;
        setSendData(String.format("发送数据:整包数据:%s", chargeNoticeOnStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(chargeNoticeOnStr));
    }

    /**
     * 关闭充电提醒
     */
    public void closeChargeNotice() {
        // Reply reported as event 1053.
        String chargeNoticeOnStr = AES128.encryptCommonOperation("AT+CHARGE_NOTIC=OFF,114,130,30,80");
        functionEnum = BluetoothFunctionEnum.CHARGE_NOTIC_OFF;
        setSendData(String.format("发送数据:整包数据:%s", chargeNoticeOnStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(chargeNoticeOnStr));
    }

    /**
     * 开启电源
     */
    public void openPower() {
        // For ACC_ON both the reply and a write failure post event 1005, so subscribers receive
        // the same type for either outcome and must read msg to tell them apart.
        String accOnStr = AES128.encryptCommonOperation("AT+ACC=ON");
        functionEnum = BluetoothFunctionEnum.ACC_ON;
        setSendData(String.format("发送数据:整包数据:%s", accOnStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(accOnStr));
    }

    /**
     * 关闭电源
     */
    public void closePower() {
        // Reply and write failure both post event 1006.
        String accOffStr = AES128.encryptCommonOperation("AT+ACC=OFF");
        functionEnum = BluetoothFunctionEnum.ACC_OFF;
        setSendData(String.format("发送数据:整包数据:%s", accOffStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(accOffStr));
    }

    /**
     * 设防
     */
    public void setVoiceFortify() {
        // Reply and write failure both post event 1007. A DEFENCE_INFO reply containing
        // +DEFENCE=VOICE also posts 1007 with msg "成功".
        String defenceVoiceStr = AES128.encryptCommonOperation("AT+DEFENCE=VOICE");
        functionEnum = BluetoothFunctionEnum.PROTECT_VOICE;
        setSendData(String.format("发送数据:整包数据:%s", defenceVoiceStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(defenceVoiceStr));
    }

    /**
     * 静默
     */
    public void setSilenceFortify() {
        // Reply and write failure both post event 1008, which a DEFENCE_INFO reply containing
        // +DEFENCE=SILENCE also uses.
        String defenceSilenceStr = AES128.encryptCommonOperation("AT+DEFENCE=SILENCE");
        functionEnum = BluetoothFunctionEnum.PROTECT_SILENCE;
        setSendData(String.format("发送数据:整包数据:%s", defenceSilenceStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(defenceSilenceStr));
    }

    /**
     * 不设防
     */
    public void noFortify() {
        // The reply posts event 1009. A write failure posts nothing for PROTECT_NO, because the
        // failure mapping in sendData has no case for it.
        String defenceNoneStr = AES128.encryptCommonOperation("AT+DEFENCE=OFF");
        functionEnum = BluetoothFunctionEnum.PROTECT_NO;
        setSendData(String.format("发送数据:整包数据:%s", defenceNoneStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(defenceNoneStr));
    }

    /**
     * 寻车
     */
    public void findBike() {
        // Reply reported as event 1010. No write-failure event exists for FIND_CAR.
        String findOnStr = AES128.encryptCommonOperation("AT+FIND=ON");
        functionEnum = BluetoothFunctionEnum.FIND_CAR;
        setSendData(String.format("发送数据:整包数据:%s", findOnStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(findOnStr));
    }

    /**
     * 坐垫开
     */
    public void openSaddle() {
        // Reply reported as event 1011. No write-failure event exists for SADDLE_ON.
        String saddleOnStr = AES128.encryptCommonOperation("AT+SADDLE=ON");
        functionEnum = BluetoothFunctionEnum.SADDLE_ON;
        setSendData(String.format("发送数据:整包数据:%s", saddleOnStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(saddleOnStr));
    }

    /**
     * 语音开
     */
    public void openVoice() {
        // The reply posts event 1026 carrying only "成功" or "错误", with no description or errorDesc,
        // so skipping setSendData here does not affect that event.
        String voiceStr = AES128.encryptCommonOperation("AT+VOICE=ON");
        functionEnum = BluetoothFunctionEnum.VOICE_ON;
        sendData(ParseSystemUtils.parseHexStr2Byte(voiceStr));
    }

    /**
     * 语音关
     */
    public void closeVoice() {
        // Reply reported as event 1027 with "成功" or "错误" only.
        String voiceStr = AES128.encryptCommonOperation("AT+VOICE=OFF");
        functionEnum = BluetoothFunctionEnum.VOICE_OFF;
        sendData(ParseSystemUtils.parseHexStr2Byte(voiceStr));
    }

    public void getVoice() {
        // The VOICE_INFO reply posts 1024 with "开启" when the text contains +VOICE=ON, "关闭" for
        // +VOICE=OFF, and nothing otherwise. functionEnum is cleared in every case.
        String voiceStr = AES128.encryptCommonOperation("AT+VOICE");
        functionEnum = BluetoothFunctionEnum.VOICE_INFO;
        sendData(ParseSystemUtils.parseHexStr2Byte(voiceStr));
    }

    public void getOATVersion() {
        // A fixed hex frame passed through AES128.xorOta instead of the AT encryption path. The
        // reply is parsed in the OTA_VERSION branch from the raw frame without decryption and
        // posted as event 1034. A write failure also posts 1034.
        String cmd = "09F5F0010000";
        cmd = AES128.xorOta(cmd);
        byte[] onStr = ParseSystemUtils.parseHexStr2Byte(cmd);
        functionEnum = BluetoothFunctionEnum.OTA_VERSION;
        sendData(onStr);
    }

    /**
     * 开启巡航控制
     */
    public void setCruiseControlOn() {
        // On and off differ only in the first field, 1 versus 0. Replies post 1037 and 1038, and
        // write failures post the same types.
        String cruiseControlOnStr = AES128.encryptCommonOperation("AT+CRUISE_MODE=1,8");
        functionEnum = BluetoothFunctionEnum.CRUISE_CONTROL_ON;
        setSendData(String.format("发送数据:整包数据:%s", cruiseControlOnStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(cruiseControlOnStr));
    }

    /**
     * 关闭巡航控制
     */
    public void setCruiseControlOff() {
        // Reply and write failure both post event 1038.
        String cruiseControlOffStr = AES128.encryptCommonOperation("AT+CRUISE_MODE=0,8");
        functionEnum = BluetoothFunctionEnum.CRUISE_CONTROL_OFF;
        setSendData(String.format("发送数据:整包数据:%s", cruiseControlOffStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(cruiseControlOffStr));
    }

    /**
     * 获取骑行模式
     */
    public void getPowerMode() {
        // Sends the same AT text as queryControllerVersion, so only functionEnum decides how the
        // reply is read. Here the sixth byte from the end of the decrypted body is posted as two
        // hex characters in event 1051.
        String powerModeStr = AES128.encryptCommonOperation("AT+VER02");
        functionEnum = BluetoothFunctionEnum.POWER_MODE_GET;
        setSendData(String.format("发送数据:整包数据:%s", powerModeStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(powerModeStr));
    }

    /**
     * 设置骑行模式-正常
     */
    public void setPowerModeNormal() {
        // The three riding-mode setters send AT+MODE_VERSION with first field 1, 2 or 3 and three
        // further values each. Replies post 1039, 1040 and 1041, and write failures post the same
        // types.
        String powerModeStr = AES128.encryptCommonOperation("AT+MODE_VERSION=1,100,25,30");
        functionEnum = BluetoothFunctionEnum.POWER_MODE_NORMAL;
        setSendData(String.format("发送数据:整包数据:%s", powerModeStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(powerModeStr));
    }

    /**
     * 设置骑行模式-动力
     */
    public void setPowerModeMore() {
        // Reply and write failure both post event 1040.
        String powerModeStr = AES128.encryptCommonOperation("AT+MODE_VERSION=2,100,50,0");
        functionEnum = BluetoothFunctionEnum.POWER_MODE_MORE;
        setSendData(String.format("发送数据:整包数据:%s", powerModeStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(powerModeStr));
    }

    /**
     * 设置骑行模式-省电
     */
    public void setPowerModeSave() {
        // Reply and write failure both post event 1041.
        String powerModeStr = AES128.encryptCommonOperation("AT+MODE_VERSION=3,90,100,20");
        functionEnum = BluetoothFunctionEnum.POWER_MODE_SAVE;
        setSendData(String.format("发送数据:整包数据:%s", powerModeStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(powerModeStr));
    }

    /**
     * 开启行车助力
     */
    public void setCarAssistanceOn() {
        // On and off differ only in the first field, with the second value 80 kept. Replies and
        // write failures post 1042 and 1043.
        String carAssistanceOnStr = AES128.encryptCommonOperation("AT+MOVE_HELP=1,80");
        functionEnum = BluetoothFunctionEnum.CAR_ASSISTANCE_ON;
        setSendData(String.format("发送数据:整包数据:%s", carAssistanceOnStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(carAssistanceOnStr));
    }

    /**
     * 关闭行车助力
     */
    public void setCarAssistanceOff() {
        // Reply and write failure both post event 1043.
        String carAssistanceOffStr = AES128.encryptCommonOperation("AT+MOVE_HELP=0,80");
        functionEnum = BluetoothFunctionEnum.CAR_ASSISTANCE_OFF;
        setSendData(String.format("发送数据:整包数据:%s", carAssistanceOffStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(carAssistanceOffStr));
    }

    /**
     * 开启坡道缓降
     */
    public void setHillDescentOn() {
        // First field 1 versus 0, other values unchanged. Replies and write failures post 1044 and
        // 1045.
        String hillDescentOnStr = AES128.encryptCommonOperation("AT+STEEP_SLOPE_SPEED=1,30,30");
        functionEnum = BluetoothFunctionEnum.HILL_DESCENT_ON;
        setSendData(String.format("发送数据:整包数据:%s", hillDescentOnStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(hillDescentOnStr));
    }

    /**
     * 关闭坡道缓降
     */
    public void setHillDescentOff() {
        // Reply and write failure both post event 1045.
        String hillDescentOffStr = AES128.encryptCommonOperation("AT+STEEP_SLOPE_SPEED=0,30,30");
        functionEnum = BluetoothFunctionEnum.HILL_DESCENT_OFF;
        setSendData(String.format("发送数据:整包数据:%s", hillDescentOffStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(hillDescentOffStr));
    }

    /**
     * 开启童锁
     */
    public void setChildLockOn() {
        // First field 1 versus 0, second value 5 kept. Replies and write failures post 1047 and
        // 1048.
        String childLockOnStr = AES128.encryptCommonOperation("AT+SAFETY_BOOT=1,5");
        functionEnum = BluetoothFunctionEnum.CHILD_LOCK_ON;
        setSendData(String.format("发送数据:整包数据:%s", childLockOnStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(childLockOnStr));
    }

    /**
     * 关闭童锁
     */
    public void setChildLockOff() {
        // Reply and write failure both post event 1048.
        String childLockOffStr = AES128.encryptCommonOperation("AT+SAFETY_BOOT=0,5");
        functionEnum = BluetoothFunctionEnum.CHILD_LOCK_OFF;
        setSendData(String.format("发送数据:整包数据:%s", childLockOffStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(childLockOffStr));
    }


    /**
     * 开启侧支检测
     */
    public void setSideSupportSenseOn() {
        // Replies post 1061 for ON and 1062 for OFF. Neither command has a write-failure event.
        String childLockOnStr = AES128.encryptCommonOperation("AT+SIDE_SUPPORT_SENSE_ENABLE=ON");
        functionEnum = BluetoothFunctionEnum.SIDE_SUPPORT_SENSE_ON;
        setSendData(String.format("发送数据:整包数据:%s", childLockOnStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(childLockOnStr));
    }

    /**
     * 关闭侧支检测
     */
    public void setSideSupportSenseOff() {
        // Reply reported as event 1062.
        String childLockOnStr = AES128.encryptCommonOperation("AT+SIDE_SUPPORT_SENSE_ENABLE=OFF");
        functionEnum = BluetoothFunctionEnum.SIDE_SUPPORT_SENSE_OFF;
        setSendData(String.format("发送数据:整包数据:%s", childLockOnStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(childLockOnStr));
    }

    public void queryChargerConnectInfo() {
        // CHARGER_CONNECT_INFO replies are decrypted and converted to text. The text itself, not a
        // success flag, is posted as msg of event 1057.
        String queryChargerConnectStr = AES128.encryptCommonOperation("AT+BTNET_INFO");
        functionEnum = BluetoothFunctionEnum.CHARGER_CONNECT_INFO;
        setSendData(String.format("发送数据:整包数据:%s", queryChargerConnectStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(queryChargerConnectStr));
    }

    public void queryChargerInfo() {
        // CHARGER_INFO replies skip decryption. The parser posts event 1058 with the whole frame
        // as hex, and the encrypted body fills both the decrypted-area and result slots of the
        // description.
        String queryChargerInfoStr = AES128.encryptCommonOperation("AT+CHARGER_INFO");
        functionEnum = BluetoothFunctionEnum.CHARGER_INFO;
        setSendData(String.format("发送数据:整包数据:%s", queryChargerInfoStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(queryChargerInfoStr));
    }

    public void queryChargerInfoHistoryCount() {
        // The reply's decoded text is posted as msg of event 1059, with no +OK test.
        String queryChargerInfoHistoryCountStr = AES128.encryptCommonOperation("AT+CHARGER_INFO_HISTORY_COUNT");
        functionEnum = BluetoothFunctionEnum.CHARGER_INFO_HISTORY_COUNT;
        setSendData(String.format("发送数据:整包数据:%s", queryChargerInfoHistoryCountStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(queryChargerInfoHistoryCountStr));
    }

    public void queryChargerInfoHistoryItem() {
        // Like queryChargerInfo, the reply is not decrypted. Event 1060 carries the raw frame hex.
        String queryChargerInfoHistoryItemStr = AES128.encryptCommonOperation("AT+CHARGER_INFO_HISTORY_ITEM");
        functionEnum = BluetoothFunctionEnum.CHARGER_INFO_HISTORY_ITEM;
        setSendData(String.format("发送数据:整包数据:%s", queryChargerInfoHistoryItemStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(queryChargerInfoHistoryItemStr));
    }

    /**
     * 开启撬口锁电机
     */
    public void setLockMotorOn() {
        // Reply reported as event 1067. No write-failure event exists for LOCK_MOTOR_ON.
        String lockMotorOnStr = AES128.encryptCommonOperation("AT+DEFENCEDWITHLOCKMOTOR_ENABLE=OFF");
        functionEnum = BluetoothFunctionEnum.LOCK_MOTOR_ON;
        setSendData(String.format("发送数据:整包数据:%s", lockMotorOnStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(lockMotorOnStr));
    }

    /**
     * 关闭撬口锁电机
     */
    public void setLockMotorOff() {
        // Reply reported as event 1068.
        String lockMotorOffStr = AES128.encryptCommonOperation("AT+DEFENCEDWITHLOCKMOTOR_ENABLE=ON");
        functionEnum = BluetoothFunctionEnum.LOCK_MOTOR_OFF;
        setSendData(String.format("发送数据:整包数据:%s", lockMotorOffStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(lockMotorOffStr));
    }

    /**
     * 开启光感设置
     */
    public void setLightSenseOn() {
        // Replies post 1069 for ON and 1070 for OFF.
        String lightSenseOnStr = AES128.encryptCommonOperation("AT+AUTO_LIGHT_SENSE_ENABLE=ON");
        functionEnum = BluetoothFunctionEnum.LIGHT_SENSE_ON;
        setSendData(String.format("发送数据:整包数据:%s", lightSenseOnStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(lightSenseOnStr));
    }

    /**
     * 关闭光感设置
     */
    public void setLightSenseOff() {
        // Reply reported as event 1070.
        String lightSenseOffStr = AES128.encryptCommonOperation("AT+AUTO_LIGHT_SENSE_ENABLE=OFF");
        functionEnum = BluetoothFunctionEnum.LIGHT_SENSE_OFF;
        setSendData(String.format("发送数据:整包数据:%s", lightSenseOffStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(lightSenseOffStr));
    }

    /**
     * 开启自动补撤防设置
     */
    public void setAutoDefendOn() {
        // Replies post 1071 for ON and 1072 for OFF.
        String autoDefendOnStr = AES128.encryptCommonOperation("AT+ENABLE_AUTO_DEFEND=ON");
        functionEnum = BluetoothFunctionEnum.AUTO_DEFEND_ON;
        setSendData(String.format("发送数据:整包数据:%s", autoDefendOnStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(autoDefendOnStr));
    }

    /**
     * 关闭自动补撤防设置
     */
    public void setAutoDefendOff() {
        // Reply reported as event 1072.
        String autoDefendOffStr = AES128.encryptCommonOperation("AT+ENABLE_AUTO_DEFEND=OFF");
        functionEnum = BluetoothFunctionEnum.AUTO_DEFEND_OFF;
        setSendData(String.format("发送数据:整包数据:%s", autoDefendOffStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(autoDefendOffStr));
    }

    /**
     * 开启过把滑行模式切换
     */
    public void setTransferHandleOn() {
        // First field 1 versus 0, second value 60 kept. Replies post 1075 and 1076.
        String transferHandleOnStr = AES128.encryptCommonOperation("AT+ER_MODE=1,60");
        functionEnum = BluetoothFunctionEnum.TRANSFER_HANDLE_ON;
        setSendData(String.format("发送数据:整包数据:%s", transferHandleOnStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(transferHandleOnStr));
    }

    /**
     * 关闭过把滑行模式切换
     */
    public void setTransferHandleOff() {
        // Reply reported as event 1076.
        String transferHandleOffStr = AES128.encryptCommonOperation("AT+ER_MODE=0,60");
        functionEnum = BluetoothFunctionEnum.TRANSFER_HANDLE_OFF;
        setSendData(String.format("发送数据:整包数据:%s", transferHandleOffStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(transferHandleOffStr));
    }

    /**
     * 开启TCS
     */
    public void setTCSOn() {
        // First field 1 versus 0, second value 30 kept. Replies post 1084 and 1085.
        String tcsOnStr = AES128.encryptCommonOperation("AT+TCS=1,30");
        functionEnum = BluetoothFunctionEnum.TCS_ON;
        setSendData(String.format("发送数据:整包数据:%s", tcsOnStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(tcsOnStr));
    }

    /**
     * 关闭TCS
     */
    public void setTCSOff() {
        // Reply reported as event 1085.
        String tcsOffStr = AES128.encryptCommonOperation("AT+TCS=0,30");
        functionEnum = BluetoothFunctionEnum.TCS_OFF;
        setSendData(String.format("发送数据:整包数据:%s", tcsOffStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(tcsOffStr));
    }

    public void querySoeChargerInfo() {
        // Same AT text as queryChargerInfo. With SOE_CHARGER_INFO recorded, the raw frame is
        // posted as event 1082 instead of 1058.
        String chargerInfoStr = AES128.encryptCommonOperation("AT+CHARGER_INFO");
        functionEnum = BluetoothFunctionEnum.SOE_CHARGER_INFO;
        setSendData(String.format("发送数据:整包数据:%s", chargerInfoStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(chargerInfoStr));
    }

    public void querySoeChargerHistoryCount() {
        // Same AT text as queryChargerInfoHistoryCount. The decoded reply text is posted as event
        // 1078 instead of 1059.
        String chargerHistoryCountStr = AES128.encryptCommonOperation("AT+CHARGER_INFO_HISTORY_COUNT");
        functionEnum = BluetoothFunctionEnum.SOE_CHARGER_HISTORY_COUNT;
        setSendData(String.format("发送数据:整包数据:%s", chargerHistoryCountStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(chargerHistoryCountStr));
    }

    public void querySoeChargerHistoryItem() {
        // Same AT text as queryChargerInfoHistoryItem. The raw frame is posted as event 1079
        // instead of 1060.
        String chargerHistoryItemStr = AES128.encryptCommonOperation("AT+CHARGER_INFO_HISTORY_ITEM");
        functionEnum = BluetoothFunctionEnum.SOE_CHARGER_HISTORY_ITEM;
        setSendData(String.format("发送数据:整包数据:%s", chargerHistoryItemStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(chargerHistoryItemStr));
    }

    public void querySoeDisplayHistoryCount() {
        // The decoded reply text is posted as msg of event 1080, with no +OK test.
        String displayHistoryCountStr = AES128.encryptCommonOperation("AT+DISPLAY_INFO_HISTORY_COUNT");
        functionEnum = BluetoothFunctionEnum.SOE_DISPLAY_HISTORY_COUNT;
        setSendData(String.format("发送数据:整包数据:%s", displayHistoryCountStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(displayHistoryCountStr));
    }

    public void querySoeDisplayHistoryItem() {
        Log.e("LYBleManger", "querySoeDisplayHistoryItem--AT+DISPLAY_INFO_HISTORY_ITEM");
        // The parser posts event 1081 with the decrypted body still as hex, not converted to text,
        // plus the raw frame. commonResponse is bypassed.
        String displayHistoryItemStr = AES128.encryptCommonOperation("AT+DISPLAY_INFO_HISTORY_ITEM");
        functionEnum = BluetoothFunctionEnum.SOE_DISPLAY_HISTORY_ITEM;
        setSendData(String.format("发送数据:整包数据:%s", displayHistoryItemStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(displayHistoryItemStr));
    }

    /**
     * -----------------------------------------------------------查询控制器版本-----------------------------------------------------------
     */
    public void queryControllerVersion() {
        // The reply is read in the CONTROLLER_VERSION branch, which takes two fixed bytes of the
        // decrypted body and posts them as event 1083.
        String controllerVersionStr = AES128.encryptCommonOperation("AT+VER02");
        functionEnum = BluetoothFunctionEnum.CONTROLLER_VERSION;
        setSendData(String.format("发送数据:整包数据:%s", controllerVersionStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(controllerVersionStr));
    }

    /**
     * -----------------------------------------------------------加速率-----------------------------------------------------------
     */
    public void speedUpRate(int speedUpRate) {
        // The integer is appended in decimal with no range check, so speedUpRate(5) sends
        // AT+SPEED_UP_RATE=5 and a negative argument sends a minus sign. The reply posts event
        // 1086.
        String controllerVersionStr = AES128.encryptCommonOperation("AT+SPEED_UP_RATE="+speedUpRate);
        functionEnum = BluetoothFunctionEnum.SPEED_UP_RATE;
        setSendData(String.format("发送数据:整包数据:%s", controllerVersionStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(controllerVersionStr));
    }

    /**
     * -----------------------------------------------------------减速率-----------------------------------------------------------
     */
    public void speedDownRate(int speedDownRate) {
        // Same construction as speedUpRate, e.g. speedDownRate(3) sends AT+SPEED_DOWN_RATE=3. The
        // reply posts event 1087.
        String controllerVersionStr = AES128.encryptCommonOperation("AT+SPEED_DOWN_RATE="+speedDownRate);
        functionEnum = BluetoothFunctionEnum.SPEED_DOWN_RATE;
        setSendData(String.format("发送数据:整包数据:%s", controllerVersionStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(controllerVersionStr));
    }
    public void displayBrightness(int displayBrightness) {
        // Appends the argument in decimal, as the rate setters do. The reply posts event 1088.
        String controllerVersionStr = AES128.encryptCommonOperation("AT+DISPLAY_BRIGHTNESS="+displayBrightness);
        functionEnum = BluetoothFunctionEnum.DISPLAY_BRIGHTNESS;
        setSendData(String.format("发送数据:整包数据:%s", controllerVersionStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(controllerVersionStr));
    }

    /**
     * ------------------------------------------迎宾灯--------------------------------------
     */
    public void setWelcomeLightOn() {
        // Replies post 1089 for ON and 1090 for OFF.
        String lightSenseOnStr = AES128.encryptCommonOperation("AT+WELCOME_LIGHT_ENABLE=ON");
        functionEnum = BluetoothFunctionEnum.WELCOME_LIGHT_ON;
        setSendData(String.format("发送数据:整包数据:%s", lightSenseOnStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(lightSenseOnStr));
    }

    public void setWelcomeLightOff() {
        // Reply reported as event 1090.
        String lightSenseOffStr = AES128.encryptCommonOperation("AT+WELCOME_LIGHT_ENABLE=OFF");
        functionEnum = BluetoothFunctionEnum.WELCOME_LIGHT_OFF;
        setSendData(String.format("发送数据:整包数据:%s", lightSenseOffStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(lightSenseOffStr));
    }

    /**
     * ------------------------------------------停车--------------------------------------
     */
    public void setRampParkOn() {
        // First field 1 versus 0, second value 0 kept. Replies post 1091 and 1092.
        String rampParkOnStr = AES128.encryptCommonOperation("AT+HILL_PARK=1,0");
        functionEnum = BluetoothFunctionEnum.RAMP_PARK_ON;
        setSendData(String.format("发送数据:整包数据:%s", rampParkOnStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(rampParkOnStr));
    }

    public void setRampParkOff() {
        // Reply reported as event 1092.
        String rampParkOffStr = AES128.encryptCommonOperation("AT+HILL_PARK=0,0");
        functionEnum = BluetoothFunctionEnum.RAMP_PARK_OFF;
        setSendData(String.format("发送数据:整包数据:%s", rampParkOffStr));
        sendData(ParseSystemUtils.parseHexStr2Byte(rampParkOffStr));
    }

    @SuppressLint("MissingPermission")
    public final void sendData(final byte[] data) {
        // The frame is dropped unless it is a handshake or BleCommonManager reports a connection.
        // A dropped frame is only logged: no event is posted and functionEnum stays set, so the
        // next notification would still be parsed as this command.
        if (functionEnum != BluetoothFunctionEnum.HANDSHAKE && !BleCommonManager.isConnected()) {
            AppLogUtils.getInstance().updateSimpleBleLog(System.currentTimeMillis() + AppLogUtils.generateRandomString(), "蓝牙连接状态", System.currentTimeMillis() + "", "", "发送数据", "蓝牙未连接", AppLogUtils.getFormatDataString(ParseSystemUtils.parseByte2HexStr(data), "", "", ""));
            return;
        }
        Log.e("AAA-sendData111", "sendData:" + ParseSystemUtils.parseByte2HexStr(data));
        // The write is posted 50 ms later, so BleConstant.myBleDevice and the UUID fields are read
        // when it runs, not when sendData is called. The fastble arguments split the frame into
        // chunks, send each chunk only after the previous one succeeded, and wait 20 ms between
        // chunks.
        handler.postDelayed(() -> BleManager.getInstance().write(BleConstant.myBleDevice, UUID_SERVICE, UUID_CHARACTERISTIC_WRITE,
                data, true, true, 20, new BleWriteCallback() {

                    @Override
                    public void onWriteSuccess(int current,
                                               int total,
                                               byte[] justWrite) {
                        // Called once per chunk written. It only logs, because the command's
                        // result arrives later as a notification.
                        Log.e("LYBleManger", "onWriteSuccess:" + Arrays.toString(justWrite));
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        // 发送数据到设备失败
                        Log.e("disconnectBle", "onWriteFailure");
                        // A failed write ends the connection first, then reports the failure for
                        // the command recorded in functionEnum.
                        disconnectBle();
                        if (null != functionEnum) {
                            Log.e("write failed:", exception.toString());
                            MsgEvent msgEvent = new MsgEvent(-1);
                            // Only the commands listed map to an event type. Any other command
                            // leaves the type at -1, and no event is posted below. functionEnum is
                            // not cleared on this path.
                            switch (functionEnum) {
                                case ACC_ON:
                                    msgEvent.setType(1005);
                                    break;
                                case ACC_OFF:
                                    msgEvent.setType(1006);
                                    break;
                                case PROTECT_VOICE:
                                    msgEvent.setType(1007);
                                    break;
                                case PROTECT_SILENCE:
                                    msgEvent.setType(1008);
                                    break;
                                case INSENSIBILITY_ON:
                                    msgEvent.setType(1013);
                                    break;
                                case INSENSIBILITY_OFF:
                                    msgEvent.setType(1014);
                                    break;
                                case INSENSIBILITY_NEAR:
                                    msgEvent.setType(1015);
                                    break;
                                case INSENSIBILITY_MIDDLE:
                                    msgEvent.setType(1016);
                                    break;
                                case INSENSIBILITY_FAR:
                                    msgEvent.setType(1017);
                                    break;
                                // Handshake and bike-info failures are also written to the log
                                // with the exception description and the frame as hex.
                                case HANDSHAKE:
                                    msgEvent.setType(1020);
                                    AppLogUtils.getInstance().updateSimpleBleLog(System.currentTimeMillis() + AppLogUtils.generateRandomString(), "指令发送", System.currentTimeMillis() + "", BleQueueManager.getInstance().getReadOrderCount(BluetoothFunctionEnum.HANDSHAKE), "握手", "失败:" + exception.getDescription(), AppLogUtils.getFormatDataString(ParseSystemUtils.parseByte2HexStr(data), "", "", ""));

                                    break;
                                case BIKE_INFO:
                                    msgEvent.setType(1022);
                                    AppLogUtils.getInstance().updateSimpleBleLog(System.currentTimeMillis() + AppLogUtils.generateRandomString(), "指令发送", System.currentTimeMillis() + "", BleQueueManager.getInstance().getReadOrderCount(BluetoothFunctionEnum.BIKE_INFO), "车辆状态", "失败:" + exception.getDescription(), AppLogUtils.getFormatDataString(ParseSystemUtils.parseByte2HexStr(data), "", "", ""));
                                    break;
                                case CRUISE_CONTROL_ON:
                                    msgEvent.setType(1037);
                                    break;
                                case CRUISE_CONTROL_OFF:
                                    msgEvent.setType(1038);
                                    break;
                                case POWER_MODE_NORMAL:
                                    msgEvent.setType(1039);
                                    break;
                                case POWER_MODE_MORE:
                                    msgEvent.setType(1040);
                                    break;
                                case POWER_MODE_SAVE:
                                    msgEvent.setType(1041);
                                    break;
                                case CAR_ASSISTANCE_ON:
                                    msgEvent.setType(1042);
                                    break;
                                case CAR_ASSISTANCE_OFF:
                                    msgEvent.setType(1043);
                                    break;
                                case HILL_DESCENT_ON:
                                    msgEvent.setType(1044);
                                    break;
                                case HILL_DESCENT_OFF:
                                    msgEvent.setType(1045);
                                    break;
                                case CHILD_LOCK_ON:
                                    msgEvent.setType(1047);
                                    break;
                                case CHILD_LOCK_OFF:
                                    msgEvent.setType(1048);
                                    break;
                                case FAULT_DETECTION:
                                    msgEvent.setType(1046);
                                    break;
                                case OTA_VERSION:
                                    msgEvent.setType(1034);
                                    break;
                                case OTA_APPLY_UPDATE:
                                    msgEvent.setType(1035);
                                    break;
                                case OTA_UPDATE:
                                    msgEvent.setType(1036);
                                    break;
                                default:
                                    break;
                            }

                            // A failure event carries msg "失败", the exception text in errorDesc
                            // and the outgoing frame description in desc.
                            if (msgEvent.getType() != -1) {
                                msgEvent.setMsg("失败");
                                msgEvent.setErrorDesc("指令发送失败," + exception);
                                msgEvent.setDesc(getSendData());
                                RxBus.getInstance().post(msgEvent);
                            }
                        }
                    }


                }), 50);
    }

    public void openNotify() {
        // Subscribes to the notify characteristic of the stored device. Success posts event 1023
        // and is logged; failure is logged and ends the connection. Every notification then goes
        // through onCharacteristicChanged, which assembles fragments in packet before running the
        // same checks as disposeNotifyData.
        BleManager.getInstance().notify(BleConstant.myBleDevice, UUID_SERVICE, UUID_CHARACTERISTIC_NOTIFY, new BleNotifyCallback() {


            @Override
            public void onNotifySuccess() {
                Log.e("LYBleManger", "onNotifySuccess");
                RxBus.getInstance().post(new MsgEvent(1023));
                AppLogUtils.getInstance().updateSimpleBleLog(System.currentTimeMillis() + AppLogUtils.generateRandomString(), "打开通知", System.currentTimeMillis() + "", BleQueueManager.getInstance().getReadOrderCount(BluetoothFunctionEnum.HANDSHAKE), "", "成功", "");
            }

            @Override
            public void onNotifyFailure(BleException exception) {
                // 打开设备数据通知失败
                Log.e("LYBleManger", "onNotifyFailure:" + exception.getDescription());
                Log.e("disconnectBle", "onNotifyFailure");
                AppLogUtils.getInstance().updateSimpleBleLog(System.currentTimeMillis() + AppLogUtils.generateRandomString(), "打开通知", System.currentTimeMillis() + "", BleQueueManager.getInstance().getReadOrderCount(BluetoothFunctionEnum.HANDSHAKE), "", "失败:" + exception.getDescription(), "");
                disconnectBle();
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                Log.e("LYBleManger", "version_openNotify:" + Arrays.toString(data) + "---" + functionEnum);
                // Notifications arriving while no command is pending are dropped without reaching
                // packet, so fragments of such a frame never enter the buffer.
                if (null != functionEnum) {
                    String receiveStr = ParseSystemUtils.parseByte2HexStr(data);
                    //补包
                    packet.receivePacket(data);
                    // receivePacket accumulates fragments; the code treats status 2 as a buffer
                    // holding a full frame of getPacketLength bytes. Until then this notification
                    // does nothing further.
                    if (packet.getStatus() == 2) {
                        Log.e("LYBleManger", "data2:" + "packet.getStatus():" + packet.getStatus() + "," + "packet.getPacketLength():" + packet.getPacketLength());
                        // Trims the buffer to the frame length. subBytes throws if that length
                        // exceeds the buffer's size.
                        data = subBytes(packet.getPacket(), packet.getPacketLength());
                        receiveStr = ParseSystemUtils.parseByte2HexStr(data);
                        Log.e("LYBleManger", "data4:" + receiveStr);
                        Log.e("LYBleManger", "data3:" + Arrays.toString(data));

                        // Reset before validation, so a frame that fails a check below is
                        // discarded and the buffer is ready for the next frame.
                        packet.reset();
                        //xor校验
                        Log.e("LYBleManger", "xor:" + Arrays.toString(subBytes(data, data.length - 2)));
                        Log.e("LYBleManger", "xor1:" + Arrays.toString(data));
                        // Frame layout assumed by the checks: the second-to-last byte is an XOR
                        // over every byte before it, and the last byte is not covered. Example: in
                        // a 24-byte frame the XOR byte is data[22] and AES128.XOR runs over
                        // data[0] to data[21].
                        byte xor = data[data.length - 2];
                        if (xor != AES128.XOR(subBytes(data, data.length - 2))) {
                            Log.e("LYBleManger", "应答XOR校验失败：" + xor + "---" + AES128.XOR(subBytes(data, data.length - 2)));
                            // A failed check is still reported through commonResponse, so the
                            // pending command gets its failure event with the check's message as
                            // errorDesc, and functionEnum is cleared there.
                            commonResponse(receiveStr, "", "", "XOR校验失败", "XOR校验失败");
                            return;
                        }
                        //数据位
                        String subEncrypt = receiveStr.substring(12, receiveStr.length() - 4);
                        //校验长度是否正确不正确舍弃
                        if (ParseSystemUtils.parseHexStr2Byte(subEncrypt) == null) {
                            // A body that parseHexStr2Byte cannot convert, signalled by null, is
                            // reported as a length error and the frame is dropped.
                            Log.e("LYBleManger", "数据长度不对舍弃");
                            commonResponse(receiveStr, "", "", "数据长度错误，原始长度:" + data[5] + "，实际长度:" + "null", "数据长度错误，原始长度:" + data[5] + "，实际长度:" + "null");
                            return;
                        }
                        // The body is the hex text after the first 6 bytes (12 characters) and
                        // before the last 2 bytes (4 characters); header byte data[5] must equal
                        // its byte count. Example: a 24-byte frame is 48 hex characters,
                        // substring(12, 44) is 16 bytes, so data[5] must be 16. data[5] is a
                        // signed byte, so only counts from 0 to 127 can match.
                        if (data[5] != ParseSystemUtils.parseHexStr2Byte(subEncrypt).length) {
                            Log.e("LYBleManger", "数据长度不对舍弃");
                            commonResponse(receiveStr, "", "", "数据长度错误，原始长度:" + data[5] + "，实际长度:" + ParseSystemUtils.parseHexStr2Byte(subEncrypt).length, "数据长度错误，原始长度:" + data[5] + "，实际长度:" + ParseSystemUtils.parseHexStr2Byte(subEncrypt).length);
                            return;
                        }
                        Log.e("LYBleManger", "subEncrypt:" + subEncrypt);

                        // Version fields come from the raw frame text, not a decrypted body.
                        // Characters 12–20, 20–28 and 28–44 are the three parts, and 44–46 the
                        // force flag: "00" gives 0, anything else 1. A frame shorter than 50 hex
                        // characters (25 bytes) is dropped without an event. Example: a third part
                        // "0000000000001234" makes the name end in "-1234".
                        if (functionEnum == BluetoothFunctionEnum.OTA_VERSION) {
                            if (receiveStr.length() < 50) {
                                functionEnum = null;
                                return;
                            }
                            int isForce = receiveStr.substring(44, 46).equals("00") ? 0 : 1;
                            String sv = receiveStr.substring(12, 20);
                            String rv = receiveStr.substring(20, 28);
                            String bv = receiveStr.substring(28, 44);
                            if (TextUtils.isEmpty(rv) || TextUtils.isEmpty(bv)) {
                                functionEnum = null;
                                return;
                            }
                            String version_name = String.format("%s-%s-%s", sv, rv, bv.substring(bv.length() - 4));
                            Log.e("LYBleManger", "version_name:" + version_name);
                            RxBus.getInstance().post(new MsgEvent(1034, isForce + "", version_name));
                            functionEnum = null;
                            return;
                        } else if (functionEnum == BluetoothFunctionEnum.OTA_APPLY_UPDATE) {
                            // The result byte is posted as a signed decimal string, so 0x01
                            // arrives as "1" and 0xFF as "-1".
                            byte updateResult = data[6];
                            RxBus.getInstance().post(new MsgEvent(1035, updateResult + ""));
                            functionEnum = null;
                            return;
                        } else if (functionEnum == BluetoothFunctionEnum.OTA_UPDATE) {
                            //更新结果
                            byte updateResult = data[8];
                            //当前计数
                            int index = ParseSystemUtils.byteArrayToInt(new byte[]{0x0, 0x0, data[6], data[7]}) + 1;
                            // The count built from data[6] and data[7], padded with two zero
                            // bytes, is posted plus one, alongside the result byte data[8].
                            RxBus.getInstance().post(new MsgEvent(1036, updateResult + "", index + ""));
                            functionEnum = null;
                            return;
                        } else if(functionEnum == BluetoothFunctionEnum.CHARGER_INFO_DIGITAL){
                            // These charger branches return before decryption. Event types 1073,
                            // 1058, 1082, 1060 and 1079 carry the raw frame hex as msg, and the
                            // encrypted body fills both data slots of the description.
                            RxBus.getInstance().post(new MsgEvent(1073, receiveStr, getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, subEncrypt), ""));
                            functionEnum = null;
                            return;
                        }else if(functionEnum == BluetoothFunctionEnum.CHARGER_INFO){
                            RxBus.getInstance().post(new MsgEvent(1058, receiveStr, getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, subEncrypt), ""));
                            functionEnum = null;
                            return;
                        }else if(functionEnum == BluetoothFunctionEnum.SOE_CHARGER_INFO){
                            RxBus.getInstance().post(new MsgEvent(1082, receiveStr, getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, subEncrypt), ""));
                            functionEnum = null;
                            return;
                        }if(functionEnum == BluetoothFunctionEnum.CHARGER_INFO_HISTORY_ITEM){
                            RxBus.getInstance().post(new MsgEvent(1060, receiveStr, getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, subEncrypt), ""));
                            functionEnum = null;
                            return;
                        }else if(functionEnum == BluetoothFunctionEnum.SOE_CHARGER_HISTORY_ITEM){
                            RxBus.getInstance().post(new MsgEvent(1079, receiveStr, getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, subEncrypt), ""));
                            functionEnum = null;
                            return;
                        }

                        // Everything below works on the decrypted body as hex text. An empty
                        // result is reported through commonResponse with the text "报文解密失败".
                        String subDecrypt = AES128.decrypt(subEncrypt);
                        Log.e("LYBleManger", "subDecrypt:" + subDecrypt);
                        if (TextUtils.isEmpty(subDecrypt)) {
                            commonResponse(receiveStr, subEncrypt, subDecrypt, "报文解密失败", "报文解密失败");
                            return;
                        }
                        if (functionEnum == BluetoothFunctionEnum.BIKE_INFO) {
                            // The body must be exactly 28 hex characters (14 bytes). Otherwise
                            // only a log record is written, functionEnum is cleared and no event
                            // is posted.
                            if (subDecrypt.length() != 28) {
                                Log.e("LYBleManger", "subDecrypt.length:" + subDecrypt.length());
                                functionEnum = null;
                                AppLogUtils.getInstance().updateSimpleBleLog(System.currentTimeMillis() + AppLogUtils.generateRandomString(), "指令接收", System.currentTimeMillis() + "", BleQueueManager.getInstance().getReadOrderCount(BluetoothFunctionEnum.BIKE_INFO), "车辆状态", "失败:数据长度错误", AppLogUtils.getFormatDataString("", receiveStr, subDecrypt, ""));
                                return;
                            }
                            AppLogUtils.getInstance().updateSimpleBleLog(System.currentTimeMillis() + AppLogUtils.generateRandomString(), "指令接收", System.currentTimeMillis() + "", BleQueueManager.getInstance().getReadOrderCount(BluetoothFunctionEnum.BIKE_INFO), "车辆状态", "成功", AppLogUtils.getFormatDataString("", receiveStr, subDecrypt, ""));
                            // Byte 6 of the body (characters 12–14) becomes a binary string whose
                            // eighth character is kept. Bytes 9 and 13 are parsed as hex numbers.
                            // Example: binary "00000001", byte 9 "02" and byte 13 "50" give
                            // content "1-2-80".
                            String wallyacc = subDecrypt.substring(12, 14);
                            String acc1 = AES128.hexByte2Binary(wallyacc);
                            Log.e("LYBleManger", "accBin:" + acc1);
                            String content = acc1.substring(7, 8);
                            Log.e("LYBleManger", "accStatus:" + content);
                            String defenceContent = subDecrypt.substring(18, 20);
                            Log.e("LYBleManger", "fortifyStatus:" + defenceContent);
                            String electricityContent = subDecrypt.substring(26);
                            Log.e("LYBleManger", "electricityStatus:" + electricityContent);
                            content = content + "-" + Integer.parseInt(defenceContent, 16) + "-" + Integer.parseInt(electricityContent, 16);
                            // desc joins the outgoing frame text with the received frame and the
                            // decrypted body, separated by CRLF.
                            RxBus.getInstance().post(new MsgEvent(1022, content, getSendData() + "\r\n接收数据:整包数据:" + receiveStr + " 数据解密区" + subDecrypt));
                            functionEnum = null;
                        } else if (functionEnum == BluetoothFunctionEnum.FAULT_DETECTION) {
                            // Needs first byte 0x5b and last byte 0x5d. The third byte from the
                            // end of the body is then posted as a binary string in event 1046;
                            // otherwise msg is "err". The body's bytes are counted from the end,
                            // so their position does not depend on the body length.
                            if (data[0] == 0x5b && data[data.length - 1] == 0x5d) {
                                String ggaean = subDecrypt.substring(subDecrypt.length() - 6, subDecrypt.length() - 4);
                                String checkContent = AES128.hexByte2Binary(ggaean);
                                Log.e("LYBleManger", "checkBin:" + checkContent);

                                RxBus.getInstance().post(new MsgEvent(1046, checkContent, getSendData() + "\r\n接收数据:整包数据:" + receiveStr + " 数据解密区" + subDecrypt));
                            } else {
                                RxBus.getInstance().post(new MsgEvent(1046, "err", getSendData() + "\r\n接收数据:整包数据:" + receiveStr + " 数据解密区" + subDecrypt));
                            }
                            functionEnum = null;
                        } else if (functionEnum == BluetoothFunctionEnum.POWER_MODE_GET) {
                            if (data[0] == 0x5b && data[data.length - 1] == 0x5d) {
                                // Takes the sixth byte from the end of the body; e.g. a body
                                // ending in 05AABBCCDDEE yields "05". A frame without the
                                // 0x5b/0x5d bytes posts "err" instead.
                                String powerContent = subDecrypt.substring(subDecrypt.length() - 12, subDecrypt.length() - 10);
                                RxBus.getInstance().post(new MsgEvent(1051, powerContent, getSendData() + "\r\n接收数据:整包数据:" + receiveStr + " 数据解密区" + subDecrypt));
                            } else {
                                RxBus.getInstance().post(new MsgEvent(1051, "err", getSendData() + "\r\n接收数据:整包数据:" + receiveStr + " 数据解密区" + subDecrypt));
                            }
                            functionEnum = null;
                        } else if (functionEnum == BluetoothFunctionEnum.SOE_DISPLAY_HISTORY_ITEM) {
                            // Posts the decrypted body as hex plus the raw frame. functionEnum is
                            // left set in this branch, so the next notification is parsed as a
                            // display-history item too.
                            RxBus.getInstance().post(new MsgEvent(1081, subDecrypt, receiveStr));
                        } else if (functionEnum == BluetoothFunctionEnum.CONTROLLER_VERSION) {
                            if (data[0] == 0x5b && data[data.length - 1] == 0x5d) {
                                try {
                                    // Byte 16 of the body (characters 32–34) is turned into a
                                    // binary string and split into two 4-character halves, and
                                    // byte 17 is appended as hex. Example: if hexByte2Binary gives
                                    // "10100011" for "A3" and byte 17 is "05", event 1083 carries
                                    // "1010-0011-05".
                                    String powerContent = subDecrypt.substring(32, 34);
                                    String powerContentBin = AES128.hexByte2Binary(powerContent);
                                    // A null binary string posts "失败". A binary string of any
                                    // length other than 8 leaves the first part empty, giving e.g.
                                    // "-05".
                                    if (powerContentBin == null) {
                                        RxBus.getInstance().post(new MsgEvent(1083, "失败", receiveStr));
                                        functionEnum = null;
                                        return;
                                    } else if (powerContentBin.length() == 8) {
                                        powerContent = powerContentBin.substring(0, 4) + "-" + powerContentBin.substring(4);
                                    } else {
                                        powerContent = "";
                                    }
                                    Log.e("LYBleManger", "bigVersion:" + powerContentBin);

                                    String smallVersion = subDecrypt.substring(34, 36);
                                    Log.e("LYBleManger", "smallVersion:" + smallVersion);
                                    RxBus.getInstance().post(new MsgEvent(1083, powerContent + "-" + smallVersion, receiveStr));
                                    functionEnum = null;
                                } catch (Exception e) {
                                    RxBus.getInstance().post(new MsgEvent(1083, "失败", receiveStr));
                                    functionEnum = null;
                                }

                            } else {
                                RxBus.getInstance().post(new MsgEvent(1083, "失败", receiveStr));
                                functionEnum = null;
                            }
                        } else {
                            // Any other command: the first 4 bytes (8 hex characters) of the body
                            // are skipped and the rest is converted to text, which commonResponse
                            // checks for +OK.
                            String result = ParseSystemUtils.hexToString(subDecrypt.substring(8));
                            Log.e("LYBleManger", "result:" + result);
                            Log.e("LYBleManger", "functionEnum:" + functionEnum + "---");
                            commonResponse(receiveStr, subEncrypt, subDecrypt, result, "");
                        }
                    }
                }
            }
        });
    }

    /**
     * Applies the same validation and dispatch as onCharacteristicChanged to a frame that is
     * already complete, so it never feeds packet and only resets it. It does not skip a null
     * functionEnum first; with no pending command the frame still reaches commonResponse, which
     * returns at once. Its XOR and length failure paths also clear functionEnum themselves.
     */
    public void disposeNotifyData(byte[] data) {
        Log.e("LYBleManger", "data2:" + "packet.getStatus():" + packet.getStatus() + "," + "packet.getPacketLength():" + packet.getPacketLength());
        String receiveStr = ParseSystemUtils.parseByte2HexStr(data);
        Log.e("LYBleManger", "data4:" + receiveStr);
        Log.e("LYBleManger", "data3:" + Arrays.toString(data));

        // Reset first because the caller hands in the whole frame; any fragments still buffered
        // are discarded.
        packet.reset();
        /**xor校验*/
        Log.e("LYBleManger", "xor:" + Arrays.toString(subBytes(data, data.length - 2)));
        Log.e("LYBleManger", "xor1:" + Arrays.toString(data));
        // Same layout as the notification path: XOR byte at data.length - 2, covering everything
        // before it. A frame shorter than two bytes makes subBytes throw in the log call above.
        byte xor = data[data.length - 2];
        if (xor != AES128.XOR(subBytes(data, data.length - 2))) {
            Log.e("LYBleManger", "应答XOR校验失败：" + xor + "---" + AES128.XOR(subBytes(data, data.length - 2)));
            commonResponse(receiveStr, "", "", "XOR校验失败", "XOR校验失败");
            functionEnum = null;
            return;
        }
        /**数据位*/
        String subEncrypt = receiveStr.substring(12, receiveStr.length() - 4);
        /**校验长度是否正确不正确舍弃*/
        if (ParseSystemUtils.parseHexStr2Byte(subEncrypt) == null) {
            Log.e("LYBleManger", "数据长度不对舍弃");
            commonResponse(receiveStr, "", "", "数据长度错误，原始长度:" + data[5] + "，实际长度:" + "null", "数据长度错误，原始长度:" + data[5] + "，实际长度:" + "null");
            functionEnum = null;
            return;
        }
        if (data[5] != ParseSystemUtils.parseHexStr2Byte(subEncrypt).length) {
            Log.e("LYBleManger", "数据长度不对舍弃");
            commonResponse(receiveStr, "", "", "数据长度错误，原始长度:" + data[5] + "，实际长度:" + ParseSystemUtils.parseHexStr2Byte(subEncrypt).length, "数据长度错误，原始长度:" + data[5] + "，实际长度:" + ParseSystemUtils.parseHexStr2Byte(subEncrypt).length);
            functionEnum = null;
            return;
        }
        Log.e("LYBleManger", "subEncrypt:" + subEncrypt);

        // From here on the dispatch mirrors onCharacteristicChanged branch for branch and posts
        // the same event types.
        if (functionEnum == BluetoothFunctionEnum.OTA_VERSION) {
            if (receiveStr.length() < 50) {
                functionEnum = null;
                return;
            }
            int isForce = receiveStr.substring(44, 46).equals("00") ? 0 : 1;
            String sv = receiveStr.substring(12, 20);
            String rv = receiveStr.substring(20, 28);
            String bv = receiveStr.substring(28, 44);
            if (TextUtils.isEmpty(rv) || TextUtils.isEmpty(bv)) {
                functionEnum = null;
                return;
            }
            String version_name = String.format("%s-%s-%s", sv, rv, bv.substring(bv.length() - 4));
            Log.e("LYBleManger", "version_name:" + version_name);
            RxBus.getInstance().post(new MsgEvent(1034, isForce + "", version_name));
            functionEnum = null;
            return;
        } else if (functionEnum == BluetoothFunctionEnum.OTA_APPLY_UPDATE) {
            byte updateResult = data[6];
            RxBus.getInstance().post(new MsgEvent(1035, updateResult + ""));
            functionEnum = null;
            return;
        } else if (functionEnum == BluetoothFunctionEnum.OTA_UPDATE) {
            //更新结果
            byte updateResult = data[8];
            //当前计数
            int index = ParseSystemUtils.byteArrayToInt(new byte[]{0x0, 0x0, data[6], data[7]}) + 1;
            RxBus.getInstance().post(new MsgEvent(1036, updateResult + "", index + ""));
            functionEnum = null;
            return;
        } else if(functionEnum == BluetoothFunctionEnum.CHARGER_INFO_DIGITAL){
            RxBus.getInstance().post(new MsgEvent(1073, receiveStr, getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, subEncrypt), ""));
            functionEnum = null;
            return;
        }  else if(functionEnum == BluetoothFunctionEnum.CHARGER_INFO){
            RxBus.getInstance().post(new MsgEvent(1058, receiveStr, getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, subEncrypt), ""));
            functionEnum = null;
            return;
        }else if(functionEnum == BluetoothFunctionEnum.SOE_CHARGER_INFO){
            RxBus.getInstance().post(new MsgEvent(1082, receiveStr, getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, subEncrypt), ""));
            functionEnum = null;
            return;
        }if(functionEnum == BluetoothFunctionEnum.CHARGER_INFO_HISTORY_ITEM){
            RxBus.getInstance().post(new MsgEvent(1060, receiveStr, getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, subEncrypt), ""));
            functionEnum = null;
            return;
        }else if(functionEnum == BluetoothFunctionEnum.SOE_CHARGER_HISTORY_ITEM){
            RxBus.getInstance().post(new MsgEvent(1079, receiveStr, getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, subEncrypt), ""));
            functionEnum = null;
            return;
        }

        String subDecrypt = AES128.decrypt(subEncrypt);
        Log.e("LYBleManger", "subDecrypt:" + subDecrypt);
        if (TextUtils.isEmpty(subDecrypt)) {
            commonResponse(receiveStr, subEncrypt, subDecrypt, "报文解密失败", "报文解密失败");
            return;
        }
        if (functionEnum == BluetoothFunctionEnum.BIKE_INFO) {
            if (subDecrypt.length() != 28) {
                Log.e("LYBleManger", "subDecrypt.length:" + subDecrypt.length());
                functionEnum = null;
                AppLogUtils.getInstance().updateSimpleBleLog(System.currentTimeMillis() + AppLogUtils.generateRandomString(), "指令接收", System.currentTimeMillis() + "", BleQueueManager.getInstance().getReadOrderCount(BluetoothFunctionEnum.BIKE_INFO), "车辆状态", "失败:数据长度错误", AppLogUtils.getFormatDataString("", receiveStr, subDecrypt, ""));
                return;
            }
            AppLogUtils.getInstance().updateSimpleBleLog(System.currentTimeMillis() + AppLogUtils.generateRandomString(), "指令接收", System.currentTimeMillis() + "", BleQueueManager.getInstance().getReadOrderCount(BluetoothFunctionEnum.BIKE_INFO), "车辆状态", "成功", AppLogUtils.getFormatDataString("", receiveStr, subDecrypt, ""));
            String wallyacc = subDecrypt.substring(12, 14);
            String acc1 = AES128.hexByte2Binary(wallyacc);
            Log.e("LYBleManger", "accBin:" + acc1);
            String content = acc1.substring(7, 8);
            Log.e("LYBleManger", "accStatus:" + content);
            String defenceContent = subDecrypt.substring(18, 20);
            Log.e("LYBleManger", "fortifyStatus:" + defenceContent);
            String electricityContent = subDecrypt.substring(26);
            Log.e("LYBleManger", "electricityStatus:" + electricityContent);
            content = content + "-" + Integer.parseInt(defenceContent, 16) + "-" + Integer.parseInt(electricityContent, 16);
            RxBus.getInstance().post(new MsgEvent(1022, content, getSendData() + "\r\n接收数据:整包数据:" + receiveStr + " 数据解密区" + subDecrypt));
            functionEnum = null;
        } else if (functionEnum == BluetoothFunctionEnum.FAULT_DETECTION) {
            if (data[0] == 0x5b && data[data.length - 1] == 0x5d) {
                String ggaean = subDecrypt.substring(subDecrypt.length() - 6, subDecrypt.length() - 4);
                String checkContent = AES128.hexByte2Binary(ggaean);
                Log.e("LYBleManger", "checkBin:" + checkContent);

                RxBus.getInstance().post(new MsgEvent(1046, checkContent, getSendData() + "\r\n接收数据:整包数据:" + receiveStr + " 数据解密区" + subDecrypt));
            } else {
                RxBus.getInstance().post(new MsgEvent(1046, "err", getSendData() + "\r\n接收数据:整包数据:" + receiveStr + " 数据解密区" + subDecrypt));
            }
            functionEnum = null;
        } else if (functionEnum == BluetoothFunctionEnum.POWER_MODE_GET) {
            if (data[0] == 0x5b && data[data.length - 1] == 0x5d) {
                String powerContent = subDecrypt.substring(subDecrypt.length() - 12, subDecrypt.length() - 10);
                RxBus.getInstance().post(new MsgEvent(1051, powerContent, getSendData() + "\r\n接收数据:整包数据:" + receiveStr + " 数据解密区" + subDecrypt));
            } else {
                RxBus.getInstance().post(new MsgEvent(1051, "err", getSendData() + "\r\n接收数据:整包数据:" + receiveStr + " 数据解密区" + subDecrypt));
            }
            functionEnum = null;
        } else if (functionEnum == BluetoothFunctionEnum.SOE_DISPLAY_HISTORY_ITEM) {
            // In this path the display-history branch clears functionEnum after posting 1081.
            RxBus.getInstance().post(new MsgEvent(1081, subDecrypt, receiveStr));
            functionEnum = null;
        } else if (functionEnum == BluetoothFunctionEnum.CONTROLLER_VERSION) {
            if (data[0] == 0x5b && data[data.length - 1] == 0x5d) {
                try {
                    String powerContent = subDecrypt.substring(32, 34);
                    String powerContentBin = AES128.hexByte2Binary(powerContent);
                    if (powerContentBin == null) {
                        RxBus.getInstance().post(new MsgEvent(1083, "失败", receiveStr));
                        functionEnum = null;
                        return;
                    } else if (powerContentBin.length() == 8) {
                        powerContent = powerContentBin.substring(0, 4) + "-" + powerContentBin.substring(4);
                    } else {
                        powerContent = "";
                    }
                    Log.e("LYBleManger", "bigVersion:" + powerContentBin);

                    String smallVersion = subDecrypt.substring(34, 36);
                    Log.e("LYBleManger", "smallVersion:" + smallVersion);
                    RxBus.getInstance().post(new MsgEvent(1083, powerContent + "-" + smallVersion, receiveStr));
                    functionEnum = null;
                } catch (Exception e) {
                    RxBus.getInstance().post(new MsgEvent(1083, "失败", receiveStr));
                    functionEnum = null;
                }

            } else {
                RxBus.getInstance().post(new MsgEvent(1083, "失败", receiveStr));
                functionEnum = null;
            }
        } else {
            String result = ParseSystemUtils.hexToString(subDecrypt.substring(8));
            Log.e("LYBleManger", "result:" + result);
            Log.e("LYBleManger", "functionEnum:" + functionEnum + "---");
            commonResponse(receiveStr, subEncrypt, subDecrypt, result, "");
        }
    }

    /**
     * Maps the pending command to its result event, then clears functionEnum; with no pending
     * command it returns at once. For most setters msg is "成功" when result contains +OK and "失败"
     * otherwise, and an empty errorDesc is replaced by "报文解密失败" whenever the result is not OK.
     * Commands without a case post nothing but are still cleared.
     */
    public final void commonResponse(String receiveStr, String subEncrypt, String subDecrypt, String result, String errorDesc) {
        Log.e("LYBleManger", "result:" + functionEnum + "---" + isOk(result) + "--" + receiveStr + "--" + subDecrypt + "--" + result);
        if (null == functionEnum) return;
        switch (functionEnum) {
            case HANDSHAKE:
                // Set to 3 for any handshake reply, including one that failed a check or lacks
                // +OK. The event msg then reads "错误".
                BleConstant.connectStatus = 3;
                RxBus.getInstance().post(new MsgEvent(1020, isOk(result) ? "成功" : "错误", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subDecrypt, result), errorDesc));
                AppLogUtils.getInstance().updateSimpleBleLog(System.currentTimeMillis() + AppLogUtils.generateRandomString(), "指令接收", System.currentTimeMillis() + "", BleQueueManager.getInstance().getReadOrderCount(BluetoothFunctionEnum.HANDSHAKE), "握手", isOk(result) ? "成功" : "失败", AppLogUtils.getFormatDataString("", receiveStr, subDecrypt, result));
                break;
            // Example: result "+OK" with empty errorDesc gives event 1005 with msg "成功" and
            // errorDesc still empty. A decoded result without +OK gives "失败" with errorDesc
            // "报文解密失败". The XOR failure text, passed with the same errorDesc, keeps its own
            // message.
            case ACC_ON:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1005, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subDecrypt, result), errorDesc));
                break;
            case ACC_OFF:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1006, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subDecrypt, result), errorDesc));
                break;
            case PROTECT_VOICE:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1007, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subDecrypt, result), errorDesc));
                break;
            case PROTECT_SILENCE:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1008, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subDecrypt, result), errorDesc));
                break;
            case PROTECT_NO:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1009, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subDecrypt, result), errorDesc));
                break;
            case FIND_CAR:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1010, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subDecrypt, result), errorDesc));
                break;
            case INSENSIBILITY_ON:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1013, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subDecrypt, result), errorDesc));
                break;
            case INSENSIBILITY_OFF:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1014, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subDecrypt, result), errorDesc));
                break;
            case INSENSIBILITY_NEAR:
                // These three post only a short event with no description or errorDesc, and use
                // "错误" rather than "失败".
                RxBus.getInstance().post(new MsgEvent(1015, isOk(result) ? "成功" : "错误"));
                break;
            case INSENSIBILITY_MIDDLE:
                RxBus.getInstance().post(new MsgEvent(1016, isOk(result) ? "成功" : "错误"));
                break;
            case INSENSIBILITY_FAR:
                RxBus.getInstance().post(new MsgEvent(1017, isOk(result) ? "成功" : "错误"));
                break;
            case SADDLE_ON:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1011, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subDecrypt, result), errorDesc));
                break;
            case SADDLE_SENSE_ON:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1031, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subDecrypt, result), errorDesc));
                break;
            case SADDLE_SENSE_OFF:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1032, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case VOICE_ON:
                RxBus.getInstance().post(new MsgEvent(1026, isOk(result) ? "成功" : "错误"));
                break;
            case VOICE_OFF:
                RxBus.getInstance().post(new MsgEvent(1027, isOk(result) ? "成功" : "错误"));
                break;
            case DISTANCE_INFO:
                // Query replies are matched by substring. Checks run in order, the first hit wins,
                // and a reply matching none posts no event. The three levels reuse event types
                // 1015 to 1017 of the INSENSIBILITY setters.
                if (result.contains("+HID_KEY_DISTANCE_LEVEL=1")) {
                    RxBus.getInstance().post(new MsgEvent(1015, "成功"));
                } else if (result.contains("+HID_KEY_DISTANCE_LEVEL=2")) {
                    RxBus.getInstance().post(new MsgEvent(1016, "成功"));
                } else if (result.contains("+HID_KEY_DISTANCE_LEVEL=3")) {
                    RxBus.getInstance().post(new MsgEvent(1017, "成功"));
                }
                break;
            case WUGAN_INFO:
                // Posts 1025 with "开启" or "关闭"; a reply containing neither marker posts nothing.
                if (result.contains("+ENABLE_HID_KEY=ON")) {
                    RxBus.getInstance().post(new MsgEvent(1025, "开启"));
                } else if (result.contains("+ENABLE_HID_KEY=OFF")) {
                    RxBus.getInstance().post(new MsgEvent(1025, "关闭"));
                }
                break;
            case BOND:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1033, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subDecrypt, result), errorDesc));
                break;
            case DEFENCE_INFO:
                // Reuses 1007, 1008 and 1009, the types the fortify setters post, always with msg
                // "成功".
                if (result.contains("+DEFENCE=SILENCE")) {
                    RxBus.getInstance().post(new MsgEvent(1008, "成功"));
                } else if (result.contains("+DEFENCE=VOICE")) {
                    RxBus.getInstance().post(new MsgEvent(1007, "成功"));
                } else if (result.contains("+DEFENCE=OFF")) {
                    RxBus.getInstance().post(new MsgEvent(1009, "成功"));
                }
                break;
            case VOICE_INFO:
                if (result.contains("+VOICE=ON")) {
                    RxBus.getInstance().post(new MsgEvent(1024, "开启"));
                } else if (result.contains("+VOICE=OFF")) {
                    RxBus.getInstance().post(new MsgEvent(1024, "关闭"));
                }
                break;
            case ACC_INFO:
                // Unlike the other queries, an unmatched reply is still posted, with the decoded
                // text as msg.
                if (result.contains("+ACC=ON")) {
                    RxBus.getInstance().post(new MsgEvent(1019, "开启"));
                } else if (result.contains("+ACC=OFF")) {
                    RxBus.getInstance().post(new MsgEvent(1019, "关闭"));
                } else {
                    RxBus.getInstance().post(new MsgEvent(1019, result));
                }
                break;
            case CRUISE_CONTROL_ON:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                // From here most cases put subEncrypt, not subDecrypt, into the decrypted-area
                // slot of the description text.
                RxBus.getInstance().post(new MsgEvent(1037, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case CRUISE_CONTROL_OFF:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1038, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case POWER_MODE_NORMAL:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1039, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case POWER_MODE_MORE:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1040, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case POWER_MODE_SAVE:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1041, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case CAR_ASSISTANCE_ON:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1042, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case CAR_ASSISTANCE_OFF:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1043, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case HILL_DESCENT_ON:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1044, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case HILL_DESCENT_OFF:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1045, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case CHILD_LOCK_ON:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1047, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case CHILD_LOCK_OFF:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1048, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case SIDE_SUPPORT_SENSE_ON:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1061, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case SIDE_SUPPORT_SENSE_OFF:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1062, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case CHARGE_NOTIC_ON:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1052, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subDecrypt, result), errorDesc));
                break;
            case CHARGE_NOTIC_OFF:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1053, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subDecrypt, result), errorDesc));
                break;
            case BIND_CHARGER:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1054, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case UNBIND_CHARGER:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1055, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case RECONNECT_CHARGER:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1056, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case CHARGER_INFO_HISTORY_COUNT:
                // Count and connect-info queries post the decoded text itself as msg, with no +OK
                // test and no errorDesc replacement.
                RxBus.getInstance().post(new MsgEvent(1059, result, getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case CHARGER_CONNECT_INFO_DIGITAL:
                RxBus.getInstance().post(new MsgEvent(1074, result, getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case CHARGER_CONNECT_INFO:
                RxBus.getInstance().post(new MsgEvent(1057, result, getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case LOCK_MOTOR_ON:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1067, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case LOCK_MOTOR_OFF:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1068, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case LIGHT_SENSE_ON:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1069, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case LIGHT_SENSE_OFF:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1070, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case AUTO_DEFEND_ON:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1071, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case AUTO_DEFEND_OFF:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1072, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case TRANSFER_HANDLE_ON:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1075, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case TRANSFER_HANDLE_OFF:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1076, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case CHARGER_RATE:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1077, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case SOE_CHARGER_HISTORY_COUNT:
                RxBus.getInstance().post(new MsgEvent(1078, result, getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case SOE_DISPLAY_HISTORY_COUNT:
                RxBus.getInstance().post(new MsgEvent(1080, result, getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case TCS_ON:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1084, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case TCS_OFF:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1085, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case SPEED_UP_RATE:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1086, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case SPEED_DOWN_RATE:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1087, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case DISPLAY_BRIGHTNESS:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1088, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case WELCOME_LIGHT_ON:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1089, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case WELCOME_LIGHT_OFF:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1090, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case RAMP_PARK_ON:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1091, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            case RAMP_PARK_OFF:
                if (TextUtils.isEmpty(errorDesc) && !isOk(result)) {
                    errorDesc = "报文解密失败";
                }
                RxBus.getInstance().post(new MsgEvent(1092, isOk(result) ? "成功" : "失败", getSendData() + "\r\n" + String.format(Locale.CHINA, "接收数据:整包数据:%s 数据解密区:%s 转换结果:%s", receiveStr, subEncrypt, result), errorDesc));
                break;
            default:
                break;
        }
        // Runs after every case, including commands without a case, so the next reply is not
        // attributed to this command.
        functionEnum = null;
    }

    /**
     * Returns the text of the most recent setSendData call, which may belong to an earlier command
     * when the current one never set it.
     */
    public String getSendData() {
        return sendData;
    }

    public void setSendData(String sendData) {
        this.sendData = sendData;
    }

    /**
     * Substring test, so "+OK" anywhere in the text counts, including inside a longer reply. A
     * null result throws NullPointerException.
     */
    public final boolean isOk(String result) {
        return result.contains("+OK");
    }

    /**
     * Abandons the pending command and any partly assembled frame. A late reply arriving
     * afterwards is ignored by onCharacteristicChanged until the next command is sent.
     */
    public void resetFunctionName() {
        functionEnum = null;
        if (packet != null) {
            packet.reset();
        }
    }

    /**
     * Returns the command still waiting for a reply, or null when none is pending.
     */
    public BluetoothFunctionEnum getFunctionName() {
        return functionEnum;
    }

    /**
     * Copies the first count bytes of src into a new array; e.g. subBytes({1,2,3,4}, 2) returns
     * {1,2}. A count larger than src.length throws ArrayIndexOutOfBoundsException, and a negative
     * count throws NegativeArraySizeException.
     */
    public final byte[] subBytes(byte[] src, int count) {
        byte[] dest = new byte[count];
        System.arraycopy(src, 0, dest, 0, count);
        return dest;
    }

    public void setSoftStartOn() {
    }

    public void setSoftStartOff() {
    }
}
