/*
 * Carries a mileage and ranking pair, both kept as nullable Strings.
 */
package com.dalvero.custom.newversion.domain.data.bike

data class TripRankLastData(
    var mileage:String?,
    var ranking:String?
)
