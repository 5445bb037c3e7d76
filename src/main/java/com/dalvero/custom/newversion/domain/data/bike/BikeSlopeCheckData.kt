package com.dalvero.custom.newversion.domain.data.bike

/**
 * All four fields are nullable but have no defaults, so each must be passed.
 */
data class BikeSlopeCheckData(
    var videoUrl: String?,//; 视频链接
    var imageUrl: String?,//; 图文链接
    var title: String?,//; 标题
    var content: String?,//; 描述
)
