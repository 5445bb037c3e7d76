package com.dalvero.custom.newversion.domain.data.bike

/**
 * @Description ：车辆详情信息
 */
data class BikeDetailData(
    var code16: String,
    var createtime: String,
    var cellphone: String,
    var realname: String,
    var nickname: String,
    var model: String,
    var color: String,
    var gpsid: String,
    var platform: String,
    var btmac: String,
    var chassisnumber: String,
    var productId: String,
    var version: String,
    var upgrade: Boolean,
    var ownerphone: String,
    var share: Boolean,
    var bikeurl: String,
    var smart: Boolean,
    var gpsExt: Boolean,
    var tfted: Boolean,
    var tftWifiMac: String,
    var tftBtMac: String,
    var brand: String,
    var displayModel: String,
    var bleMac10: String
)
