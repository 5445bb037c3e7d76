package com.dalvero.custom.newversion.domain.data.bike

import java.io.Serializable

/**
 * 上传凭证Card
 * */
data class CustomerCardDetailData(
    var name: String?,
    var amount: String?,
    var buyDate: String?,
    var storeName: String?,
    var storeId: String?,
    var attachType: String?,
) : Serializable
