/*
 * Reports that the notify subscription succeeded, passing the mac as text.
 */
package com.dalvero.custom.newversion.commonBle

import com.dalvero.custom.newversion.commonBle.bleEnum.BleStatusEnum

internal fun BtDevice.bleNotifyOnNotifySuccess(){
    bleConnectListener?.bleConnect(
        BleStatusEnum.ON_NOTIFY_SUCCESS,
        "$mac"
    )
}
