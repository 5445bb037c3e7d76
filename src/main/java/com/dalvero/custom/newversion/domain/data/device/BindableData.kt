/*
 * Six nullable string properties without defaults, so each must be passed at construction, though
 * null is allowed.
 */
package com.dalvero.custom.newversion.domain.data.device

data class BindableData(
    var bikeGpsExt: String?,
    var bikeSoeExt: String?,
    var bikeSocExt: String?,
    var bikeTirePressureExtFront: String?,
    var bikeTirePressureExtRear: String?,
    var bikeGpsExtH5: String?,
)
