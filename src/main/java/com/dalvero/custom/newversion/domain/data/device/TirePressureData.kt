/*
 * Front and rear tire pressure, status, ext flag and temperature, plus a Long time; no field has a
 * default, so every argument must be passed.
 */
package com.dalvero.custom.newversion.domain.data.device

class TirePressureData(
    var rearTire: String?,
    var rearTireStatus: Int?,
    var rearTireExt: Boolean,
    var frontTire: String?,
    var frontTireStatus: Int?,
    var frontTireExt: Boolean,
    var frontTemp: Int?,
    var rearTemp: Int?,
    var tireTime: Long?
)
