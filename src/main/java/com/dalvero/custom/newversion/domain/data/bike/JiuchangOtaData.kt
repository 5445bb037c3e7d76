package com.dalvero.custom.newversion.domain.data.bike

/**
 *功    能：九畅ota升级数据返回
 */
 data class JiuchangOtaData(
    var needUpgrade: Boolean,
    var newVersion: String = "",
    var url: String = "",
    var version: String = "",
    var remark: String = "",
){}
