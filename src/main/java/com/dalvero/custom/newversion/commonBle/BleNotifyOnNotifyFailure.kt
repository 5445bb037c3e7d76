/*
 * Reports a failed notify subscription as ON_NOTIFY_FAILURE, then sets connectStatus to 0 before
 * calling disConnect().
 */
package com.dalvero.custom.newversion.commonBle

import com.clj.fastble.exception.BleException
import com.dalvero.custom.newversion.commonBle.bleEnum.BleStatusEnum

internal fun BtDevice.bleNotifyOnNotifyFailure(exception: BleException?){
    bleConnectListener?.bleConnect(
        BleStatusEnum.ON_NOTIFY_FAILURE, "$exception"
    )
    connectStatus = 0
    disConnect()
}
