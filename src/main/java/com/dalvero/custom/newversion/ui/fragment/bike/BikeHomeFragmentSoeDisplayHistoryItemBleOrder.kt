/*
 * Waits 50 ms, then queues the SOE_DISPLAY_HISTORY_ITEM order on the bike device. A null
 * bikeDevice means no order is queued.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum

import kotlinx.coroutines.delay

/**
 * 读取充电列表数据2
 */
internal class BikeHomeFragmentSoeDisplayHistoryItemBleOrder {
    suspend operator fun invoke() {
        delay(50)
        BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.SOE_DISPLAY_HISTORY_ITEM)
    }
}
