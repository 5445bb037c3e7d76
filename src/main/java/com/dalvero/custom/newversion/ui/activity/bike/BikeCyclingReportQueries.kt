/*
 * Looks up the stored cycling track for the activity's current trip, keyed by that trip's id.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import com.dalvero.custom.newversion.room.RoomUtils

fun BikeCyclingReportActivity.queryCyclingTrackJson(): String? {
    return RoomUtils.queryCyclingTrackByTrackId(bikeTripInfoData?.id)
}
