/*
 * Carries a single nullable day ranking, stored as text.
 */
package com.dalvero.custom.newversion.domain.data.bike

data class TripRankingData (
    var dayRanking: String?
)
