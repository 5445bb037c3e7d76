/*
 * Drives a Bluetooth Low Energy link to a charging cabinet with the FastBle library: it connects
 * to the address in CabinetConstant.MAC, requests a 512-byte MTU, subscribes to the notify
 * characteristic and writes AES-encrypted AT-style commands to the write characteristic. Each
 * command method stores the command it sends in functionEnum; when notification chunks add up to a
 * full frame in the shared Packet, the XOR byte is checked and functionEnum decides how the frame
 * is parsed and which RxBus CabinetMsgEvent code is posted. Link state sits in static
 * CabinetConstant fields, where connectStatus moves through 0, 1, 2 and 3. The expected order is
 * connectBle, wait for notify to open, handShake, then the cabinet operations.
 */
package com.dalvero.custom.review.bluetooth.manager;

import android.Manifest;
import android.bluetooth.BluetoothGatt;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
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
import com.dalvero.custom.review.bluetooth.cabinet.CabinetAES128;
import com.dalvero.custom.review.bluetooth.cabinet.CabinetMsgEvent;
import com.dalvero.custom.review.bluetooth.common.CabinetConstant;
import com.dalvero.custom.review.bluetooth.common.CabinetFunctionEnum;
import com.dalvero.custom.review.bluetooth.common.Packet;
import com.dalvero.custom.review.bluetooth.common.ParseSystemUtils;
import com.dalvero.custom.review.rxBus.RxBus;
import com.dalvero.custom.review.utils.CoreLogUtils;

import java.util.Arrays;

/**
 * Singleton reached through getInstance; the pending command is kept per instance, while the
 * device, GATT handle and connectStatus are static fields of CabinetConstant shared with the rest
 * of the app.
 */
public class CabinetBleManager {

    public String TAG = "CabinetBleManager";
    //服务uuid
    public static String UUID_SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
    //写特征uuid
    public static String UUID_CHARACTERISTIC_WRITE = "0000fff2-0000-1000-8000-00805f9b34fb";
    /**
     * Characteristic on which the cabinet's replies arrive; openNotify subscribes to it and
     * disconnectBle removes that subscription.
     */
    public static String UUID_CHARACTERISTIC_NOTIFY = "0000fff1-0000-1000-8000-00805f9b34fb";
    /**
     * Delays every write in sendData by 200 ms; the no-argument Handler binds to the Looper of the
     * thread that builds the singleton, so the first getInstance call must run on a thread with a
     * Looper.
     */
    public Handler handler = new Handler();
    /**
     * Used only for the fixed 500 ms deferral that command methods apply while another command is
     * still pending.
     */
    public Handler sendHandler = new Handler();
    /**
     * Static reassembly buffer for notification chunks, shared by every notification and reset
     * after each complete frame.
     */
    public static Packet packet;
    public static CabinetBleManager mInstance;
    /**
     * Command whose reply is awaited; null means idle. It is set just before a send and cleared
     * after its reply is handled, on a parse exception or through resetFunctionName.
     */
    public CabinetFunctionEnum functionEnum = null;

    /**
     * Double-checked lazy creation of the instance; packet is also allocated here when still null,
     * so the notify handler finds it ready when the instance came from this method.
     */
    public static CabinetBleManager getInstance() {
        if (mInstance == null) {
            synchronized (LYBleManger.class) {
                if (mInstance == null) {
                    mInstance = new CabinetBleManager();
                }
            }
        }
        if (packet == null) {
            packet = new Packet();
        }
        return mInstance;
    }

    public void connectBle() {
        // The target address goes to CabinetAES128 before any connection work, so later encrypt
        // and decrypt calls use the same address.
        CabinetAES128.setMac(CabinetConstant.MAC);
        Log.e("connectStatus", "connectBle111111---" + CabinetConstant.connectStatus);
        // Status 1 (connecting) or 2 (linked but not handshaken) means an attempt is already
        // running, so the call returns silently without posting any event.
        if (CabinetConstant.connectStatus == 1 || CabinetConstant.connectStatus == 2) {
            Log.e(TAG, "connectStatus:连接中");
            return;
        } else if (isConnected()) {
            Log.e(TAG, "connectStatus:判断是否连接");
            RxBus.getInstance().post(new CabinetMsgEvent(2001, "成功"));
            //已连接
            return;
        }
        BleManager.getInstance().connect(CabinetConstant.MAC, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                Log.e(TAG, "onStartConnect");

                // Status 1 makes further connectBle calls return early until this attempt succeeds
                // or fails.
                CabinetConstant.connectStatus = 1;
                RxBus.getInstance().post(new CabinetMsgEvent(2000, "成功"));
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                // Failure only resets the status and posts 2002; myBleDevice keeps whatever value
                // it had before.
                CabinetConstant.connectStatus = 0;
                Log.e(TAG, "onConnectFail");
                RxBus.getInstance().post(new CabinetMsgEvent(2002, "成功"));
            }

            @Override
            public void onConnectSuccess(BleDevice myBleDevice, BluetoothGatt gatt, int status) {
                Log.e(TAG, "onConnectSuccess");
                CabinetConstant.connectStatus = 2;
                // Device and GATT handle are stored statically because sendData, openNotify,
                // isConnected and disconnectBle read them from CabinetConstant.
                CabinetConstant.myBleDevice = myBleDevice;
                CabinetConstant.bluetoothGatt = gatt;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Android12 起需要 BLUETOOTH_CONNECT 权限
                    if (ContextCompat.checkSelfPermission(
                            BaseApplication.Companion.getInstance(),
                            Manifest.permission.BLUETOOTH_CONNECT
                    ) == PackageManager.PERMISSION_GRANTED) {
                        // MTU 512 is requested, then notify is opened 300 ms later on a Handler
                        // bound to the callback's thread.
                        gatt.requestMtu(512);
                        new Handler().postDelayed(() -> {
                            openNotify();
                        }, 300);
                        // 2001 is posted at once, before notify is open; 2009 from openNotify is
                        // the later signal that replies can be received.
                        RxBus.getInstance().post(new CabinetMsgEvent(2001, "成功"));
                    } else {
                        // Without BLUETOOTH_CONNECT the link stays open at status 2, notify is
                        // never opened and no event is posted.
                        ToastUtils.showShort("请打开蓝牙相关权限");
                    }
                } else {
                    gatt.requestMtu(512);
                    new Handler().postDelayed(() -> {
                        openNotify();
                    }, 300);
                    RxBus.getInstance().post(new CabinetMsgEvent(2001, "成功"));
                }
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                // Listeners get 2002; myBleDevice is cleared but CabinetConstant.bluetoothGatt
                // keeps its handle.
                RxBus.getInstance().post(new CabinetMsgEvent(2002, "成功"));
                CabinetConstant.connectStatus = 0;
                Log.e(TAG, "onDisConnected");
                CabinetConstant.myBleDevice = null;
            }
        });
    }

    //蓝牙握手-----------------------------------------------------------------------
    public void handShake() {
        // Status "01" is the normal handshake and "02" the shared-access one, chosen by
        // CabinetConstant.isShare.
        String status = "01";
        if (CabinetConstant.isShare) {
            status = "02";
        }
        Log.e("cabinetHandShake", CabinetConstant.userId + "---" + CabinetConstant.isShare + "---" +
            status
        );
        // The user id must be exactly 16 characters; otherwise a toast is shown and nothing is
        // sent.
        if (TextUtils.isEmpty(status) || TextUtils.isEmpty(CabinetConstant.userId) || CabinetConstant.userId.length() != 16) {
            ToastUtils.showShort("无法确认用户身份");
            return;
        }
        // The encrypt helper returns a hex string, which parseHexStr2Byte turns into the bytes
        // that are written.
        String msg = CabinetAES128.encryptShakeHands(
            status, CabinetConstant.userId
        );
        // Unlike the other commands, the handshake sends at once without the isDelay check and
        // overwrites any pending command.
        functionEnum = CabinetFunctionEnum.HANDSHAKE;
        sendData(ParseSystemUtils.parseHexStr2Byte(msg));
    }

    /**
     * Shared pattern of the command methods: the encrypted message is built first; if a reply is
     * still pending, the send waits a fixed 500 ms and then goes out whether or not that reply
     * arrived, otherwise it goes out at once. functionEnum is set right before sendData in both
     * branches.
     */
    public void openDoor() {//开柜门
        String msg = CabinetAES128.encryptCommonOperation("AT+CHARGER_DOOR_LOCK=ON");
        if (isDelay()) {
            sendHandler.postDelayed(() -> {
                functionEnum = CabinetFunctionEnum.OPEN_DOOR;
                sendData(ParseSystemUtils.parseHexStr2Byte(msg));
            }, 500);
        } else {
            functionEnum = CabinetFunctionEnum.OPEN_DOOR;
            sendData(ParseSystemUtils.parseHexStr2Byte(msg));
        }

    }

    /**
     * The reply to this command is read as a raw frame at fixed offsets in openNotify rather than
     * decrypted.
     */
    public void getCabinetInfo() {//查询充电柜信息
        String msg = CabinetAES128.encryptCommonOperation("AT+CHARGER_INFO");
        if (isDelay()) {
            sendHandler.postDelayed(() -> {
                functionEnum = CabinetFunctionEnum.CABINET_INFO;
                sendData(ParseSystemUtils.parseHexStr2Byte(msg));
            }, 500);
        } else {
            functionEnum = CabinetFunctionEnum.CABINET_INFO;
            sendData(ParseSystemUtils.parseHexStr2Byte(msg));
        }

    }

    /**
     * Sends AT+ENABLE_HID_KEY=ON; commonResponse turns the reply into event 2014.
     */
    public void openWugan() {//开启无感功能
        String msg = CabinetAES128.encryptCommonOperation("AT+ENABLE_HID_KEY=ON");
        if (isDelay()) {
            sendHandler.postDelayed(() -> {
                functionEnum = CabinetFunctionEnum.INSENSIBILITY_ON;
                sendData(ParseSystemUtils.parseHexStr2Byte(msg));
            }, 500);
        } else {
            functionEnum = CabinetFunctionEnum.INSENSIBILITY_ON;
            sendData(ParseSystemUtils.parseHexStr2Byte(msg));
        }

    }

    /**
     * Sends AT+ENABLE_HID_KEY=OFF; the reply becomes event 2015.
     */
    public void closeWugan() {//关闭无感功能
        String msg = CabinetAES128.encryptCommonOperation("AT+ENABLE_HID_KEY=OFF");
        if (isDelay()) {
            sendHandler.postDelayed(() -> {
                functionEnum = CabinetFunctionEnum.INSENSIBILITY_OFF;
                sendData(ParseSystemUtils.parseHexStr2Byte(msg));
            }, 500);
        } else {
            functionEnum = CabinetFunctionEnum.INSENSIBILITY_OFF;
            sendData(ParseSystemUtils.parseHexStr2Byte(msg));
        }

    }

    /**
     * Sends AT+BOND=1; the reply becomes event 2006.
     */
    public void bond() {// AT+BOND=1 绑定
        String msg = CabinetAES128.encryptCommonOperation("AT+BOND=1");
        if (isDelay()) {
            sendHandler.postDelayed(() -> {
                functionEnum = CabinetFunctionEnum.BOND;
                sendData(ParseSystemUtils.parseHexStr2Byte(msg));
            }, 500);
        } else {
            functionEnum = CabinetFunctionEnum.BOND;
            sendData(ParseSystemUtils.parseHexStr2Byte(msg));
        }
    }

    /**
     * Sends AT+WORKMODE=1; the reply becomes event 2012.
     */
    public void lock() {//AT+WORKMODE=1 上锁
        String msg = CabinetAES128.encryptCommonOperation("AT+WORKMODE=1");
        if (isDelay()) {
            sendHandler.postDelayed(() -> {
                functionEnum = CabinetFunctionEnum.LOCK;
                sendData(ParseSystemUtils.parseHexStr2Byte(msg));
            }, 500);
        } else {
            functionEnum = CabinetFunctionEnum.LOCK;
            sendData(ParseSystemUtils.parseHexStr2Byte(msg));
        }

    }

    /**
     * Sends AT+WORKMODE=2; the reply becomes event 2007.
     */
    public void unlock() {//AT+WORKMODE=2 解锁
        String msg = CabinetAES128.encryptCommonOperation("AT+WORKMODE=2");
        if (isDelay()) {
            sendHandler.postDelayed(() -> {
                functionEnum = CabinetFunctionEnum.UNLOCK;
                sendData(ParseSystemUtils.parseHexStr2Byte(msg));
            }, 500);
        } else {
            functionEnum = CabinetFunctionEnum.UNLOCK;
            sendData(ParseSystemUtils.parseHexStr2Byte(msg));
        }
    }

    public void orderCharge(long time) {//AT+BOOK=0,<时间> 预约充电
        // The time value is appended to the "AT+BOOK=0," prefix inside the encrypt helper; the
        // reply becomes event 2008.
        String msg = CabinetAES128.encryptCommonOrderChargeTimeOperation("AT+BOOK=0,", time);
        if (isDelay()) {
            sendHandler.postDelayed(() -> {
                functionEnum = CabinetFunctionEnum.ORDER_CHARGE;
                sendData(ParseSystemUtils.parseHexStr2Byte(msg));
            }, 500);
        } else {
            functionEnum = CabinetFunctionEnum.ORDER_CHARGE;
            sendData(ParseSystemUtils.parseHexStr2Byte(msg));
        }
    }

    public void cancelOrderCharge() {//AT+CANCELBOOK  取消预约
        // Sends AT+CANCELBOOK; the reply becomes event 2013.
        String msg = CabinetAES128.encryptCommonOperation("AT+CANCELBOOK");
        if (isDelay()) {
            sendHandler.postDelayed(() -> {
                functionEnum = CabinetFunctionEnum.ORDER_CHARGE_CANCEL;
                sendData(ParseSystemUtils.parseHexStr2Byte(msg));
            }, 500);
        } else {
            functionEnum = CabinetFunctionEnum.ORDER_CHARGE_CANCEL;
            sendData(ParseSystemUtils.parseHexStr2Byte(msg));
        }
    }

    public void powerForceOn() {//AT+POWER=FORCE_ON 电源强开
        // Sends AT+POWER=FORCE_ON; the reply becomes event 2016.
        String msg = CabinetAES128.encryptCommonOperation("AT+POWER=FORCE_ON");
        if (isDelay()) {
            sendHandler.postDelayed(() -> {
                functionEnum = CabinetFunctionEnum.POWER_FORCE_ON;
                sendData(ParseSystemUtils.parseHexStr2Byte(msg));
            }, 500);
        } else {
            functionEnum = CabinetFunctionEnum.POWER_FORCE_ON;
            sendData(ParseSystemUtils.parseHexStr2Byte(msg));
        }
    }

    public void repair() {//AT+REPAIR  充电柜自检
        // The reply is not decrypted; openNotify reads its status byte directly and posts 2018.
        String msg = CabinetAES128.encryptCommonOperation("AT+REPAIR");
        if (isDelay()) {
            sendHandler.postDelayed(() -> {
                functionEnum = CabinetFunctionEnum.REPAIR;
                sendData(ParseSystemUtils.parseHexStr2Byte(msg));
            }, 500);
        } else {
            functionEnum = CabinetFunctionEnum.REPAIR;
            sendData(ParseSystemUtils.parseHexStr2Byte(msg));
        }
    }

    public void unbond() {
        // Sends AT+UNBOND=1; the reply becomes event 2011.
        String msg = CabinetAES128.encryptCommonOperation("AT+UNBOND=1");
        if (isDelay()) {
            sendHandler.postDelayed(() -> {
                functionEnum = CabinetFunctionEnum.UNBOND;
                sendData(ParseSystemUtils.parseHexStr2Byte(msg));
            }, 500);
        } else {
            functionEnum = CabinetFunctionEnum.UNBOND;
            sendData(ParseSystemUtils.parseHexStr2Byte(msg));
        }
    }

    public final void sendData(byte[] msg) {
        Log.e("AAA-sendData", "sendData:" + ParseSystemUtils.parseByte2HexStr(msg));
        // Every write starts 200 ms later on handler. FastBle's write arguments here ask it to
        // split the data into packets, send each one after the last succeeds, and wait 200 ms
        // between packets.
        handler.postDelayed(() -> {
            BleManager.getInstance().write(
                CabinetConstant.myBleDevice,
                UUID_SERVICE, UUID_CHARACTERISTIC_WRITE,
                msg, true,
                true,
                200,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {// 发送数据到设备成功（分包发送的情况下，可以通过方法中返回的参数可以查看发送进度）
                        Log.e(TAG, "onWriteSuccess:" + Arrays.toString(justWrite));
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {//发送数据到设备失败
                        // A failed write tears down the whole link; 2002 is posted only when a
                        // command was pending, and functionEnum is left as it is.
                        disconnectBle();
                        if (functionEnum == null) {
                            return;
                        }
                        RxBus.getInstance().post(new CabinetMsgEvent(2002));
                        Log.e("write failed:", exception.toString());
                    }
                });
        }, 200);
    }

    public void openNotify() {//开启notify
        BleManager.getInstance().notify(
            CabinetConstant.myBleDevice,
            UUID_SERVICE,
            UUID_CHARACTERISTIC_NOTIFY,
            new BleNotifyCallback() {
                @Override
                public void onNotifySuccess() {
                    Log.e("openNotify", "onNotifySuccess");
                    // 2009 tells listeners the cabinet's replies can now arrive, so the handshake
                    // can follow.
                    RxBus.getInstance().post(new CabinetMsgEvent(2009));
                }

                @Override
                public void onNotifyFailure(final BleException exception) {
                    Log.e("openNotify", "onNotifyFailure:" + exception.getDescription());
                    // A failed subscription drops the link without posting an event.
                    disconnectBle();
                }

                @Override
                public void onCharacteristicChanged(byte[] data) {
                    Log.e("openNotify", Arrays.toString(data));
                    Log.e("data1", ParseSystemUtils.parseByte2HexStr(data));
                    // Each chunk is added to the shared packet; parsing runs only once its status
                    // reads 2, using the first getPacketLength() bytes of its buffer.
                    packet.receivePacket(data);
                    if (packet.getStatus() == 2) {
                        try {
                            Log.e("data2", "packet.getStatus():" + packet.getStatus() + "," +
                                "packet.getPacketLength():" + packet.getPacketLength());
                            byte[] dataa = subBytes(packet.getPacket(), packet.getPacketLength());
                            String data2 = ParseSystemUtils.parseByte2HexStr(dataa);
                            Log.e("AAA-data4", data2);
                            Log.e("data3", Arrays.toString(dataa));
                            Log.e("xor", Arrays.toString(subBytes(dataa, dataa.length - 2)));
                            Log.e("xor1", Arrays.toString(dataa));
                            //校验XOR
                            packet.reset();

                            // The second-to-last byte must equal the XOR of every byte before it,
                            // and the last byte is left out; for a 10-byte frame, bytes 0 to 7 are
                            // XORed and compared with byte 8. The packet was already reset, so a
                            // failed frame is dropped while functionEnum stays set.
                            if (dataa[dataa.length - 2] !=
                                CabinetAES128.XOR(
                                subBytes(
                                    dataa,
                                    dataa.length - 2
                                )
                            )
                                ) {
                                Log.e(TAG, "应答XOR校验失败：" + dataa[dataa.length - 2] + "---" +
                                    CabinetAES128.XOR(
                                    subBytes(
                                        dataa,
                                        dataa.length - 2
                                    )
                                ));
                                return;
                            }
                            // The info reply is read in the clear at fixed byte offsets; dataInfo
                            // is data2 turned back into bytes, so it holds the same bytes as
                            // dataa.
                            if (functionEnum == CabinetFunctionEnum.CABINET_INFO) {//轮询
                                byte[] dataInfo = ParseSystemUtils.parseHexStr2Byte(data2);
                                if (dataInfo == null) {
                                    return;
                                }
                                //第43字节电池电量
                                int electricityConsumption = dataInfo[43] & 0xFF;
                                Log.e("充电电量", "" + electricityConsumption);
                                //第45字节温度（偏移40）
                                int temp = (dataInfo[45] & 0xFF) - 40;
                                Log.e("充电温度", temp + "--" + (dataInfo[45] & 0xFF));
                                //第46~49字节充电时长
                                long total = Long.parseLong(
                                    ParseSystemUtils.parseByte2HexStr(new byte[]{dataInfo[46],
                                        dataInfo[47], dataInfo[48], dataInfo[49]}), 16
                                );
                                Log.e("充电时长", "" + total);
                                //第51字节充电状态
                                String msgData = Integer.toBinaryString((dataInfo[51] & 0xFF));
                                Log.e("充电状态", msgData.startsWith("1") ? "充电中" : "未充电---"
                                    + (msgData.startsWith("1")) + "---" + msgData);
                                //第52字节是否有电池
                                int isBattery = dataInfo[52] & 0xFF;
                                Log.e("是否有电池", isBattery == 0 ? "无电池" : "有电池");
                                //第53~54字节剩余充电时长
                                long deadline = Long.parseLong(
                                    ParseSystemUtils.parseByte2HexStr(new byte[]{dataInfo[53], dataInfo[54]}), 16
                                );
                                Log.e("剩余充电时长", "" + deadline);
                                // The posted payload is
                                // level&temp&duration&charging&battery&remaining, for example
                                // "80&25&300&1&1&45".
                                StringBuilder sb = new StringBuilder();
                                sb.append(electricityConsumption)
                                    .append("&")
                                    .append(temp).append("&")
                                    .append(total).append("&")
                                    .append(msgData.startsWith("1") ? 1 : 0).append("&")
                                    .append(isBattery).append("&")
                                    .append(deadline);
                                RxBus.getInstance().post(new CabinetMsgEvent(2005, sb.toString()));
                                // Clearing the pending command here lets the next command send
                                // without the 500 ms wait.
                                functionEnum = null;
                                return;
                            }  else if (functionEnum == CabinetFunctionEnum.REPAIR) {//充电柜自检
                            // Byte 7 of the raw frame holds the self-check result bits.
                            byte repairByte = dataa[7];
                            String repair = ParseSystemUtils.parseByte2HexStr(new byte[]{repairByte});
                            String repair1 = Integer.toBinaryString((repairByte & 0xFF));

                            Log.e("充电柜自检", repair);
                            Log.e("充电柜自检1", repair1);
                            // The binary string is padded to 8 characters, so indexes 1 to 7 are
                            // bits 6 to 0; 0x05 gives "101", then "00000101", posted as
                            // "0&0&0&0&1&0&1". Bit 7 is not reported.
                            if (repair1.length() < 8) {
                                int add = 8 - repair1.length();
                                for (int i = 0; i < add; i++) {
                                    repair1 = "0" + repair1;
                                }
                            }
                            Log.e("充电柜自检2", repair1);

                            StringBuilder sb = new StringBuilder();
                            sb.append(repair1.charAt(1))
                                .append("&")
                                .append(repair1.charAt(2)).append("&")
                                .append(repair1.charAt(3)).append("&")
                                .append(repair1.charAt(4)).append("&")
                                .append(repair1.charAt(5)).append("&")
                                .append(repair1.charAt(6)).append("&")
                                .append(repair1.charAt(7));
                                // 2018 carries the seven bit flags as its third argument.
                                RxBus.getInstance().post(new CabinetMsgEvent(2018, "成功", sb.toString()));
                                Log.e("充电柜自检3", "bit6:" + repair1.charAt(1)
                                    + " bit5:" + repair1.charAt(2) + " bit4:" + repair1.charAt(3) +
                                    " bit3:" + repair1.charAt(4) + " bit2:" + repair1.charAt(5) +
                                    " bit1:" + repair1.charAt(6) + " bit0:" + repair1.charAt(7));
                                functionEnum = null;
                            return;
                        }

                            // A frame bracketed by '[' and ']' is ignored, and the pending command
                            // stays set.
                            if (dataa[0] == '[' && dataa[dataa.length - 1] == ']') {
                                return;
                            }
                            // In hex text, the first 12 characters (6 header bytes) and the last 4
                            // (the XOR byte and the final byte) are cut, leaving the encrypted
                            // body.
                            String subEncrypt = data2.substring(12, data2.length() - 4);
                            Log.e("subEncrypt", subEncrypt);
                            String subDecrypt = CabinetAES128.decrypt(subEncrypt);
                            Log.e("subDecrypt", subDecrypt);
                            if (TextUtils.isEmpty(subDecrypt)) {
                                return;
                            }
                            // The first 8 hex characters (4 bytes) of the decrypted text are
                            // skipped, and the rest is decoded into the reply text passed to
                            // commonResponse.
                            String result = ParseSystemUtils.hexToString(subDecrypt.substring(8));
                            Log.e("result", result);
                            CoreLogUtils.logE("onCharacteristicChanged");
                            Log.e("functionEnum", functionEnum + "---");
                            commonResponse(result);
                        } catch (Exception e) {
                            // Any parse failure, such as a frame too short for the fixed offsets,
                            // clears the pending command so the next command is not delayed.
                            functionEnum = null;
                            e.printStackTrace();
                        }
                    }
                }//openNotify
            });
    }

    /**
     * Maps the pending command to its event code, with "成功" when the reply contains "+OK" and "错误"
     * otherwise. If functionEnum is null, the switch throws NullPointerException, which the catch
     * in openNotify handles by clearing it.
     */
    public final void commonResponse(String result) {
        Log.e("result", functionEnum + "---" + isOk(result) + "--");
        switch (functionEnum) {
            case HANDSHAKE://蓝牙握手应答
                // Status 3 is set on any handshake reply, OK or not, and isConnected requires it.
                CabinetConstant.connectStatus = 3;
                RxBus.getInstance().post(new CabinetMsgEvent(2010, isOk(result) ? "成功" : "错误"));
                break;
            case AUTO_CHECK:
                RxBus.getInstance().post(new CabinetMsgEvent(2004, isOk(result) ? "成功" : "错误"));
                break;
            case OPEN_DOOR://柜门开启应答
                RxBus.getInstance().post(new CabinetMsgEvent(2003, isOk(result) ? "成功" : "错误"));
                break;

            case LOCK://上锁应答
                RxBus.getInstance().post(new CabinetMsgEvent(2012, isOk(result) ? "成功" : "错误"));
                break;

            case UNLOCK://解锁
                RxBus.getInstance().post(new CabinetMsgEvent(2007, isOk(result) ? "成功" : "错误"));
                break;

            case ORDER_CHARGE://预约
                RxBus.getInstance().post(new CabinetMsgEvent(2008, isOk(result) ? "成功" : "错误"));
                break;
            case ORDER_CHARGE_CANCEL://取消预约
                RxBus.getInstance().post(new CabinetMsgEvent(2013, isOk(result) ? "成功" : "错误"));
                break;
            case INSENSIBILITY_ON://开启无感
                RxBus.getInstance().post(new CabinetMsgEvent(2014, isOk(result) ? "成功" : "错误"));
                break;
            case INSENSIBILITY_OFF://关闭无感
                RxBus.getInstance().post(new CabinetMsgEvent(2015, isOk(result) ? "成功" : "错误"));
                break;
            case BOND://绑定
                RxBus.getInstance().post(new CabinetMsgEvent(2006, isOk(result) ? "成功" : "错误"));
                break;
            case UNBOND://解绑
                RxBus.getInstance().post(new CabinetMsgEvent(2011, isOk(result) ? "成功" : "错误"));
                break;
            case POWER_FORCE_ON://电源强开
                RxBus.getInstance().post(new CabinetMsgEvent(2016, isOk(result) ? "成功" : "错误"));
                break;
            case POWER_FORCE_OFF://电源强关
                RxBus.getInstance().post(new CabinetMsgEvent(2017, isOk(result) ? "成功" : "错误"));
                break;
            default:
                break;

        }
        // Cleared after every reply, including unmatched cases, so the next command is sent
        // without the 500 ms delay.
        functionEnum = null;
    }

    /**
     * Plain substring test: any reply text containing "+OK" counts as success.
     */
    public final boolean isOk(String result) {
        return result.contains("+OK");
    }

    /**
     * Lets callers drop a pending command, for example after a reply never came, so later commands
     * are not deferred by 500 ms.
     */
    public void resetFunctionName() {
        functionEnum = null;
    }

    public void disconnectBle() {
        // Status and GATT handle are cleared first, even when no device is stored.
        CabinetConstant.connectStatus = 0;
        CabinetConstant.bluetoothGatt = null;
        if (CabinetConstant.myBleDevice != null) {
            if (!TextUtils.isEmpty(UUID_CHARACTERISTIC_WRITE)) {
                // Callbacks are removed before disconnecting so no further write or notify events
                // reach the handlers above.
                BleManager.getInstance().removeWriteCallback(CabinetConstant.myBleDevice, UUID_CHARACTERISTIC_WRITE);
            }
            if (!TextUtils.isEmpty(UUID_CHARACTERISTIC_NOTIFY)) {
                BleManager.getInstance().removeNotifyCallback(CabinetConstant.myBleDevice, UUID_CHARACTERISTIC_NOTIFY);
            }
            BleManager.getInstance().disconnect(CabinetConstant.myBleDevice);
            CabinetConstant.myBleDevice = null;
        }
    }

    /**
     * Copies the first count bytes of src; System.arraycopy throws when count exceeds src.length,
     * and a negative count makes the array allocation throw.
     */
    public final byte[] subBytes(byte[] src, int count) {
        byte[] tempBytes = new byte[count];
        System.arraycopy(src, 0, tempBytes, 0, count);
        return tempBytes;
    }

    public boolean isConnected() {
        // The branch only logs the device name, both addresses and both connection checks; it does
        // not affect the result.
        if (CabinetConstant.myBleDevice != null && !TextUtils.isEmpty(CabinetConstant.MAC)) {
            Log.e(TAG, "BleDeviceName:" + CabinetConstant.myBleDevice.getName()
                + "---BleDeviceMac:" +
                CabinetConstant.myBleDevice.getMac()
                + "---Mac:"
                + CabinetConstant.MAC + "---BleDeviceConnect:" +
                BleManager.getInstance().isConnected(
                    CabinetConstant.myBleDevice) + "---macConnect:" +
                BleManager.getInstance().isConnected(CabinetConstant.MAC));
        }
        // True only when a device is stored, its address matches CabinetConstant.MAC, FastBle
        // reports it connected both by address and by device, and the handshake reply has set
        // status 3.
        return CabinetConstant.myBleDevice != null && CabinetConstant.myBleDevice.getMac().equals(CabinetConstant.MAC) &&
            BleManager.getInstance().isConnected(
                CabinetConstant.myBleDevice.getMac()) &&
            BleManager.getInstance().isConnected(CabinetConstant.myBleDevice) && CabinetConstant.connectStatus == 3;
    }

    /**
     * A non-null functionEnum means a reply is still awaited, and command methods then defer their
     * send by 500 ms.
     */
    public final boolean isDelay() {
        Log.e("functionEnum1", "" + functionEnum);
        return functionEnum != null;
    }
}
