/*
 * Forwards a disconnect as DISCONNECTED, passing whether it was an active disconnect instead of
 * text.
 */
package com.dalvero.custom.newversion.commonBle

import com.dalvero.custom.newversion.commonBle.bleEnum.BleStatusEnum

internal fun BtDevice.bleGattOnDisConnected(isActiveDisConnected: Boolean){
    bleConnectListener?.bleConnect(BleStatusEnum.DISCONNECTED, isActiveDisConnected)
}
