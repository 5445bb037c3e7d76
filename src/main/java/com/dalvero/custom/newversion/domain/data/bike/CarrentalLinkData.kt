/*
 * Carries two nullable link strings, one for WeChat, one for Alipay.
 */
package com.dalvero.custom.newversion.domain.data.bike

data class CarrentalLinkData(
    val WeChat: String?,//微信
    val Alipay: String?//支付宝
)
