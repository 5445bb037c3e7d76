/*
 * Holds a location as province, city and county, any of which may be null.
 */
package com.dalvero.custom.newversion.domain.data.bike

data class TripRankReloadCityData(
    var province: String?,
    var city: String?,
    var county: String?
)
