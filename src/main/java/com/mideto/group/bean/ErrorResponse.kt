package com.mideto.group.bean

/**
 * 失败结果：服务端或本地的错误码与说明
 */
data class ErrorResponse(val code: Int, val message: String?)
