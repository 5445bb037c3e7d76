/*
 * Reads the cached live JSON from Room for the current bike code.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.room.RoomUtils

internal suspend fun queryBikeHomeLiveJson(): String? =
    RoomUtils.queryBikeHomeLiveByCode16(BikeDatastore.bikeCode16!!)
