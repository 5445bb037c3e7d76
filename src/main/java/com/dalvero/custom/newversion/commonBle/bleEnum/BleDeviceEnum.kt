package com.dalvero.custom.newversion.commonBle.bleEnum

/**
 * BtDevice 连接的设备种类：车辆控制器，或组合屏（见 BleDeviceConstant 的 bikeDevice / zuHePingDevice）
 */
enum class BleDeviceEnum {
    //车辆
    BIKE,

    //组合屏
    ZUHEPING
}
