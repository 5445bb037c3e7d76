/*
 * Serializable trip record; createtime is its only non-nullable field, so every construction must
 * supply a Long.
 */
package com.dalvero.custom.newversion.domain.data.bike

import java.io.Serializable

data class TripLast(
    val mileage: Double?,
    val runtimes: Int?,
    val speed: Double?,
    val createtime: Long,
    val pathImg: String?,
    val gpsId: String?,
    val startTime: Long?,
    val endTime: Long?
) : Serializable
