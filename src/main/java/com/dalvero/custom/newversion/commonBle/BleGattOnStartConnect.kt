/*
 * Reports the start of a connection attempt as STAR, with the mac as text.
 */
package com.dalvero.custom.newversion.commonBle

import com.dalvero.custom.newversion.commonBle.bleEnum.BleStatusEnum

internal fun BtDevice.bleGattOnStartConnect(){
    bleConnectListener?.bleConnect(BleStatusEnum.STAR, "$mac")
}
