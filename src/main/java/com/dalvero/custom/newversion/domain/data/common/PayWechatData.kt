package com.dalvero.custom.newversion.domain.data.common

//微信支付接口返回
data class PayWechatData(
    var appid: String? ="",
    var partnerId: String? = "",
    var prepayId: String? = "",
    var packageVal: String? = "",
    var nonceStr: String? = "",
    var timestamp: String? = "",
    var sign: String? = ""
)
