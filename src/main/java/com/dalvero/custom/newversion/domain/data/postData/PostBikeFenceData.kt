/*
 * Describes a circular fence for one bike, with center coordinates, a radius and an enabled flag.
 */
package com.dalvero.custom.newversion.domain.data.postData

/**
 * Only id can be left out, and it defaults to an empty string.
 */
data class PostBikeFenceData(
    var id: String? = "",
    var nickname: String,
    var code16: String,
    var centerLatitude: Double,
    var centerLongitude: Double,
    var radius: String,
    var enabled: Int
)
