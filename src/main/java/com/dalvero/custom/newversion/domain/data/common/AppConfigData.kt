package com.dalvero.custom.newversion.domain.data.common

/**
 *  APP一些配置Data
 */
data class AppConfigData(
        var servicephone: String? = null,   //: 客服电话
        var bikeurl: String?= null,
        var homeurl: String? = null,
        var speechscreen: String? = null,
        var bteigenvalue: String? = null,
        var feedback: String? = null
)
