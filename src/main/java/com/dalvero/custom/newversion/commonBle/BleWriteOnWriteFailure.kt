/*
 * Handles a failed write by recording the error, marking the queued order FAIL, notifying the
 * order listener and disconnecting.
 */
package com.dalvero.custom.newversion.commonBle

import com.clj.fastble.exception.BleException
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum

internal fun BtDevice.bleWriteOnWriteFailure(exception: BleException?){
    // Cancelled first so the timer cannot later also report TIMEOUT for this order.
    countDown.cancel()
    bleData.errorDesc = "蓝牙失败:${exception?.description}"
    functionEnum?.let {
        bleQueueManager.updateQueueOrderStatus(
            it,
            BleOrderStatusEnum.FAIL
        )
    }
    bleOrderListener?.bleOrder(BleOrderStatusEnum.FAIL, bleData)
    disConnect()
}
