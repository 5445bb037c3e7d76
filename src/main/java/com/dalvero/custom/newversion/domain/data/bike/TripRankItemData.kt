/*
 * Holds one rider's entry in a trip ranking: place, stat date, mileage and rank, plus the avatar,
 * nickname and model shown with it.
 */
package com.dalvero.custom.newversion.domain.data.bike

/**
 * Only mileage and ranking are non-null; every other field, coordinates included, is a nullable
 * String.
 */
data class TripRankItemData(
    var id: String?,
    var usercode: String?,
    var gpsid: String?,
    var code16: String?,
    var province: String?,
    var city: String?,
    var county: String?,
    var longitude: String?,
    var latitude: String?,
    var statdate: String?,
    var mileage: Long,
    var createtime: String?,
    var createman: String?,
    var updatetime: String?,
    var updateman: String?,
    var ranking: Int,
    var avatarurl: String?,
    var nickname: String?,
    var model: String?,
)
