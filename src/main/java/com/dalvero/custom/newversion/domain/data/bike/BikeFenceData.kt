package com.dalvero.custom.newversion.domain.data.bike

import java.io.Serializable

/**
 * @Description ：车辆围栏信息
 */
data class BikeFenceData(
    val id: String,
    var nickname: String,
    var radius: Int,
    var enabled: Int,
    var code16: String,
    var centerLatitude: Double = -1.0,
    var centerLongitude: Double = -1.0
) : Serializable
