package com.dalvero.custom.newversion.domain.data.bike

import java.io.Serializable

/**
 * 扫码获取的车辆信息
 */
data class ScanBikeInfoData(
    var type: Int = -1, //  扫描二维码的类型
    var code16: String? = null,//  车辆编号 code16
    var prefixName: String? = null,//  车型
    var model: String? = null,//  车型
    var chassisNumber: String? = null,//  车架号
    var gpsId: String? = null,//  GPS 设备编号
    var bikeUrl: String? = null,//  车辆的 URL 地址
    var btMac: String? = null,//  车辆蓝牙 MAC
    var userId: String? = null,//  车辆的拥有者 id
    var platform: String? = null,//  平台
    var activate: Boolean = false,//  车辆是否激活
    var btMacInvalid: Boolean = false,//  btMac 是否无效
    var color: String? = null,//  车辆的颜色
    var bindUser: String? = null,//  绑定车辆用户的信息
    var tftBtMac: String? = null,//  TFT 蓝牙 MAC
    var tftWifiMac: String? = null,//  TFT WiFi MAC
    var nonfc: Boolean = false,//  是否为非 NFC 车
    var bikeExpireSpec: Int? = null,
    var smart: Int? = null,
    var brand: String? = null//  品牌
) : Serializable {
    companion object {
        /**
         * A fixed serialVersionUID stops Java from deriving one from the class shape, so fields
         * can change; changing this value makes previously serialized instances fail with
         * InvalidClassException.
         */
        private const val serialVersionUID = 1L
    }
}
