package com.dalvero.custom.newversion.domain.data.bike

/**
 * Holds the same two fields as BindingCardDetailData plus store details; every field may be null.
 */
data class BindingCardDetailStoreData(
    var chassisnumber: String?,//车架号
    var buyDate: String?,//购买日期
    var storeImage: String?,//门店图片
    var distance: Long?,//门店距离
    var serviceTime1: String?,//门店服务时间
    var serviceTime2: String?,//门店服务时间
    var latitude: String?,//门店坐标
    var longitude: String?,//门店坐标
    var storeID: String?,//门店ID
    var type: String?,//类型
    var locationAddress: String?,//门店地址
    var storePhone: String?,//门店电话
    var storeName: String?,//门店名称
)
