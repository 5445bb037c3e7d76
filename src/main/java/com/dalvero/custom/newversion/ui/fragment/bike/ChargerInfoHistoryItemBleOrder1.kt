/*
 * After a 50 ms suspend, queues the charger history-item command on the bike device; if no device
 * is set, nothing is queued.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum

import kotlinx.coroutines.delay

/**
 * 延迟后加入查询历史充电信息指令
 */
suspend fun chargerInfoHistoryItemBleOrder1() {
    delay(50)
    BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.CHARGER_INFO_HISTORY_ITEM)
}
