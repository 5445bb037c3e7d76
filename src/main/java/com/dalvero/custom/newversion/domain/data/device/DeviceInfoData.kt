/*
 * Device record implementing Serializable, so it can travel through Java serialization; model
 * defaults to empty, bind to false.
 */
package com.dalvero.custom.newversion.domain.data.device

import java.io.Serializable

data class DeviceInfoData(
    var name: String,// 设备名
    var equipmentId: String,// 设备id
    var model: String? = "",
    var coverImg: String,// 设备图片
    var bind: Boolean = false,// 是否已绑定
) : Serializable
