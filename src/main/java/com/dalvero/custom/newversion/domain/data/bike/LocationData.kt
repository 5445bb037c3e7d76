/*
 * Holds one serializable location sample with coordinates, address and sampling time, each
 * nullable.
 */
package com.dalvero.custom.newversion.domain.data.bike

import java.io.Serializable

data class LocationData(
    var longitude: Double?,
    var latitude: Double?,
    var address: String?,
    var samplingtime: Long?
):Serializable {
}
