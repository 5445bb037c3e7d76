package com.dalvero.custom.newversion.ui.activity.bike

import com.dalvero.custom.database.entity.PcdsDetailEntity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.room.RoomUtils

/**
 * 从数据库查询当前车辆的 pcds 缓存数据
 */
suspend fun queryPcdsDetailEntity(): PcdsDetailEntity? = RoomUtils.queryPcdsDetail(BikeDatastore.bikeCode16)
