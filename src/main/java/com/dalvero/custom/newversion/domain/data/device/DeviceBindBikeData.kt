/*
 * Record of one bike with its bind state; isSelect is the only property with a default, starting
 * unselected at false.
 */
package com.dalvero.custom.newversion.domain.data.device

data class DeviceBindBikeData(
    var code16: String?,
    var model: String?,
    var bikeImg: String?,
    var color: String?,
    var bind: Boolean,
    var bindTime: String?,
    var chassisnumber: String?,
    var isSelect: Boolean = false,
)
