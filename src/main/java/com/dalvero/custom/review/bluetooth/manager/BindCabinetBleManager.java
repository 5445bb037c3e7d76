/*
 * Manages one BLE link to a cabinet, from connecting and the handshake through sending commands to
 * decoding replies, which are turned into RxBus events. Connection state is shared through static
 * fields of BindCabinetConstant: the MAC, the connected device, the GATT and connectStatus.
 * connectBle connects and then opens notifications; commands go out through sendData after
 * functionEnum is set to the command that awaits a reply. Notification chunks are joined by the
 * shared Packet, checked by XOR, then either parsed as cabinet info or decrypted and passed to
 * commonResponse. That method turns the pending command into an event code and clears
 * functionEnum.
 */
package com.dalvero.custom.review.bluetooth.manager;

import android.Manifest;
import android.bluetooth.BluetoothGatt;
import android.content.pm.PackageManager;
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
import com.dalvero.custom.review.bluetooth.common.BindCabinetConstant;
import com.dalvero.custom.review.bluetooth.common.CabinetFunctionEnum;
import com.dalvero.custom.review.bluetooth.common.Packet;
import com.dalvero.custom.review.bluetooth.common.ParseSystemUtils;
import com.dalvero.custom.review.rxBus.RxBus;
import com.dalvero.custom.review.rxbusEvent.BindCabinetBleEvent;
import com.dalvero.custom.review.utils.CoreLogUtils;

import java.util.Arrays;

/**
 * @Description: 绑定微柜蓝牙连接管理
 */
public class BindCabinetBleManager {

    public String TAG = "CabinetBleManager";

   /**
    * Service and characteristic UUIDs used by every write, notify and callback removal in this
    * class; disconnectBle skips a removal if its UUID is empty.
    */
   public static String UUID_SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
   public static String UUID_CHARACTERISTIC_NOTIFY = "0000fff1-0000-1000-8000-00805f9b34fb";
   public static String UUID_CHARACTERISTIC_WRITE = "0000fff2-0000-1000-8000-00805f9b34fb";

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the singleton, normally the thread that first calls getInstance.
     */
    public Handler handler = new Handler();
    public Handler sendHandler = new Handler();

    public static BindCabinetBleManager mInstance = null;
    /**
     * Static and shared by every caller; it keeps partial notification data between
     * onCharacteristicChanged calls until a whole frame is ready.
     */
    public static Packet packet;

    /**
     * The command whose reply is pending; onCharacteristicChanged uses it to choose between info
     * parsing and commonResponse, and it is set back to null after a reply, an error or
     * resetFunctionName.
     */
    public CabinetFunctionEnum functionEnum = null;

    /**
     * Double-checked lazy singleton; the shared Packet is created on the first call and kept after
     * that.
     */
    public static BindCabinetBleManager getInstance() {
        if (mInstance == null) {
            synchronized (LYBleManger.class) {
                if (mInstance == null) {
                    mInstance = new BindCabinetBleManager();
                }
            }
        }
        if (packet == null) {
            packet = new Packet();
        }
        return mInstance;
    }

    /**
     * 连接微柜蓝牙
     */
    public void connectBle() {
        // Without a MAC nothing happens except a toast, and CabinetAES128 is not given a MAC.
        if (TextUtils.isEmpty(BindCabinetConstant.MAC)) {
            ToastUtils.showShort("无法获取蓝牙地址");
            return;
        }
        CabinetAES128.setMac(BindCabinetConstant.MAC);
        Log.e(TAG, "connectBle:" + BindCabinetConstant.MAC + "--" + BindCabinetConstant.connectStatus);
        // connectStatus values set in this class: 0 idle or dropped, 1 connecting, 2 GATT
        // connected, 3 handshake answered.
        if (BindCabinetConstant.connectStatus == 1) {
            Log.e(TAG, "connectStatus:连接中");
            return;
        }
        // Already linked and handshaken, so it posts 2009 at once, the same code openNotify posts,
        // and does not connect again.
        if (isConnected()) {
            Log.e(TAG, "判断是否连接");
            RxBus.getInstance().post(new BindCabinetBleEvent(2009, "成功"));
            return;
        }

        BleManager.getInstance().connect(BindCabinetConstant.MAC, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                Log.e(TAG, "onStartConnect");
                // Setting 1 here makes later connectBle calls return early until a fail, success
                // or disconnect callback changes it.
                BindCabinetConstant.connectStatus = 1;
                RxBus.getInstance().post(new BindCabinetBleEvent(2000, "成功"));
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                BindCabinetConstant.connectStatus = 0;
                Log.e(TAG, "onConnectFail");
                RxBus.getInstance().post(new BindCabinetBleEvent(2002, "成功"));
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Log.e(TAG, "onConnectSuccess");
                BindCabinetConstant.connectStatus = 2;
                // Stored for sendData, openNotify and disconnectBle, which all read the device
                // from this shared field.
                BindCabinetConstant.myBleDevice = bleDevice;
                BindCabinetConstant.bluetoothGatt = gatt;

                // From Android 12 (API 31) on, GATT calls need BLUETOOTH_CONNECT; without it only
                // a toast is shown, although connectStatus is already 2.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                    if (ContextCompat.checkSelfPermission(BaseApplication.Companion.getInstance(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                        // Notifications are opened 300 ms later on a new main-thread Handler,
                        // after the MTU request; event 2001 is posted right away and does not wait
                        // for notify.
                        gatt.requestMtu(512);
                        new Handler().postDelayed(() -> {
                            openNotify();
                        }, 300);
                        RxBus.getInstance().post(new BindCabinetBleEvent(2001, "成功"));
                    } else {
                        ToastUtils.showShort("请打开蓝牙相关权限");
                    }
                } else {
                    gatt.requestMtu(512);
                    new Handler().postDelayed(() -> {
                        openNotify();
                    }, 300);
                    RxBus.getInstance().post(new BindCabinetBleEvent(2001, "成功"));
                }
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // Unlike disconnectBle, this leaves BindCabinetConstant.bluetoothGatt as it is.
                RxBus.getInstance().post(new BindCabinetBleEvent(2002, "成功"));
                BindCabinetConstant.connectStatus = 0;
                Log.e(TAG, "onDisConnected");
                BindCabinetConstant.myBleDevice = null;
            }
        });


    }


    /**
     * 握手
     */
    public void handShake() {
        // The share flag becomes the two-character code "02" or "01". The userId must be exactly
        // 16 characters, or a toast is shown and nothing is sent.
        String isShare = BindCabinetConstant.isShare ? "02" : "01";
        Log.e("cabinetHandShake", BindCabinetConstant.userId + "---" + BindCabinetConstant.isShare + "---" + isShare);
        if (TextUtils.isEmpty(isShare) || TextUtils.isEmpty(BindCabinetConstant.userId) || BindCabinetConstant.userId.length() != 16) {
            ToastUtils.showShort("无法确认用户身份");
            return;
        }
        String encryptStr = CabinetAES128.encryptShakeHands(isShare, BindCabinetConstant.userId);
        // Set before sending so that the reply notification is routed to the HANDSHAKE case of
        // commonResponse, which sets connectStatus to 3.
        functionEnum = CabinetFunctionEnum.HANDSHAKE;
        sendData(ParseSystemUtils.parseHexStr2Byte(encryptStr));
    }

    //延时200ms后发送数据
    private void sendData(byte[] sendData) {
        // Each send waits 200 ms on handler. The FastBle write call then splits the data into
        // packets, sends each one only after the last succeeded, and waits 200 ms between packets.
        Log.e("AAA-sendData", "sendData:" + ParseSystemUtils.parseByte2HexStr(sendData));
        handler.postDelayed(() -> BleManager.getInstance().write(BindCabinetConstant.myBleDevice, UUID_SERVICE, UUID_CHARACTERISTIC_WRITE, sendData, true, true, 200, new BleWriteCallback() {

            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                Log.e(TAG, "onWriteSuccess:" + Arrays.toString(justWrite));

            }

            @Override
            public void onWriteFailure(BleException exception) {
                // A failed write always drops the link. Event 2002 is posted only when a command
                // was pending, and functionEnum is left as it is.
                disconnectBle();
                if (BindCabinetBleManager.this.functionEnum == null) {
                    return;
                }
                RxBus.getInstance().post(new BindCabinetBleEvent(2002));
                Log.e("write failed:", exception.toString());
            }
        }), 200);


    }

    //开启设备通知
    public void openNotify() {
        BleManager.getInstance().notify(BindCabinetConstant.myBleDevice, UUID_SERVICE, UUID_CHARACTERISTIC_NOTIFY, new BleNotifyCallback() {
            @Override
            public void onNotifySuccess() {
                Log.e("openNotify", "onNotifySuccess");
                // Posts 2009, the same code connectBle posts for an already handshaken link.
                RxBus.getInstance().post(new BindCabinetBleEvent(2009));
            }

            @Override
            public void onNotifyFailure(BleException exception) {
                Log.e("openNotify", "onNotifyFailure:" + exception.getDescription());
                // A failed notify setup drops the whole link, because replies could not arrive
                // without it.
                disconnectBle();
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                Log.e("openNotify", Arrays.toString(data));
                Log.e("data1", ParseSystemUtils.parseByte2HexStr(data));
                // Chunks are added to the shared Packet; only when its status reads 2 is a frame
                // read out, so earlier chunks produce no event.
                packet.receivePacket(data);

                if (packet.getStatus() == 2) {
                    try {
                        Log.e("data2", "packet.getStatus():" + packet.getStatus() + ",packet.getPacketLength():" + packet.getPacketLength());
                        // Only the first getPacketLength bytes of the packet buffer count as the
                        // frame.
                        byte[] bytes = subBytes(packet.getPacket(), packet.getPacketLength());
                        String resultData = ParseSystemUtils.parseByte2HexStr(bytes);
                        Log.e("AAA-data4", resultData);
                        Log.e("data3", Arrays.toString(bytes));
                        Log.e("xor", Arrays.toString(subBytes(bytes, bytes.length - 2)));
                        Log.e("xor1", Arrays.toString(bytes));
                        // The Packet is reset before validation, so a frame that fails any check
                        // below is dropped, not retried. The check compares the second-to-last
                        // byte with CabinetAES128.XOR over every byte before it, and the frame is
                        // ignored when they differ.
                        packet.reset();

                        //以下开始对结果进行解析
                        //进行XOR校验
                        if (bytes[bytes.length - 2] != CabinetAES128.XOR(subBytes(bytes, bytes.length - 2))) {
                            Log.e(TAG, "应答XOR校验失败：" + bytes[bytes.length - 2] + "---" + CabinetAES128.XOR(subBytes(bytes, bytes.length - 2)));
                            return;
                        }
                        // Cabinet info replies are read at fixed byte offsets. Other replies are
                        // ignored when they start with 91 and end with 93, ASCII '[' and ']'.
                        if (functionEnum == CabinetFunctionEnum.CABINET_INFO) {//查询设备信息
                            byte[] temp = ParseSystemUtils.parseHexStr2Byte(resultData);
                            if (temp != null) {
                                //充电电量
                                int power = temp[43] & 0xff;
                                Log.e("充电电量", "" + power);
                                //55：{-40～60℃}    55-40=15
                                int temperature = (temp[45] & 0xff) - 40;

                                Log.e("充电温度", temperature + "--" + (temp[45] & 0xff));
                                //充电时长 4bytes
                                byte[] time0 = {temp[46], temp[47], temp[48], temp[49]};
                                // The four bytes are read as one base-16 number, first byte most
                                // significant; if the helper writes two hex digits per byte, 00 00
                                // 01 2C gives 300.
                                long duration = Long.parseLong(ParseSystemUtils.parseByte2HexStr(time0), 16);
                                Log.e("充电时长", duration + "");
                                //充电状态
                                String status = Integer.toBinaryString(temp[51] & 0xFF);
                                // toBinaryString drops leading zeros, so the text starts with "1"
                                // for any nonzero byte, for example 0x40 gives "1000000", and only
                                // 0 reads as not charging.
                                Log.e("充电状态", status.startsWith("1") ? "充电中" : "未充电---" + status.startsWith("1") + "---" + status);
                                //是否有电池
                                int battery = temp[52] & 0xff;
                                Log.e("是否有电池", battery == 0 ? "无电池" : "有电池");
                                //剩余充电时长
                                byte[] time1 = {temp[53], temp[54]};
                                long remaining = Long.parseLong(ParseSystemUtils.parseByte2HexStr(time1), 16);
                                Log.e("剩余充电时长", remaining + "");
                                // Fields are joined with '&' in a fixed order: power, temperature,
                                // duration, charging 1 or 0, battery byte, remaining. For example
                                // 80&15&300&1&1&60.
                                String result = power + "&" + temperature + "&" + duration + "&" + (status.startsWith("1") ? 1 : 0) + "&" + battery + "&" + remaining;
                                RxBus.getInstance().post(new BindCabinetBleEvent(2005, result));
                                // If temp were null this return and the reset would be skipped,
                                // leaving functionEnum set.
                                functionEnum = null;
                                return;
                            }
                        } else {
                            //普通应答
                            if (bytes[0] == 91 && bytes[bytes.length - 1] == 93) {
                                return;
                            }
                            // Drops the first 12 and the last 4 hex characters, the frame's
                            // unencrypted head and tail around the ciphertext, before AES
                            // decryption.
                            resultData = resultData.substring(12, resultData.length() - 4);
                            Log.e("subEncrypt", resultData);
                            resultData = CabinetAES128.decrypt(resultData);
                            Log.e("subDecrypt", resultData);
                            // An empty decryption result ends processing with no event, and
                            // functionEnum stays pending.
                            if (TextUtils.isEmpty(resultData)) return;
                            // The first 8 hex characters of the plaintext are skipped; the rest
                            // are converted to text that commonResponse checks for "+OK".
                            String result = ParseSystemUtils.hexToString(resultData.substring(8));
                            Log.e("result", result);
                            CoreLogUtils.logE("onCharacteristicChanged");
                            Log.e("functionEnum", functionEnum + "---");
                            //解析命令
                            if (functionEnum != null) {
                                if (bytes[0] == 91 && bytes[bytes.length - 1] == 93) {
                                    return;
                                }
                                // Reached only when a command is pending; unrequested replies are
                                // decoded and logged but give no event.
                                commonResponse(result);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while parsing, such as a frame too short for the fixed
                        // offsets, clears the pending command so the next reply is not read as
                        // this one.
                        functionEnum = null;
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Maps the pending command to its event code, with "成功" or "错误" depending on the reply, then
     * clears the command. Callers must ensure functionEnum is non-null, because a switch on null
     * throws.
     */
    private void commonResponse(String result) {
        Log.e("result", functionEnum + "---" + isOk(result) + "--");
        switch (functionEnum) {
            case HANDSHAKE://握手
                // Only the handshake reply sets connectStatus to 3, and it does so even when the
                // reply lacks "+OK"; isConnected requires this value.
                BindCabinetConstant.connectStatus = 3;
                RxBus.getInstance().post(new BindCabinetBleEvent(2010, isOk(result) ? "成功" : "错误"));
                break;
            case OPEN_DOOR://开门
                RxBus.getInstance().post(new BindCabinetBleEvent(2003, isOk(result) ? "成功" : "错误"));
                break;
            case AUTO_CHECK://自检
                RxBus.getInstance().post(new BindCabinetBleEvent(2004, isOk(result) ? "成功" : "错误"));
                break;
            case LOCK://锁门使能
                RxBus.getInstance().post(new BindCabinetBleEvent(2012, isOk(result) ? "成功" : "错误"));
                break;
            case UNLOCK://锁门未使能
                RxBus.getInstance().post(new BindCabinetBleEvent(2007, isOk(result) ? "成功" : "错误"));
                break;
            case ORDER_CHARGE://预设充电
                RxBus.getInstance().post(new BindCabinetBleEvent(2008, isOk(result) ? "成功" : "错误"));
                break;
            case ORDER_CHARGE_CANCEL://取消预设充电
                RxBus.getInstance().post(new BindCabinetBleEvent(2013, isOk(result) ? "成功" : "错误"));
                break;
            case INSENSIBILITY_ON://防盗开启
                RxBus.getInstance().post(new BindCabinetBleEvent(2014, isOk(result) ? "成功" : "错误"));
                break;
            case INSENSIBILITY_OFF://防盗关闭
                RxBus.getInstance().post(new BindCabinetBleEvent(2015, isOk(result) ? "成功" : "错误"));
                break;
            case BOND://设置绑定状态
                RxBus.getInstance().post(new BindCabinetBleEvent(2006, isOk(result) ? "成功" : "错误"));
                break;
            case UNBOND://设置绑定状态
                RxBus.getInstance().post(new BindCabinetBleEvent(2011, isOk(result) ? "成功" : "错误"));
                break;
            default:
                break;
        }
        // Cleared for every case, including default, so each reply answers at most one command.
        functionEnum = null;
    }

    private boolean isOk(String result) {
        // Success means the decoded text contains "+OK" anywhere.
        return result.contains("+OK");
    }

    /**
     * Drops the pending command so later replies produce no command event.
     */
    public void resetFunctionName() {
        functionEnum = null;
    }

    /**
     * Clears shared state first, then removes the write and notify callbacks before disconnecting
     * so they no longer run for this device.
     */
    public void disconnectBle() {
        BindCabinetConstant.connectStatus = 0;
        BindCabinetConstant.bluetoothGatt = null;
        if (BindCabinetConstant.myBleDevice != null) {
            if (!TextUtils.isEmpty(UUID_CHARACTERISTIC_WRITE))
                BleManager.getInstance().removeWriteCallback(BindCabinetConstant.myBleDevice, UUID_CHARACTERISTIC_WRITE);
            if (!TextUtils.isEmpty(UUID_CHARACTERISTIC_NOTIFY))
                BleManager.getInstance().removeNotifyCallback(BindCabinetConstant.myBleDevice, UUID_CHARACTERISTIC_NOTIFY);
            BleManager.getInstance().disconnect(BindCabinetConstant.myBleDevice);
            BindCabinetConstant.myBleDevice = null;
        }
    }

    /**
     * Copies the first length bytes; System.arraycopy throws if length is negative or larger than
     * the array.
     */
    private byte[] subBytes(byte[] words, int length) {
        byte[] newBytes = new byte[length];
        System.arraycopy(words, 0, newBytes, 0, length);
        return newBytes;
    }

    /**
     * 是否连接
     */
    public boolean isConnected() {
        if (BindCabinetConstant.myBleDevice != null && !TextUtils.isEmpty(BindCabinetConstant.MAC))
            Log.e(TAG, "BleDeviceName:" + BindCabinetConstant.myBleDevice.getName() + "---BleDeviceMac:" + BindCabinetConstant.myBleDevice.getMac()
                    + "---Mac:" + BindCabinetConstant.MAC + "---BleDeviceConnect:" + BleManager.getInstance().isConnected(BindCabinetConstant.myBleDevice) + "---macConnect:" + BleManager.getInstance().isConnected(BindCabinetConstant.MAC));
        // True only if the stored device matches the current MAC, FastBle reports it connected by
        // both MAC and device, and the handshake has set connectStatus to 3.
        return BindCabinetConstant.myBleDevice != null && BindCabinetConstant.myBleDevice.getMac().equals(BindCabinetConstant.MAC) && BleManager.getInstance().isConnected(BindCabinetConstant.myBleDevice.getMac())
                && BleManager.getInstance().isConnected(BindCabinetConstant.myBleDevice) && BindCabinetConstant.connectStatus == 3;
    }


}
