package com.dalvero.custom.newversion.ui.fragment.bike

import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import kotlinx.coroutines.delay

/**
 * 蓝牙握手后延迟 500ms 把感应开启指令加入指令队列。
 */
internal class BikeInductionOrderSender {
    suspend fun run() {
        // Waits 500 ms, then queues the order. Nothing is queued while bikeDevice is null, nor once
        // another bike was chosen meanwhile (the order is for the bike that shook hands).
        val mac = BleDeviceConstant.bikeDevice?.mac
        delay(500L)
        if (BleDeviceConstant.bikeDevice?.mac != mac) return
        BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.INDUCTION_ON_BIKE_HOME)
    }
}
