/*
 * Returns the bike's stored live JSON; throws if BikeDatastore.bikeCode16 is null.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.room.RoomUtils

internal fun queryBikeLayoutJson(): String? = RoomUtils.queryBikeHomeLiveByCode16(BikeDatastore.bikeCode16!!) // 查询车辆实时数据
