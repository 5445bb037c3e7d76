/*
 * One sampled ride record, Java-serializable, with every field nullable.
 */
package com.dalvero.custom.newversion.domain.data.bike

import java.io.Serializable

/**
 * Only samplingHMS and speed can be reassigned after construction.
 */
data class BikeRideDetailItem(
    val terminalId: String?,
    val samplingTime: Long?,
    val rideNumber: String?,
    val slope: Double?,
    val sensorTemperature: Int?,
    val gear: Int?,
    val n2Flag: Int?,
    val power: Int?,
    val mileage: Int?,
    var samplingHMS: String?,
    var speed: Double?,
) : Serializable
