/*
 * Reports a connection failure as FAIL, with the exception's text, which reads "null" when none
 * was given.
 */
package com.dalvero.custom.newversion.commonBle

import com.clj.fastble.exception.BleException
import com.dalvero.custom.newversion.commonBle.bleEnum.BleStatusEnum

internal fun BtDevice.bleGattOnConnectFail(
    exception: BleException?,
){

    bleConnectListener?.bleConnect(BleStatusEnum.FAIL, "$exception")
}
