/*
 * Reports the given reason as FAIL to the connect listener, then disconnects.
 */
package com.dalvero.custom.newversion.commonBle

import com.dalvero.custom.newversion.commonBle.bleEnum.BleStatusEnum

internal fun BtDevice.parseAndAuthBaiduOnFailed(reason: String){
    bleConnectListener?.bleConnect(
        BleStatusEnum.FAIL, reason
    )
    disConnect()
}
