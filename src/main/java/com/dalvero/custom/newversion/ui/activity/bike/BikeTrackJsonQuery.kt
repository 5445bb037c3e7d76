/*
 * Fetches the stored cycling track string for the activity's current trip, passing a null id on
 * when no trip is set.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import com.dalvero.custom.newversion.room.RoomUtils

suspend fun queryBikeTrackJson(activity: BikeSmartPowerReportShareActivity): String? =
    RoomUtils.queryCyclingTrackByTrackId(activity.bikeTripInfoData?.id)
