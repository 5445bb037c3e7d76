package com.dalvero.custom.newversion.domain.data.common

/**
 * APP 版本 配置型 校验 数据
 */

data class AppConfigCheckVersionData(
        var id: Int = 0,
        var configtype: String? = null,
        var configkey: String? = null,
        var configvalue: Int = 0,
        var createtime: String? = null,
        var updatetime: String? = null
)
