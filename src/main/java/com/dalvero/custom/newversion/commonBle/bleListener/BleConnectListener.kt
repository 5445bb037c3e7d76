/*
 * Receives a BLE connection status together with optional, nullable data.
 */
package com.dalvero.custom.newversion.commonBle.bleListener

import com.dalvero.custom.newversion.commonBle.bleEnum.BleStatusEnum

interface BleConnectListener {
    fun bleConnect(status: BleStatusEnum, data: Any?)
}
