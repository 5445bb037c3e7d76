package com.dalvero.custom.newversion.domain.data.common

/**
 * 广告图
 */

data class AdBannerData(
        var imageUrl: String,
        var skipUrl: String?
)
