package com.dalvero.custom.newversion.commonBle

import android.bluetooth.BluetoothDevice
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.bleListener.BleOrderListener
import com.dalvero.custom.newversion.commonBle.bleRsa.AES128
import com.dalvero.custom.newversion.commonBle.utils.ParseUtils
import com.dalvero.custom.newversion.commonLog.LogUtils
import java.util.Locale

/**
 * Each command stores its listener, starts countDown, sets functionEnum and only then sends. There
 * is one listener field, so starting a command before the previous one answers replaces the
 * earlier listener.
 */
class BtDevice(private val device: BluetoothDevice, @field:BtDeviceType
                var type: String, private var boardUuid: String) {

    /**
     * Holds the command sent last. The getOrderHex-based methods read its signalling with !!, so
     * it must be assigned before the order is built, and a null signalling throws.
     */
    @JvmField
    var functionEnum: BleFunctionEnum? = null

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

        // Count is packed into two bytes, giving four hex digits in the order. For example, 300
        // takes two bytes and becomes four digits.
        val countHex = ParseUtils.toHex(ParseUtils.toByteArray2(count))

        // Total length is packed into four bytes, giving eight hex digits.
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

        // Hex is uppercased before xorOta, so the XOR step always gets uppercase input.
        order = order.uppercase(Locale.getDefault())
        order = aes128.xorOta(order)

        functionEnum = BleFunctionEnum.OTA_APPLY_UPDATE
        // Sends the XOR-ed order, not the plain string that was logged above.
        sendData(ParseUtils.hexToByteArray(order))
    }

    /**
     * 版本号更新
     */
    fun otaUpdate(data: String, bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()

        functionEnum = BleFunctionEnum.VERSION_OTA_UPDATE
        // Data is only uppercased and decoded, with no xorOta or getOrderHex. The caller must pass
        // an already framed block.
        sendData(ParseUtils.hexToByteArray(data.uppercase()))
    }

    /**
     * 车辆出声查询
     */
    fun queryBikeSound(bleOrderListener: BleOrderListener) {
        // Here xorOta runs on the constant first and the result is uppercased afterwards, the
        // reverse of the apply methods.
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
        // As in otaUpdate, the block is sent as given, apart from uppercasing.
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
        // Wheel position 1 is front and 2 is rear. Every tire-pressure method sends this same
        // AT+TPMS form; only functionEnum tells bind, change and numbered binding apart.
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
        // The bytes are identical to bindFrontTirePressure. Only functionEnum differs.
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
        // The same AT command as querySoeChargerHistoryItem. The functionEnum value separates the
        // two, and no uppercasing is applied here.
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
        val order = aes128.getOrderHex(functionEnum!!.signalling!!, "AT+CHARGER_INFO_HISTORY_ITEM")

        sendData(ParseUtils.hexToByteArray(order))
    }


}
