/*
 * Groups rear and front WheelTireData, both defaulting to null; updateTime has no default, so
 * callers must always supply it, even as null.
 */
package com.dalvero.custom.newversion.domain.data.device

data class TirePressureDetailData(
    // 后轮
    val rearWheel: WheelTireData? = null,
    // 前轮
    val frontWheel: WheelTireData? = null,
    // 轮胎更新时间
    val updateTime: String?
)
