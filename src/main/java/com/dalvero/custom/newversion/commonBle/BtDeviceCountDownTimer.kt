/*
 * Runs a five-second countdown with one-second ticks that do nothing, and reports a timeout for
 * the device's pending order when it expires.
 */
package com.dalvero.custom.newversion.commonBle

import android.os.CountDownTimer
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum

class BtDeviceCountDownTimer(private val device: BtDevice) : CountDownTimer(5000, 1000) {
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        // With no functionEnum there is no order to time out, so nothing is reported.
        if (device.functionEnum == null) {

        } else {
            device.bleData.errorDesc = "蓝牙失败:蓝牙超时"
            device.bleData.endTime = System.currentTimeMillis()
            device.bleOrderListener?.bleOrder(BleOrderStatusEnum.TIMEOUT, device.bleData)
            device.bleQueueManager.updateQueueOrderStatus(
                device.functionEnum,
                BleOrderStatusEnum.TIMEOUT
            )
        }

    }
}
