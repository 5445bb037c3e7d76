/*
 * Drives one Bluetooth LE link to a vehicle through the BleManager library, from the first connect
 * attempt to decoded command replies. connectBle starts the link, and onConnectSuccess stores the
 * device and gatt and calls requestMTU. The MTU callback object leads on to getService, which
 * picks the UUIDs and then either calls openNotify or, for "bc" devices, reads authentication
 * data; either path sets connectStatus 4 on success, and a passing handshake reply raises it to 5.
 * Command methods turn functionEnum's signalling and an AT text into an order, and sendData
 * serialises the writes through isWriting and waitingData, which bleWriteCallback releases.
 * Replies arrive as notifications that packet reassembles and bleNotifyCallback checks and decodes
 * according to functionEnum, filling the shared bleData for bleOrderListener and updating
 * bleQueueManager. countDown runs beside each command and, if it ends with no reply, resends a
 * chosen set of commands.
 */
package com.dalvero.custom.newversion.commonBle

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import androidx.annotation.RequiresPermission
import com.blankj.utilcode.util.TimeUtils
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleMtuChangedCallback
import com.clj.fastble.callback.BleNotifyCallback
import com.clj.fastble.callback.BleReadCallback
import com.clj.fastble.callback.BleRssiCallback
import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonBle.bleEnum.BleDeviceEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleStatusEnum
import com.dalvero.custom.newversion.commonBle.bleListener.BleConnectListener
import com.dalvero.custom.newversion.commonBle.bleListener.BleOrderListener
import com.dalvero.custom.newversion.commonBle.bleQueue.BleQueueManager
import com.dalvero.custom.newversion.commonBle.bleRsa.AES128
import com.dalvero.custom.newversion.commonBle.bleRsa.Rsa
import com.dalvero.custom.newversion.commonBle.utils.BaiduAuthUtils
import com.dalvero.custom.newversion.commonBle.utils.ParseUtils
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.domain.CommonNetUtils
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.review.bluetooth.common.ParseSystemUtils
import com.dalvero.custom.review.bluetooth.manager.LYBleManger
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds one device's BLE session: connection state, frame reassembly, response decoding, and
 * delivery to bleConnectListener and bleOrderListener. Connection events reach the listener
 * through coroutineScope on the main dispatcher. Order results from notifications are delivered
 * directly on the calling thread.
 *
 * Each command stores its listener, starts countDown, sets functionEnum and only then sends. There
 * is one listener field, so starting a command before the previous one answers replaces the
 * earlier listener.
 *
 * Every command follows the same pattern: store the listener, start the reply timer, record the
 * pending command in functionEnum, then send the command built from its signalling and AT text.
 */
@Suppress("SimpleDateFormat")
class BtDevice {
    /**
     * Log tag for most log calls in this class; onFinish in countDown logs under its own tag.
     */
    val TAG = "BtDevice"

    /**
     * Set from the device reported to onConnectSuccess and cleared to null in disConnect's finally
     * block. openNotify, sendZuHePingJsonData, sendWallpaperData and readBaiduAuthInfo return
     * early while it is null. sendData, readRssi and the BleManager calls in requestMTU and
     * parseAndAuthBaidu pass it through without a check.
     */
    var bleDevices: BleDevice? = null
    /**
     * The connection callbacks compare against these values to skip duplicate reports.
     *
     * 当前蓝牙连接状态
     */
    // 0-未连接 、 1-连接中
    var connectStatus = 0  // 0未连接,2连接中,3连接成功,4通知开启成功,5握手成功
    /**
     * Set by setMac. The gatt callbacks compare the reported device's mac with it and ignore
     * events from any other bike. connectBle returns without connecting while it is null or empty.
     */
    var mac: String? = ""
    /**
     * handshake and handshakeBind send nothing while this is empty. Otherwise it is the last
     * argument to getOrderHex, after the "02" or "01" chosen by isShare.
     */
    var userId = ""
    /**
     * Holds the command sent last. The getOrderHex-based methods read its signalling with !!, so
     * it must be assigned before the order is built, and a null signalling throws.
     *
     * Stays null until the first order is built, then always holds the kind of the latest order
     * sent.
     *
     * 当前正在执行的操作
     */
    // 队列外独立操作标识
    var functionEnum: BleFunctionEnum? = null
    /**
     * Receives the connection stages in this order: ON_STAR with the mac from connectBle, STAR
     * from onStartConnect, SUCCESS with the mac, then ON_NOTIFY_SUCCESS or ON_NOTIFY_FAILURE. FAIL
     * and DISCONNECTED can arrive at any point after that. The mac and duplicate-status guards in
     * the callbacks decide which of these stages reach it.
     */
    var bleConnectListener: BleConnectListener? = null
    /**
     * A single slot that each command method overwrites with its own listener.
     * setRampParkSwitchListener replaces it without sending anything, while setTime and
     * setResideTime keep whatever is stored. onFinish reads it to resend, and the write-failure
     * paths report FAIL to it from a coroutine on the main dispatcher.
     */
    var bleOrderListener: BleOrderListener? = null
    /**
     * Picks the role argument of both handshake orders: "02" when true, "01" when false.
     */
    var isShare = false
    /**
     * Stored by setMac and passed with the mac to aes128.setMacAddress. connectBle re-keys aes128
     * with the mac alone when aes128.macAddress differs from mac.
     */
    var isWatch = false

    //协程作用域
    val coroutineScope: CoroutineScope by lazy { CoroutineScope(Dispatchers.Main) }

    //蓝牙队列管理器
    var bleQueueManager = BleQueueManager()

    //AES 128加解密
    var aes128 = AES128()

    //包
    val packet: BlePacket by lazy { BlePacket() }

    /**
     * bleData is never reassigned, so the same instance goes to every bleOrder call. sendData and
     * sendWallpaperData reset it before each write, so a listener that keeps the reference sees it
     * overwritten by the next command.
     */
    var bleData = BleData()

    /**
     * Replaced on each successful connect. getService and requestMTU read its service list.
     * onConnectFail closes it, but it is never set back to null.
     */
    var gatt: BluetoothGatt? = null

    /**
     * getService clears this and the next three fields, then refills them from the first matching
     * service. sendData writes through service and write. openNotify subscribes through service
     * and notify. disConnect removes callbacks by the write and notify UUIDs.
     */
    var currentUuidService: String = ""
    var currentUuidWrite: String = ""
    var currentUuidNotify: String = ""
    /**
     * Filled only by the "bc" branch of getService, and empty for the other device kinds.
     * sendZuHePingJsonData, sendWallpaperData and the wallpaper notify subscription use it as
     * their service UUID.
     */
    var currentUuidWriteService: String = ""

    /**
     * getService sets these two only in its "bc" branch and never clears them. After a "bc" device
     * they keep their values when an "adb0" or "fff0" device is picked. sendWallpaperData still
     * returns early in that case, because currentUuidWriteService is cleared.
     */
    var currentUuidWallpaperNotify: String = ""
    var currentUuidWallpaperWrite: String = ""
    /**
     * Read-only view of bleDevices, so it is null at the same times bleDevices is.
     */
    val device: BleDevice? get() = this.bleDevices
    private var getModelFlag = false
    var bleDeviceEnum: BleDeviceEnum? = null
    /**
     * Resend counter for AUTO_DEFEND_ON in onFinish. The public setAutoDefendOn, setTime and
     * setResideTime set it back to 0. The private setAutoDefendOn that onFinish calls keeps it, so
     * the count can rise across resends.
     */
    private var failNum = 0
    /**
     * The parameter list of the last standard power-mode command. onFinish passes it back to the
     * matching ...WithIndex method on resend. The battery and QianSuan variants never write it.
     */
    private var powerModeIndex = ""

    /**
     * 蓝牙连接回调
     */
    val bleGattCallback = object : BleGattCallback() {
        // Moves the status from 1, set by connectBle, to 2 and reports STAR only once per attempt.
        // A second start report while the status is already 2 is ignored.
        override fun onStartConnect() {
            // At 0 no connect was asked for this mac: the start belongs to a bike setMac replaced, and
            // the chosen bike's connectBle must still find 0.
            if (this@BtDevice.connectStatus == 0) return
            if (this@BtDevice.connectStatus == 2) {
                //已在连接中 不再回调
                return
            }
            this@BtDevice.connectStatus = 2
            coroutineScope.launch {
                bleConnectListener?.bleConnect(BleStatusEnum.STAR, null)
            }
            // The mac has its colons removed for the report, so "11:22:33" becomes "112233". The
            // status text passed is the success string even though only the start of the attempt
            // is known here.
            CommonNetUtils.instructionBrushNewBle(
                "蓝牙连接",
                "${mac?.replace(":", "")} 开始连接", "成功"
            )
        }

        //连接失败
        override fun onConnectFail(device: BleDevice?, exception: BleException?) {
            // A failed connect to a bike no longer chosen leaves the chosen bike's link alone.
            if (device != null && device.mac != mac) return
            // This closes the gatt stored from an earlier success, not one belonging to this
            // attempt, and it runs before the duplicate check, so a repeated failure report closes
            // it again.
            gatt?.close()
            if (this@BtDevice.connectStatus == 0) {
                //已经是连接失败了 不再回调
                return
            }
            // Setting 0 lets a later connectBle start a new attempt, since connectBle only
            // proceeds from status 0.
            this@BtDevice.connectStatus = 0
            // The log includes BleManager's own connection state for the device next to the
            // exception, which helps tell a refused link apart from one that dropped.
            LogUtils.sInstance.logE(
                TAG, "onConnectFail", arrayOf("mac", "onConnectFail"),
                arrayOf("${device?.mac}", "${exception}--${BleManager.getInstance().getConnectState(device)}")
            )

            // The listener call is queued on the main dispatcher, so it can run after the status
            // has already changed again.
            coroutineScope.launch {
                bleConnectListener?.bleConnect(BleStatusEnum.FAIL, exception)
            }

            // Unlike the start report, this one also carries the device's rssi from the scan
            // record held in BleDevice.
            CommonNetUtils.instructionBrushNewRssiBle(
                "蓝牙连接",
                "${mac?.replace(":", "")} 连接失败:$exception", "${device?.rssi}"
            )
        }

        //连接成功
        override fun onConnectSuccess(
            device: BleDevice?,
            gatt: BluetoothGatt?,
            status: Int
        ) {
            // A link that comes up for a bike no longer chosen (setMac changed the mac while it was
            // connecting) is dropped, not taken as this bike's link; its onDisConnected is ignored.
            if (device?.mac != mac) {
                BleManager.getInstance().disconnect(device)
                return
            }
            // Only status 3 counts as already connected. At status 4 or 5 a repeated success
            // report runs the steps below again, including requestMTU and clearing waitingData.
            if (this@BtDevice.connectStatus == 3) {
                return
            }

            // This gatt is the one getService and requestMTU read services from.
            this@BtDevice.gatt = gatt
            this@BtDevice.connectStatus = 3
            // 新的链路上没有写到一半的命令，旧链路上未写完和排队的命令作废
            synchronized(this@BtDevice) { isWriting = false; waitingData.clear() }
            // From here on every write, notify and isConnected check uses this device object.
            bleDevices = device
            coroutineScope.launch {
                bleConnectListener?.bleConnect(BleStatusEnum.SUCCESS, device?.mac)
            }
            // Reported with fixed text and no mac, unlike the start and failure reports.
            CommonNetUtils.instructionBrushNewBle("蓝牙连接", "连接成功", "成功")

            //设置mtu
            requestMTU()
        }

        //断开连接
        override fun onDisConnected(
            isActiveDisConnected: Boolean, device: BleDevice?,
            gatt: BluetoothGatt?, status: Int
        ) {
            // Logged before the mac check, so disconnects of bikes that are no longer chosen also
            // show up in the log.
            LogUtils.sInstance.logE(
                TAG, "onDisConnected", arrayOf("mac", "onConnectFail"),
                arrayOf("${device?.mac}", "测试")
            )
            // Only the chosen bike's disconnect resets the status and reaches the listener. A link
            // dropped in onConnectSuccess because its mac differed ends here unnoticed.
            if (device?.mac == mac) {
                // Closes the gatt handed to this callback. The gatt field keeps its reference and
                // is replaced only by the next success.
                gatt?.close()
                // Status 0 means onConnectFail or an earlier disconnect has already reported, so
                // the listener is not told twice.
                if (this@BtDevice.connectStatus == 0) {
                    return
                }
                this@BtDevice.connectStatus = 0
                coroutineScope.launch {
                    this@BtDevice.bleConnectListener?.bleConnect(BleStatusEnum.DISCONNECTED, null)
                }
                CommonNetUtils.instructionBrushNewBle("蓝牙连接", "断开连接", "成功")
            }
        }
    }

    /**
     * 通知回调
     */
    val bleNotifyCallback = object : BleNotifyCallback() {
        // Status 4 means notifications on currentUuidNotify are on. isConnected still returns
        // false until a handshake reply sets 5.
        override fun onNotifySuccess() {
            this@BtDevice.connectStatus = 4
            coroutineScope.launch {
                this@BtDevice.bleConnectListener?.bleConnect(BleStatusEnum.ON_NOTIFY_SUCCESS, null)
            }
        }

        // A failure leaves connectStatus at 3. Only the listener and the remote report learn about
        // it, and no retry is made here.
        override fun onNotifyFailure(exception: BleException?) {
            CommonNetUtils.instructionBrushNewRssiBle(
                "蓝牙连接",
                "打开通知失败：$exception",
                "${bleDevices?.rssi}"
            )
            LogUtils.sInstance.logE(TAG, "bleNotifyCallback", "onNotifyFailure", "$exception")
            coroutineScope.launch {
                this@BtDevice.bleConnectListener?.bleConnect(BleStatusEnum.ON_NOTIFY_FAILURE, exception)
            }
        }

        // Runs for each notification chunk on the main channel. Only a complete frame is decoded,
        // and only when no external function is registered with LYBleManger and functionEnum is
        // set. The frame must then pass the XOR and length checks before the branch for the
        // pending command runs.
        override fun onCharacteristicChanged(data: ByteArray) {
            LogUtils.sInstance.logE(
                TAG, "onCharacteristicChanged", arrayOf("bleData", "function"),
                arrayOf(Arrays.toString(data), "$functionEnum")
            )
            // packet collects chunks until a whole frame is in; status 2 is the value that means
            // the frame is complete.
            this@BtDevice.packet.receiveBleData(data)
            if (this@BtDevice.packet.status == 2) {
                // The timer is cancelled only once a whole frame is in, so a reply cut short still
                // lets onFinish resend.
                this@BtDevice.countDown.cancel()
                val resultByteArray = this@BtDevice.packet.getBleData()
                // Set back to 0 before any decoding, so an early return below still leaves packet
                // ready for the next frame.
                this@BtDevice.packet.status = 0
                // When LYBleManger has a function name set, it takes the frame and nothing below
                // runs. The queue status, bleData and bleOrderListener are all left untouched.
                if (LYBleManger.getInstance().functionName != null) {
                    //说明有外部功能
                    LYBleManger.getInstance().disposeNotifyData(resultByteArray)
                    return
                }
                // With functionEnum null, before the first order or after resetFunctionEnum, a
                // complete frame is dropped after the timer is cancelled.
                if (functionEnum != null) {
                    val resultByteHex = ParseUtils.toHex(resultByteArray)
                    LogUtils.sInstance.logE(TAG, "resultByteArray", "整包数据", resultByteHex)
                    // originalData and endTime are recorded before any check, so even a failed
                    // frame reaches the listener with its raw hex.
                    bleData.originalData = resultByteHex
                    bleData.endTime = System.currentTimeMillis()

                    //校验xor
                    val xor = this@BtDevice.aes128.XOR(
                        ParseUtils.subByteArray(
                            resultByteArray, 0,
                            resultByteArray.size - 3
                        )
                    )
                    // The check byte is the second-to-last byte of the frame, compared with the
                    // XOR of the bytes that subByteArray takes from index 0 with size-3. In a
                    // 20-byte frame the check byte is index 18.
                    if (resultByteArray[resultByteArray.size - 2] != xor) {
                        bleQueueManager.updateQueueOrderStatus(functionEnum, BleOrderStatusEnum.FAIL)
                        bleData.errorDesc = TimeUtils.getNowString() + " 蓝牙失败:蓝牙XOR校验失败"
                        this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.FAIL, bleData)
                        return
                    }

                    // Hex digits 12 to length-4 are the frame without its 6 header bytes and 2
                    // trailing bytes. For a 20-byte frame, 40 hex digits, that is digits 12 to 36:
                    // 24 digits, or 12 bytes.
                    val subEnData = resultByteHex.substring(12, resultByteHex.length - 4)
                    bleData.encryptedData = subEnData
                    bleData.functionEnum = functionEnum?.name ?: ""
                    val abytess = ParseUtils.hexToByteArray(subEnData)

                    //校验byte数据长度
                    if (ParseUtils.byteToInt(resultByteArray[5]) != abytess.size) {
                        // Header byte 5 must equal the payload's byte count, so in the 20-byte
                        // example it has to read 12. Any other value fails the command before
                        // decryption.
                        bleQueueManager.updateQueueOrderStatus(functionEnum, BleOrderStatusEnum.FAIL)
                        bleData.errorDesc =
                            TimeUtils.getNowString() + " 蓝牙失败:蓝牙数据长度错误, 应有长度=" + ParseUtils.byteToInt(
                                resultByteArray[5]
                            ) + ",实际长度=" + abytess.size
                        this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.FAIL, bleData)
                        return
                    }

                    //ota获取版本号
                    if (functionEnum == BleFunctionEnum.OTA_VERSION ||
                        functionEnum == BleFunctionEnum.OTA_VERSION_BIND ||
                        functionEnum == BleFunctionEnum.OTA_VERSION_UPDATE
                    ) {
                        // The OTA, controller-update, sound and history branches below all run
                        // before decryption. Their payload stays as sent, and the listener gets it
                        // through originalData and encryptedData.
                        if (resultByteHex.length < 50) {
                            //校验长度
                            bleQueueManager.updateQueueOrderStatus(
                                functionEnum,
                                BleOrderStatusEnum.FAIL
                            )
                            bleData.errorDesc =
                                TimeUtils.getNowString() + " 蓝牙失败:数据长度错误"
                            this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.FAIL, bleData)
                            return
                        }
                        // The reads below go up to hex digit 46, so at least 50 digits (25 bytes)
                        // are required. fil is "1" when frame byte 22 (digits 44 to 46) is not 00,
                        // and "0" otherwise.
                        var fil = ""
                        val resultSubString = resultByteHex.substring(44, 46)
                        val a2 = resultSubString != "00"
                        if (a2) {
                            fil = "1"
                        } else {
                            fil = "0"
                        }

                        //版本
                        val sub09 = resultByteHex.substring(12, 20)
                        //产品id
                        val sub09_1 = resultByteHex.substring(20, 28)
                        //固件版本
                        val sub09_2 = resultByteHex.substring(28, 44)
                        if (!TextUtils.isEmpty(sub09_1) && !TextUtils.isEmpty(sub09_2)) {
                            // sub09_1 and sub09_2 are fixed-width slices of a frame already at
                            // least 50 digits long, so this branch is the one taken. With sub09
                            // "01020304", sub09_1 "0A0B0C0D" and sub09_2 ending in "1234",
                            // finalVsr is "01020304-0A0B0C0D-1234".
                            val finalVsr =
                                "$sub09" + "-" + "$sub09_1" + "-" + sub09_2.substring(sub09_2.length - 4)
                            Log.e(TAG, "version_name:$finalVsr")

                            bleQueueManager.updateQueueOrderStatus(
                                functionEnum, BleOrderStatusEnum.SUCCESS
                            )
                            bleData.errorDesc =
                                TimeUtils.getNowString() + " 蓝牙成功"
                            // The result is fil, a literal plus sign, then the version, for
                            // example "1+01020304-0A0B0C0D-1234". A listener splits it on '+'.
                            bleData.other = "$fil+$finalVsr"
                            this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.SUCCESS, bleData)
                            return
                        } else {
                            bleQueueManager.updateQueueOrderStatus(
                                functionEnum,
                                BleOrderStatusEnum.SUCCESS
                            )
                            bleData.errorDesc =
                                TimeUtils.getNowString() + " 蓝牙失败:productidHex:${sub09_1},versionHex:${sub09_2}"
                            this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.SUCCESS, bleData)
                            return
                        }
                    }

                    //ota升级申请
                    if (functionEnum == BleFunctionEnum.OTA_APPLY_UPDATE) {
                        // The status is frame byte 6, the first payload byte. 0 means SUCCESS, and
                        // any other value fails the command both in the queue and in the listener
                        // call.
                        val eccIndex = ParseUtils.byteToInt(resultByteArray[6])
                        bleQueueManager.updateQueueOrderStatus(
                            functionEnum,
                            if (eccIndex == 0) BleOrderStatusEnum.SUCCESS else
                                BleOrderStatusEnum.FAIL
                        )
                        bleData.errorDesc =
                            if (eccIndex == 0) "蓝牙成功:status:$eccIndex" else "蓝牙失败:status:$eccIndex"
                        this@BtDevice.bleOrderListener?.bleOrder(
                            if (eccIndex == 0) BleOrderStatusEnum.SUCCESS else
                                BleOrderStatusEnum.FAIL, bleData
                        )
                        return
                    }

                    //控制器升级
                    if (functionEnum == BleFunctionEnum.VERSION_OTA_UPDATE) {
                        // The status is byte 8, and the count is bytes 6 and 7 read big-endian
                        // behind two zero bytes. With bytes 6, 7 and 8 equal to 01, 02 and 00,
                        // other becomes "0-258".
                        val status = ParseUtils.byteToInt(resultByteArray[8])
                        val statusCount =
                            ParseUtils.toIntBE(
                                byteArrayOf(
                                    0x00, 0x00,
                                    resultByteArray[6], resultByteArray[7]
                                )
                            )
                        bleData.other = "$status-$statusCount"
                        bleData.errorDesc = "蓝牙成功"
                        LogUtils.sInstance.logE(TAG, "VERSION_OTA_UPDATE", "other", bleData.other.toString())
                        // This branch reports SUCCESS whatever the status byte says, so a listener
                        // must read the status from other.
                        bleQueueManager.updateQueueOrderStatus(
                            functionEnum, BleOrderStatusEnum.SUCCESS
                        )
                        this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.SUCCESS, bleData)
                        return
                    }

                    //故障码历史记录
                    if (functionEnum == BleFunctionEnum.SOE_CHARGER_HISTORY_ITEM) {
                        // The history and charger-info branches here and below deliver SUCCESS
                        // with no decoding. The caller parses originalData or encryptedData
                        // itself.
                        bleData.errorDesc = "蓝牙成功"
                        bleQueueManager.updateQueueOrderStatus(
                            functionEnum, BleOrderStatusEnum.SUCCESS
                        )
                        this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.SUCCESS, bleData)
                        return
                    }

                    //仪表故障码历史记录
                    if (functionEnum == BleFunctionEnum.SOE_DISPLAY_HISTORY_ITEM) {
                        bleData.errorDesc = "蓝牙成功"
                        bleQueueManager.updateQueueOrderStatus(
                            functionEnum, BleOrderStatusEnum.SUCCESS
                        )
                        this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.SUCCESS, bleData)
                        return
                    }

                    //充电历史
                    if (functionEnum == BleFunctionEnum.CHARGER_INFO_HISTORY_ITEM) {
                        bleData.errorDesc = "蓝牙成功"
                        bleQueueManager.updateQueueOrderStatus(
                            functionEnum, BleOrderStatusEnum.SUCCESS
                        )
                        this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.SUCCESS, bleData)
                        return
                    }

                    //充电信息
                    if (functionEnum == BleFunctionEnum.CHARGER_INFO) {
                        bleData.errorDesc = "蓝牙成功"
                        bleQueueManager.updateQueueOrderStatus(
                            functionEnum, BleOrderStatusEnum.SUCCESS
                        )
                        this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.SUCCESS, bleData)
                        return
                    }

                    //充电信息(仪表)
                    if (functionEnum == BleFunctionEnum.CHARGER_INFO_DIG) {
                        bleData.errorDesc = "蓝牙成功"
                        bleQueueManager.updateQueueOrderStatus(
                            functionEnum, BleOrderStatusEnum.SUCCESS
                        )
                        this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.SUCCESS, bleData)
                        return
                    }

                    //获取声音标识蓝牙返回
                    if (functionEnum == BleFunctionEnum.BIKE_SOUND) {
                        // The sound query is answered the same way: SUCCESS with only the raw
                        // fields filled.
                        bleQueueManager.updateQueueOrderStatus(
                            functionEnum, BleOrderStatusEnum.SUCCESS
                        )
                        bleData.errorDesc = "蓝牙成功"
                        this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.SUCCESS, bleData)
                        return
                    }

                    //声音ota apply
                    if (functionEnum == BleFunctionEnum.BIKE_SOUND_APPLY_INSERT) {
                        // Same layout as OTA_APPLY_UPDATE: frame byte 6 carries the status, and 0
                        // means success.
                        val eccIndex = ParseUtils.byteToInt(resultByteArray[6])
                        bleQueueManager.updateQueueOrderStatus(
                            functionEnum,
                            if (eccIndex == 0) BleOrderStatusEnum.SUCCESS else
                                BleOrderStatusEnum.FAIL
                        )
                        bleData.errorDesc =
                            if (eccIndex == 0) "蓝牙成功:status:$eccIndex" else "蓝牙失败:status:$eccIndex"
                        this@BtDevice.bleOrderListener?.bleOrder(
                            if (eccIndex == 0) BleOrderStatusEnum.SUCCESS else
                                BleOrderStatusEnum.FAIL, bleData
                        )
                        return
                    }

                    //声音ota
                    if (functionEnum == BleFunctionEnum.BIKE_SOUND_INSERT) {
                        // Same layout as VERSION_OTA_UPDATE. The status is byte 8 and the count is
                        // bytes 6 and 7, and SUCCESS is reported whatever the status.
                        val status = ParseUtils.byteToInt(resultByteArray[8])
                        val statusCount =
                            ParseUtils.toIntBE(
                                byteArrayOf(
                                    0x00, 0x00,
                                    resultByteArray[6], resultByteArray[7]
                                )
                            )
                        bleData.other = "$status-$statusCount"
                        bleData.errorDesc = "蓝牙成功"
                        LogUtils.sInstance.logE(
                            TAG, "VERSION_OTA_UPDATE_SOUND", "other",
                            bleData.other.toString()
                        )
                        bleQueueManager.updateQueueOrderStatus(
                            functionEnum, BleOrderStatusEnum.SUCCESS
                        )
                        this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.SUCCESS, bleData)
                        return
                    }

                    // Every command not handled above is decrypted with aes128, whose key state
                    // comes from setMacAddress in setMac or connectBle. An empty result fails the
                    // command.
                    val decrypt = this@BtDevice.aes128.decrypt(subEnData)
                    bleData.decryptData = decrypt
                    if (decrypt.isEmpty()) {
                        bleQueueManager.updateQueueOrderStatus(functionEnum, BleOrderStatusEnum.FAIL)
                        bleData.errorDesc = "蓝牙失败:蓝牙解密错误"
                        this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.FAIL, bleData)
                        return
                    }

                    // BIKE_INFO needs exactly 28 hex digits of decrypted data, because the reads
                    // below reach digit 28.
                    if (functionEnum == BleFunctionEnum.BIKE_INFO) {
                        //车设备信息
                        if (decrypt.length != 28) {
                            Log.e(TAG, "subDecrypt.length:${decrypt.length}")
                            bleQueueManager.updateQueueOrderStatus(
                                functionEnum, BleOrderStatusEnum.FAIL
                            )
                            bleData.errorDesc =
                                TimeUtils.getNowString() + " 蓝牙失败:数据长度错误"
                            this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.FAIL, bleData)
                            return
                        }

                        //acc状态
                        val accValue = aes128.hexByte2Binary(decrypt.substring(12, 14))
                        // fil is the last character of hexByte2Binary's result for digits 12 to
                        // 14, used only when that result is 8 characters long. If the result is
                        // "10000001", fil is "1"; otherwise it stays "0".
                        var fil = "0"
                        if (accValue.isNotEmpty()) {
                            if (accValue.length == 8) {
                                fil = accValue.substring(7, 8)
                            }
                        }

                        // Digits 18 to 20 and 26 to 28 are read as hex. A pair that is not hex
                        // makes parseInt throw NumberFormatException, which nothing in this method
                        // catches.
                        val accType = decrypt.substring(18, 20)
                        val accTypeInt: Int = Integer.parseInt(accType, 16)
                        val bikeLock = decrypt.substring(26)
                        val bikeLockInt: Int = Integer.parseInt(bikeLock, 16)
                        // The result has the form acc bit, acc type and lock value, joined by '-'
                        // and ending in '+'. With "03" at digit 18 and "00" at digit 26 and fil
                        // "1", it is "1-3-0+".
                        val accAndLock = "$fil-$accTypeInt-$bikeLockInt+"
                        bleQueueManager.updateQueueOrderStatus(functionEnum, BleOrderStatusEnum.SUCCESS)
                        bleData.other = accAndLock
                        bleData.errorDesc = TimeUtils.getNowString() + " 蓝牙成功"
                        this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.SUCCESS, bleData)
                        return
                    }

                    // 91 and 93 are 0x5B and 0x5D, the same first and last frame bytes that
                    // FAULT_DETECTION requires.
                    if (functionEnum == BleFunctionEnum.CONTROLLER_VERSION) {
                        if (ParseUtils.byteToInt(resultByteArray[0]) == 91 &&
                            ParseUtils.byteToInt(
                                resultByteArray[resultByteArray.size - 1]
                            ) == 93
                        ) {
                            // The substrings need at least 36 decrypted digits. A shorter reply
                            // throws, and the catch below reports FAIL.
                            try {
                                //控制器大版本
                                val sub32Hex = this@BtDevice.aes128.hexByte2Binary(
                                    decrypt.substring(
                                        32, 34
                                    )
                                )
                                var bigVersion = ""
                                // An 8-character binary string is split into two groups of 4 bits.
                                // With "00010010" and a small version of "05", other is
                                // "0001-0010-05". With any other length, other starts with '-'.
                                if (sub32Hex.length == 8) {
                                    bigVersion = sub32Hex.substring(0, 4) + "-" + sub32Hex.substring(4)
                                }
                                Log.e(TAG, "bigVersion:$sub32Hex")
                                //控制器小版本
                                val smallVersion = decrypt.substring(34, 36)
                                Log.e(TAG, "smallVersion:$smallVersion")

                                bleQueueManager.updateQueueOrderStatus(
                                    functionEnum, BleOrderStatusEnum.SUCCESS
                                )
                                bleData.errorDesc = TimeUtils.getNowString() + " 蓝牙成功"
                                bleData.other = bigVersion + "-" + smallVersion
                                this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.SUCCESS, bleData)
                                return
                            } catch (e: Exception) {
                                // After the catch reports FAIL, execution leaves this block and
                                // continues to the checks below it instead of returning.
                                e.printStackTrace()
                                if (functionEnum == null) {
                                    return
                                }
                                bleQueueManager.updateQueueOrderStatus(
                                    functionEnum, BleOrderStatusEnum.FAIL
                                )
                                bleData.errorDesc = "蓝牙失败：版本号提取失败"
                                this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.FAIL, bleData)
                            }
                        } else {
                            bleQueueManager.updateQueueOrderStatus(functionEnum, BleOrderStatusEnum.FAIL)
                            bleData.errorDesc = "蓝牙失败：数据包头或包尾格式不符合"
                            this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.FAIL, bleData)
                            return
                        }
                    }

                    // The mode is the two hex digits at length-12 to length-10 of the decrypted
                    // text, so a 40-digit reply gives digits 28 to 30.
                    if (functionEnum == BleFunctionEnum.POWER_MODE_GET) {
                        //获取控制器动力模式
                        if (ParseUtils.byteToInt(resultByteArray[0]) == 91 &&
                            ParseUtils.byteToInt(
                                resultByteArray[resultByteArray.size - 1]
                            ) == 93
                        ) {
                            val dyhex =
                                decrypt.substring(decrypt.length - 12, decrypt.length - 10)

                            bleQueueManager.updateQueueOrderStatus(functionEnum, BleOrderStatusEnum.SUCCESS)
                            bleData.errorDesc = TimeUtils.getNowString() + " 蓝牙成功"
                            bleData.other = dyhex
                            // Neither branch returns, so the steps after this block still run and
                            // set resultData. The when below has no case for POWER_MODE_GET.
                            this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.SUCCESS, bleData)
                        } else {
                            bleQueueManager.updateQueueOrderStatus(functionEnum, BleOrderStatusEnum.FAIL)
                            bleData.errorDesc = "蓝牙失败：获取动力模式失败"
                            this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.FAIL, bleData)
                        }
                    }

                    // toInt keeps the byte's sign, but 0x5b and 0x5d are both under 0x80, so the
                    // comparison matches these two values.
                    if (functionEnum == BleFunctionEnum.FAULT_DETECTION) {
                        //故障检测
                        if (resultByteArray[0].toInt() == 0x5b &&
                            resultByteArray[resultByteArray.size - 1].toInt() == 0x5d
                        ) {
                            // The fault bits come from the two digits at length-6 to length-4 of
                            // the decrypted text, turned into a binary string by hexByte2Binary.
                            val sub36 = this@BtDevice.aes128.hexByte2Binary(
                                decrypt.substring(
                                    decrypt.length - 6,
                                    decrypt.length - 4
                                )
                            )

                            var checkBin = ""
                            if (sub36.isNotEmpty()) {
                                if (sub36.length == 8) {
                                    checkBin = sub36
                                }
                            }
                            LogUtils.sInstance.logE(
                                TAG,
                                "FAULT_DETECTION",
                                "checkBin",
                                sub36
                            )

                            bleQueueManager.updateQueueOrderStatus(
                                functionEnum, BleOrderStatusEnum.SUCCESS
                            )
                            bleData.errorDesc = TimeUtils.getNowString() + " 蓝牙成功"
                            // checkBin is either empty or exactly 8 characters, so the result is
                            // those 8 bits, or "00000000" when the conversion gave some other
                            // length.
                            bleData.other = if (checkBin.isEmpty()) {
                                "00000000"
                            } else {
                                if (checkBin.length != 8) {
                                    "00000000"
                                } else {
                                    checkBin
                                }
                            }
                            this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.SUCCESS, bleData)
                            return
                        } else {
                            bleQueueManager.updateQueueOrderStatus(
                                functionEnum, BleOrderStatusEnum.FAIL
                            )
                            bleData.errorDesc =
                                TimeUtils.getNowString() + " 蓝牙失败:需要是5B开头，5D结尾的数据"
                            this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.FAIL, bleData)
                            return
                        }
                    }
                    // The first 8 decrypted hex digits (4 bytes) are skipped, and the rest is read
                    // as UTF-8 text. A 40-digit reply leaves 32 digits, which is 16 bytes of text.
                    val returnData = decrypt.substring(8)

                    //将解密后的hex转换为UTF-8字符串
                    val string = ParseUtils.hexToUTF8(returnData)

                    //返回的指令标识
                    val resultSignalHex = ParseUtils.toHex(resultByteArray[2])

                    LogUtils.sInstance.logE(
                        TAG, "onCharacteristicChanged",
                        arrayOf("isOk", "resultSignal", "signal"),
                        arrayOf(string, resultSignalHex, "${functionEnum?.signalling}")
                    )

                    // Every decrypted reply that gets this far leaves its text in resultData,
                    // including commands the when below does not handle.
                    bleData.resultData = string

                    // Commands with no case here, such as TIME and REMAINING_TIME, fall to the
                    // empty else. The timer is already cancelled, but neither the queue nor the
                    // listener hears about them.
                    when (functionEnum) {
                        //握手
                        BleFunctionEnum.HANDSHAKE -> {
                            // connectStatus becomes 5 only when the handshake reply passes isOk.
                            if (!isOk(string)) {
                                // Any text without "+OK" counts as a failed handshake, and the
                                // status stays at 4.
                                bleQueueManager.updateQueueOrderStatus(
                                    functionEnum, BleOrderStatusEnum.FAIL
                                )
                                bleData.errorDesc = "蓝牙失败:转换失败"
                                this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.FAIL, bleData)
                                return
                            } else {
                                // Status 5 is set before the listener call, so isConnected already
                                // returns true inside the listener's bleOrder.
                                this@BtDevice.connectStatus = 5
                                bleQueueManager.updateQueueOrderStatus(
                                    functionEnum, BleOrderStatusEnum.SUCCESS
                                )
                                bleData.errorDesc =
                                    TimeUtils.getNowString() + " 蓝牙成功"
                                this@BtDevice.bleOrderListener?.bleOrder(
                                    BleOrderStatusEnum.SUCCESS,
                                    bleData
                                )
                            }
                        }

                        //绑定握手
                        BleFunctionEnum.HANDSHAKE_BIND -> {
                            // As with HANDSHAKE, status 5 is set only when isOk accepts the reply.
                            if (!isOk(string)) {
                                bleQueueManager.updateQueueOrderStatus(
                                    functionEnum, BleOrderStatusEnum.FAIL
                                )
                                bleData.errorDesc = "蓝牙失败:转换失败"
                                this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.FAIL, bleData)
                            } else {
                                bleQueueManager.updateQueueOrderStatus(
                                    functionEnum, BleOrderStatusEnum.SUCCESS
                                )
                                bleData.errorDesc =
                                    TimeUtils.getNowString() + " 蓝牙成功"
                                // As with HANDSHAKE, status 5 is set before bleOrder, so
                                // isConnected already holds inside the listener.
                                this@BtDevice.connectStatus = 5
                                this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.SUCCESS, bleData)
                                LogUtils.sInstance.logE(
                                    TAG,
                                    "HANDSHAKE_BIND",
                                    "bleData",
                                    bleData.toString()
                                )
                            }
                            LogUtils.sInstance.logE(
                                TAG,
                                "HANDSHAKE_BIND",
                                "function",
                                functionEnum.toString()
                            )
                        }

                        // Count and connection-info replies are not checked with isOk. The decoded
                        // text in resultData is the answer the caller reads.
                        BleFunctionEnum.CHARGER_CONNECT_INFO,
                        BleFunctionEnum.CHARGER_CONNECT_INFO_DIG,
                        BleFunctionEnum.SOE_CHARGER_HISTORY_COUNT,
                        BleFunctionEnum.SOE_DISPLAY_HISTORY_COUNT,
                        BleFunctionEnum.CHARGER_INFO_HISTORY_COUNT -> {
                            bleQueueManager.updateQueueOrderStatus(
                                functionEnum, BleOrderStatusEnum.SUCCESS
                            )
                            bleData.errorDesc = TimeUtils.getNowString() + " 蓝牙成功"
                            this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.SUCCESS, bleData)
                        }

                        BleFunctionEnum.ACC_ON -> {
                            // ACC_ON is handled here in its own branch, with the same +OK rule the
                            // group below uses.
                            if (!isOk(string)) {
                                bleQueueManager.updateQueueOrderStatus(
                                    functionEnum, BleOrderStatusEnum.FAIL
                                )
                                bleData.errorDesc = "蓝牙失败:转换失败"
                                this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.FAIL, bleData)
                            } else {
                                bleQueueManager.updateQueueOrderStatus(
                                    functionEnum, BleOrderStatusEnum.SUCCESS
                                )
                                bleData.errorDesc =
                                    TimeUtils.getNowString() + " 蓝牙成功"
                                this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.SUCCESS, bleData)
                            }
                        }

                        BleFunctionEnum.ACC_OFF,
                        BleFunctionEnum.SADDLE_ON,
                        BleFunctionEnum.PROTECT_SILENCE,
                        BleFunctionEnum.PROTECT_NO,
                        BleFunctionEnum.PROTECT_VOICE,
                        BleFunctionEnum.FIND_CAR,
                        BleFunctionEnum.FIND_CAR_LOCATION,
                        BleFunctionEnum.AUTO_DEFEND_ON,
                        BleFunctionEnum.CHILD_LOCK_ON,
                        BleFunctionEnum.SIDE_SUPPORT_SENSE_ON,
                        BleFunctionEnum.SADDLE_SENSE_ON,
                        BleFunctionEnum.TCS_ON,
                        BleFunctionEnum.LIGHT_SENSE_ON,
                        BleFunctionEnum.WELCOME_LIGHT_ON,
                        BleFunctionEnum.CRUISE_CONTROL_ON,
                        BleFunctionEnum.HILL_DESCENT_ON,
                        BleFunctionEnum.LOCK_MOTOR_ON,
                        BleFunctionEnum.RAMP_PARK_ON,
                        BleFunctionEnum.CAR_ASSISTANCE_ON,
                        BleFunctionEnum.AUTO_DEFEND_OFF,
                        BleFunctionEnum.CHILD_LOCK_OFF,
                        BleFunctionEnum.SIDE_SUPPORT_SENSE_OFF,
                        BleFunctionEnum.SADDLE_SENSE_OFF,
                        BleFunctionEnum.TCS_OFF,
                        BleFunctionEnum.LIGHT_SENSE_OFF,
                        BleFunctionEnum.WELCOME_LIGHT_OFF,
                        BleFunctionEnum.CRUISE_CONTROL_OFF,
                        BleFunctionEnum.HILL_DESCENT_OFF,
                        BleFunctionEnum.LOCK_MOTOR_OFF,
                        BleFunctionEnum.RAMP_PARK_OFF,
                        BleFunctionEnum.CAR_ASSISTANCE_OFF,
                        BleFunctionEnum.INDUCTION_ON,
                        BleFunctionEnum.BOND_ON,
                        BleFunctionEnum.INDUCTION_OFF,
                        BleFunctionEnum.DISTANCE_NORMAL,
                        BleFunctionEnum.DISTANCE_KEEN,
                        BleFunctionEnum.POWER_MODE_SAVE,
                        BleFunctionEnum.POWER_MODE_NORMAL,
                        BleFunctionEnum.POWER_MODE_MORE,
                        BleFunctionEnum.POWER_MODE_SUPER,
                        BleFunctionEnum.POWER_MODE_SUPER_BATTERY,
                        BleFunctionEnum.POWER_MODE_NORMAL_BATTERY,
                        BleFunctionEnum.POWER_MODE_NORMAL_BATTERY_QIANSUAN,
                        BleFunctionEnum.SPEED_DOWN_RATE,
                        BleFunctionEnum.SPEED_UP_RATE,
                        BleFunctionEnum.DISPLAY_BRIGHTNESS,
                        BleFunctionEnum.BIND_CHARGER,
                        BleFunctionEnum.UNBIND_CHARGER,
                        BleFunctionEnum.CHARGER_RATE,
                        BleFunctionEnum.BIKE_SOUND_UPDATE,
                        BleFunctionEnum.BIKE_SOUND_UPDATE_DEFAULT,
                        BleFunctionEnum.BIKE_SOUND_DELETE,
                        BleFunctionEnum.BIKE_SOUND_DELETE_ALL,
                        BleFunctionEnum.TIRE_PRESSURE_FRONT,
                        BleFunctionEnum.TIRE_PRESSURE_REAR,
                        BleFunctionEnum.TIRE_PRESSURE_FRONT_NUM,
                        BleFunctionEnum.TIRE_PRESSURE_REAR_NUM,
                        BleFunctionEnum.TIRE_PRESSURE_FRONT_CHANGE,
                        BleFunctionEnum.TIRE_PRESSURE_REAR_CHANGE,
                        BleFunctionEnum.INDUCTION_ON_BIKE_HOME,
                        BleFunctionEnum.BOND_ON_BIKE_HOME -> {
                            // isOk only looks for "+OK" anywhere in the text, so any reply
                            // containing it counts as success for every command in this group.
                            if (!isOk(string)) {
                                bleQueueManager.updateQueueOrderStatus(
                                    functionEnum, BleOrderStatusEnum.FAIL
                                )
                                bleData.errorDesc = "蓝牙失败:转换失败"
                                this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.FAIL, bleData)
                            } else {
                                bleQueueManager.updateQueueOrderStatus(
                                    functionEnum, BleOrderStatusEnum.SUCCESS
                                )
                                bleData.errorDesc =
                                    TimeUtils.getNowString() + " 蓝牙成功"
                                this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.SUCCESS, bleData)
                            }
                        }

                        BleFunctionEnum.BIKE_ACC_INFO -> {
                            //获取acc-info
                            when {
                                // other is 1 for "+ACC=ON" and 0 for "+ACC=OFF". "+ACC=OFF" does
                                // not contain "+ACC=ON", so the order of these two tests cannot
                                // mix them up.
                                string.contains("+ACC=ON") -> {
                                    bleQueueManager.updateQueueOrderStatus(
                                        functionEnum, BleOrderStatusEnum.SUCCESS
                                    )
                                    bleData.errorDesc =
                                        TimeUtils.getNowString() + " 蓝牙成功"
                                    bleData.other = 1
                                    this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.SUCCESS, bleData)
                                }

                                string.contains("+ACC=OFF") -> {
                                    bleQueueManager.updateQueueOrderStatus(
                                        functionEnum, BleOrderStatusEnum.SUCCESS
                                    )
                                    bleData.errorDesc =
                                        TimeUtils.getNowString() + " 蓝牙成功"
                                    bleData.other = 0
                                    this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.SUCCESS, bleData)
                                }

                                else -> {
                                    // Unknown text still reports SUCCESS with other -1, and
                                    // errorDesc is then replaced by the raw text itself.
                                    bleQueueManager.updateQueueOrderStatus(
                                        functionEnum, BleOrderStatusEnum.SUCCESS
                                    )
                                    bleData.errorDesc =
                                        TimeUtils.getNowString() + " 蓝牙成功"
                                    bleData.other = -1
                                    bleData.errorDesc = string
                                    this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.SUCCESS, bleData)
                                }
                            }
                        }

                        BleFunctionEnum.INDUCTION_QUERY -> {
                            //感应状态query
                            when {
                                // other is 1 for ON and 0 for OFF. When neither string appears,
                                // the queue entry is marked FAIL and other is -1.
                                string.contains("+ENABLE_HID_KEY=ON") -> {
                                    bleQueueManager.updateQueueOrderStatus(
                                        functionEnum, BleOrderStatusEnum.SUCCESS
                                    )
                                    bleData.other = 1
                                    bleData.errorDesc =
                                        TimeUtils.getNowString() + " 蓝牙成功"
                                    this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.SUCCESS, bleData)
                                }

                                string.contains("+ENABLE_HID_KEY=OFF") -> {
                                    bleQueueManager.updateQueueOrderStatus(
                                        functionEnum, BleOrderStatusEnum.SUCCESS
                                    )
                                    bleData.other = 0
                                    bleData.errorDesc =
                                        TimeUtils.getNowString() + " 蓝牙成功"
                                    this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.SUCCESS, bleData)
                                }

                                else -> {
                                    bleQueueManager.updateQueueOrderStatus(
                                        functionEnum, BleOrderStatusEnum.FAIL
                                    )
                                    bleData.other = -1
                                    bleData.errorDesc =
                                        TimeUtils.getNowString() + " 蓝牙失败"
                                    this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.SUCCESS, bleData)
                                }
                            }
                        }

                        BleFunctionEnum.DISTANCE_QUERY -> {
                            //感应距离query
                            when {
                                // Levels 1 and 2 both map to other 1, and level 3 maps to 2. For
                                // example, "+HID_KEY_DISTANCE_LEVEL=2" gives 1. Text matching no
                                // level gives 0 and marks the queue entry FAIL.
                                string.contains("+HID_KEY_DISTANCE_LEVEL=1") || string.contains("+HID_KEY_DISTANCE_LEVEL=2") -> {
                                    bleQueueManager.updateQueueOrderStatus(
                                        functionEnum, BleOrderStatusEnum.SUCCESS
                                    )
                                    bleData.other = 1
                                    bleData.errorDesc =
                                        TimeUtils.getNowString() + " 蓝牙成功"
                                    this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.SUCCESS, bleData)
                                }

                                string.contains("+HID_KEY_DISTANCE_LEVEL=3") -> {
                                    bleQueueManager.updateQueueOrderStatus(
                                        functionEnum, BleOrderStatusEnum.SUCCESS
                                    )
                                    bleData.other = 2
                                    bleData.errorDesc =
                                        TimeUtils.getNowString() + " 蓝牙成功"
                                    this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.SUCCESS, bleData)
                                }

                                else -> {
                                    bleQueueManager.updateQueueOrderStatus(
                                        functionEnum, BleOrderStatusEnum.FAIL
                                    )
                                    bleData.other = 0
                                    bleData.errorDesc =
                                        TimeUtils.getNowString() + " 蓝牙失败"
                                    this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.SUCCESS, bleData)
                                }
                            }
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * 壁纸服务的通知回调
     */
    val bleWallpaperNotifyCallback = object : BleNotifyCallback() {
        //bc21特征的通知
        override fun onNotifySuccess() {
            // Only logs. The wallpaper subscription is opened in parseAndAuthBaidu, and its
            // outcome changes no status.
            LogUtils.sInstance.logE(
                TAG, "WallpaperNotify",
                "壁纸通知(bc21)开启成功", ""
            )
        }

        override fun onNotifyFailure(exception: BleException?) {
            LogUtils.sInstance.logE(
                TAG, "WallpaperNotify",
                "壁纸通知开启失败", "${exception}"
            )
        }

        // Each wallpaper notification is handled as a complete frame with no packet reassembly. It
        // also cancels the same countDown that the main-channel commands use.
        override fun onCharacteristicChanged(data: ByteArray) {
            LogUtils.sInstance.logE(
                TAG, "WallpaperNotify",
                "收到壁纸数据(bc21)", ParseUtils.toHex(data)
            )

            //取消超时时间
            this@BtDevice.countDown.cancel()
            // endTime is set before the length check, so a frame that is too short still records
            // when it arrived.
            bleData.endTime = System.currentTimeMillis()

            // At least 3 bytes are needed, because the status byte sits at size-3 and the check
            // byte at size-2.
            if (data.size < 3) {
                //长度错误
                bleQueueManager.updateQueueOrderStatus(functionEnum, BleOrderStatusEnum.FAIL)
                bleData.errorDesc = "数据长度错误"
                this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.FAIL, bleData)
                return
            }

            //校验xor
            val xor = this@BtDevice.aes128.XOR(
                ParseUtils.subByteArray(
                    data,
                    0,
                    data.size - 3
                )
            )
            // Same XOR rule as the main channel. In an 8-byte frame the check byte is index 6 and
            // the status byte is index 5.
            if (data[data.size - 2] != xor) {
                //校验失败
                bleQueueManager.updateQueueOrderStatus(functionEnum, BleOrderStatusEnum.FAIL)
                bleData.errorDesc = "壁纸响应XOR校验失败"
                this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.FAIL, bleData)
            } else {
                // The status is the byte just before the check byte. 0 means success, and other
                // carries its decimal string.
                val eccIndex = ParseUtils.byteToInt(data[data.size - 3])
                // Only the two wallpaper commands are answered. With any other functionEnum, a
                // frame that passes XOR updates neither the queue nor the listener.
                if (functionEnum == BleFunctionEnum.WALLPAPER_APPLY_INSERT) {
                    //申请写包回调
                    bleQueueManager.updateQueueOrderStatus(
                        functionEnum,
                        if (eccIndex == 0) BleOrderStatusEnum.SUCCESS else
                            BleOrderStatusEnum.FAIL
                    )
                    bleData.other = eccIndex.toString()
                    bleData.errorDesc =
                        if (eccIndex == 0) "壁纸握手成功" else
                            "壁纸握手失败:status:$eccIndex"
                    this@BtDevice.bleOrderListener?.bleOrder(
                        if (eccIndex == 0) BleOrderStatusEnum.SUCCESS else
                            BleOrderStatusEnum.FAIL, bleData
                    )
                } else if (functionEnum == BleFunctionEnum.WALLPAPER_INSERT) {
                    //写包回调
                    bleQueueManager.updateQueueOrderStatus(
                        functionEnum,
                        if (eccIndex == 0) BleOrderStatusEnum.SUCCESS else
                            BleOrderStatusEnum.FAIL
                    )
                    bleData.other = eccIndex.toString()
                    bleData.errorDesc =
                        if (eccIndex == 0) "壁纸分包传输成功" else
                            "壁纸分包传输失败"
                    this@BtDevice.bleOrderListener?.bleOrder(
                        if (eccIndex == 0) BleOrderStatusEnum.SUCCESS else
                            BleOrderStatusEnum.FAIL, bleData
                    )
                }
            }
        }
    }

    /**
     * 写回调
     */
    val bleWriteCallback = object : BleWriteCallback() {
        // The command result arrives through a notification callback; once a command's last
        // packet is written, the command waiting behind it goes out.
        override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {
            // BleManager reports each split packet. current equals total only for the last one,
            // and only then is the queued command released.
            Log.e(TAG, "onWriteSuccess:" + Arrays.toString(justWrite))
            // If writeNext were skipped, isWriting would stay true and every later sendData would
            // wait in waitingData until the next connect cleared it.
            if (current == total) writeNext()
        }

        // The queue is released before the failure is reported, so the next waiting command goes
        // out even though this one failed. The timer keeps running, so onFinish may still resend.
        override fun onWriteFailure(exception: BleException?) {
            writeNext()
            coroutineScope.launch {
                this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.FAIL, bleData)
            }
        }
    }

    // 壁纸写回调，不影响普通命令的分包队列
    private val wallpaperWriteCallback = object : BleWriteCallback() {
        // Wallpaper writes never touch isWriting or waitingData, so they can go out while a
        // main-channel command is still being written.
        override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {
            Log.e(TAG, "onWriteSuccess:" + Arrays.toString(justWrite))
        }

        // A failed wallpaper write is reported as FAIL on the main dispatcher; the timer started
        // by the wallpaper method keeps running.
        override fun onWriteFailure(exception: BleException?) {
            coroutineScope.launch {
                this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.FAIL, bleData)
            }
        }
    }

    // Bluetooth connection setup, service discovery, MTU negotiation, notification opening and
    // the order-sending helpers. They use these members, declared further down:
    //   fun sendData(bs: ByteArray)
    //   fun readBaiduAuthInfo()
    //   fun disConnect()
    /**
     * 组合屏 --> 车专用 uuid、锁车专用 uuid
     */
    fun getService () {
        // Clearing first means an earlier device's UUIDs cannot be reused if no service matches
        // this time. The wallpaper UUIDs are left as they were.
        currentUuidService = ""
        currentUuidWrite = ""
        currentUuidNotify = ""
        currentUuidWriteService = ""
        val serviceList = gatt?.services
        var isCombinedScreen = false
        if (serviceList != null && serviceList.isNotEmpty()) {
            // The first service that matches any of the three tests wins, in the order the gatt
            // lists the services. "bc" matches that pair of letters anywhere in the UUID string.
            for (e in serviceList) {
                if (e.uuid.toString().lowercase().contains("adb0")) {
                    currentUuidService = "0000adb0-0000-1000-8000-00805f9b34fb"
                    currentUuidWrite = "0000adb2-0000-1000-8000-00805f9b34fb"
                    currentUuidNotify = "0000adb1-0000-1000-8000-00805f9b34fb"
                    break
                }
                if (e.uuid.toString().lowercase().contains("fff0")) {
                    currentUuidService = "0000FFF0-0000-1000-8000-00805f9b34fb"
                    currentUuidWrite = "0000FFF2-0000-1000-8000-00805f9b34fb"
                    currentUuidNotify = "0000FFF1-0000-1000-8000-00805f9b34fb"
                    break
                }
                if (e.uuid.toString().lowercase().contains("bc")) {
                    isCombinedScreen = true

                    currentUuidService = "0000bc01-0000-1000-8000-00805f9b34fb"
                    currentUuidWrite = "0000bc12-0000-1000-8000-00805f9b34fb"
                    currentUuidNotify = "0000bc11-0000-1000-8000-00805f9b34fb"

                    currentUuidWriteService = "0000bc02-0000-1000-8000-00805f9b34fb"
                    currentUuidWallpaperNotify = "0000bc21-0000-1000-8000-00805f9b34fb"
                    currentUuidWallpaperWrite = "0000bc22-0000-1000-8000-00805f9b34fb"
                    break
                }
            }
            LogUtils.sInstance.logE(
                TAG,
                "getService",
                arrayOf("UUID_SERVICE", "UUID_CHARACTERISTIC_WRITE", "UUID_CHARACTERISTIC_NOTIFY"),
                arrayOf<Any>(
                    currentUuidService,
                    currentUuidWrite,
                    currentUuidNotify
                )
            )
            // With no match all three stay empty, and the link is dropped here instead of writing
            // to an empty UUID.
            if (currentUuidService.isEmpty()
                || currentUuidWrite.isEmpty()
                || currentUuidNotify.isEmpty()) {
                disConnect()
                return
            }

            // The "bc" path never calls openNotify here. On success parseAndAuthBaidu sets status
            // 4 itself and subscribes only to the wallpaper notifications.
            if(isCombinedScreen){
                LogUtils.sInstance.logE(TAG, "getService" , "组合屏设备，开始走读取鉴权流程", "")
                readBaiduAuthInfo()
            }else{
                openNotify()
            }
        } else {
            // A gatt with no services, or no gatt at all, also ends the link.
            disConnect()
        }
    }

    /**
     * The lock covers only the launch. The body runs later on the main dispatcher, outside the
     * lock.
     */
    fun requestMTU() {
        synchronized(this) {
            coroutineScope.launch {
                // The 50 ms pause comes between the connect report and the MTU request.
                delay(50)
                //验证通道是否为组合屏
                var mtu = 128
                // A mutable holder, so the flag set in the loop reaches BtDeviceRequestMtuCallback
                // as an object.
                val isComboScreen = Ref.BooleanRef()
                gatt?.services?.forEach {
                    // Unlike getService, this loop does not stop at the first match. A device
                    // listing both an "adb0" service and a "bc" service asks for 512 even if
                    // getService later picks "adb0".
                    if(it.uuid.toString().lowercase().contains("bc")){
                        mtu = 512
                        isComboScreen.element = true
                    }
                }
                // Both failure and success go on to getService, which picks the bike's UUIDs and
                // opens notifications, so they are opened even when the MTU stays unchanged.
                BleManager.getInstance().setMtu(bleDevices, mtu, BtDeviceRequestMtuCallback(this@BtDevice, isComboScreen))
            }
        }
    }

    /**
     * Intended to be called before connectBle. The resulting status 0 is what lets connectBle go
     * ahead.
     */
    fun setMac(mac: String?, isWatch: Boolean = false) {
        // Another bike: the orders queued for the one before, some still waiting for its answer,
        // are dropped, so the new bike's handshake does not wait behind them.
        if (mac != this.mac) bleQueueManager = BleQueueManager()
        // The new mac is stored before aes128 is keyed, so a null mac is already stored when mac!!
        // throws below.
        this.mac = mac
        this.isWatch = isWatch
        // aes128 is keyed here with isWatch. connectBle only re-keys, without isWatch, when
        // aes128's mac differs.
        aes128.setMacAddress(mac!!, isWatch)
        // Resetting to 0 even while a link is up lets connectBle start a new attempt. The old
        // link's later callbacks are then filtered by the mac checks.
        connectStatus = 0
    }

    /**
     * 加入等库操作队列
     */
    fun addOrderQueue(bleFunctionEnum: BleFunctionEnum) {
        // Adds the command to the current queue manager. setMac replaces that manager when the mac
        // changes, so queued entries do not carry over to another bike.
        bleQueueManager.addQueueOrder(bleFunctionEnum)
    }

    /**
     * 连接设备
     */
    fun connectBle() {
        // Everything runs in a coroutine on the main dispatcher, so the connect starts after the
        // caller returns.
        coroutineScope.launch {
            // Inside launch, this is the coroutine's own scope, so this lock is a different
            // monitor from the BtDevice one used by sendData and writeNext.
            synchronized(this) {
                LogUtils.sInstance.logE(TAG, "connectBle", "connectBle", mac.toString())
                if (mac.isNullOrEmpty()) return@launch
                //当前分配的MAC对应mac地址可能为“”
                if (aes128.macAddress.isNullOrEmpty() || aes128.macAddress != mac) {
                    aes128.setMacAddress(mac!!)
                }
                // Only status 0 starts a connect. Calls made while connecting or connected return
                // here with no report.
                if (connectStatus != 0) {
                    return@launch
                }
                // Status 1 is what onStartConnect looks for. At 0 it takes the start report as
                // belonging to another bike.
                connectStatus = 1
                bleConnectListener?.bleConnect(BleStatusEnum.ON_STAR, mac.toString())
                // The connect is made by mac string, and every stage comes back through
                // bleGattCallback.
                BleManager.getInstance().connect(mac, bleGattCallback)
            }
        }
    }


    /**
     * Needs bleDevices and the UUIDs chosen by getService. Called before getService, it subscribes
     * with empty UUIDs.
     */
    fun openNotify() {
        synchronized(this) {
            // With no device the call is logged and dropped; no failure reaches the listener.
            if(bleDevices == null){
                Log.e(TAG, "设备对象null")
                return@synchronized
            }
            BleManager.getInstance().notify(
                bleDevices,
                currentUuidService,
                currentUuidNotify,
                bleNotifyCallback
            )
        }
    }

    /**
     * 握手
     */
    fun handshake(bleOrderListener: BleOrderListener) {
        // Without a userId nothing is sent, the timer is not started, and the listener is not
        // stored, so the caller gets no reply.
        if (userId.isNullOrEmpty()) return
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.HANDSHAKE
        // handshake and handshakeBind send the same bytes. Only functionEnum differs, and it picks
        // the reply branch, which for both sets status 5 on "+OK".
        sendData(ParseUtils.hexToByteArray(aes128.getOrderHex(functionEnum!!.signalling, "AT+HELLO=",true, if (isShare) "02" else "01", userId)))
    }

    /**
     * 绑定握手
     */
    fun handshakeBind(bleOrderListener: BleOrderListener) {
        if (userId.isNullOrEmpty()) return
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.HANDSHAKE_BIND
        sendData(ParseUtils.hexToByteArray(aes128.getOrderHex(functionEnum!!.signalling, "AT+HELLO=",true, if (isShare) "02" else "01", userId)))
    }

    /**
     * 请求设备信息
     */
    fun bikeInfo(bleOrderListener: BleOrderListener) {
        // The 28-digit BIKE_INFO branch decodes the reply to this order.
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.BIKE_INFO
        sendData(ParseUtils.hexToByteArray(aes128.getOrderHex(functionEnum!!.signalling, "AT+ALARM_INFO")))
    }
    /**
     * 查询ACC信息
     */
    fun queryAccInfo(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.BIKE_ACC_INFO
        // The reply is read by the BIKE_ACC_INFO branch into other as 1, 0 or -1.
        sendData(ParseUtils.hexToByteArray(aes128.getOrderHex(functionEnum!!.signalling, "AT+ACC")))
    }

    /** 获取OTA相关升级信息*/
    fun getOTAVersionBind(bleOrderListener: BleOrderListener) {
        // getOTAVersion, getOTAVersionBind and getOTAVersionUpdate send the same bytes, and all
        // three replies go through the same version branch.
        this.bleOrderListener = bleOrderListener

        countDown.start()
        functionEnum = BleFunctionEnum.OTA_VERSION_BIND
        // OTA orders are built from fixed hex passed through xorOta, not through getOrderHex's AT
        // path, and their replies are read before decryption.
        sendData(ParseUtils.hexToByteArray(aes128.xorOta("09F5F0010000")))
    }

    /** 设置充电速率*/
    fun setChargerRate(state: Int, bleOrderListener: BleOrderListener) {

        this.bleOrderListener = bleOrderListener

        countDown.start()

        functionEnum = BleFunctionEnum.CHARGER_RATE
        // state is inserted as a decimal into the AT text, so state 3 gives
        // "AT+CHARGE_MODE=2,72,3".
        val hex = aes128.getOrderHex(functionEnum!!.signalling, "AT+CHARGE_MODE=2,72,$state")
        // This command converts the hex with ParseSystemUtils.parseHexStr2Byte, where the other
        // commands use ParseUtils.hexToByteArray.
        val data = ParseSystemUtils.parseHexStr2Byte(hex)
        sendData(data)

    }

    /** 获取OTA相关升级信息*/
    fun getOTAVersion(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener

        countDown.start()
        functionEnum = BleFunctionEnum.OTA_VERSION
        sendData(ParseUtils.hexToByteArray(aes128.xorOta("09F5F0010000")))
    }

    /** 获取OTA相关升级信息*/
    fun getOTAVersionUpdate(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener

        countDown.start()
        functionEnum = BleFunctionEnum.OTA_VERSION_UPDATE
        sendData(ParseUtils.hexToByteArray(aes128.xorOta("09F5F0010000")))
    }


    /**
     * 固件申请更新
     * @param versionHex    版本号
     * @param totalLength   文件总长度
     * @param count         块数
     * @param crcHex        校验码
     */
    fun applyUpdateOTA(versionHex: String, totalLength: Int, count: Int, crcHex: String?, bleOrderListener: BleOrderListener) {

        this.bleOrderListener = bleOrderListener
        countDown.start()

        // count is written as the hex of a 2-byte array and totalLength as the hex of a 4-byte
        // array, so the two fields have fixed widths of 4 and 8 digits.
        val countHex = ParseUtils.toHex(ParseUtils.toByteArray2(count))

        val lengthHex: String = ParseUtils.toHex(ParseUtils.toByteArray4(totalLength))
        LogUtils.sInstance.logE(
            TAG,
            "applyUpdateOTA",
            arrayOf("versionHex", "length", "blockNum", "crcHex"),
            arrayOf<Any>(versionHex.toString(), lengthHex.toString(), countHex.toString(), crcHex.toString())
        )

        // 申请更新指令，版本号前补 "0000"
        var order =
            String.format("09F5F1010014000042494e4450%s00%s%s%s", "0000$versionHex", lengthHex, countHex, crcHex)

        // The format mixes the fixed upper-case prefix with caller-supplied hex, so everything is
        // upper-cased before xorOta.
        order = order.uppercase(Locale.getDefault())
        order = aes128.xorOta(order)

        functionEnum = BleFunctionEnum.OTA_APPLY_UPDATE
        // functionEnum is set only now, after the timer was started above, so a reply to the
        // previous command arriving in between is decoded as that command.
        sendData(ParseUtils.hexToByteArray(order))
    }

    /**
     * 版本号更新
     */
    fun otaUpdate(data: String, bleOrderListener: BleOrderListener) {
        // data is a complete, already-built hex frame. Only its case is changed, and no xorOta or
        // getOrderHex step is applied.
        this.bleOrderListener = bleOrderListener
        countDown.start()

        functionEnum = BleFunctionEnum.VERSION_OTA_UPDATE
        sendData(ParseUtils.hexToByteArray(data.uppercase()))
    }

    /**
     * 车辆出声查询
     */
    fun queryBikeSound(bleOrderListener: BleOrderListener) {
        // The order is built before the listener is stored; the reply goes to the BIKE_SOUND
        // branch with its raw fields.
        val order = aes128.xorOta("09FBF0010000")
        this.bleOrderListener = bleOrderListener
        countDown.start()

        functionEnum = BleFunctionEnum.BIKE_SOUND

        sendData(ParseUtils.hexToByteArray(order.uppercase()))
    }


    /**
     * 车辆出声申请更新
     * @param versionHex    版本号
     * @param totalLength   文件总长度
     * @param count         块数
     * @param crcHex        校验码
     */
    fun applyInsertBikeSound(versionHex: String, totalLength: Int, count: Int, crcHex: String?, bleOrderListener: BleOrderListener) {

        this.bleOrderListener = bleOrderListener
        countDown.start()

        val countHex = ParseUtils.toHex(ParseUtils.toByteArray2(count))

        val lengthHex: String = ParseUtils.toHex(ParseUtils.toByteArray4(totalLength))
        LogUtils.sInstance.logE(
            TAG,
            "applyUpdateOTA",
            arrayOf("versionHex", "length", "blockNum", "crcHex"),
            arrayOf<Any>(versionHex.toString(), lengthHex.toString(), countHex.toString(), crcHex.toString())
        )

        // 申请更新指令
        var order =
            String.format("09FBF10100140000574146504C%s00%s%s%s", versionHex, lengthHex, countHex, crcHex)

        // Unlike applyUpdateOTA, versionHex is inserted as given, without the "0000" prefix.
        order = order.uppercase(Locale.getDefault())
        order = aes128.xorOta(order)

        functionEnum = BleFunctionEnum.BIKE_SOUND_APPLY_INSERT
        sendData(ParseUtils.hexToByteArray(order))

    }

    /**
     * 车辆出声插入
     */
    fun insertBikeSound(data: String, bleOrderListener: BleOrderListener) {

        this.bleOrderListener = bleOrderListener
        countDown.start()

        functionEnum = BleFunctionEnum.BIKE_SOUND_INSERT
        // Same raw-frame handling as otaUpdate. The reply status and count arrive in other as
        // "status-count".
        sendData(ParseUtils.hexToByteArray(data.uppercase()))
    }

    /**
     * 车辆出声更新
     * indexHex：索引, idHex：ID
     */
    fun updateBikeSound(indexHex: String, idHex: String, bleOrderListener: BleOrderListener) {

        this.bleOrderListener = bleOrderListener
        countDown.start()

        // 启动更新
        functionEnum = BleFunctionEnum.BIKE_SOUND_UPDATE
        // 数据业务封装
        val order = aes128.getOrderHex(functionEnum!!.signalling!!, String.format("AT+DIY_VOICE=%s,%s,%s", "01" , indexHex, idHex), false, null, null,"FB")

        // The sound orders pass false, null, null and "FB" to getOrderHex instead of the short
        // form. indexHex "03" and idHex "0000000A" give the text "AT+DIY_VOICE=01,03,0000000A".
        sendData(ParseUtils.hexToByteArray(order.uppercase()))
    }

    /**
     * 车辆出声更新默认
     * @param bleOrderListener
     */
    fun updateBikeSoundDefault(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()

        // 启动默认更新
        functionEnum = BleFunctionEnum.BIKE_SOUND_UPDATE_DEFAULT
        // 数据业务封装
        val order = aes128.getOrderHex(functionEnum!!.signalling!!, String.format("AT+DIY_VOICE=%s,%s,%s", "01", "00", "00000000"), false, null, null, "FB")
        // The default update sends index "00" and id "00000000" with the same "01" first field.
        sendData(ParseUtils.hexToByteArray(order.uppercase()))
    }

    /**
     * 车辆出声删除
     * indexHex：索引, idHex：ID
     */
    fun deleteBikeSound(indexHex: String, idHex: String, bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()

        functionEnum = BleFunctionEnum.BIKE_SOUND_DELETE
        val order = aes128.getOrderHex(functionEnum!!.signalling!!, String.format("AT+DELETE_DIY_VOICE=%s,%s",indexHex, idHex), false, null, null,"FB")
        // Deletes one sound by index and id. deleteBikeSoundAll sends "00" and "00000000" in the
        // same two fields.
        sendData(ParseUtils.hexToByteArray(order.uppercase()))
    }

    /**
     * 车辆出声删除所有
     */
    fun deleteBikeSoundAll(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()

        functionEnum = BleFunctionEnum.BIKE_SOUND_DELETE_ALL
        // 数据业务封装
        val order = aes128.getOrderHex(functionEnum!!.signalling!!, String.format("AT+DELETE_DIY_VOICE=%s,%s","00",  "00000000"), false, null, null,"FB")
        sendData(ParseUtils.hexToByteArray(order.uppercase()))
    }

    /**
     * 绑定前轮胎压
     */
    fun bindFrontTirePressure(macHex: String, bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()

        functionEnum = BleFunctionEnum.TIRE_PRESSURE_FRONT
        // String.format turns the Int 1 into "1", so the text is "AT+TPMS=1," followed by macHex.
        // The rear methods send 2 instead.
        val order = aes128.getOrderHex(functionEnum!!.signalling!!, String.format("AT+TPMS=%s,%s",1, macHex))
        sendData(ParseUtils.hexToByteArray(order.uppercase()))
    }

    /**
     * 绑定后轮胎压
     */
    fun bindRearTirePressure(macHex: String, bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()

        functionEnum = BleFunctionEnum.TIRE_PRESSURE_REAR
        val order = aes128.getOrderHex(functionEnum!!.signalling!!, String.format("AT+TPMS=%s,%s",2, macHex))
        sendData(ParseUtils.hexToByteArray(order.uppercase()))
    }

    /**
     * 变更绑定前轮
     */
    fun changeFrontTirePressure(macHex: String, bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()

        functionEnum = BleFunctionEnum.TIRE_PRESSURE_FRONT_CHANGE
        // The change and number methods send the same text as the bind methods for the same wheel.
        // Only functionEnum differs, and all of them are in the +OK reply group.
        val order = aes128.getOrderHex(functionEnum!!.signalling!!, String.format("AT+TPMS=%s,%s",1, macHex ))
        sendData(ParseUtils.hexToByteArray(order.uppercase()))
    }

    /**
     *  变更绑定 后轮
     */
    fun changeRearTirePressure(macHex: String, bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()

        functionEnum = BleFunctionEnum.TIRE_PRESSURE_REAR_CHANGE
        val order = aes128.getOrderHex(functionEnum!!.signalling!!, String.format("AT+TPMS=%s,%s",2, macHex ))
        sendData(ParseUtils.hexToByteArray(order.uppercase()))
    }


    /**
     * 绑定前轮胎压（编号）
     */
    fun bindFrontTirePressureNum(macHex: String, bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()

        functionEnum = BleFunctionEnum.TIRE_PRESSURE_FRONT_NUM
        // Same text as bindFrontTirePressure; the separate functionEnum only labels the queue
        // entry and the result.
        val order = aes128.getOrderHex(functionEnum!!.signalling!!, String.format("AT+TPMS=%s,%s",1, macHex))
        sendData(ParseUtils.hexToByteArray(order.uppercase()))
    }

    /**
     * 绑定后轮胎压（编号）
     */
    fun bindRearTirePressureNum(macHex: String, bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()

        functionEnum = BleFunctionEnum.TIRE_PRESSURE_REAR_NUM
        val order = aes128.getOrderHex(functionEnum!!.signalling!!, String.format("AT+TPMS=%s,%s",2, macHex))
        sendData(ParseUtils.hexToByteArray(order.uppercase()))
    }

    /**
     * 历次充电信息
     * @param bleOrderListener
     */
    fun queryChargerInfoHistoryItem(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()

        functionEnum = BleFunctionEnum.CHARGER_INFO_HISTORY_ITEM
        // The reply goes to the CHARGER_INFO_HISTORY_ITEM branch before decryption, so the caller
        // receives the raw payload.
        val order = aes128.getOrderHex(functionEnum!!.signalling!!, "AT+CHARGER_INFO_HISTORY_ITEM")
        sendData(ParseUtils.hexToByteArray(order))
    }

    /**
     * SOE曲线
     * @param bleOrderListener
     */
    fun querySoeChargerHistoryItem(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()

        functionEnum = BleFunctionEnum.SOE_CHARGER_HISTORY_ITEM
        // Sends the same AT text as queryChargerInfoHistoryItem. Only functionEnum differs, and
        // both replies are delivered raw as SUCCESS.
        val order = aes128.getOrderHex(functionEnum!!.signalling!!, "AT+CHARGER_INFO_HISTORY_ITEM")

        sendData(ParseUtils.hexToByteArray(order))
    }


    // The methods that build a Bluetooth order for the bike, start the countdown and send the
    // encoded bytes. They use this member, declared further down:
    //   fun sendData(bs: ByteArray)
    /**获取所有SOE_DISPLAY历史项*/
    fun querySoeDisplayHistoryItem(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.SOE_DISPLAY_HISTORY_ITEM
        val cmdOrder =
            aes128.getOrderHex(functionEnum?.signalling!!, "AT+DISPLAY_INFO_HISTORY_ITEM")
        // The display history reply is also returned raw through the SOE_DISPLAY_HISTORY_ITEM
        // branch.
        sendData(ParseUtils.hexToByteArray(cmdOrder))
    }

    /**获取车充电历史项计数*/
    fun queryChargerInfoHistoryCount(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.CHARGER_INFO_HISTORY_COUNT
        val cmdOrder =
            aes128.getOrderHex(functionEnum?.signalling!!, "AT+CHARGER_INFO_HISTORY_COUNT")
        // Count replies are decrypted, and their text is left in resultData by the shared count
        // case.
        sendData(ParseUtils.hexToByteArray(cmdOrder))
    }

    /**获取SOE_DISPLAY历史项计数*/
    fun querySoeDisplayHistoryCount(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.SOE_DISPLAY_HISTORY_COUNT
        val cmdOrder =
            aes128.getOrderHex(functionEnum?.signalling!!, "AT+DISPLAY_INFO_HISTORY_COUNT")
        sendData(ParseUtils.hexToByteArray(cmdOrder))
    }

    /**获取SOE_CHARGER历史项计数*/
    fun querySoeChargerHistoryCount(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.SOE_CHARGER_HISTORY_COUNT
        // Sends the same text as queryChargerInfoHistoryCount, and both replies go to the same
        // count case.
        val cmdOrder =
            aes128.getOrderHex(functionEnum?.signalling!!, "AT+CHARGER_INFO_HISTORY_COUNT")
        sendData(ParseUtils.hexToByteArray(cmdOrder))
    }

    /**查询车连接充电器信息*/
    fun queryChargerConnectInfo(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.CHARGER_CONNECT_INFO
        // queryChargerConnectInfo and queryChargerConnectInfoDig send identical bytes. Both
        // replies land in the same shared case, so the difference lies only in how the caller
        // reads resultData.
        val cmdOrder = aes128.getOrderHex(functionEnum?.signalling!!, "AT+BTNET_INFO")
        sendData(ParseUtils.hexToByteArray(cmdOrder))
    }

    /**查询车连接充电器信息*/
    fun queryChargerInfo(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.CHARGER_INFO
        // queryChargerInfo and queryChargerInfoDig send identical bytes, and both branches deliver
        // the raw payload as SUCCESS.
        val cmdOrder = aes128.getOrderHex(functionEnum?.signalling!!, "AT+CHARGER_INFO")
        sendData(ParseUtils.hexToByteArray(cmdOrder))
    }

    /**查询车连接充电器信息,数字类型*/
    fun queryChargerConnectInfoDig(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.CHARGER_CONNECT_INFO_DIG
        val cmdOrder = aes128.getOrderHex(functionEnum?.signalling!!, "AT+BTNET_INFO")
        sendData(ParseUtils.hexToByteArray(cmdOrder))
    }

    /**查询车连接充电器信息,数字类型*/
    fun queryChargerInfoDig(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.CHARGER_INFO_DIG
        val cmdOrder = aes128.getOrderHex(functionEnum?.signalling!!, "AT+CHARGER_INFO")
        sendData(ParseUtils.hexToByteArray(cmdOrder))
    }


    /**打开电源*/
    fun openPower(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.ACC_ON
        val cmdOrder = aes128.getOrderHex(functionEnum?.signalling!!, "AT+ACC=ON")
        // The reply is judged by the ACC_ON branch: text containing "+OK" succeeds.
        sendData(ParseUtils.hexToByteArray(cmdOrder))
    }

    /**关闭电源*/
    fun closePower(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.ACC_OFF
        val cmdOrder = aes128.getOrderHex(functionEnum?.signalling!!, "AT+ACC=OFF")
        sendData(ParseUtils.hexToByteArray(cmdOrder))
    }

    /**打开座桶*/
    fun openSaddle(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.SADDLE_ON
        val cmdOrder = aes128.getOrderHex(functionEnum?.signalling!!, "AT+SADDLE=ON")
        sendData(ParseUtils.hexToByteArray(cmdOrder))
    }

    /**静音设防*/
    fun setSilenceFortify(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.PROTECT_SILENCE
        val cmdOrder = aes128.getOrderHex(functionEnum?.signalling!!, "AT+DEFENCE=SILENCE")
        sendData(ParseUtils.hexToByteArray(cmdOrder))
    }

    /**无设防*/
    fun noFortify(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.PROTECT_NO
        val cmdOrder = aes128.getOrderHex(functionEnum?.signalling!!, "AT+DEFENCE=OFF")
        sendData(ParseUtils.hexToByteArray(cmdOrder))
    }

    /**声音设防*/
    fun setVoiceFortify(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.PROTECT_VOICE
        val cmdOrder = aes128.getOrderHex(functionEnum?.signalling!!, "AT+DEFENCE=VOICE")
        sendData(ParseUtils.hexToByteArray(cmdOrder))
    }

    /**找车*/
    fun findBike(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.FIND_CAR
        // findBike and findBikeLocation send identical text and are both in the +OK group.
        val cmdOrder = aes128.getOrderHex(functionEnum?.signalling!!, "AT+FIND=ON")
        sendData(ParseUtils.hexToByteArray(cmdOrder))
    }

    /**查车辆位置信息*/
    fun findBikeLocation(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.FIND_CAR_LOCATION
        val cmdOrder = aes128.getOrderHex(functionEnum?.signalling!!, "AT+FIND=ON")
        sendData(ParseUtils.hexToByteArray(cmdOrder))
    }

    /**故障检测*/
    fun queryFaultDetection(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.FAULT_DETECTION
        // "AT+VER02" is also sent by queryControllerVersion and getPowerMode. Each reply is cut at
        // different positions depending on functionEnum.
        val cmdOrder = aes128.getOrderHex(functionEnum?.signalling!!, "AT+VER02")
        sendData(ParseUtils.hexToByteArray(cmdOrder))
    }

    /**打开自动设防*/
    fun setAutoDefendOn(bleOrderListener: BleOrderListener) {
        // The public call resets the counter, so onFinish allows its resends again for this new
        // request.
        failNum = 0
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.AUTO_DEFEND_ON
        val cmdOrder = aes128.getOrderHex(functionEnum?.signalling!!, "AT+ENABLE_AUTO_DEFEND=ON")
        sendData(ParseUtils.hexToByteArray(cmdOrder))
    }

    /**打开开锁童锁*/
    fun setChildLockOn(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.CHILD_LOCK_ON
        // The on and off child-lock texts differ only in the first field, 1 or 0, and both keep 5
        // as the second.
        val cmdOrder = aes128.getOrderHex(functionEnum?.signalling!!, "AT+SAFETY_BOOT=1,5")
        sendData(ParseUtils.hexToByteArray(cmdOrder))
    }

    /**打开边撑感应*/
    fun setSideSupportSenseOn(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.SIDE_SUPPORT_SENSE_ON
        val cmdOrder =
            aes128.getOrderHex(functionEnum?.signalling!!, "AT+SIDE_SUPPORT_SENSE_ENABLE=ON")
        sendData(ParseUtils.hexToByteArray(cmdOrder))
    }

    /**打开坐垫感应*/
    fun openSaddleSense(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.SADDLE_SENSE_ON
        val cmdOrder =
            aes128.getOrderHex(functionEnum?.signalling!!, "AT+SADDLE_SENSE_ENABLE=ON")
        sendData(ParseUtils.hexToByteArray(cmdOrder))
    }

    /**打开TCS*/
    fun setTCSOn(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.TCS_ON
        val cmdOrder =
            aes128.getOrderHex(functionEnum?.signalling!!, "AT+TCS=1,30")
        sendData(ParseUtils.hexToByteArray(cmdOrder))
    }

    /**打开光感应灯*/
    fun setLightSenseOn(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.LIGHT_SENSE_ON
        val cmdOrder =
            aes128.getOrderHex(functionEnum?.signalling!!, "AT+AUTO_LIGHT_SENSE_ENABLE=ON")
        sendData(ParseUtils.hexToByteArray(cmdOrder))
    }

    /**打开迎宾灯*/
    fun setWelcomeLightOn(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.WELCOME_LIGHT_ON
        val cmdOrder =
            aes128.getOrderHex(functionEnum?.signalling!!, "AT+WELCOME_LIGHT_ENABLE=ON")
        sendData(ParseUtils.hexToByteArray(cmdOrder))
    }

    /**打开巡航模式*/
    fun setCruiseControlOn(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.CRUISE_CONTROL_ON
        val cmdOrder =
            aes128.getOrderHex(functionEnum?.signalling!!, "AT+CRUISE_MODE=1,8")
        sendData(ParseUtils.hexToByteArray(cmdOrder))
    }

    /**打开陡降模式*/
    fun setHillDescentOn(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.HILL_DESCENT_ON
        val cmdOrder =
            aes128.getOrderHex(functionEnum?.signalling!!, "AT+STEEP_SLOPE_SPEED=1,30,30")
        sendData(ParseUtils.hexToByteArray(cmdOrder))
    }

    /**打开轮毂电机控制锁头设防*/
    fun setLockMotorOn(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.LOCK_MOTOR_ON
        val cmdOrder =
            aes128.getOrderHex(functionEnum?.signalling!!, "AT+DEFENCEDWITHLOCKMOTOR_ENABLE=OFF")
        sendData(ParseUtils.hexToByteArray(cmdOrder))
    }

    /**
     * Sends the public key without starting the timer or storing a listener. Only onFinish calls
     * it, once for each time the timer runs out.
     */
    private fun sendRsa() {
        functionEnum = BleFunctionEnum.SEND_RSA
        // getOrderGroup returns the bytes directly, so no hex conversion follows.
        val resultV = aes128.getOrderGroup(Rsa.RSA_PUBLIC)
        sendData(resultV)
    }

    /**
     * The resend path: it restarts the timer but leaves failNum and the listener unchanged, so
     * onFinish's count keeps rising.
     */
    private fun setAutoDefendOn() {
        countDown.start()
        functionEnum = BleFunctionEnum.AUTO_DEFEND_ON
        val orderV = aes128.getOrderHex(functionEnum!!.signalling, "AT+ENABLE_AUTO_DEFEND=ON")
        sendData(ParseUtils.hexToByteArray(orderV))
    }

    fun setRampParkOn(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.RAMP_PARK_ON
        // RAMP_PARK_ON and RAMP_PARK_OFF are both resent by onFinish when the timer runs out.
        val orderV = aes128.getOrderHex(functionEnum!!.signalling, "AT+HILL_PARK=1,0")
        sendData(ParseUtils.hexToByteArray(orderV))
    }

    fun setCarAssistanceOn(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.CAR_ASSISTANCE_ON
        val orderV = aes128.getOrderHex(functionEnum!!.signalling, "AT+MOVE_HELP=1,80")
        sendData(ParseUtils.hexToByteArray(orderV))
    }

    fun setAutoDefendOff(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.AUTO_DEFEND_OFF
        val orderV = aes128.getOrderHex(functionEnum!!.signalling, "AT+ENABLE_AUTO_DEFEND=OFF")
        sendData(ParseUtils.hexToByteArray(orderV))
    }
    fun setChildLockOff(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.CHILD_LOCK_OFF
        val orderV = aes128.getOrderHex(functionEnum!!.signalling, "AT+SAFETY_BOOT=0,5")
        sendData(ParseUtils.hexToByteArray(orderV))
    }
    fun setSideSupportSenseOff(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.SIDE_SUPPORT_SENSE_OFF
        val orderV = aes128.getOrderHex(functionEnum!!.signalling, "AT+SIDE_SUPPORT_SENSE_ENABLE=OFF")
        sendData(ParseUtils.hexToByteArray(orderV))
    }
    fun closeSaddleSense(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.SADDLE_SENSE_OFF
        val orderV = aes128.getOrderHex(functionEnum!!.signalling, "AT+SADDLE_SENSE_ENABLE=OFF")
        sendData(ParseUtils.hexToByteArray(orderV))
    }
    fun setTCSOff(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.TCS_OFF
        val orderV = aes128.getOrderHex(functionEnum!!.signalling, "AT+TCS=0,30")
        sendData(ParseUtils.hexToByteArray(orderV))
    }
    fun setLightSenseOff(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.LIGHT_SENSE_OFF
        val orderV = aes128.getOrderHex(functionEnum!!.signalling, "AT+AUTO_LIGHT_SENSE_ENABLE=OFF")
        sendData(ParseUtils.hexToByteArray(orderV))
    }
    fun setWelcomeLightOff(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.WELCOME_LIGHT_OFF
        val orderV = aes128.getOrderHex(functionEnum!!.signalling, "AT+WELCOME_LIGHT_ENABLE=OFF")
        sendData(ParseUtils.hexToByteArray(orderV))
    }
    fun setCruiseControlOff(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.CRUISE_CONTROL_OFF
        val orderV = aes128.getOrderHex(functionEnum!!.signalling, "AT+CRUISE_MODE=0,8")
        sendData(ParseUtils.hexToByteArray(orderV))
    }
    fun setHillDescentOff(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.HILL_DESCENT_OFF
        val orderV = aes128.getOrderHex(functionEnum!!.signalling, "AT+STEEP_SLOPE_SPEED=0,30,30")
        sendData(ParseUtils.hexToByteArray(orderV))
    }
    fun setLockMotorOff(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.LOCK_MOTOR_OFF
        val orderV = aes128.getOrderHex(functionEnum!!.signalling, "AT+DEFENCEDWITHLOCKMOTOR_ENABLE=ON")
        sendData(ParseUtils.hexToByteArray(orderV))
    }
    fun setRampParkOff(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.RAMP_PARK_OFF
        val orderV = aes128.getOrderHex(functionEnum!!.signalling, "AT+HILL_PARK=0,0")
        sendData(ParseUtils.hexToByteArray(orderV))
    }

    fun setCarAssistanceOff(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.CAR_ASSISTANCE_OFF
        val orderV = aes128.getOrderHex(functionEnum!!.signalling, "AT+MOVE_HELP=0,80")
        sendData(ParseUtils.hexToByteArray(orderV))
    }

    /**
     * onFinish resends this query on timeout, and its reply goes through the 0x5B/0x5D check in
     * the CONTROLLER_VERSION branch.
     */
    fun queryControllerVersion(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.CONTROLLER_VERSION
        val orderV = aes128.getOrderHex(functionEnum!!.signalling, "AT+VER02")
        sendData(ParseUtils.hexToByteArray(orderV))
    }

    fun queryInduction(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.INDUCTION_QUERY
        // The reply goes to the INDUCTION_QUERY case, which maps ON, OFF and other text to 1, 0
        // and -1.
        val orderV = aes128.getOrderHex(functionEnum!!.signalling, "AT+ENABLE_HID_KEY")
        sendData(ParseUtils.hexToByteArray(orderV))
    }

    fun setPowerModeSave(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.POWER_MODE_SAVE
        // The three fixed power modes store their parameter list before sending, so a resend uses
        // the same text: "3,90,100,20" gives "AT+MODE_VERSION=3,90,100,20".
        powerModeIndex = "3,90,100,20"
        val orderV = aes128.getOrderHex(functionEnum!!.signalling, "AT+MODE_VERSION=$powerModeIndex")
        sendData(ParseUtils.hexToByteArray(orderV))
    }

    fun setPowerModeNormal(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.POWER_MODE_NORMAL
        powerModeIndex = "1,100,25,30"
        val orderV = aes128.getOrderHex(functionEnum!!.signalling, "AT+MODE_VERSION=$powerModeIndex")
        sendData(ParseUtils.hexToByteArray(orderV))
    }

    fun setPowerModeMore(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.POWER_MODE_MORE
        powerModeIndex = "2,100,50,0"
        val orderV = aes128.getOrderHex(functionEnum!!.signalling, "AT+MODE_VERSION=$powerModeIndex")
        sendData(ParseUtils.hexToByteArray(orderV))
    }

    fun setPowerModeSaveWithIndex(index: String, bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.POWER_MODE_SAVE
        // Storing index here is what lets onFinish resend this exact mode.
        powerModeIndex = index
        val orderV = aes128.getOrderHex(functionEnum!!.signalling, String.format("AT+MODE_VERSION=%s", index))
        sendData(ParseUtils.hexToByteArray(orderV))
    }

    fun setPowerModeNormalWithIndex(index: String, bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.POWER_MODE_NORMAL
        powerModeIndex = index
        val orderV = aes128.getOrderHex(functionEnum!!.signalling, String.format("AT+MODE_VERSION=%s", index))
        sendData(ParseUtils.hexToByteArray(orderV))
    }

    fun setPowerModeMoreWithIndex(index: String, bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.POWER_MODE_MORE
        powerModeIndex = index
        val orderV = aes128.getOrderHex(functionEnum!!.signalling, String.format("AT+MODE_VERSION=%s", index))
        sendData(ParseUtils.hexToByteArray(orderV))
    }

    fun setPowerModeSuperWithIndex(index: String, bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.POWER_MODE_SUPER
        // POWER_MODE_SUPER has no fixed-text method; only this indexed form stores a parameter
        // list for resending.
        powerModeIndex = index
        val orderV = aes128.getOrderHex(functionEnum!!.signalling, String.format("AT+MODE_VERSION=%s", index))
        sendData(ParseUtils.hexToByteArray(orderV))
    }

    fun setPowerModeSuperWithIndexForBattery(index: String, bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        // The battery variants do not store powerModeIndex, and onFinish has no branch that
        // resends them.
        functionEnum = BleFunctionEnum.POWER_MODE_SUPER_BATTERY
        val orderV = aes128.getOrderHex(functionEnum!!.signalling, String.format("AT+MODE_VERSION=%s", index))
        sendData(ParseUtils.hexToByteArray(orderV))
    }

    fun setPowerModeNormalWithIndexForBattery(index: String, bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.POWER_MODE_NORMAL_BATTERY
        val orderV = aes128.getOrderHex(functionEnum!!.signalling, String.format("AT+MODE_VERSION=%s", index))
        sendData(ParseUtils.hexToByteArray(orderV))
    }

     @SuppressLint("SimpleDateFormat")
     fun setTime(){
        // Resets failNum and starts the timer but keeps the stored listener. TIME has no case in
        // the reply handling, so no result is delivered.
        failNum = 0
        countDown.start()
        functionEnum = BleFunctionEnum.TIME
        // The text is two-digit fields joined by hyphens, year first, in the device's default time
        // zone, as set by the pattern yy-MM-dd-HH-mm-ss.
        val fm = SimpleDateFormat("yy-MM-dd-HH-mm-ss")
        val timeSimple = fm.format(Date())
        val assistance = aes128.getOrderHex(functionEnum!!.signalling, "AT+BLUETOOTHTIME=$timeSimple")
        sendData(ParseUtils.hexToByteArray(assistance))
    }

    fun setRampParkSwitchListener(rampPark: BleOrderListener) {
        // Only replaces the listener; nothing is sent and the timer is not touched.
        bleOrderListener = rampPark
    }

    /**
     * Like setTime, this resets failNum and keeps the previously stored listener.
     */
    private fun setResideTime(){
        failNum = 0
        countDown.start()
        functionEnum = BleFunctionEnum.REMAINING_TIME
        // REMAINING_TIME has no case in the reply handling either, so the result only shows up in
        // bleData's fields.
        var timeOut = aes128.getOrderHex(functionEnum!!.signalling, "AT+GET_REMAINING_TIME")
        sendData(ParseUtils.hexToByteArray(timeOut))
    }

    // Resends the pending command when no reply arrives before the timeout.
    /**
     * Started by every method below before its bytes are sent, so the timer also covers the time
     * spent sending.
     */
    // 倒计时
    @JvmField
    var countDown = object : CountDown(8000, 1000) {
        // The tick body is empty; only onFinish acts on the countdown.
        override fun onTick(millisUntilFinished: Long) {

        }

        @Suppress("Deprecation")
        override fun onFinish() {
            Log.v("BleFunctionEnum?>>", functionEnum!!.name)
            // The key is resent without the timer being restarted, and since there is no return,
            // the checks below still run for SEND_RSA.
            if (functionEnum!!.name == BleFunctionEnum.SEND_RSA.name) {
                sendRsa()
            }

            // Each timeout while failNum is below 2 adds 1 and resends: 0 becomes 1, then 1
            // becomes 2, and the third timeout sends nothing. The method returns either way.
            if (functionEnum!!.name == BleFunctionEnum.AUTO_DEFEND_ON.name) {
                if (failNum >= 2) {
                } else {
                    failNum += 1
                    setAutoDefendOn()
                }
                return
            }
            // The resends below need a listener; without one (no order has set it yet) they are
            // skipped.
            val bleOrderListener = this@BtDevice.bleOrderListener ?: return
            // The signalling substring narrows the command family, and the name then picks the
            // exact command, since several commands share a substring.
            if (functionEnum!!.signalling.contains("00112F")) { // 定速巡航
                if (functionEnum!!.name == BleFunctionEnum.CRUISE_CONTROL_OFF.name) {
                    // Each resend calls the normal public method, which restarts the timer. These
                    // commands are therefore resent on every timeout until a reply arrives, with
                    // no count.
                    setCruiseControlOff(bleOrderListener)
                } else
                        if (functionEnum!!.name == BleFunctionEnum.AUTO_DEFEND_OFF.name) {
                        setAutoDefendOff(bleOrderListener)
                    } else if (functionEnum!!.name == BleFunctionEnum.AUTO_DEFEND_ON.name) {
                        setAutoDefendOn()
                    }
            }
            if (functionEnum!!.signalling.contains("00112FFF")) {//查询车型
                if (functionEnum!!.name == BleFunctionEnum.SEND_RSA.name) {
                } else if (functionEnum!!.name == BleFunctionEnum.VERIFY.name) {
                } else {
                    getModelFlag = true
                }
            }

            // Only the "off" members of the light family are resent; LIGHT_SENSE_ON and
            // WELCOME_LIGHT_ON let the timer end with no resend.
            if (functionEnum!!.signalling.contains("00111E")) {
                if (functionEnum!!.name == BleFunctionEnum.LIGHT_SENSE_OFF.name) {
                    setLightSenseOff(bleOrderListener)
                } else if (functionEnum!!.name == BleFunctionEnum.WELCOME_LIGHT_OFF.name) {
                    setWelcomeLightOff(bleOrderListener)
                }
            }
            if (functionEnum!!.signalling.contains("00111D")) {
                if (functionEnum!!.name == BleFunctionEnum.TCS_OFF.name) {
                    setTCSOff(bleOrderListener)
                }
            }
            // On resend each power mode is sent again with the index or parameter list of the
            // original call.
            if (functionEnum!!.signalling.contains("001110")) { //保存档位
                // INDUCTION_QUERY is matched inside the same signalling check as the power modes
                // and is resent with the stored listener.
                if (functionEnum!!.name == BleFunctionEnum.INDUCTION_QUERY.name) {
                    queryInduction(bleOrderListener)
                } else if (functionEnum!!.name == BleFunctionEnum.POWER_MODE_SUPER.name) {
                    // powerModeIndex holds the list from the last standard power-mode call. For
                    // example, after setPowerModeSave it is "3,90,100,20", which the WithIndex
                    // form sends as the same text.
                    setPowerModeSuperWithIndex(powerModeIndex, bleOrderListener)
                } else if (functionEnum!!.name == BleFunctionEnum.POWER_MODE_MORE.name) {
                    setPowerModeMoreWithIndex(powerModeIndex, bleOrderListener)
                } else if (functionEnum!!.name == BleFunctionEnum.POWER_MODE_NORMAL.name) {
                    setPowerModeNormalWithIndex(powerModeIndex, bleOrderListener)
                } else if (functionEnum!!.name == BleFunctionEnum.POWER_MODE_SAVE.name) {
                    setPowerModeSaveWithIndex(powerModeIndex, bleOrderListener)
                }
            }
            if (functionEnum!!.signalling.contains("001114")) { //速度
                // Of the speed family only HILL_DESCENT_OFF is resent.
                if (functionEnum!!.name == BleFunctionEnum.HILL_DESCENT_OFF.name) {
                    setHillDescentOff(bleOrderListener)
                }
            }

            if (functionEnum!!.signalling.contains("001124")) {
                // Both ramp-park commands are resent on timeout.
                if (functionEnum!!.name == BleFunctionEnum.RAMP_PARK_OFF.name) {
                    setRampParkOff(bleOrderListener)
                } else if (functionEnum!!.name == BleFunctionEnum.RAMP_PARK_ON.name) {
                    setRampParkOn(bleOrderListener)
                }
            }

                if (functionEnum!!.signalling.contains("001127")) { //助力
                // Both assistance commands are resent on timeout.
                if (functionEnum!!.name == BleFunctionEnum.CAR_ASSISTANCE_OFF.name) {
                    setCarAssistanceOff(bleOrderListener)
                } else if (functionEnum!!.name == BleFunctionEnum.CAR_ASSISTANCE_ON.name) {
                    setCarAssistanceOn(bleOrderListener)
                }
            }
            if (functionEnum!!.signalling.contains("001137")) { //锁马达
                // Only LOCK_MOTOR_OFF is resent in the motor family.
                if (functionEnum!!.name == BleFunctionEnum.LOCK_MOTOR_OFF.name) {
                    setLockMotorOff(bleOrderListener)
                }
            }
            if (functionEnum!!.signalling.contains("001256")) {
                // CONTROLLER_VERSION is the only query resent here. FAULT_DETECTION and
                // POWER_MODE_GET send the same text but are not resent.
                if (functionEnum!!.name == BleFunctionEnum.CONTROLLER_VERSION.name) {
                    queryControllerVersion(bleOrderListener)
                }
            }
        }
    }

    /**
     * 设置电机工作模式
     */
    fun setPowerModeNormalWithIndexForBatteryChangeQianSuan(
        index: String, bleOrderListener: BleOrderListener
    ) {
        // Not stored in powerModeIndex and not resent by onFinish; the reply goes to the +OK
        // group.
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.POWER_MODE_NORMAL_BATTERY_QIANSUAN
        val order = aes128.getOrderHex(
            functionEnum?.signalling!!, "AT+MODE_VERSION=${index}"
        )
        sendData(ParseUtils.hexToByteArray(order))
    }


    /**
     * 速度下行速率
     */
    fun speedDownRate(rate: Int, bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        // rate goes into the text as a decimal, so 5 gives "AT+SPEED_DOWN_RATE=5".
        functionEnum = BleFunctionEnum.SPEED_DOWN_RATE
        val order = aes128.getOrderHex(
            functionEnum?.signalling!!, "AT+SPEED_DOWN_RATE=$rate"
        )
        sendData(ParseUtils.hexToByteArray(order))
    }

    /**
     * 速度上行速率
     */
    fun speedUpRate(rate: Int, bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.SPEED_UP_RATE
        val order = aes128.getOrderHex(
            functionEnum?.signalling!!, "AT+SPEED_UP_RATE=$rate"
        )
        sendData(ParseUtils.hexToByteArray(order))
    }

    /**
     * 获取电机工作模式：普通车指令，
     */
    fun getPowerMode(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        // The reply is read by the POWER_MODE_GET branch, which keeps two hex digits of the
        // decrypted text in other.
        functionEnum = BleFunctionEnum.POWER_MODE_GET
        val order = aes128.getOrderHex(
            functionEnum?.signalling!!, "AT+VER02"
        )
        sendData(ParseUtils.hexToByteArray(order))
    }

    /**
     * 显示界面背光亮度值
     */
    fun displayBrightness(rate: Int, bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        // rate goes into the text as a decimal. The reply goes to the +OK group.
        functionEnum = BleFunctionEnum.DISPLAY_BRIGHTNESS
        val order = aes128.getOrderHex(
            functionEnum?.signalling!!, "AT+DISPLAY_BRIGHTNESS=$rate"
        )
        sendData(ParseUtils.hexToByteArray(order))
    }

    /**
     * 查询距离级别，接车指令
     */
    fun queryDistance(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        // The reply's level is mapped to other by the DISTANCE_QUERY case.
        functionEnum = BleFunctionEnum.DISTANCE_QUERY
        val order = aes128.getOrderHex(
            functionEnum?.signalling!!, "AT+HID_KEY_DISTANCE_LEVEL"
        )
        sendData(ParseUtils.hexToByteArray(order))
    }

    /**
     * 蓝牙感应开，接车指令
     */
    fun setInductionOn(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.INDUCTION_ON
        val order = aes128.getOrderHex(
            functionEnum?.signalling!!, "AT+ENABLE_HID_KEY=ON"
        )
        sendData(ParseUtils.hexToByteArray(order))
    }

    /**
     * 蓝牙感应关，接车指令
     */
    fun setInductionOff(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.INDUCTION_OFF
        val order = aes128.getOrderHex(
            functionEnum?.signalling!!, "AT+ENABLE_HID_KEY=OFF"
        )
        sendData(ParseUtils.hexToByteArray(order))
    }

    /**
     * 蓝牙距离普通，接车指令
     */
    fun setDistanceNormal(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        // Normal sends level 2, which DISTANCE_QUERY reads back as 1. Keen sends level 3, read
        // back as 2.
        functionEnum = BleFunctionEnum.DISTANCE_NORMAL
        val order = aes128.getOrderHex(
            functionEnum?.signalling!!, "AT+HID_KEY_DISTANCE_LEVEL=2"
        )
        sendData(ParseUtils.hexToByteArray(order))
    }

    /**
     * 蓝牙距离精准，接车指令
     */
    fun setDistanceKeen(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.DISTANCE_KEEN
        val order = aes128.getOrderHex(
            functionEnum?.signalling!!, "AT+HID_KEY_DISTANCE_LEVEL=3"
        )
        sendData(ParseUtils.hexToByteArray(order))
    }

    /**
     * 车辆绑定，绑定指令
     */
    fun setBoundOn(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        // setBoundOn and setBoundOnBikeHome send the same text and differ only in functionEnum.
        functionEnum = BleFunctionEnum.BOND_ON
        val order = aes128.getOrderHex(
            functionEnum?.signalling!!, "AT+BOND=1",
        )
        sendData(ParseUtils.hexToByteArray(order))
    }

    /**
     * 回家感应，开
     */
    fun setInductionOnBikeHome(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        // Same text as setInductionOn; the separate functionEnum lets the queue and caller tell
        // the two apart.
        functionEnum = BleFunctionEnum.INDUCTION_ON_BIKE_HOME
        val order = aes128.getOrderHex(
            functionEnum?.signalling!!, "AT+ENABLE_HID_KEY=ON"
        )
        sendData(ParseUtils.hexToByteArray(order))
    }

    /**
     * 蓝牙绑定回家，绑定指令
     */
    fun setBoundOnBikeHome(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.BOND_ON_BIKE_HOME
        val order = aes128.getOrderHex(
            functionEnum?.signalling!!, "AT+BOND=1"
        )
        sendData(ParseUtils.hexToByteArray(order))
    }

    /**
     * 绑定充电器
     * @param chargerMac16 充电器mac地址
     * @param bleOrderListener
     */
    fun bindCharger(chargerMac16: String, bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.BIND_CHARGER
        // The charger mac is appended as given after the fixed "1,1," fields.
        val order = aes128.getOrderHex(
            functionEnum?.signalling!!, "AT+ADDRESS=1,1," + chargerMac16
        )
        sendData(ParseUtils.hexToByteArray(order))
    }

    // 壁纸插入（应用）
    fun applyInsertWallpaper(bytes: ByteArray, bleOrderListener: BleOrderListener) {
        // The bytes go out as given on the wallpaper characteristic, and the reply comes through
        // bleWallpaperNotifyCallback. If the wallpaper UUIDs are empty, sendWallpaperData returns
        // silently while the timer runs, and onFinish has no wallpaper resend.
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.WALLPAPER_APPLY_INSERT

        sendWallpaperData(bytes, wallpaperWriteCallback)  // 壁纸专用发送方法
    }

    /**
     * data is a hex packet; it is upper-cased and sent over the wallpaper write path, outside the
     * main write queue.
     */
    fun insertWallpaperPacket(data: String, bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.WALLPAPER_INSERT

        val upperHex = data.uppercase()
        val bytes = ParseUtils.hexToByteArray(upperHex)

        sendWallpaperData(bytes, wallpaperWriteCallback)
    }

    /**
     * 发送指令数据
     * @param data 要发送的命令数据
     */
    private fun sendData(data: ByteArray) {
        // 上一条命令的分包还没写完时排队，两条命令的分包不会交错到车上
        synchronized(this@BtDevice) {
            // While another command's packets are still being written, the bytes wait in
            // waitingData. They are logged and recorded in bleData only when writeNext takes them
            // out.
            if (isWriting) {
                waitingData.addLast(data)
                return
            }
            // The flag is set under the same lock that checks it, so two callers cannot both start
            // a write.
            isWriting = true
        }
        LogUtils.sInstance.logE(
            TAG,
            "sendData",
            arrayOf("function", "data"),
            arrayOf(functionEnum.toString(), ParseUtils.toHex(data))
        )
        // bleData is cleared and refilled under the lock, so it describes the command now being
        // written, not a queued one.
        synchronized(this@BtDevice) {
            // 重置数据引用
            bleData.reset()
            bleData.sendData = ParseUtils.toHex(data)

            // The rssi is read only when the permission check passes. The result arrives
            // asynchronously into bleData.signal.
            if (LyvaPermissionsUtils.isHasBlePermission()) {
                readRssi()
            }
            // startTime is taken just before the write, while endTime is set when a reply frame
            // arrives, so the gap covers writing and the device's response.
            bleData.startTime = System.currentTimeMillis()
            // Split is on, each packet waits for the previous one to succeed, with 5 ms between
            // packets. Write results reach only the shared bleWriteCallback, which sends the
            // command waiting next.
            BleManager.getInstance().write(
                bleDevices,
                currentUuidService,
                currentUuidWrite,
                data,
                true,
                true,
                5,
                bleWriteCallback
            )
        }
    }

    // 分包写入中的命令与排在它后面的命令
    private var isWriting = false
    /**
     * Guarded by the BtDevice monitor. It is emptied, together with isWriting being reset, on each
     * successful connect.
     */
    private val waitingData = ArrayDeque<ByteArray>()

    /**
     * Clears the flag before sending the next item, and sendData sets it again. With A writing and
     * B and C queued, A's last packet sends B, and B's last packet sends C.
     */
    private fun writeNext() {
        val next = synchronized(this@BtDevice) {
            isWriting = false
            waitingData.removeFirstOrNull()
        }
        // With an empty queue nothing is sent, and the flag stays cleared for the next command.
        if (next != null) sendData(next)
    }

    /**
     * 发送组合ping数据
     * @param jsonString 要发送的JSON数据
     */
    fun sendZuHePingJsonData(jsonString: String) {
        // The JSON goes out as UTF-8 in one write, without splitting, outside the command queue
        // and the timer. Failures are only logged.
        if (bleDevices == null) return
        val data = jsonString.toByteArray(charset = Charsets.UTF_8)

        synchronized(this@BtDevice) {
            BleManager.getInstance().write(
                bleDevices,
                currentUuidWriteService,
                currentUuidWrite,
                data,
                false,  // split
                false,  // sendNextWhenLastSuccess
                20,     // 分包间隔
                object : BleWriteCallback() {
                    override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {
                        Log.e(TAG, "onWriteSuccess:${Arrays.toString(justWrite)}")
                    }

                    override fun onWriteFailure(exception: BleException?) {
                        LogUtils.sInstance.logE(
                            TAG,
                            "sendZuHePingJsonData",
                            "导航数据发送失败",
                            "${exception?.description.toString()}"
                        )
                    }
                })
        }
    }

    /**
     * Returns without any report when the device or a wallpaper UUID is missing. It resets bleData
     * like sendData but reads no rssi and does not queue.
     */
    fun sendWallpaperData(
        bytes: ByteArray,
        callback: BleWriteCallback
    ) {
        if (bleDevices == null) return
        if (currentUuidWriteService.isEmpty()) return
        if (currentUuidWallpaperWrite.isEmpty()) return

        synchronized(this@BtDevice) {
            // 重置数据引用
            bleData.reset()
            bleData.sendData = ParseUtils.toHex(bytes)
            bleData.startTime = System.currentTimeMillis()

            BleManager.getInstance().write(
                bleDevices,
                currentUuidWriteService,
                currentUuidWallpaperWrite,      // 使用壁纸专用 Write UUID
                bytes,
                false,  // split
                false,  // sendNextWhenLastSuccess
                20,     // 分包间隔
                callback
            )
        }
    }


    /**
     * 读取信号强度
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    private fun readRssi() {
        // A failed rssi read is ignored, so the signal value stays whatever bleData.reset left.
        BleManager.getInstance().readRssi(bleDevices, object : BleRssiCallback() {
            override fun onRssiFailure(exception: BleException?) {
            }

            override fun onRssiSuccess(rssi: Int) {
                bleData.signal = "$rssi"
                LogUtils.sInstance.logE(TAG, "onRssiSuccess", "signal", bleData.signal)
            }
        })
    }

    /**
     * 读取车辆百度鉴权信息
     */
    private fun readBaiduAuthInfo() {
        // The service and characteristic UUIDs are fixed here and match the ones getService picks
        // for "bc" devices.
        val bleDevice = bleDevices ?: return

        val serviceUuid = "0000bc01-0000-1000-8000-00805f9b34fb"
        val characteristicUuid = "0000bc11-0000-1000-8000-00805f9b34fb"

        BleManager.getInstance().read(
            bleDevice,
            serviceUuid,
            characteristicUuid,
            object : BleReadCallback() {
                override fun onReadSuccess(data: ByteArray?) {
                    // Null data ends the flow here, leaving the status at 3 with no notification
                    // opened and no listener call.
                    data?.let {
                        // 去掉末尾补位的 '\0'
                        val bleData = String(it, Charsets.UTF_8).trimEnd('\u0000')
                        LogUtils.sInstance.logE(TAG, "BaiduAuth", "收到鉴权JSON", bleData)
                        parseAndAuthBaidu(bleData)
                    }
                }

                override fun onReadFailure(exception: BleException?) {
                    LogUtils.sInstance.logE(TAG, "BaiduAuth", "读取鉴权特征值失败", "$exception")
                    coroutineScope.launch {
                        // The failure handling is a separate object run on the main dispatcher.
                        BtDeviceReadBaiduAuthInfoOnReadFailure(this@BtDevice).run()
                    }
                }
            })
    }

    /**
     * Only the success case is handled in this callback object. It subscribes to wallpaper
     * notifications when that UUID is known, then sets status 4.
     */
    fun parseAndAuthBaidu(bleData: String) {
        BaiduAuthUtils.parseAndAuth(bleData, object : BaiduAuthUtils.BaiduAuthCallback {
            override fun onSuccess() {
                LogUtils.sInstance.logE(TAG, "BaiduAuth", "百度鉴权彻底通过！", "")

                // Wallpaper notifications are enabled only after authentication succeeds, and on
                // currentUuidWriteService, the wallpaper service.
                if (currentUuidWallpaperNotify.isNotEmpty()) {
                    BleManager.getInstance().notify(
                        bleDevices,
                        currentUuidWriteService,
                        currentUuidWallpaperNotify,  // 壁纸专用 Notify UUID
                        bleWallpaperNotifyCallback
                    )
                }
                // This is the "bc" path's counterpart to onNotifySuccess: status 4 without
                // openNotify having run.
                connectStatus = 4
                coroutineScope.launch {
                    BtDeviceParseAndAuthBaiduOnSuccess(this@BtDevice).run()
                }
            }
        })
    }

    /**
     * After this, complete reply frames are dropped at the functionEnum check in
     * onCharacteristicChanged.
     */
    fun resetFunctionEnum() {
        functionEnum = null
    }

    /**
     * A plain substring test, so text such as "AT+HELLO+OK" counts as a pass.
     */
    fun isOk(data: String): Boolean {
        return data.contains("+OK")
    }

    /**
     * 判断蓝牙是否连接
     */
    fun isConnected(): Boolean {
        // All four conditions must hold: a device is stored, it is the chosen mac, BleManager
        // reports it connected, and the handshake set status 5. At status 4, with notifications on
        // but no handshake, this returns false.
        val isConnect = bleDevices != null
                && bleDevices?.mac == mac
                && BleManager.getInstance().isConnected(
            bleDevices?.mac ?: null
        )
                && connectStatus == 5
        return isConnect
    }

    /**
     * 断开连接
     */
    fun disConnect() {
        // Held on the BtDevice monitor, the same one sendData and writeNext use.
        synchronized(this@BtDevice) {
            try {
                // Callbacks are removed before disconnecting. Without a live connection, nothing
                // is removed or disconnected; a link still shaking hands is live too.
                bleDevices?.let { device ->
                    if (BleManager.getInstance().isConnected(device)) {
                        // 移除回调
                        BleManager.getInstance().removeWriteCallback(device, currentUuidWrite)
                        // Removes the notify callback by the main notify UUID only; the wallpaper
                        // subscription is left alone.
                        BleManager.getInstance().removeNotifyCallback(device, currentUuidNotify)
                        // 断开连接
                        BleManager.getInstance().disconnect(device)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // bleDevices is cleared even when disconnecting throws. connectStatus is left to
                // onDisConnected, which does not run when no link existed.
                bleDevices = null
            }
        }
    }
}
