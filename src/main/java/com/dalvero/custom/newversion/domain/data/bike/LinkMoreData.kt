package com.dalvero.custom.newversion.domain.data.bike

import java.io.Serializable

/**
 * linkMore接口返回数据
 * OrderLogUrl 订单记录
 * RedeemCodeUrl 优惠券
 */
data class LinkMoreData(
    val orderLogUrl: String? = null,
    val redeemCodeUrl: String? = null
):Serializable
