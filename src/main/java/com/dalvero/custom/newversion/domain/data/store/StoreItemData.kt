package com.dalvero.custom.newversion.domain.data.store

/**
 *@description: 门店列表
 */
data class StoreItemData(
    var id: String?,
    //门店名称
    val storeName: String?,
    val longitude: Double?=null,
    val latitude: Double?=null,
    val locationAddress: String?=null,
    val distance: Int?=null,
    val serviceTime1: String?=null,
    val serviceTime2: String?=null,
    val storePhone: String?=null,
    val storeImage: String?=null,
)
