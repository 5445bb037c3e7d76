/*
 * Mutable data class pairing code16 with a nickname, where both fields are nullable.
 */
package com.dalvero.custom.bean.postBean

data class PostDeviceUpdateBikeInfoBean(   // 实体类，用于封装车辆信息数据
    var code16: String? = "",    // 车辆的标识码，字符串类型，默认为空字符串
    var nickName: String? = ""   // 车辆的昵称，字符串类型，默认为空字符串
)
