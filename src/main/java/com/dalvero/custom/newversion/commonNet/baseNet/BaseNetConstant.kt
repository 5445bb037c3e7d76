package com.dalvero.custom.newversion.commonNet.baseNet

/**
 * 说明: 基础网络请求常量
 */
object BaseNetConstant {
    /**
     * These are var, not const, so they can be reassigned at runtime. No unit is fixed here.
     */
    var CONNECT_TIMEOUT = 10 //连接超时
    var READ_TIMEOUT = 10 //读取超时
    var WRITE_TIMEOUT = 10 //写入超时
}
