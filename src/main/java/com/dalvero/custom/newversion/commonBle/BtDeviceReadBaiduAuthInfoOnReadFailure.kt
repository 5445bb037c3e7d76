/*
 * Handles a failed read of the auth characteristic by reporting FAIL to any set listener, then
 * disconnecting the device.
 */
package com.dalvero.custom.newversion.commonBle

import com.dalvero.custom.newversion.commonBle.bleEnum.BleStatusEnum

/**
 * 读取百度鉴权特征值  失败
 * */
class BtDeviceReadBaiduAuthInfoOnReadFailure(val device: BtDevice) {
    fun run() {
        // 回调蓝牙连接状态，提示为失败
        device.bleConnectListener?.bleConnect(BleStatusEnum.FAIL, "读取鉴权特征值失败")
        // 断开连接
        device.disConnect()
    }
}
