/*
 * Summarizes one rider's monthly ranking with profile, rank, rank change and mileage, every field
 * nullable.
 */
package com.dalvero.custom.newversion.domain.data.bike

import java.io.Serializable

/**
 * Works with Java serialization because every field is a String, Int or Long.
 */
data class TripRankMonthTrendData(
    var avatarurl: String?,
    var nickname: String?,
    var model: String?,
    var type: String?,
    var percent: String?,
    var ranking: Int?,
    var upRanking: Int?,
    var mileage: Long?,
) : Serializable
