/*
 * Reports a successful connection as SUCCESS, passing the device's mac as text.
 */
package com.dalvero.custom.newversion.commonBle

import com.dalvero.custom.newversion.commonBle.bleEnum.BleStatusEnum

internal fun BtDevice.bleGattOnConnectSuccess(){
    bleConnectListener?.bleConnect(BleStatusEnum.SUCCESS, "$mac")
}
