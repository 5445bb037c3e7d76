/*
 * Drives one charger over BLE: it connects by MAC address, raises the MTU, subscribes to
 * notifications and performs an encrypted handshake, then reads live status and pulls stored
 * history records one by one while showing progress in a popup and reporting logs and data to the
 * server. Commands are not written directly; callers and callbacks enqueue BluetoothFunctionEnum
 * orders on the DeviceBleQueueManager, and queue events of type 1064 delivered through EventBus
 * reach handlerProgress, which encrypts and writes the matching AT command and sets functionEnum.
 * Each notification is reassembled by Packet, XOR-checked and dispatched on functionEnum, and the
 * handler for a reply marks its order ended and often enqueues the next one. connectStatus,
 * deviceBatteryRetryCount, the two progress counters and the stop flag are shared by all these
 * callbacks. setMacAddress supplies identity and context and registers for events, so it must run
 * before a connection starts, and destory ends the object's use.
 */
package com.dalvero.custom.review.bluetooth.bleDevice;

import android.Manifest;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.dalvero.custom.BaseApplication;
import com.dalvero.custom.database.WCDBUtils;
import com.dalvero.custom.database.entity.QueueChargerHistoryItemEntity;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.domain.data.postData.PostChargeDataLogData;
import com.dalvero.custom.newversion.domain.data.postData.PostChargerHistoryItemData;
import com.dalvero.custom.newversion.domain.data.postData.PostUploadChargerHistoryItemData;
import com.dalvero.custom.newversion.utils.common.MyNumberUtils;
import com.dalvero.custom.review.bluetooth.bleQueue.BleQueueOrderStatusEnum;
import com.dalvero.custom.review.bluetooth.bleQueue.BleQueueOrderTypeEnum;
import com.dalvero.custom.review.bluetooth.bleQueue.DeviceBleQueueManager;
import com.dalvero.custom.review.bluetooth.common.BluetoothFunctionEnum;
import com.dalvero.custom.review.bluetooth.common.DeviceBluetoothFunctionEnum;
import com.dalvero.custom.review.bluetooth.common.Packet;
import com.dalvero.custom.review.bluetooth.common.ParseSystemUtils;
import com.dalvero.custom.review.bluetooth.factory.Factory;
import com.dalvero.custom.review.bluetooth.dalvero.DeviceAES128;
import com.dalvero.custom.review.msgEventImp.BleQueueMsgEvent;
import com.dalvero.custom.review.net.normal.model.DeviceModel;
import com.dalvero.custom.review.rxBus.MsgEvent;
import com.dalvero.custom.review.rxBus.RxBus;
import com.dalvero.custom.newversion.utils.common.MyTimeUtils;
import com.dalvero.custom.review.widget.pop.UploadDeviceChargerItemPop;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 带三方蓝牙的设备
 */

public class MyBleDevice {
    public Context mContext;
    public String TAG = MyBleDevice.class.getSimpleName();
    /**
     * Device handed back by a successful connect; null while disconnected, and sendData,
     * openNotify and isConnected all depend on it.
     */
    public BleDevice bleDevices = null;

    public String macAddress = "";//蓝牙地址
    /**
     * Service that holds the notify and write characteristics below; all three are used by
     * openNotify, sendData and disconnectBle.
     */
    public static String UUID_SERVICE = "0000FFF0-0000-1000-8000-00805f9b34fb";//固定的
    public static String UUID_CHARACTERISTIC_NOTIFY = "0000FFF1-0000-1000-8000-00805f9b34fb";//固定的
    public static String UUID_CHARACTERISTIC_WRITE = "0000FFF2-0000-1000-8000-00805f9b34fb";//固定的

    /**
     * Must be exactly 16 characters or handShakeCharger refuses to send.
     */
    public String userId = "";//逻辑会话

    public String userType = "";//逻辑会话编码（帧同步前，逻辑命令约定集合）

    /**
     * Changed only by the connect callbacks, a successful handshake and the disconnect paths; 3 is
     * the value isConnected and the history loop require.
     */
    public int connectStatus = 0;//连接状态0:未连接/断开， 1:连接中 , 2:代表连接成功 , 3:代表握手成功

    public static String mPassword = "<PASSWORD>";
    /**
     * Collects notification fragments into one frame; it is reset after each complete frame.
     */
    public Packet packet;
    public DeviceAES128 deviceAES128;
    /**
     * Accumulates log lines across a session until a successful server upload clears it.
     */
    public PostChargeDataLogData postChargeDataLogData;//记录日志
    public DeviceBleQueueManager bleQueueManager;//内部队列管理

    /**
     * Set by every send method before writing; the notification parser uses it to decide how to
     * read the next complete frame, and it is never cleared, so a late frame is read as the reply
     * to the last command sent.
     */
    public DeviceBluetoothFunctionEnum functionEnum = null;//当前功能选中操作

    /**
     * Formatted text of the last frame sent; timeout and failure log lines quote it.
     */
    public String sendData = "";//发送数据记录，用于弹框

    /**
     * Bound to the main looper, so the delayed writes in sendData run on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /*需要读取的充电信息总数量*/
    public int deviceChargerCount = 0;

    /*已读取的充电信息数量*/
    public int deviceChargerProgress = 0;

    /*重试次数*/
    public int deviceBatteryRetryCount = -1;

    //用于查询指令返回超时时计数 只用于读取历史数据命令 同一条数据 三次之内才超时累计
    public int timeoutCount = 0;

    public int deviceChargerTimeoutCount = 0;

    /**
     * 是否停止上传充电信息
     **/
    public boolean isStopUploadBatteryData = false;
    public String chargerid = "";//充电器id
    public String code16 = "";//code16编码
    /**
     * Any value other than 1 makes the CHARGER_INFO reply text also show charged capacity and
     * remaining time.
     */
    public int battery = -1;//1时只显示电池温度

    /**
     * Created lazily by initPop; shows history upload progress and the live battery text.
     */
    public UploadDeviceChargerItemPop chargerUploadChargerItemPop;

    /**
     * @param mac     mac地址
     * @param userId  用户ID
     * @param code16  code16编码
     * @param battery 电池模式
     */
    public void setMacAddress(String mac, String userId, String code16, int battery, Context mContext) {
        // Must not be called after destory, which nulls deviceAES128; the MAC is handed to the AES
        // helper before any frame is encrypted.
        this.macAddress = mac;
        deviceAES128.setMac(mac);
        this.userId = userId;
        // userType is fixed here; the handshake refuses to run while it or userId is empty.
        this.userType = "01";
        this.mContext = mContext;
        this.code16 = code16;
        this.battery = battery;
        // Registration lets queue events reach handlerProgress and handlerTimeOut;
        // registerEventBus skips repeats, so calling setMacAddress again does not register twice.
        registerEventBus();
        // initPop needs mContext, so it has to follow the assignment above.
        initPop();
    }

    /***
     * 设置充电器id
     **/
    public void setChargerid(String chargerid) {
        this.chargerid = chargerid;
        // The popup may not exist yet; uploads of logs and live data also need a non-empty charger
        // id.
        if (chargerUploadChargerItemPop != null) {
            chargerUploadChargerItemPop.setChargerid(chargerid);
        }
    }

    public String getChargerid() {
        return chargerid;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setDeviceBatteryRetryCount(int deviceBatteryRetryCount) {
        // The per-record timeout counter is reset with the session counter; a value of -1 makes
        // the next successful handshake raise it to 0, which starts the CHARGER_INFO path.
        this.deviceBatteryRetryCount = deviceBatteryRetryCount;
        this.timeoutCount = 0;
    }

    /**
     * The null check matters because destory nulls the manager; orders added afterwards are
     * dropped.
     */
    public void addQueueOrder(BluetoothFunctionEnum functionEnum, BleQueueOrderTypeEnum orderTypeEnum) {
        if (bleQueueManager != null) {
            bleQueueManager.addQueueOrder(functionEnum, orderTypeEnum);
        }
    }

    public void clearQueueOrder() {
        if (bleQueueManager != null) {
            bleQueueManager.clearOrder();
        }
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    {
        // Runs before any constructor body, so these helpers exist before setMacAddress uses
        // deviceAES128.
        packet = Factory.createPacket();
        deviceAES128 = Factory.createDeviceAES128();
        postChargeDataLogData = Factory.createPostChargeDataLogBean();
        bleQueueManager = Factory.createDeviceBleQueueManager();
    }

    /**
     * Builds the popup at most once and only when a context is set; back presses and outside taps
     * do not dismiss it.
     */
    public final void initPop() {
        if (mContext != null) {
            if (chargerUploadChargerItemPop == null) {
                chargerUploadChargerItemPop = (UploadDeviceChargerItemPop)
                        new XPopup.Builder(mContext)
                                .dismissOnBackPressed(false)
                                .dismissOnTouchOutside(false)
                                .asCustom(new UploadDeviceChargerItemPop(mContext));
                // Cancel uploads the log with a user-stopped result, then sets the stop flag that
                // every later enqueue of a history item checks.
                chargerUploadChargerItemPop.setOnCancelClickListener(v -> {
                    uploadingChargerDataLog(null, null, "用户终止上传", true);
                    isStopUploadBatteryData = true;
                });
            }
        }
    }

    /**
     * 显示上传进度弹框
     **/
    public final void showUploadChargerHistory() {
        // Shows only when the context is a live activity and the popup is not already visible, so
        // repeated history-count replies don't open it twice.
        if (ActivityUtils.isActivityAlive(mContext)) {
            if (chargerUploadChargerItemPop != null && !chargerUploadChargerItemPop.isShowing()) {
                chargerUploadChargerItemPop.show();
            }
        }
    }

    /**
     * 记录失败日志并更新弹框上传进度
     ***/
    public void updateUploadChargerPop() {
        // Called on connect failure, disconnect and notification failure. Below 3 (including the
        // initial -1) a timeout line is only recorded; at exactly 3 the log is also uploaded, with
        // a success result only if every record was read; above 3 nothing is logged.
        if (deviceBatteryRetryCount < 3) {
            uploadingChargerDataLog(null, String.format("%s 第%s条数据,失败第%s次,原因:指令超时,%s", TimeUtils.getNowString(), deviceChargerProgress, deviceBatteryRetryCount, getSendData()), "", false);
        } else if (deviceBatteryRetryCount == 3) {
            uploadingChargerDataLog(null, String.format("%s 第%s条数据,失败第%s次,原因:指令超时,%s", TimeUtils.getNowString(), deviceChargerProgress, deviceBatteryRetryCount, getSendData()), deviceChargerProgress == deviceChargerCount ? "成功" : "失败", true);
        }

        // Progress -2 is sent to the popup only at the last retry.
        if (deviceBatteryRetryCount == 3) {//3表示最后一次重试
            if (chargerUploadChargerItemPop != null) {
                chargerUploadChargerItemPop.setProgress(-2, connectStatus);
            }
        }
    }

    /**
     * connectinfo：写明每一次每一条状态
     ***/
    public final void uploadingChargerDataLog(String starttime, String connectinfo, String finalresult, boolean upload) {
        // Nothing is recorded unless code16 and the charger id are known and destory has not
        // nulled the log object.
        if (TextUtils.isEmpty(code16) || TextUtils.isEmpty(chargerid) || postChargeDataLogData == null) return;
        if (!TextUtils.isEmpty(starttime))
            postChargeDataLogData.starttime = starttime;
        if (!TextUtils.isEmpty(connectinfo)) {
            try {
                // The text after the last space of a line is compared with the stored lines before
                // the full line is appended; a line with no space is compared whole, since
                // lastIndexOf returns -1 and the substring starts at 0.
                String temp = connectinfo.substring(connectinfo.lastIndexOf(" ") + 1);
                if (!postChargeDataLogData.connectinfos.contains(temp)) {
                    postChargeDataLogData.connectinfos.add(connectinfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only when upload is true are the summary fields filled and the log sent; connect is "0"
        // for the first session (retry count 0) and "1" after a reconnect.
        if (upload) {
            postChargeDataLogData.chargerid = chargerid;
            postChargeDataLogData.connect = deviceBatteryRetryCount == 0 ? "0" : "1";
            postChargeDataLogData.code16 = code16;
            postChargeDataLogData.endtime = TimeUtils.getNowString();
            postChargeDataLogData.finalresult = finalresult;
            postChargeDataLogData.uploadcount = String.valueOf(deviceChargerProgress);
            postChargeDataLogData.totalcount = String.valueOf(deviceChargerCount);
            // The log is cleared only on server success, so after a failed upload the gathered
            // lines stay and go out again with the next upload.
            DeviceModel.getInstance().uploadingChargerDataLog(postChargeDataLogData, new BaseObserver() {
                @Override
                public void onSuccess(HttpResult bean) {
                    postChargeDataLogData.clear();
                }
            });
        }
    }

    /**
     * 历史实时
     **/
    public final void uploadingChargerDataReal(String data) {
        // Sends one live frame as a one-item history upload, with the sample time as epoch
        // milliseconds in a string; the server reply is ignored.
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(chargerid)) return;
        PostUploadChargerHistoryItemData postUploadChargerHistoryItemData = new PostUploadChargerHistoryItemData();
        postUploadChargerHistoryItemData.uploaddate = TimeUtils.getNowString();
        postUploadChargerHistoryItemData.chargerid = chargerid;
        List<PostChargerHistoryItemData> temp = new ArrayList<>();
        PostChargerHistoryItemData itemData = new PostChargerHistoryItemData();
        itemData.data = data;
        itemData.sampletime = System.currentTimeMillis() + "";
        temp.add(itemData);
        postUploadChargerHistoryItemData.setBatteryUpLoadBos(temp);
        DeviceModel.getInstance().uploadingChargerDataReal(postUploadChargerHistoryItemData, new BaseObserver() {
            @Override
            public void onSuccess(HttpResult bean) {

            }
        });
    }

    ////////////////发送指令相关/////////////////////
    public final void handShakeCharger() {
        Log.e(TAG + "[handShake]", userId + "---" + userType);
        // Without both identity values and a 16-character user id the user is told and nothing is
        // written.
        if (TextUtils.isEmpty(userType) || TextUtils.isEmpty(userId) || userId.length() != 16) {
            ToastUtils.showShort("无法确认用户身份");
            return;
        }
        //握手认证
        String data = deviceAES128.encryptShakeHands(userType, "AT+HELLO=", userId);
        // Set before the write so the reply is parsed as a handshake, which goes through
        // decryption and commonResponse.
        functionEnum = DeviceBluetoothFunctionEnum.HANDSHAKE_CHARGER;
        setSendData(String.format("发送数据:整包数据:%s", data));
        sendData(ParseSystemUtils.parseHexStr2Byte(data));
    }

    public final void queryChargerInfo() {
        //充电器信息
        String data = deviceAES128.encryptCommonOperation("AT+CHARGER_INFO");
        // queryChargerInfo and queryChargerInfoDigital send the same command; only functionEnum
        // differs, and it decides whether the reply feeds the popup and the history count or is
        // posted as an event.
        functionEnum = DeviceBluetoothFunctionEnum.CHARGER_INFO;
        setSendData(String.format("发送数据:整包数据:%s", data));
        sendData(ParseSystemUtils.parseHexStr2Byte(data));
    }

    public final void queryChargerInfoDigital() {
        //充电器实时信息
        String data = deviceAES128.encryptCommonOperation("AT+CHARGER_INFO");
        // With this value the reply is posted on EventBus and, when byte 25 of the payload is
        // positive, uploaded as live data.
        functionEnum = DeviceBluetoothFunctionEnum.CHARGER_INFO_DIGITAL;
        setSendData(String.format("发送数据:整包数据:%s", data));
        sendData(ParseSystemUtils.parseHexStr2Byte(data));
    }

    public final void queryChargerInfoHistoryCount() {
        //历史信息总数
        String data = deviceAES128.encryptCommonOperation("AT+CHARGER_INFO_HISTORY_COUNT");
        functionEnum = DeviceBluetoothFunctionEnum.CHARGER_INFO_HISTORY_COUNT;
        setSendData(String.format("发送数据:整包数据:%s", data));
        sendData(ParseSystemUtils.parseHexStr2Byte(data));
    }

    public final void queryChargerInfoHistoryItem() {
        //历史项详情
        String data = deviceAES128.encryptCommonOperation("AT+CHARGER_INFO_HISTORY_ITEM");
        // Each reply to this command is one stored record; the parser saves it and asks for the
        // next until deviceChargerProgress reaches deviceChargerCount.
        functionEnum = DeviceBluetoothFunctionEnum.CHARGER_INFO_HISTORY_ITEM;
        setSendData(String.format("发送数据:整包数据:%s", data));
        sendData(ParseSystemUtils.parseHexStr2Byte(data));
    }
    ////////////////////////////////////////////////////////////////////

    ////////////////蓝牙连接相关/////////////////////
    //连接蓝牙
    public void connectBle() {
        Log.e(TAG, "connectBle111111---" + macAddress);
        // Only an idle device (status 0) starts a connection; statuses 1 to 3 mean a connect is
        // under way or done.
        if (connectStatus != 0) {
            Log.e(TAG, "connectStatus:连接中");
            return;
        }
        // When the link is already up and handshaken, the handshake is skipped and the same
        // next-step rule as after a successful handshake applies, except the retry count is not
        // raised.
        if (isConnected()) {
            Log.e(TAG, "connectStatus:判断是否连接");
            connectStatus = 3;
            // Retry count 0 means the first session: charger info is read first, and its reply
            // later queues the history count.
            if (deviceBatteryRetryCount == 0) {
                addQueueOrder(BluetoothFunctionEnum.CHARGER_INFO, BleQueueOrderTypeEnum.READ);
                return;
            } else if (deviceBatteryRetryCount <= 3) {
                if (deviceChargerProgress < deviceChargerCount) {
                    if (!isStopUploadBatteryData)
                        addQueueOrder(BluetoothFunctionEnum.CHARGER_INFO_HISTORY_ITEM, BleQueueOrderTypeEnum.READ);
                }
            }
            // Reached only when the retry count is not 0; the 0 case returns above without posting
            // this event.
            RxBus.getInstance().post(new MsgEvent(2003, "成功"));
            return;
        }
        // Status goes to 1 on start and 2 on success, and back to 0 on failure or disconnect.
        BleManager.getInstance().connect(macAddress, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                Log.e(TAG, "onStartConnect");
                //连接中
                connectStatus = 1;
                RxBus.getInstance().post(new MsgEvent(2000, "成功"));
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                //连接失败
                connectStatus = 0;
                Log.e(TAG, "onConnectFail");
                // A failed connect is counted in the upload log through updateUploadChargerPop.
                updateUploadChargerPop();
                RxBus.getInstance().post(new MsgEvent(2002, "成功"));
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Log.e(TAG, "onConnectSuccess");
                //连接成功
                connectStatus = 2;
                bleDevices = bleDevice;
                // Status stays 2 until the handshake reply sets 3; MTU and notification setup come
                // first.
                requestMTU(gatt);
            }

            @Override
            public void onDisConnected(boolean b, BleDevice bleDevice, BluetoothGatt gatt, int i) {
                RxBus.getInstance().post(new MsgEvent(2002, "成功"));
                updateUploadChargerPop();
                connectStatus = 0;
                Log.e(TAG, "onDisConnected");
                // Clearing the device makes isConnected false and openNotify return early.
                bleDevices = null;
            }
        });
    }

    /**
     * Waits 50 ms, asks for a 512-byte MTU (on Android 12 and later only if BLUETOOTH_CONNECT is
     * granted), then 300 ms later opens notifications whether or not the MTU request succeeded;
     * Handler() binds to the calling thread's looper.
     */
    public final void requestMTU(BluetoothGatt gatt) {
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // 用户需授予权限
                if (ContextCompat.checkSelfPermission(BaseApplication.Companion.getInstance(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                    gatt.requestMtu(512);
                } else {
                    ToastUtils.showShort("请开启蓝牙相关权限");
                }
            } else {
                gatt.requestMtu(512);
            }
            new Handler().postDelayed(this::openNotify, 300L);
        }, 50L);
    }

    public void openNotify() {
        //设备为null
        if (bleDevices == null) {
            Log.e(TAG, "设备对象null");
            return;
        }
        //开启订阅
        BleManager.getInstance().notify(
                bleDevices,
                UUID_SERVICE,
                UUID_CHARACTERISTIC_NOTIFY,
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        //订阅成功
                        Log.e(TAG, "onNotifySuccess");
                        // Once notifications are on, the handshake order is queued, which leads to
                        // handShakeCharger through handlerProgress.
                        bleQueueManager.addQueueOrder(BluetoothFunctionEnum.HANDSHAKE, BleQueueOrderTypeEnum.READ);
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        // 订阅失败 断开连接
                        Log.e(TAG, "onNotifyFailure:" + exception.getDescription());
                        // A failed subscription drops the link and is counted as a failed attempt
                        // in the upload log.
                        disconnectBle();
                        updateUploadChargerPop();
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        Log.e(TAG + "[version_openNotify]", Arrays.toString(data) + "---" + functionEnum);
                        //接收数据
                        if (functionEnum != null) {
                            ParseSystemUtils.parseByte2HexStr(data);
                            // Packet collects fragments; status 2 marks a complete frame.
                            packet.receivePacket(data);
                            if (packet.getStatus() == 2) {//接收数据包完成
                                Log.e(TAG + "[data2]", "packet.getStatus():" + packet.getStatus() + ",packet.getPacketLength():" + packet.getPacketLength());
                                // Only the first getPacketLength bytes are valid; copying them and
                                // resetting the packet before any check lets the next reply start
                                // clean even if this one is rejected.
                                byte[] packetTemp = subBytes(packet.getPacket(), packet.getPacketLength());
                                String data1 = ParseSystemUtils.parseByte2HexStr(packetTemp);
                                Log.e(TAG + "[AAA-data4]", data1);
                                packet.reset();
                                // Fewer than 8 bytes cannot hold the 6-byte header plus the 2-byte
                                // trailer that the trimming below removes.
                                if (packetTemp.length < 8) {
                                    Log.e(TAG, "应答数据长度异常：" + data1);
                                    return;
                                }
                                Log.e(TAG + "[xor]", Arrays.toString(subBytes(packetTemp, packetTemp.length - 2)));
                                Log.e(TAG + "[xor1]", Arrays.toString(packetTemp));
                                //xor校验
                                if (packetTemp[packetTemp.length - 2] != DeviceAES128.XOR(subBytes(packetTemp, packetTemp.length - 2))) {
                                    Log.e(TAG, "应答XOR校验失败：" + packetTemp[packetTemp.length - 2] + "---" + DeviceAES128.XOR(subBytes(packetTemp, packetTemp.length - 2)));
                                    commonResponse(data1, "", "", "XOR校验失败", "XOR校验失败");
                                } else {
                                    String data11 = data1;
                                    //取中间封装数据
                                    //6FFF1000000EFA0EF0BA168A1696DAD26B 132731803BEE094B0778EB15  FE FE  CC
                                    data1 = data1.substring(12, data1.length() - 4);
                                    Log.e(TAG + "[subEncrypt]", data1);
                                    if (functionEnum == DeviceBluetoothFunctionEnum.CHARGER_INFO_DIGITAL) {
                                        // Live info replies are not decrypted; the payload is read
                                        // directly.
                                        bleQueueManager.updateQueueOrderStatus(BluetoothFunctionEnum.CHARGER_INFO_DIGITAL, BleQueueOrderStatusEnum.END);
                                        //分析数据，有电时上传实时数据，然后发送消息通知
                                        String result2 = data1;
                                        // A further 5 bytes are dropped from the front and 2 from
                                        // the end; the payload must then be exactly 44 bytes,
                                        // which takes a 59-byte frame (118 hex characters).
                                        String result3 = result2.length() > 14 ? result2.substring(10, result2.length() - 4) : "";
                                        byte[] tempData = result3.isEmpty() ? new byte[0] : ParseSystemUtils.parseHexStr2Byte(result3);
                                        // Byte 25 must be positive for the frame to be uploaded;
                                        // as a Java byte, values 0x80 and above are negative and
                                        // do not pass.
                                        if (tempData != null && tempData.length == 44 && tempData[25] > 0) {
                                            uploadingChargerDataReal(data11);
                                        }
                                        // The full frame hex is posted on EventBus whether or not
                                        // it was uploaded.
                                        EventBus.getDefault().post(new MsgEvent(2004, data11));
                                    } else if (functionEnum == DeviceBluetoothFunctionEnum.CHARGER_INFO) {
                                        bleQueueManager.updateQueueOrderStatus(BluetoothFunctionEnum.CHARGER_INFO, BleQueueOrderStatusEnum.END);
                                        String result2 = data11;
                                        // Same trimming as the live branch, starting again from
                                        // the full frame.
                                        result2 = result2.substring(12, result2.length() - 4);
                                        String result3 = result2.length() > 14 ? result2.substring(10, result2.length() - 4) : "";
                                        byte[] tempData = result3.isEmpty() ? new byte[0] : ParseSystemUtils.parseHexStr2Byte(result3);
                                        if (tempData != null && tempData.length == 44) {
                                            if (tempData[25] > 0) {
                                                uploadingChargerDataReal(data11);
                                                // Characters 36 to 40 are payload bytes 18 and 19;
                                                // the value times 0.1 minus 50 gives the
                                                // temperature, so 0x0302 (770) shows 27.0 degrees,
                                                // and 0 shows 0.
                                                String volatilityStr = result3.substring(36, 40);
                                                double volatility = Integer.parseInt(volatilityStr, 16);
                                                double flucDouble = volatility > 0 ? volatility * 0.1 - 50 : 0;

                                                // Bytes 40 and 41 are passed to getDuringTimeUnit as
                                                // remaining time. When byte 25 is 1, 4500 is
                                                // subtracted and the result is floored at 0 (5000
                                                // becomes 500); when it is 17 the time is 0.
                                                String inputStr = result3.substring(80, 84);
                                                int input = Integer.parseInt(inputStr, 16);
                                                switch (tempData[25]) {
                                                    case 1:
                                                        input = input - 4500;
                                                        if (input <= 0) input = 0;
                                                        break;
                                                    case 17:
                                                        input = 0;
                                                        break;
                                                    default:
                                                        break;
                                                }
                                                String tempPercent = "充电已完成";
                                                // A time of 0 shows the charge-complete text
                                                // instead.
                                                if (input != 0)
                                                    tempPercent = "剩余充电时间：" + MyTimeUtils.getDuringTimeUnit(input);

                                                String finalVolatilityStr = "当前电池温度：" + MyNumberUtils.INSTANCE.double2String("#.#", flucDouble) + "℃";
                                                // Bytes 26 and 27 divided by 1000 give the charged
                                                // capacity, so 0x0BB8 (3000) shows 3.0 Ah.
                                                if (battery != 1)
                                                    finalVolatilityStr = "当前已充电容量：" + MyNumberUtils.INSTANCE.double2String("#.#", Integer.parseInt(result3.substring(52, 56), 16) / 1000.0) + "Ah\n" + finalVolatilityStr + "\n" + tempPercent;
                                                // No null check here, so initPop must already have
                                                // created the popup.
                                                chargerUploadChargerItemPop.setCurrentBatteryData(finalVolatilityStr);
                                            }
                                            //首次连接时查询历史条数
                                            if (deviceBatteryRetryCount == 0) {
                                                addQueueOrder(BluetoothFunctionEnum.CHARGER_INFO_HISTORY_COUNT, BleQueueOrderTypeEnum.READ);
                                            }
                                        }
                                    } else {
                                        //查询的是否是历史信息
                                        if (functionEnum == DeviceBluetoothFunctionEnum.CHARGER_INFO_HISTORY_ITEM) {
                                            bleQueueManager.updateQueueOrderStatus(BluetoothFunctionEnum.CHARGER_INFO_HISTORY_ITEM, BleQueueOrderStatusEnum.END);
                                            // The raw frame hex is stored locally under the
                                            // charger id before it is counted.
                                            WCDBUtils.insertChargerHistoryItem(new QueueChargerHistoryItemEntity(chargerid, data11));
                                            deviceChargerProgress++;
                                            // A received record resets the per-record timeout
                                            // counter, so each record gets its own retries.
                                            timeoutCount = 0;
                                            Log.e(TAG, deviceChargerProgress + "$$$" + deviceChargerCount);
                                            if (chargerUploadChargerItemPop != null) {
                                                chargerUploadChargerItemPop.setProgress(deviceChargerProgress, connectStatus);
                                            }
                                            if (deviceChargerProgress == deviceChargerCount) {//数据传输完成
                                                // With every record read,
                                                // WCDBUtils.queryAllChargerHistoryItem is called for
                                                // this charger and the session log is uploaded.
                                                WCDBUtils.queryAllChargerHistoryItem(chargerid, true);
                                                uploadingChargerDataLog(null, null, deviceChargerProgress == deviceChargerCount ? "成功" : "失败", true);
                                            } else {//继续传输数据
                                                // The next record is requested only while still
                                                // handshaken, below the total and not stopped by the
                                                // user.
                                                if (connectStatus == 3 && deviceChargerProgress < deviceChargerCount) {
                                                    if (!isStopUploadBatteryData)//主动停止上传时不再上传
                                                        addQueueOrder(BluetoothFunctionEnum.CHARGER_INFO_HISTORY_ITEM, BleQueueOrderTypeEnum.READ);
                                                }
                                            }
                                        } else {

                                            // All other replies, including the handshake and the
                                            // history count, are AES-decrypted to hex.
                                            String result2 = deviceAES128.decrypt(data1); // 此处返回接收数据解密字符串
                                            Log.e(TAG + "[subDecrypt]", result2);
                                            // An empty or short result is passed on as a
                                            // decryption error; it contains no "+OK", so a
                                            // handshake fails.
                                            if (TextUtils.isEmpty(result2) || result2.length() < 8) {
                                                commonResponse(data11, data1, result2, "报文解密失败", "报文解密失败");
                                            } else {
                                                // The first 8 hex characters (4 bytes) are skipped
                                                // and the rest is turned into text, which
                                                // commonResponse checks for "+OK" or splits on "=".
                                                String result3 = ParseSystemUtils.hexToString(result2.substring(8));
                                                Log.e(TAG + "[result]", result3);
                                                Log.e(TAG + "[functionEnum]", functionEnum + "---");
                                                commonResponse(data11, data1, result2, result3, "");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 处理应答数据
     **/
    public final void commonResponse(String errorData, String data1, String result2, String data, String errorMsg) {
        Log.e(TAG, functionEnum + "---" + isOk(data) + "--" + errorData + "--" + result2 + "--" + data);
        // Only handshake and history-count replies are acted on; XOR and decryption failures of
        // other commands fall into the default branch.
        switch (functionEnum) {
            case HANDSHAKE_CHARGER:
                bleQueueManager.updateQueueOrderStatus(BluetoothFunctionEnum.HANDSHAKE, BleQueueOrderStatusEnum.END);
                if (isOk(data)) {
                    RxBus.getInstance().post(new MsgEvent(2003));
                    // Each successful handshake raises the retry count: from -1 to 0 in the first
                    // session, then 1, 2, 3 on reconnects. Only counts 0 to 3 queue further work.
                    deviceBatteryRetryCount++;
                    // Status 3 is what isConnected and the history loop require.
                    connectStatus = 3;
                    if (deviceBatteryRetryCount == 0) {
                        addQueueOrder(BluetoothFunctionEnum.CHARGER_INFO, BleQueueOrderTypeEnum.READ);
                    } else if (deviceBatteryRetryCount <= 3) {
                        if (deviceChargerProgress < deviceChargerCount) {
                            if (!isStopUploadBatteryData)
                                addQueueOrder(BluetoothFunctionEnum.CHARGER_INFO_HISTORY_ITEM, BleQueueOrderTypeEnum.READ);
                        }
                    }
                } else {//充电器认证失败，直接断开连接
                    // Any reply without "+OK", including XOR or decryption errors, drops the link.
                    disconnectBle();
                    Log.e(TAG, "充电器握手失败");
                }
                break;
            case CHARGER_INFO_HISTORY_COUNT:
                bleQueueManager.updateQueueOrderStatus(BluetoothFunctionEnum.CHARGER_INFO_HISTORY_COUNT, BleQueueOrderStatusEnum.END);
                // The text must split on "=" into exactly two parts; for example, text ending in
                // "=12\r\n" gives a count of 12 once the line breaks are removed.
                String[] result3 = data.split("=");
                if (result3.length == 2) {
                    // Both counters restart at 0, so a new count always restarts the history read
                    // from the first record.
                    deviceChargerProgress = 0;
                    deviceChargerCount = 0;
                    int count;
                    try {
                        count = Integer.parseInt(result3[1].replace("\r", "").replace("\n", ""));
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "历史条数解析失败：" + data);
                        // An unparsable number counts as 0, which leaves both counters at 0 and
                        // queues nothing.
                        count = 0;
                    }
                    if (count > 0) {
                        deviceChargerCount = count;
                        showUploadChargerHistory();
                        Log.e(TAG, deviceChargerProgress + "---" + deviceChargerCount);
                        if (chargerUploadChargerItemPop != null) {
                            chargerUploadChargerItemPop.setMax(deviceChargerCount);
                            chargerUploadChargerItemPop.setProgress(deviceChargerProgress, connectStatus);//重置
                        }
                    }
                    //查询历史条数时开始上传数据
                    if (!isStopUploadBatteryData && deviceChargerProgress < deviceChargerCount) {
                        uploadingChargerDataLog(TimeUtils.getNowString(), null, "", false);
                        addQueueOrder(BluetoothFunctionEnum.CHARGER_INFO_HISTORY_ITEM, BleQueueOrderTypeEnum.READ);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes after a 50 ms delay on the main thread, split into 20-byte pieces through the
     * library's write queue. bleDevices is read when the write runs, not when sendData is called,
     * and any write failure drops the link.
     */
    public final void sendData(byte[] data) {
        Log.e(TAG, ":sendData:" + ParseSystemUtils.parseByte2HexStr(data) + "---" + functionEnum);
        //延迟发送
        handler.postDelayed(() -> BleManager.getInstance().write(bleDevices, UUID_SERVICE, UUID_CHARACTERISTIC_WRITE,
                data, true, //是否分包发送，默认true，如果单次发送为20个字节以上的大数据，会根据mtu和蓝牙模块所支持的情况进行分包发送
                true, //是否加入异步发送队列，对数据传输稳定性要求比较高的情况下，建议以队列方式发送数据
                20L, //分包大小
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        //写入成功
                        Log.e(TAG, "onWriteSuccess:" + Arrays.toString(justWrite));
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        //写入失败
                        disconnectBle();
                    }
                }), 50);
    }

    public boolean isConnected() {
        // True only when a device is held, it matches macAddress, the library still reports it
        // connected and the handshake has set status 3; a link at status 2 counts as not
        // connected.
        return bleDevices != null && bleDevices.getMac().equals(macAddress) && BleManager.getInstance().isConnected(bleDevices.getMac()) && connectStatus == 3;
    }

    //断开蓝牙连接
    public void disconnectBle() {
        // Does nothing when no device is held; otherwise status drops to 0 and the write and
        // notify callbacks are removed before the disconnect.
        if (bleDevices != null) {
            connectStatus = 0;
            if (bleDevices != null) {
                //取消写入特征通道
                if (!TextUtils.isEmpty(UUID_CHARACTERISTIC_WRITE))
                    BleManager.getInstance().removeWriteCallback(bleDevices, UUID_CHARACTERISTIC_WRITE);

                //取消订阅特征通道
                if (!TextUtils.isEmpty(UUID_CHARACTERISTIC_NOTIFY))
                    BleManager.getInstance().removeNotifyCallback(bleDevices, UUID_CHARACTERISTIC_NOTIFY);

                //断开连接
                BleManager.getInstance().disconnect(bleDevices);
                bleDevices = null;
            }
        }
    }

    /////////工具类////////////////
    public final boolean isOk(String result) {
        // A reply counts as success when it contains "+OK" anywhere; result must not be null.
        return result.contains("+OK");
    }

    public String getSendData() {
        return sendData;
    }

    public void setSendData(String data) {
        this.sendData = data;
    }

    /**
     * Copies the first length bytes; a length larger than src throws
     * ArrayIndexOutOfBoundsException.
     */
    public final byte[] subBytes(byte[] src, int length) {
        byte[] dest = new byte[length];
        System.arraycopy(src, 0, dest, 0, length);
        return dest;
    }

    ////////////////////////////////////////////////////
    public void registerEventBus() {
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (EventBus.getDefault().isRegistered(this)) return;
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread. Queue events of type 1063 go to handlerNotStart, 1064 send the
     * order's command and 1065 handle its timeout; other events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MsgEvent event) {
        if (event instanceof BleQueueMsgEvent) {
            BleQueueMsgEvent bleQueueMsgEvent = (BleQueueMsgEvent) event;
            switch (event.getType()) {
                case 1063:
                    handlerNotStart(bleQueueMsgEvent.getBleQueueOrderBean().getFunctionEnum());
                    break;
                case 1064:
                    handlerProgress(bleQueueMsgEvent.getBleQueueOrderBean().getFunctionEnum());
                    break;
                case 1065:
                    handlerTimeOut(bleQueueMsgEvent.getBleQueueOrderBean().getFunctionEnum());
                    break;
            }
        }
    }

    public void handlerNotStart(BluetoothFunctionEnum functionEnum) {
    }

    /**
     * Maps a queue order to the method that sends its command; HANDSHAKE maps to the charger
     * handshake, and orders not listed send nothing.
     */
    public void handlerProgress(BluetoothFunctionEnum functionEnum) {
        switch (functionEnum) {
            case HANDSHAKE://发送握手
                handShakeCharger();
                break;
            case CHARGER_INFO:
                queryChargerInfo();
                break;
            case CHARGER_INFO_DIGITAL:
                queryChargerInfoDigital();
                break;
            case CHARGER_INFO_HISTORY_COUNT:
                queryChargerInfoHistoryCount();
                break;
            case CHARGER_INFO_HISTORY_ITEM:
                queryChargerInfoHistoryItem();
                break;
        }
    }

    /**
     * Only history-item timeouts are handled, and only while handshaken with a retry count below
     * 3. The first three timeouts of a record each raise timeoutCount and re-queue the same
     * record; the fourth, with timeoutCount already 3, uploads the log and shows progress -2
     * instead of retrying.
     */
    public void handlerTimeOut(BluetoothFunctionEnum functionEnum) {
        switch (functionEnum) {
            case CHARGER_INFO_HISTORY_ITEM:
                if (deviceBatteryRetryCount < 3 && connectStatus == 3) {
                    //连续3次超时抛错
                    if (timeoutCount >= 3) {
                        uploadingChargerDataLog(null, String.format("%s 第%s条数据,失败第%s次,原因:指令超时,%s", TimeUtils.getNowString(), deviceChargerProgress, timeoutCount, getSendData()), deviceChargerProgress == deviceChargerCount ? "成功" : "失败", true);
                        if (chargerUploadChargerItemPop.isShowing()) {
                            chargerUploadChargerItemPop.setProgress(-2, connectStatus);//重置
                        }
                    } else {//超时,重试超时指令
                        timeoutCount++;
                        uploadingChargerDataLog(null, String.format("%s 第%s条数据,失败第%s次，原因:指令超时, %s", TimeUtils.getNowString(), deviceChargerProgress, timeoutCount, getSendData()), "", false);
                        if (connectStatus == 3 && deviceChargerProgress < deviceChargerCount)
                            if (!isStopUploadBatteryData)
                                addQueueOrder(BluetoothFunctionEnum.CHARGER_INFO_HISTORY_ITEM, BleQueueOrderTypeEnum.READ);
                    }
                }
                break;
        }
    }

    ////////////////////////////////////////////////////
    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Clears the queue before dropping it and nulls the helpers, so later adds are skipped and
     * logs are no longer recorded. It then unregisters from EventBus so queue events stop, and
     * disconnects last; setMacAddress cannot be used afterwards because deviceAES128 is null.
     */
    public void destory() {
        //清除连接状态
        connectStatus = 0;
        //取消队列任务
        bleQueueManager.clearOrder();
        bleQueueManager = null;
        deviceAES128 = null;
        postChargeDataLogData = null;
        unregisterEventBus();
        disconnectBle();
    }
}
