/*
 * Holds one sampled trip point (position, speed, direction, optional address and sampling time),
 * defaulting to zero or null.
 */
package com.dalvero.custom.newversion.domain.data.bike

data class BikeTripInfoDetailData(
        @JvmField var longitude: Double  = 0.0,
        @JvmField var latitude: Double  = 0.0,
        @JvmField var speed: Float  = 0.0f,
        @JvmField var direction: Float  = 0.0f,
        @JvmField var address: String? = null,
        @JvmField var samplingtime: Long  = 0
)
