/*
 * Reads from Room the detail entity for the bike whose code is BikeDatastore.bikeCode16; the
 * result may be null.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import com.dalvero.custom.database.entity.BikeDetailEntity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.room.RoomUtils

/** 从 Room 读车辆详情 */
internal class BikeDetailQuery {
    suspend fun run(): BikeDetailEntity? = RoomUtils.queryBikeDetail(BikeDatastore.bikeCode16)
}
