package com.dalvero.custom.newversion.domain.data.bike

/**
 * <p>
 *     电池界面
 * </p>
 */

data class BatteryInfoData(
    var batteryLevelPercentage: String = "",//电池电量百分比
    var samplingTime: String = "",//下发时间
    var chargeCycleCount: String = "",//充电循环次数
    var batteryTemperature: String = "null",   //电池温度
    var isCharging: String = "",//是否充电
    var remainingMileage: String? ,//剩余续航
    var isOverdue: Boolean = false,//是否逾期
    var socCommand: Boolean = false,
)
