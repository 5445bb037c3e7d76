package com.dalvero.custom.newversion.domain.data.firmware

/**
 * 当前固件信息
 *
 */
data class CurrentInfoData(
    var version: String? = null,
    var content: String? = null
    )
