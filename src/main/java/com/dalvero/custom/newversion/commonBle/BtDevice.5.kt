package com.dalvero.custom.newversion.commonBle

import android.annotation.SuppressLint
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.bleListener.BleOrderListener
import com.dalvero.custom.newversion.commonBle.bleRsa.AES128
import com.dalvero.custom.newversion.commonBle.utils.ParseUtils
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Every command follows the same pattern: store the listener, start the reply timer, record the
 * pending command in functionEnum, then send the command built from its signalling and AT text.
 */
@Suppress("SimpleDateFormat")
class BtDevice {

    @JvmField
    var aes128 = AES128()
    @JvmField
    var functionEnum: BleFunctionEnum? = null
    private var getModelFlag = false
    var bleDeviceEnum: BleDeviceEnum? = null
    /**
     * Reading this before any public setter or setRampParkSwitchListener has assigned it throws
     * UninitializedPropertyAccessException. The resends in onFinish read it.
     */
    lateinit var bleOrderListener: BleOrderListener
    private var failNum = 0

    private fun sendRsa() {
        functionEnum = BleFunctionEnum.SEND_RSA
        // The public key goes out through getOrderGroup rather than getOrderHex plus
        // hexToByteArray, so it is not wrapped with a signalling.
        val resultV = aes128.getOrderGroup(Rsa.RSA_PUBLIC)
        sendData(resultV)
    }

    /**
     * This is private and takes no listener, so onFinish can call it again without one.
     */
    private fun setAutoDefendOn() {
        failNum = 0
        countDown.start()
        functionEnum = BleFunctionEnum.AUTO_DEFEND_ON
        val orderV = aes128.getOrderHex(functionEnum!!.signalling, "AT+ENABLE_AUTO_DEFEND=ON")
        sendData(ParseUtils.hexToByteArray(orderV))
    }

    fun setRampParkOn(bleOrderListener: BleOrderListener) {
        // The listener is stored so that a resend from onFinish can hand the same listener back to
        // this method.
        this.bleOrderListener = bleOrderListener
        countDown.start()
        // This must be set before getOrderHex, because the signalling passed to it is read from
        // functionEnum.
        functionEnum = BleFunctionEnum.RAMP_PARK_ON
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
        val orderV = aes128.getOrderHex(functionEnum!!.signalling, "AT+ENABLE_HID_KEY")
        sendData(ParseUtils.hexToByteArray(orderV))
    }

    fun setPowerModeSave(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.POWER_MODE_SAVE
        val orderV = aes128.getOrderHex(functionEnum!!.signalling, "AT+MODE_VERSION=3,90,100,20")
        sendData(ParseUtils.hexToByteArray(orderV))
    }

    fun setPowerModeNormal(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.POWER_MODE_NORMAL
        val orderV = aes128.getOrderHex(functionEnum!!.signalling, "AT+MODE_VERSION=1,100,25,30")
        sendData(ParseUtils.hexToByteArray(orderV))
    }

    fun setPowerModeMore(bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.POWER_MODE_MORE
        val orderV = aes128.getOrderHex(functionEnum!!.signalling, "AT+MODE_VERSION=2,100,50,0")
        sendData(ParseUtils.hexToByteArray(orderV))
    }

    /**
     * The three methods below differ only in the enum recorded, which decides how onFinish resends
     * the command.
     */
    fun setPowerModeSaveWithIndex(index: String, bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.POWER_MODE_SAVE
        // index is inserted verbatim after "=", so the caller supplies the whole argument list.
        // For example, "1" gives "AT+MODE_VERSION=1" and "3,90,100,20" gives
        // "AT+MODE_VERSION=3,90,100,20".
        val orderV = aes128.getOrderHex(functionEnum!!.signalling, String.format("AT+MODE_VERSION=%s", index))
        sendData(ParseUtils.hexToByteArray(orderV))
    }

    fun setPowerModeNormalWithIndex(index: String, bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.POWER_MODE_NORMAL
        val orderV = aes128.getOrderHex(functionEnum!!.signalling, String.format("AT+MODE_VERSION=%s", index))
        sendData(ParseUtils.hexToByteArray(orderV))
    }

    fun setPowerModeMoreWithIndex(index: String, bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.POWER_MODE_MORE
        val orderV = aes128.getOrderHex(functionEnum!!.signalling, String.format("AT+MODE_VERSION=%s", index))
        sendData(ParseUtils.hexToByteArray(orderV))
    }

    fun setPowerModeSuperWithIndex(index: String, bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
        functionEnum = BleFunctionEnum.POWER_MODE_SUPER
        val orderV = aes128.getOrderHex(functionEnum!!.signalling, String.format("AT+MODE_VERSION=%s", index))
        sendData(ParseUtils.hexToByteArray(orderV))
    }

    /**
     * The battery variants record their own enum values, so they are told apart from the plain
     * power modes when a reply or timeout is handled.
     */
    fun setPowerModeSuperWithIndexForBattery(index: String, bleOrderListener: BleOrderListener) {
        this.bleOrderListener = bleOrderListener
        countDown.start()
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
        failNum = 0
        countDown.start()
        functionEnum = BleFunctionEnum.TIME
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. The
        // output has a two-digit year, month, day, 24-hour hour, minute and second joined by
        // dashes, in the device's default time zone.
        val fm = SimpleDateFormat("yy-MM-dd-HH-mm-ss")
        val timeSimple = fm.format(Date())
        val assistance = aes128.getOrderHex(functionEnum!!.signalling, "AT+BLUETOOTHTIME=$timeSimple")
        sendData(ParseUtils.hexToByteArray(assistance))
    }

    /**
     * This only swaps the listener that replies and resends use. Nothing is sent and the timer is
     * not touched.
     */
    fun setRampParkSwitchListener(rampPark: BleOrderListener) {
        bleOrderListener = rampPark
    }

    /**
     * Like setAutoDefendOn, this resets failNum and keeps the previously stored listener.
     */
    private fun setResideTime(){
        failNum = 0
        countDown.start()
        functionEnum = BleFunctionEnum.REMAINING_TIME
        var timeOut = aes128.getOrderHex(functionEnum!!.signalling, "AT+GET_REMAINING_TIME")
        sendData(ParseUtils.hexToByteArray(timeOut))
}

    // Resends the pending command when no reply arrives before the timeout.
    @JvmField
    var countDown = object : CountDown(8000, 1000) {
        override fun onTick(millisUntilFinished: Long) {

        }

        @Suppress("Deprecation")
        override fun onFinish() {
            LogManager.v("BleFunctionEnum?>>", functionEnum!!.name)
            // The branches compare by name, which for enum constants matches identity.
            if (functionEnum!!.name == BleFunctionEnum.SEND_RSA.name) {
                // sendRsa does not start countDown again, so this resend happens once per timer
                // run.
                sendRsa()
            }

            if (functionEnum!!.name == BleFunctionEnum.AUTO_DEFEND_ON.name) {
                if (failNum >= 2) {
                } else {
                    failNum += 1
                    setAutoDefendOn()
                }
            }
            // A signalling that contains "00112FFF" also contains "00112F", so this block and the
            // next one both run for such commands.
            if (functionEnum!!.signalling.contains("00112F")) { // 定速巡航
                if (functionEnum!!.name == BleFunctionEnum.CRUISE_CONTROL_OFF.name) {
                    // The resend goes through the same public setter, which restarts countDown. If
                    // there is still no reply, it is resent again 8 s later.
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

            if (functionEnum!!.signalling.contains("00111E")) {
                if (functionEnum!!.name == BleFunctionEnum.LIGHT_SENSE_OFF.name) {
                    setLightSenseOff(bleOrderListener)
                } else if (functionEnum!!.name == BleFunctionEnum.WELCOME_LIGHT_OFF.name) {
                    setWelcomeLightOff(bleOrderListener)
                }
            }
            if (functionEnum!!.signalling.contains("00111D")) {
                if (functionEnum!!.name == BleFunctionEnum.FINGER_BANK_OFF.name) {
                    setTCSOff(bleOrderListener)
                }
            }
            // On resend each power mode is sent again with a fixed index ("1", "3", "2" or "4"),
            // not the index or parameter list of the original call.
            if (functionEnum!!.signalling.contains("001110")) { //保存档位
                // Only these five commands are resent here; the battery power modes are not listed
                // in this block.
                if (functionEnum!!.name == BleFunctionEnum.INDUCTION_QUERY.name) {
                    queryInduction(bleOrderListener)
                } else if (functionEnum!!.name == BleFunctionEnum.POWER_MODE_SUPER.name) {
                    setPowerModeSuperWithIndex("1", bleOrderListener)
                } else if (functionEnum!!.name == BleFunctionEnum.POWER_MODE_MORE.name) {
                    setPowerModeMoreWithIndex("3", bleOrderListener)
                } else if (functionEnum!!.name == BleFunctionEnum.POWER_MODE_NORMAL.name) {
                    setPowerModeNormalWithIndex("2", bleOrderListener)
                } else if (functionEnum!!.name == BleFunctionEnum.POWER_MODE_SAVE.name) {
                    setPowerModeSaveWithIndex("4", bleOrderListener)
                }
            }
            if (functionEnum!!.signalling.contains("001114")) { //速度
                if (functionEnum!!.name == BleFunctionEnum.HILL_DESCENT_OFF.name) {
                    setHillDescentOff(bleOrderListener)
                }
            }

            if (functionEnum!!.signalling.contains("001124")) {
                if (functionEnum!!.name == BleFunctionEnum.RAMP_PARK_OFF.name) {
                    setRampParkOff(bleOrderListener)
                } else if (functionEnum!!.name == BleFunctionEnum.RAMP_PARK_ON.name) {
                    setRampParkOn(bleOrderListener)
                }
            }

                if (functionEnum!!.signalling.contains("001127")) { //助力
                if (functionEnum!!.name == BleFunctionEnum.CAR_ASSISTANCE_OFF.name) {
                    setCarAssistanceOff(bleOrderListener)
                } else if (functionEnum!!.name == BleFunctionEnum.CAR_ASSISTANCE_ON.name) {
                    setCarAssistanceOn(bleOrderListener)
                }
            }
            if (functionEnum!!.signalling.contains("001137")) { //锁马达
                if (functionEnum!!.name == BleFunctionEnum.LOCK_MOTOR_OFF.name) {
                    setLockMotorOff(bleOrderListener)
                }
            }
            if (functionEnum!!.signalling.contains("001256")) {
                if (functionEnum!!.name == BleFunctionEnum.CONTROLLER_VERSION.name) {
                    queryControllerVersion(bleOrderListener)
                }
            }
        }
    }
}
