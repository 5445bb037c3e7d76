package com.dalvero.custom.newversion.domain.data.common

/**
 * APP 配置信息
 *
 * @param appversion APP版本更新信息
 * @param appconfig APP一些配置
 */

data class AppConfigVersionData (
        var appversion: AppVersionData? = null,
        var appconfig: AppConfigData? = null
)
