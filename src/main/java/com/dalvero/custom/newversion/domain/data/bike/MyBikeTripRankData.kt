/*
 * Holds one mutable, nullable name that defaults to an empty string.
 */
package com.dalvero.custom.newversion.domain.data.bike

data class MyBikeTripRankData(
        var name: String? = "",
)
