/*
 * Holds battery setting values in a data class whose properties are all nullable and mutable, and
 * which implements java.io Serializable.
 */
package com.dalvero.custom.newversion.domain.data.bike

import java.io.Serializable

data class BatterySettingGetData(
    var code16: String?,
    var phone: String?,
    var status: Int?,

    var batterytype:String?,
    var voltage:String?,
    var capacityah:String?,
    var image:String?,
    var boosted:Boolean?,
    var createtime:String?,
    var createby:String?
) : Serializable
