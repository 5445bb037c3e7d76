/*
 * Waits 50 ms, then queues the SOE_CHARGER_HISTORY_ITEM order on the bike device. Nothing is
 * queued when bikeDevice is null.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum

import kotlinx.coroutines.delay

/**
 * 读取充电列表数据1
 */
internal class BikeHomeFragmentSoeChargerHistoryItemBleOrder {
    suspend operator fun invoke() {
        delay(50)
        BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.SOE_CHARGER_HISTORY_ITEM)
    }
}
