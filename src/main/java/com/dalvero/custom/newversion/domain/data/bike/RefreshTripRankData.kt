package com.dalvero.custom.newversion.domain.data.bike

import java.io.Serializable

/**
 * 刷新骑行排行榜的数据
 */
data class RefreshTripRankData(
    var province: String? = "",  //省
    var city: String? = "",  //市
    var isLocationSuccess: Boolean = false  //是否定位成功
) : Serializable
