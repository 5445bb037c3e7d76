package com.dalvero.custom.newversion.commonBle

import android.os.CountDownTimer
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.bleListener.BleOrderListener
import com.dalvero.custom.newversion.commonBle.bleRsa.AES128
import com.dalvero.custom.newversion.commonBle.utils.ParseUtils

// This file is an excerpt of the BtDevice class. It holds the methods that build a Bluetooth
// order for the bike, start the countdown and send the encoded bytes.
// Members used here, declared elsewhere in the class:
//   fun sendData(bs: ByteArray)
class BtDevice {
    /**
     * Must be assigned before any query or command method runs; reading an unassigned lateinit
     * property throws UninitializedPropertyAccessException.
     */
    lateinit var aes128: AES128
    /**
     * Started by every method below before its bytes are sent, so the timer also covers the time
     * spent sending.
     */
    lateinit var countDown: CountDownTimer
    /**
     * Holds only the listener of the latest call; starting a second order before the first has
     * finished replaces it.
     */
    lateinit var bleOrderListener: BleOrderListener
    /**
     * Stays null until the first order is built, then always holds the kind of the latest order
     * sent.
     */
    var functionEnum: BleFunctionEnum? = null

    /**获取所有SOE_DISPLAY历史项*/
    fun querySoeDisplayHistoryItem(bleOrderListener: BleOrderListener) {
        // Every method below follows the same order: store the listener, start the timer, set
        // functionEnum, encode, send. The listener and timer are set up before the bytes leave.
        this.bleOrderListener = bleOrderListener
        countDown.start()
        // Must be assigned before getOrderHex, because the signalling value passed to it is read
        // from this field.
        functionEnum = BleFunctionEnum.SOE_DISPLAY_HISTORY_ITEM
        // The safe call always sees a non-null value here, since the field was just set. The !!
        // only throws if the enum entry's signalling is null.
        val cmdOrder =
            aes128.getOrderHex(functionEnum?.signalling!!, "AT+DISPLAY_INFO_HISTORY_ITEM")
        // getOrderHex returns the encoded order as a hex string; it is turned back into raw bytes
        // for sending.
        sendData(ParseUtils.hexToByteArray(cmdOrder))
    }

    /**获取车充电历史项计数*/
    fun queryChargerInfoHistoryCount(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.CHARGER_INFO_HISTORY_COUNT
        val cmdOrder =
            aes128.getOrderHex(functionEnum?.signalling!!, "AT+CHARGER_INFO_HISTORY_COUNT")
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
        val cmdOrder =
            aes128.getOrderHex(functionEnum?.signalling!!, "AT+CHARGER_INFO_HISTORY_COUNT")
        sendData(ParseUtils.hexToByteArray(cmdOrder))
    }

    /**查询车连接充电器信息*/
    fun queryChargerConnectInfo(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.CHARGER_CONNECT_INFO
        val cmdOrder = aes128.getOrderHex(functionEnum?.signalling!!, "AT+BTNET_INFO")
        sendData(ParseUtils.hexToByteArray(cmdOrder))
    }

    /**查询车连接充电器信息*/
    fun queryChargerInfo(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.CHARGER_INFO
        val cmdOrder = aes128.getOrderHex(functionEnum?.signalling!!, "AT+CHARGER_INFO")
        sendData(ParseUtils.hexToByteArray(cmdOrder))
    }

    /**查询车连接充电器信息,数字类型*/
    fun queryChargerConnectInfoDig(bleOrderListener: BleOrderListener) {
        // Sends the same "AT+BTNET_INFO" command as queryChargerConnectInfo. Only the functionEnum
        // value set here tells the two calls apart.
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.CHARGER_CONNECT_INFO_DIG
        val cmdOrder = aes128.getOrderHex(functionEnum?.signalling!!, "AT+BTNET_INFO")
        sendData(ParseUtils.hexToByteArray(cmdOrder))
    }

    /**查询车连接充电器信息,数字类型*/
    fun queryChargerInfoDig(bleOrderListener: BleOrderListener) {
        // Sends the same "AT+CHARGER_INFO" command as queryChargerInfo. Only the functionEnum
        // value differs.
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.CHARGER_INFO_DIG
        val cmdOrder = aes128.getOrderHex(functionEnum?.signalling!!, "AT+CHARGER_INFO")
        sendData(ParseUtils.hexToByteArray(cmdOrder))
    }


    /**打开电源*/
    fun openPower(bleOrderListener: BleOrderListener) {
        // The power, saddle and defence commands below change the bike's state rather than query
        // it. Each still goes through the same listener and timer path as the queries.
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.ACC_ON
        val cmdOrder = aes128.getOrderHex(functionEnum?.signalling!!, "AT+ACC=ON")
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
        val cmdOrder = aes128.getOrderHex(functionEnum?.signalling!!, "AT+VER02")
        sendData(ParseUtils.hexToByteArray(cmdOrder))
    }

    /**打开自动设防*/
    fun setAutoDefendOn(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.AUTO_DEFEND_ON
        val cmdOrder = aes128.getOrderHex(functionEnum?.signalling!!, "AT+ENABLE_AUTO_DEFEND=ON")
        sendData(ParseUtils.hexToByteArray(cmdOrder))
    }

    /**打开开锁童锁*/
    fun setChildLockOn(bleOrderListener: BleOrderListener) {
        // The text after "=" is sent exactly as written, so the command string must match what the
        // bike firmware accepts.
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.CHILD_LOCK_ON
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
}
