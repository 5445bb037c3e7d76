/*
 * Pairs a command with its order status; only the status can be reassigned.
 */
package com.dalvero.custom.newversion.commonBle.bleQueue

import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum

/**
 * Equality and hashCode cover statusEnum too, so changing it changes both.
 */
data class BleQueueData(
    //待发送指令
    val functionEnum: BleFunctionEnum,
    //当前状态
    var statusEnum: BleOrderStatusEnum,
)
