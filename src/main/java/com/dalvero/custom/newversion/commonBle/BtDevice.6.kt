package com.dalvero.custom.newversion.commonBle

import android.Manifest
import android.util.Log
import androidx.annotation.RequiresPermission
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleNotifyCallback
import com.clj.fastble.callback.BleReadCallback
import com.clj.fastble.callback.BleRssiCallback
import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.bleListener.BleOrderListener
import com.dalvero.custom.newversion.commonBle.bleRsa.AES128
import com.dalvero.custom.newversion.commonBle.utils.BaiduAuthUtils
import com.dalvero.custom.newversion.commonBle.utils.ParseUtils
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import java.util.Arrays
import kotlinx.coroutines.launch

class BtDevice {

    private val TAG = BtDevice::class.java.simpleName

    private var mac: String? = null
    private var bleDevices: BleDevice? = null


    /**
     * 当前蓝牙连接状态
     */
    private var connectStatus = 0

    /**
     * 当前正在执行的操作
     */
    private var functionEnum: BleFunctionEnum? = null
    private var bleOrderListener: BleOrderListener? = null

    var bleData = BleData()
        private set

    private val aes128 = AES128()

    private var currentUuidWallpaperNotify: String = "0000bc02-0000-1000-8000-00805f9b34fb"
    private var currentUuidWallpaperWrite: String = "0000bc03-0000-1000-8000-00805f9b34fb"

    private val countDown = CountDown("BleCountDown")
    private var currentUuidService: String = "0000dd01-0000-1000-8000-00805f9b34fb"
    private var currentUuidNotify: String = "0000dd02-0000-1000-8000-00805f9b34fb"
    private var currentUuidWrite: String = "0000dd03-0000-1000-8000-00805f9b34fb"

    private var currentUuidWriteService: String = ""

    /**
     * Shared by command and wallpaper writes. Its empty handlers mean write success and failure
     * are not reported from here.
     */
    private val bleWriteCallback = object : BleWriteCallback() {
        override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {
        }

        override fun onWriteFailure(exception: BleException?) {
        }
    }

    /**
     * Notifications from the wallpaper characteristic are accepted but ignored.
     */
    private val bleWallpaperNotifyCallback = object : BleNotifyCallback() {
        override fun onNotifySuccess() {
        }

        override fun onNotifyFailure(exception: BleException?) {
        }

        override fun onCharacteristicChanged(data: ByteArray?) {
        }
    }

    /**
     * 设置电机工作模式
     */
    fun setPowerModeNormalWithIndexForBatteryChangeQianSuan(
        index: String, bleOrderListener: BleOrderListener
    ) {
        this.bleOrderListener = bleOrderListener
        // Every command overwrites the single listener and functionEnum, so a new command replaces
        // the pending one's listener. functionEnum must be set before sendData, which logs it.
        countDown.start()
        functionEnum = BleFunctionEnum.POWER_MODE_NORMAL_BATTERY_QIANSUAN
        // index is inserted unchanged, e.g. "3" gives "AT+MODE_VERSION=3". The !! throws if this
        // enum has no signalling.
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
        functionEnum = BleFunctionEnum.INDUCTION_ON_BIKE_HOME
        // Sends the same text as setInductionOn. Only functionEnum differs, which separates the
        // two operations.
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
        // Same text as setBoundOn. Only functionEnum differs.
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
        val order = aes128.getOrderHex(
            functionEnum?.signalling!!, "AT+ADDRESS=1,1," + chargerMac16
        )
        sendData(ParseUtils.hexToByteArray(order))
    }

    // 壁纸插入（应用）
    fun applyInsertWallpaper(bytes: ByteArray, bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.WALLPAPER_APPLY_INSERT

        // Skips sendData, so the RSSI read and send log are not done for wallpaper data.
        sendWallpaperData(bytes, bleWriteCallback)  // 壁纸专用发送方法
    }

    fun insertWallpaperPacket(data: String, bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.WALLPAPER_INSERT

        // The hex text is upper-cased before it is converted to bytes.
        val upperHex = data.uppercase()
        val bytes = ParseUtils.hexToByteArray(upperHex)

        sendWallpaperData(bytes, bleWriteCallback)
    }

    /**
     * 发送指令数据
     * @param data 要发送的命令数据
     */
    private fun sendData(data: ByteArray) {
        LogUtils.sInstance.logE(
            TAG,
            "sendData",
            arrayOf("function", "data"),
            arrayOf(functionEnum.toString(), ParseUtils.toHex(data))
        )
        // Reset, send data, start time and the write happen under one lock. bleData holds a single
        // command at a time, so commands sent concurrently would otherwise mix their records.
        synchronized(this@BtDevice) {
            // 重置数据引用
            bleData.reset()
            bleData.setSendData(ParseUtils.toHex(data))

            // readRssi requires BLUETOOTH_CONNECT. The signal arrives asynchronously and is
            // written into bleData after the reset, possibly after the write has started.
            if (LyvaPermissionsUtils.isHasBlePermission()) {
                readRssi()
            }
            // The start time is taken after the reset and just before the write, so it is not
            // cleared by reset.
            bleData.setStartTime(System.currentTimeMillis())
            // Split is on, each packet waits for the previous one to succeed, with 5 ms between
            // packets. Write results reach only the shared bleWriteCallback, whose handlers are
            // empty.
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

    /**
     * 发送组合ping数据
     * @param jsonString 要发送的JSON数据
     */
    fun sendZuHePingJsonData(jsonString: String) {
        // Silently does nothing without a device. The payload goes out as one unsplit write on
        // currentUuidWriteService, and its result is only logged.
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

    fun sendWallpaperData(
        bytes: ByteArray,
        callback: BleWriteCallback
    ) {
        // With no device, write service or wallpaper UUID, this returns without calling the
        // callback. A countDown started by the caller keeps running.
        if (bleDevices == null) return
        if (currentUuidWriteService.isEmpty()) return
        if (currentUuidWallpaperWrite.isEmpty()) return

        synchronized(this@BtDevice) {
            // 重置数据引用
            bleData.reset()
            bleData.setSendData(ParseUtils.toHex(bytes))
            bleData.setStartTime(System.currentTimeMillis())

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
        BleManager.getInstance().readRssi(bleDevices, object : BleRssiCallback() {
            override fun onRssiFailure(exception: BleException?) {
            }

            override fun onRssiSuccess(rssi: Int) {
                bleData.setSignal("$rssi")
                LogUtils.sInstance.logE(TAG, "onRssiSuccess", "signal", bleData.getSignal())
            }
        })
    }

    /**
     * 读取车辆百度鉴权信息
     */
    private fun readBaiduAuthInfo() {
        val bleDevice = bleDevices ?: return

        // This service and characteristic are fixed here, independent of the current* UUID fields.
        val serviceUuid = "0000bc01-0000-1000-8000-00805f9b34fb"
        val characteristicUuid = "0000bc11-0000-1000-8000-00805f9b34fb"

        BleManager.getInstance().read(
            bleDevice,
            serviceUuid,
            characteristicUuid,
            object : BleReadCallback() {
                override fun onReadSuccess(data: ByteArray?) {
                    data?.let {
                        // 去掉末尾补位的 '\0'
                        val bleData = String(it, Charsets.UTF_8).trimEnd('\u0000')
                        LogUtils.sInstance.logE(TAG, "BaiduAuth", "收到鉴权JSON", bleData)
                        parseAndAuthBaidu(bleData)
                    }
                }

                override fun onReadFailure(exception: BleException?) {
                    LogUtils.sInstance.logE(TAG, "BaiduAuth", "读取鉴权特征值失败", "$exception")
                    // A failed read launches the failure task with this device. A read that
                    // succeeds with null data does nothing.
                    coroutineScope.launch {
                        readBaiduAuthFailureTask(this@BtDevice)
                    }
                }
            })
    }

    fun parseAndAuthBaidu(bleData: String) {
        BaiduAuthUtils.parseAndAuth(bleData, object : BaiduAuthUtils.BaiduAuthCallback {
            override fun onSuccess() {
                LogUtils.sInstance.logE(TAG, "BaiduAuth", "百度鉴权彻底通过！", "")

                // Wallpaper notifications are enabled only after authentication succeeds, and on
                // currentUuidService, not on currentUuidWriteService.
                if (currentUuidWallpaperNotify.isNotEmpty()) {
                    BleManager.getInstance().notify(
                        bleDevices,
                        currentUuidService,
                        currentUuidWallpaperNotify,  // 壁纸专用 Notify UUID
                        bleWallpaperNotifyCallback
                    )
                }
                // Sets status 4, but isConnected requires 5, so this alone does not make
                // isConnected return true.
                setConnectStatus(4)
                coroutineScope.launch {
                    parseAndAuthBaiduSuccessTask(this@BtDevice)
                }
            }
        })
    }

    /**
     * Clears the current operation. The listener and countDown are left as they are.
     */
    fun resetFunctionEnum() {
        functionEnum = null
    }

    fun isOk(data: String): Boolean {
        // Plain substring test, so "+OK" anywhere in the reply counts as success.
        return data.contains("+OK")
    }

    /**
     * 判断蓝牙是否连接
     */
    fun isConnected(): Boolean {
        // All four must hold: a device is held, its mac equals the stored mac, the library reports
        // it connected, and connectStatus is 5.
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
        synchronized(this@BtDevice) {
            try {
                // Callbacks are removed before disconnecting. Without a live connection, nothing
                // is removed or disconnected.
                bleDevices?.let { device ->
                    if (isConnected()) {
                        // 移除回调
                        BleManager.getInstance().removeWriteCallback(device, currentUuidWrite)
                        BleManager.getInstance().removeNotifyCallback(device, currentUuidNotify)
                        // 断开连接
                        BleManager.getInstance().disconnect(device)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Runs even if disconnect throws or the device was not connected, so the device
                // reference is always dropped.
                bleDevices = null
            }
        }
    }

}
