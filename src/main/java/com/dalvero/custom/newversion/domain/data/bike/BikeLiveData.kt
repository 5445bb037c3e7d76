/*
 * Live bike state snapshot whose fields are all nullable vars, so a held instance can be updated
 * in place.
 */
package com.dalvero.custom.newversion.domain.data.bike

import java.io.Serializable

data class BikeLiveData(
    var acc: Int?,
    var isDefend: Boolean?,
    var gpsSignal: Int?,
    var charge: Boolean?,
    var samplingTime: Long?,
    var location: LocationData?,
    var silence: Boolean?,
    var battery: Int?,
    var remainingMileage: String?,
    var locationSignal: Int?,
) : Serializable
