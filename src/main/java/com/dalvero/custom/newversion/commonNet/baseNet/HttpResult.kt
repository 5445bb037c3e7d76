package com.dalvero.custom.newversion.commonNet.baseNet

/**
 * 说明: 基础网络返回参数
 */
data class HttpResult<T>(
    var ok: Boolean = false,
    var error: String? = null,
    var info: String? = null,
    var data: T? = null,
    var map: Map<String, Any>? = null
)
