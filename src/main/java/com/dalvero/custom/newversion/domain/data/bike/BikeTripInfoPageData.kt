package com.dalvero.custom.newversion.domain.data.bike

/**
 * 自行车行程分页数据
 */
data class BikeTripInfoPageData(
        @JvmField val list:MutableList<BikeTripInfoData>,
        var hasNast:Boolean = false)
