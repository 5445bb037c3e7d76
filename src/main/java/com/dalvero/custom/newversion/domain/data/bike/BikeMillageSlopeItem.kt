/*
 * Pairs a mileage with a slope as an immutable, nullable, serializable item.
 */
package com.dalvero.custom.newversion.domain.data.bike

import java.io.Serializable

data class BikeMillageSlopeItem(
    val mileage:Int?,
    val slope:Double?,
):Serializable
