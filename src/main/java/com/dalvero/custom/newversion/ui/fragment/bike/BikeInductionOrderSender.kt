package com.dalvero.custom.newversion.ui.fragment.bike

import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import kotlinx.coroutines.delay

/**
 * 蓝牙握手后延迟 500ms 把感应开启指令加入指令队列。
 */
internal class BikeInductionOrderSender {
    suspend fun run() {
        // Waits 500 ms, then queues the order. Nothing is queued while bikeDevice is null.
        delay(500L)
        BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.INDUCTION_ON_BIKE_HOME)
    }
}
