package com.dalvero.custom.newversion.domain.data.bike

import java.io.Serializable

/**
 * Every field is nullable with no default, so all must be passed and missing values stay null.
 * Java serialization also needs the list elements to be Serializable, or writing throws
 * NotSerializableException.
 */
data class BikeTripDriveData(
    val avgSlope: Double?, //平均坡度
    val maxSlope: Double?,  //最大坡度
    var downMaxSlope: Double?,
    val gear1Percent: String?,  //一档里程百分比
    val gear2Percent: String?,  //二档里程百分比
    val gear3Percent: String?,  //三档里程百分比
    val nitroCount: Int?, //尼氪使用次数
    val nitroTime: Int?, //尼氪使用时长
    val maxPower: Int?, //最大功率
    val powerConsume: Int?,  //耗电量
    val mileage: Int?,  //里程
    val ridePerformance: String?,   //骑行表现
    val rideScript: String?,  //骑行脚本
    var socConsume: Int?, //SOC消耗
    val detailList: List<BikeRideDetailItem>?,
    var rideTypeId: Int?, //骑行模式ID
    var upCount: Int?,  //上坡次数
    var downCount: Int?,    //下坡次数
    var powerRecover: Int?, //电能回收
    val millageSlopeList: List<BikeMillageSlopeItem>?, //里程坡度信息集合
    val ylMileage: Int?
) : Serializable
