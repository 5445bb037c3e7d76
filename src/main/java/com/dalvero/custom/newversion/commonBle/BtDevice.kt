package com.dalvero.custom.newversion.commonBle

import android.bluetooth.BluetoothGatt
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.TimeUtils
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleNotifyCallback
import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonBle.bleEnum.BleConnectEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum
import com.dalvero.custom.newversion.commonBle.bleListener.BleConnectListener
import com.dalvero.custom.newversion.commonBle.bleListener.BleOrderListener
import com.dalvero.custom.newversion.commonBle.bleQueue.BleQueueManager
import com.dalvero.custom.newversion.commonBle.bleRsa.AES128
import com.dalvero.custom.newversion.commonBle.utils.ParseUtils
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.domain.CommonNetUtils
import com.dalvero.custom.review.bluetooth.manager.LYBleManger
import java.util.Arrays
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds one device's BLE session: connection state, frame reassembly, response decoding, and
 * delivery to bleConnectListener and bleOrderListener. Connection events reach the listener
 * through coroutineScope on the main dispatcher. Order results from notifications are delivered
 * directly on the calling thread.
 */
class BtDevice {
    private val TAG = "BtDevice"

    var bleDevices: BleDevice? = null
    /**
     * The connection callbacks compare against these values to skip duplicate reports.
     */
    var connectStatus = 0  // 0未连接,2连接中,3连接成功,4通知开启成功,5握手成功
    var mac: String? = ""
    var userId = ""
    var functionEnum: BleFunctionEnum? = null
    var bleConnectListener: BleConnectListener? = null
    var bleOrderListener: BleOrderListener? = null
    var isShare = false
    var isWatch = false

    //协程作用域
    val coroutineScope: CoroutineScope by lazy { CoroutineScope(Dispatchers.Main) }

    //蓝牙队列管理器
    var bleQueueManager = BleQueueManager()

    //AES 128加解密
    var aes128 = AES128()

    //倒计时
    var countDown = CountDown(this)

    //包
    val packet: BlePacket by lazy { BlePacket() }

    /**
     * One instance is reused for every response of this device and passed to the listeners.
     */
    var bleData = BleData()

    var gatt: BluetoothGatt? = null

    var currentUuidService: String = ""
    var currentUuidWrite: String = ""
    var currentUuidNotify: String = ""
    var currentUuidWriteService: String = ""

    var currentUuidWallpaperNotify: String = ""
    var currentUuidWallpaperWrite: String = ""

    /**
     * 蓝牙连接回调
     */
    val bleGattCallback = object : BleGattCallback() {
        override fun onStartConnect() {
            // Repeated start callbacks are ignored, so the listener and the log see CONNECTING
            // only once per attempt.
            if (this@BtDevice.connectStatus == 2) {
                //已在连接中 不再回调
                return
            }
            this@BtDevice.connectStatus = 2
            coroutineScope.launch {
                bleConnectListener?.bleConnect(BleConnectEnum.CONNECTING)
            }
            CommonNetUtils.instructionBrushNewBle(
                "蓝牙连接",
                "${mac?.replace(":", "")} 开始连接", "成功"
            )
        }

        //连接失败
        override fun onConnectFail(device: BleDevice?, exception: BleException?) {
            // The stored gatt is closed before the duplicate check, so every failure callback
            // closes it.
            gatt?.close()
            // A failure while already at 0 does not report DISCONNECT again.
            if (this@BtDevice.connectStatus == 0) {
                //已经是连接失败了 不再回调
                return
            }
            this@BtDevice.connectStatus = 0
            LogUtils.sInstance.logE(
                TAG, "onConnectFail", arrayOf("mac", "onConnectFail"),
                arrayOf("${device?.mac}", "${exception}--${BleManager.getInstance().getConnectState(device)}")
            )

            coroutineScope.launch {
                bleConnectListener?.bleConnect(BleConnectEnum.DISCONNECT)
            }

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
            // A second success keeps the first gatt and does not request the MTU again.
            if (this@BtDevice.connectStatus == 3) {
                return
            }

            // Stored so that onConnectFail can close it later.
            this@BtDevice.gatt = gatt
            this@BtDevice.connectStatus = 3
            bleDevices = device
            coroutineScope.launch {
                bleConnectListener?.bleConnect(BleConnectEnum.CONNECT)
            }
            CommonNetUtils.instructionBrushNewBle("蓝牙连接", "连接成功", "成功")

            //设置mtu
            requestMTU()
        }

        //断开连接
        override fun onDisConnected(
            isActiveDisConnected: Boolean, device: BleDevice?,
            gatt: BluetoothGatt?, status: Int
        ) {
            LogUtils.sInstance.logE(
                TAG, "onDisConnected", arrayOf("mac", "onConnectFail"),
                arrayOf("${device?.mac}", "测试")
            )
            // Disconnects for a different address are ignored. A null device only matches when mac
            // is also null.
            if (device?.mac == mac) {
                // This closes the gatt passed in, which may differ from the stored field.
                gatt?.close()
                if (this@BtDevice.connectStatus == 0) {
                    return
                }
                this@BtDevice.connectStatus = 0
                coroutineScope.launch {
                    this@BtDevice.bleConnectListener?.bleConnect(BleConnectEnum.DISCONNECT)
                }
                CommonNetUtils.instructionBrushNewBle("蓝牙连接", "断开连接", "成功")
            }
        }
    }

    /**
     * 通知回调
     */
    val bleNotifyCallback = object : BleNotifyCallback() {
        override fun onNotifySuccess() {
            // Set without the guard used by the connect callbacks. A repeated success reports
            // NOTIFY again and replaces any status, including 5.
            this@BtDevice.connectStatus = 4
            coroutineScope.launch {
                this@BtDevice.bleConnectListener?.bleConnect(BleConnectEnum.NOTIFY)
            }
        }

        // connectStatus is left unchanged here, even though the listener is told DISCONNECT.
        override fun onNotifyFailure(exception: BleException?) {
            CommonNetUtils.instructionBrushNewRssiBle(
                "蓝牙连接",
                "打开通知失败：$exception",
                "${bleDevices?.rssi}"
            )
            LogUtils.sInstance.logE(TAG, "bleNotifyCallback", "onNotifyFailure", "$exception")
            coroutineScope.launch {
                this@BtDevice.bleConnectListener?.bleConnect(BleConnectEnum.DISCONNECT)
            }
        }

        override fun onCharacteristicChanged(data: ByteArray) {
            LogUtils.sInstance.logE(
                TAG, "onCharacteristicChanged", arrayOf("bleData", "function"),
                arrayOf(Arrays.toString(data), "$functionEnum")
            )
            this@BtDevice.packet.receiveBleData(data)
            // packet.receiveBleData collects notification fragments. Only status 2, a whole frame,
            // is handled, so partial frames leave the timeout running.
            if (this@BtDevice.packet.status == 2) {
                this@BtDevice.countDown.cancel()
                val resultByteArray = this@BtDevice.packet.bleData
                // Reset to 0 so the next notification starts a new frame. packet.bleData must be
                // taken before this reset.
                this@BtDevice.packet.status = 0
                // When LYBleManger has a functionName set, the frame goes there instead. Neither
                // the queue status nor bleOrderListener is updated on this path.
                if (LYBleManger.getInstance().functionName != null) {
                    //说明有外部功能
                    LYBleManger.getInstance().disposeNotifyData(resultByteArray)
                    return
                }
                // Without functionEnum, a complete frame is dropped with no listener call, though
                // the timeout has already been cancelled.
                if (functionEnum != null) {
                    val resultByteHex = ParseUtils.toHex(resultByteArray)
                    LogUtils.sInstance.logE(TAG, "resultByteArray", "整包数据", resultByteHex)
                    // The same bleData object is filled for every response. Fields a branch does
                    // not set, such as other, decryptData and resultData, keep values from earlier
                    // responses.
                    bleData.originalData = resultByteHex
                    bleData.endTime = System.currentTimeMillis()

                    //校验xor
                    val xor = this@BtDevice.aes128.XOR(
                        ParseUtils.subByteArray(
                            resultByteArray, 0,
                            resultByteArray.size - 3
                        )
                    )
                    // The byte before the last holds the checksum. It is compared with aes128.XOR
                    // over ParseUtils.subByteArray(frame, 0, size - 3), and the final byte is
                    // outside the check.
                    if (resultByteArray[resultByteArray.size - 2] != xor) {
                        bleQueueManager.updateQueueOrderStatus(functionEnum, BleOrderStatusEnum.FAIL)
                        bleData.errorDesc = TimeUtils.getNowString() + " 蓝牙失败:蓝牙XOR校验失败"
                        this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.FAIL, bleData)
                        return
                    }

                    // The payload runs from hex char 12 to length - 4, which is frame bytes 6
                    // through size - 3. This drops the 6-byte header and the last two bytes
                    // (checksum and tail). A 20-byte frame gives 40 hex chars and a 24-char
                    // (12-byte) payload. Frames under 8 bytes make this substring throw.
                    val subEnData = resultByteHex.substring(12, resultByteHex.length - 4)
                    bleData.encryptedData = subEnData
                    bleData.functionEnum = functionEnum?.name ?: ""
                    val abytess = ParseUtils.hexToByteArray(subEnData)

                    //校验byte数据长度
                    if (ParseUtils.byteToInt(resultByteArray[5]) != abytess.size) {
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
                        // The reply needs at least 50 hex chars (25 bytes), because the fields
                        // below read up to hex char 46.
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
                        var fil = ""
                        // Hex chars 44 to 46 are frame byte 22. Any value other than "00" yields
                        // the flag "1".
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
                            // These fields come from the raw frame, not decrypted data: bytes 6-9,
                            // bytes 10-13, and the last two of bytes 14-21. For example,
                            // "0102030A-0000ABCD-1F2E" is stored in other as
                            // "1+0102030A-0000ABCD-1F2E".
                            val finalVsr =
                                "$sub09" + "-" + "$sub09_1" + "-" + sub09_2.substring(sub09_2.length - 4)
                            Log.e(TAG, "version_name:$finalVsr")

                            bleQueueManager.updateQueueOrderStatus(
                                functionEnum, BleOrderStatusEnum.SUCCESS
                            )
                            bleData.errorDesc =
                                TimeUtils.getNowString() + " 蓝牙成功"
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
                        // Byte 6, the first payload byte, is read straight from the frame without
                        // decryption. 0 means success; any other value is reported as FAIL with
                        // its status number.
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
                        // Byte 8 is the status. Bytes 6 and 7 go into the low two of the four
                        // bytes given to toIntBE to form the count, and bleData.other becomes
                        // "status-count".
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
                        bleQueueManager.updateQueueOrderStatus(
                            functionEnum, BleOrderStatusEnum.SUCCESS
                        )
                        this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.SUCCESS, bleData)
                        return
                    }

                    //故障码历史记录
                    if (functionEnum == BleFunctionEnum.SOE_CHARGER_HISTORY_ITEM) {
                        // Success is reported without decrypting or checking the payload, and the
                        // caller reads it from bleData.encryptedData. The history, charger-info
                        // and BIKE_SOUND branches below do the same.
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
                        bleQueueManager.updateQueueOrderStatus(
                            functionEnum, BleOrderStatusEnum.SUCCESS
                        )
                        bleData.errorDesc = "蓝牙成功"
                        this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.SUCCESS, bleData)
                        return
                    }

                    //声音ota apply
                    if (functionEnum == BleFunctionEnum.BIKE_SOUND_APPLY_INSERT) {
                        // Same status-byte rule as OTA_APPLY_UPDATE: byte 6 from the raw frame, 0
                        // for success.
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
                        // Same frame layout and "status-count" result as VERSION_OTA_UPDATE.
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

                    // Only functions not handled above reach decryption, because every branch
                    // before this returns. Those branches leave their payload encrypted in
                    // bleData.encryptedData. An empty decrypt result is reported as failure.
                    val decrypt = this@BtDevice.aes128.decrypt(subEnData)
                    bleData.decryptData = decrypt
                    if (decrypt.isEmpty()) {
                        bleQueueManager.updateQueueOrderStatus(functionEnum, BleOrderStatusEnum.FAIL)
                        bleData.errorDesc = "蓝牙失败:蓝牙解密错误"
                        this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.FAIL, bleData)
                        return
                    }

                    // The decrypted payload must be exactly 28 hex chars (14 bytes); other lengths
                    // stop here.
                    if (functionEnum == BleFunctionEnum.BIKE_INFO) {
                        //车设备信息
                        if (decrypt.length != 28) {
                            Log.e(TAG, "subDecrypt.length:${decrypt.length}")
                            bleQueueManager.updateQueueOrderStatus(
                                functionEnum, BleOrderStatusEnum.SUCCESS
                            )
                            bleData.errorDesc =
                                TimeUtils.getNowString() + " 蓝牙失败:数据长度错误"
                            this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.FAIL, bleData)
                            return
                        }

                        //acc状态
                        val accValue = aes128.hexByte2Binary(decrypt.substring(12, 14))
                        // Hex chars 12-14 are decrypted byte 6, expanded by hexByte2Binary. Only
                        // an 8-char result is used, and its last character becomes the flag;
                        // otherwise the flag stays "0".
                        var fil = "0"
                        if (accValue.isNotEmpty()) {
                            if (accValue.length == 8) {
                                fil = accValue.substring(7, 8)
                            }
                        }

                        // Hex chars 18-20 are decrypted byte 9, parsed as base 16, so "0A" gives
                        // 10.
                        val accType = decrypt.substring(18, 20)
                        val accTypeInt: Int = Integer.parseInt(accType, 16)
                        // substring(26) is the final decrypted byte, chars 26-28.
                        val bikeLock = decrypt.substring(26)
                        val bikeLockInt: Int = Integer.parseInt(bikeLock, 16)
                        // Produces "flag-type-lock+" with a trailing '+', e.g. "1-10-0+".
                        val accAndLock = "$fil-$accTypeInt-$bikeLockInt+"
                        bleQueueManager.updateQueueOrderStatus(functionEnum, BleOrderStatusEnum.SUCCESS)
                        bleData.other = accAndLock
                        bleData.errorDesc = TimeUtils.getNowString() + " 蓝牙成功"
                        this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.SUCCESS, bleData)
                        return
                    }

                    if (functionEnum == BleFunctionEnum.CONTROLLER_VERSION) {
                        // 91 and 93 are 0x5B and 0x5D, the frame head and tail also checked for
                        // FAULT_DETECTION below.
                        if (ParseUtils.byteToInt(resultByteArray[0]) == 91 &&
                            ParseUtils.byteToInt(
                                resultByteArray[resultByteArray.size - 1]
                            ) == 93
                        ) {
                            // The decrypted hex needs at least 36 chars. A shorter one throws in
                            // substring and is caught below as FAIL.
                            try {
                                //控制器大版本
                                val sub32Hex = this@BtDevice.aes128.hexByte2Binary(
                                    decrypt.substring(
                                        32, 34
                                    )
                                )
                                var bigVersion = ""
                                // The 8-char binary of decrypted byte 16 is split 4+4, so
                                // "00010010" becomes "0001-0010" and other reads like
                                // "0001-0010-05". Any other length leaves bigVersion empty, so
                                // other starts with "-".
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
                                // This path does not return, so after reporting FAIL execution
                                // continues to the generic decode below.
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

                    // This branch does not return on either path. Execution continues to the
                    // generic decode at the end, which sets bleData.resultData after the listener
                    // has been called; the final when has no case for POWER_MODE_GET.
                    if (functionEnum == BleFunctionEnum.POWER_MODE_GET) {
                        //获取控制器动力模式
                        if (ParseUtils.byteToInt(resultByteArray[0]) == 91 &&
                            ParseUtils.byteToInt(
                                resultByteArray[resultByteArray.size - 1]
                            ) == 93
                        ) {
                            // Takes the two hex chars that end ten chars before the end, i.e. the
                            // sixth-from-last decrypted byte. A 32-char payload gives
                            // substring(20, 22), byte 10. bleData.other holds that raw hex pair.
                            val dyhex =
                                decrypt.substring(decrypt.length - 12, decrypt.length - 10)

                            bleQueueManager.updateQueueOrderStatus(functionEnum, BleOrderStatusEnum.SUCCESS)
                            bleData.errorDesc = TimeUtils.getNowString() + " 蓝牙成功"
                            bleData.other = dyhex
                            this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.SUCCESS, bleData)
                        } else {
                            bleQueueManager.updateQueueOrderStatus(functionEnum, BleOrderStatusEnum.FAIL)
                            bleData.errorDesc = "蓝牙失败：获取动力模式失败"
                            this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.FAIL, bleData)
                        }
                    }

                    if (functionEnum == BleFunctionEnum.FAULT_DETECTION) {
                        //故障检测
                        if (resultByteArray[0].toInt() == 0x5b &&
                            resultByteArray[resultByteArray.size - 1].toInt() == 0x5d
                        ) {
                            // Takes the third-from-last decrypted byte. A 32-char payload gives
                            // substring(26, 28), byte 13.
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
                            // Anything but an 8-char binary string is reported as "00000000".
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
                    // Skips the first 8 hex chars (4 decrypted bytes). The rest is decoded as
                    // UTF-8 reply text such as "+ACC=ON", so decrypt must hold at least 8 chars.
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

                    bleData.resultData = string

                    when (functionEnum) {
                        //握手
                        BleFunctionEnum.HANDSHAKE -> {
                            // connectStatus becomes 5 before the isOk check, so it is 5 even when
                            // the handshake reply fails.
                            this@BtDevice.connectStatus = 5
                            if (!isOk(string)) {
                                bleQueueManager.updateQueueOrderStatus(
                                    functionEnum, BleOrderStatusEnum.FAIL
                                )
                                bleData.errorDesc = "蓝牙失败:转换失败"
                                this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.FAIL, bleData)
                                return
                            } else {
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
                            // As with HANDSHAKE, status 5 is set whatever isOk returns.
                            this@BtDevice.connectStatus = 5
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

                        // These count and connect queries report success without an isOk check.
                        // The caller reads the decoded text from bleData.resultData.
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
                            // Command replies pass only when isOk accepts the decoded text.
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
                                // Maps reply text to other: 1 for "+ACC=ON", 0 for "+ACC=OFF".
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
                                    bleQueueManager.updateQueueOrderStatus(
                                        functionEnum, BleOrderStatusEnum.SUCCESS
                                    )
                                    bleData.errorDesc =
                                        TimeUtils.getNowString() + " 蓝牙成功"
                                    // Unrecognised replies still report SUCCESS with other = -1.
                                    // errorDesc is replaced on the next line by the raw reply
                                    // text.
                                    bleData.other = -1
                                    bleData.errorDesc = string
                                    this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.SUCCESS, bleData)
                                }
                            }
                        }

                        BleFunctionEnum.INDUCTION_QUERY -> {
                            //感应状态query
                            when {
                                // other is 1 for ON, 0 for OFF and -1 for any other reply.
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
                                // Levels 1 and 2 both map to 1, level 3 maps to 2, and anything
                                // else to 0.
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

        // Each notification here is handled as one complete response, unlike the main callback,
        // which assembles fragments through packet.
        override fun onCharacteristicChanged(data: ByteArray) {
            LogUtils.sInstance.logE(
                TAG, "WallpaperNotify",
                "收到壁纸数据(bc21)", ParseUtils.toHex(data)
            )

            //取消超时时间
            this@BtDevice.countDown.cancel()
            // The timeout was cancelled before any validation, so even a malformed or unrelated
            // notification stops it.
            bleData.endTime = System.currentTimeMillis()

            // At least 3 bytes are needed for the XOR range and the status byte at size - 3.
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
            if (data[data.size - 2] != xor) {
                //校验失败
                bleQueueManager.updateQueueOrderStatus(functionEnum, BleOrderStatusEnum.FAIL)
                bleData.errorDesc = "壁纸响应XOR校验失败"
                this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.FAIL, bleData)
            } else {
                // The status byte sits just before the checksum. 0 means success, and the number
                // is also passed in bleData.other.
                val eccIndex = ParseUtils.byteToInt(data[data.size - 3])
                // For any functionEnum other than the two wallpaper commands, a valid response
                // reports nothing to the queue or the listener.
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
        // Success only logs; the command result arrives through a notification callback.
        override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {
            Log.e(TAG, "onWriteSuccess:" + Arrays.toString(justWrite))
        }

        // Reports FAIL with the current bleData, which still holds fields from the previous
        // response. The queue status is not updated here.
        override fun onWriteFailure(exception: BleException?) {
            coroutineScope.launch {
                this@BtDevice.bleOrderListener?.bleOrder(BleOrderStatusEnum.FAIL, bleData)
            }
        }
    }
}
