/*
 * Mutable holder for one share request's fields; every property has a default, so an empty
 * instance can be built and filled in later.
 */
package com.dalvero.custom.newversion.domain.data.common

data class WechatShareData(
    var type: Int = 0,
    var imageData: String? = null,
    var title: String? = null,
    var content: String? = null,
    var wechatMPId: String? = null,
    var wechatShareImg: String? = null,
    var wechatUrl: String? = null,
    var shareUrl: String? = null,
    var wechatState: String? = null
)
