/*
 * Groups one trip's values as nullable text, each defaulting to null so any subset can be passed.
 */
package com.dalvero.custom.newversion.domain.data.bike

/**
 * Only tooktime is read-only after construction; the other fields can be reassigned.
 */
data class TripSummaryData(
    val tooktime: String? = null,
    var milage: String? = null,
    var milageunit: String? = null,
    var carbonemission: String? = null,
    var carbonemissionunit: String? = null,
    var starttime: String? = null,
    var endtime: String? = null,
    var date:String? = null,
)
