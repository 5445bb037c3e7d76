/*
 * Reports an order status with its data; as a fun interface, a lambda can implement it.
 */
package com.dalvero.custom.newversion.commonBle.bleListener

import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum

fun interface BleOrderListener {
    fun bleOrder(status: BleOrderStatusEnum, data: BleData)
}
