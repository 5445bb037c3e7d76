package com.dalvero.custom.newversion.commonBle

import android.bluetooth.BluetoothGatt
import android.os.CountDownTimer
import android.util.Log
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleMtuChangedCallback
import com.clj.fastble.callback.BleNotifyCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleStatusEnum
import com.dalvero.custom.newversion.commonBle.bleListener.BleConnectListener
import com.dalvero.custom.newversion.commonBle.bleListener.BleOrderListener
import com.dalvero.custom.newversion.commonBle.bleQueue.BleQueueManager
import com.dalvero.custom.newversion.commonBle.bleRsa.AES128
import com.dalvero.custom.newversion.commonBle.utils.ParseUtils
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.review.bluetooth.common.ParseSystemUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// This file shows part 2 of 6 of the BtDevice class: Bluetooth connection setup, service
// discovery, MTU negotiation, notification opening and the order-sending helpers.
// Members used here but declared in other parts:
//   fun sendData(bs: ByteArray)
//   fun readBaiduAuthInfo()
//   fun disConnect()
class BtDevice {

    private val TAG = "BtDevice"
    private var mac: String? = null
    private var isWatch = false
    var userId: String? = null
    var isShare = false
    private lateinit var aes128: AES128
    /**
     * Coroutines from this scope run on the main thread, so connectBle and requestMTU bodies
     * execute there.
     */
    val coroutineScope: CoroutineScope by lazy { CoroutineScope(Dispatchers.Main) }
    val packet by lazy { BlePacket() }
    private var functionEnum: BleFunctionEnum ? = null   //队列外独立操作标识
    private var gatt: BluetoothGatt? = null
    var bleConnectListener: BleConnectListener? = null
    private var bleOrderListener: BleOrderListener? = null
    private lateinit var bleQueueManager: BleQueueManager
    private lateinit var countDown: CountDownTimer

    private var bleDevices: BleDevice? = null
    private var currentUuidService: String = ""
    private var currentUuidNotify: String = ""
    private var currentUuidWrite: String = ""
    private var currentUuidWriteService: String = ""
    private var currentUuidWallpaperNotify: String = ""
    private var currentUuidWallpaperWrite: String = ""

    /**
     * 组合屏 --> 车专用 uuid、锁车专用 uuid
     */
    fun getService () {
        // Cleared first so UUIDs from an earlier connection can never pass the emptiness check
        // below when no service matches this time.
        currentUuidService = ""
        currentUuidWrite = ""
        currentUuidNotify = ""
        currentUuidWriteService = ""
        val serviceList = gatt?.services
        var isCombinedScreen = false
        if (serviceList != null && serviceList.isNotEmpty()) {
            for (e in serviceList) {
                // Services are scanned in list order and the first one matching any of the three
                // checks wins because of the breaks; within one service, adb0 is tested before
                // fff0 and fff0 before bc.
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
                // Combined-screen devices also get a second service with separate wallpaper notify
                // and write characteristics, and later take the auth-reading path instead of
                // opening notifications here.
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
            // Any empty UUID means no known service matched, so the link is dropped instead of
            // sending to unknown characteristics.
            if (currentUuidService.isEmpty()
                || currentUuidWrite.isEmpty()
                || currentUuidNotify.isEmpty()) {
                disConnect()
                return
            }

            if(isCombinedScreen){
                LogUtils.sInstance.logE(TAG, "getService" , "组合屏设备，开始走读取鉴权流程", "")
                readBaiduAuthInfo()
            }else{
                openNotify()
            }
        } else {
            disConnect()
        }
    }

    private val bleGattCallback = object : BleGattCallback() {

        override fun onStartConnect() {

        }

        override fun onConnectFail(bleDevice: BleDevice, exception: BleException) {

        }

        override fun onConnectSuccess(bleDevice: BleDevice, gatt: BluetoothGatt, status: Int) {
            this@BtDevice.gatt = gatt
            this@BtDevice.bleDevices = bleDevice
            // getService runs before requestMTU, and requestMTU itself calls openNotify once MTU
            // negotiation ends.
            getService()
            requestMTU()
        }


        override fun onDisConnected(
            isActiveDisConnected: Boolean,
            device: BleDevice,
            gatt: BluetoothGatt,
            status: Int
        ) {
            LogUtils.sInstance.logE(
                TAG,
                "onDisConnected",
                "isActiveDisConnected=status",
                "$isActiveDisConnected , $status"
            )
            // Resetting to 0 lets connectBle start a new connection; if it is already 0 there is
            // nothing to do.
            if (connectStatus == 0) {
                return
            }
            //设备连接断开
            connectStatus = 0
        }
    }

    fun requestMTU() {
        synchronized(this) {
            coroutineScope.launch {
                delay(50)
                //验证通道是否为组合屏
                var mtu = 128
                // MTU is 512 if any service UUID contains "bc" and 128 otherwise; this uses the
                // same substring test as getService.
                gatt?.services?.forEach {
                    if(it.uuid.toString().lowercase().contains("bc")){
                        mtu = 512
                    }
                }
                // Both failure and success go on to openNotify, so notifications are opened even
                // when the MTU stays unchanged.
                BleManager.getInstance().setMtu(bleDevices, mtu, object : BleMtuChangedCallback() {
                    override fun onSetMTUFailure(exception: BleException) {
                        openNotify()
                    }

                    override fun onMtuChanged(mtu: Int) {
                        Log.e(TAG, "onMtuChanged   MTU  -->  $mtu")
                        openNotify()
                    }
                })
            }
        }
    }

    private val bleNotifyCallback = object : BleNotifyCallback() {
        override fun onCharacteristicChanged(data: ByteArray?) {

        }

        override fun onNotifySuccess() {

        }

        override fun onNotifyFailure(exception: BleException) {

        }
    }


    val device: BleDevice? get() = this.bleDevices

    fun setMac(mac: String?, isWatch: Boolean = false) {
        this.mac = mac
        this.isWatch = isWatch
        // mac must not be null here or the !! throws, and aes128 must already be initialised. The
        // status reset allows the next connectBle to proceed.
        aes128.setMacAddress(mac!!, isWatch)
        connectStatus = 0
    }

    fun getMac(): String? {
        return mac
    }

    /**
     * 加入等库操作队列
     */
    fun addOrderQueue(bleFunctionEnum: BleFunctionEnum) {
        bleQueueManager.addQueueOrder(bleFunctionEnum)
    }


    //0-未连接 、 1-连接中
    var connectStatus = 0

    /**
     * 连接设备
     */
    fun connectBle() {
        coroutineScope.launch {
            synchronized(this) {
                LogUtils.sInstance.logE(TAG, "connectBle", "connectBle", mac.toString())
                if (mac.isNullOrEmpty()) return@launch
                //当前分配的MAC对应mac地址可能为“”
                if (aes128.getMacAddress().isNullOrEmpty() || aes128.getMacAddress() != mac) {
                    aes128.setMacAddress(mac!!)
                }
                // Check and set of connectStatus together block a second connect while one is in
                // progress; it stays 1 until onDisConnected sets it back to 0.
                if (connectStatus != 0) {
                    return@launch
                }
                connectStatus = 1
                bleConnectListener?.bleConnect(BleStatusEnum.ON_STAR, mac.toString())
                BleManager.getInstance().connect(mac, bleGattCallback)
            }
        }
    }


    fun openNotify() {
        synchronized(this) {
            // Without a connected device, nothing is subscribed and no callback fires.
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
        // Without a userId nothing is sent and the listener and timer are left untouched.
        if (userId.isNullOrEmpty()) return
        this.bleOrderListener = bleOrderListener
        countDown.start()
        // functionEnum names the single pending order sent outside the queue; it is set before
        // sendData so it already names this order when the data goes out.
        functionEnum = BleFunctionEnum.HANDSHAKE
        // The role argument is "02" for a shared user and "01" otherwise.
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
        sendData(ParseUtils.hexToByteArray(aes128.getOrderHex(functionEnum!!.signalling, "AT+ACC")))
    }

    /** 获取OTA相关升级信息*/
    fun getOTAVersionBind(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener

        countDown.start()
        functionEnum = BleFunctionEnum.OTA_VERSION_BIND
        // The three OTA version methods send identical bytes and differ only in the functionEnum
        // they record.
        sendData(ParseUtils.hexToByteArray(aes128.xorOta("09F5F0010000")))
    }

    /** 设置充电速率*/
    fun setChargerRate(state: Int, bleOrderListener: BleOrderListener) {

        this.bleOrderListener = bleOrderListener

        countDown.start()

        val hex = aes128.getOrderHex(functionEnum!!.signalling, "AT+CHARGE_MODE=2,72,$state")
        functionEnum = BleFunctionEnum.CHARGER_RATE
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


}
