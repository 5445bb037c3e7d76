package com.dalvero.custom.newversion.domain.data.bike

/**
 * 爱车服务项：接口 bike/config/show/bike/service 返回的就是 TopBanner 列表（LoveBikeServiceAdapter 也按 TopBanner 显示）
 */
typealias LoveBikeServiceData = TopBanner
