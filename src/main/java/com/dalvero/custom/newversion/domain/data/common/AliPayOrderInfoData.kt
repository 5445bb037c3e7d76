package com.dalvero.custom.newversion.domain.data.common

/**
 * 支付宝订单信息
 */

data class AliPayOrderInfoData(
        var orderInfo: String? = null
)
