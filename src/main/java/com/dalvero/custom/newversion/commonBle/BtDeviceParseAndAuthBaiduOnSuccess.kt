/*
 * Notifies the device's connection listener, when set, of ON_NOTIFY_SUCCESS, passing the device
 * MAC as text.
 */
package com.dalvero.custom.newversion.commonBle

import com.dalvero.custom.newversion.commonBle.bleEnum.BleStatusEnum

/**
 * 解析发送百度鉴权内部处理  成功
 * */
class BtDeviceParseAndAuthBaiduOnSuccess(val device: BtDevice) {
    fun run() {
        device.bleConnectListener?.bleConnect(BleStatusEnum.ON_NOTIFY_SUCCESS, device.mac.toString())
    }
}
