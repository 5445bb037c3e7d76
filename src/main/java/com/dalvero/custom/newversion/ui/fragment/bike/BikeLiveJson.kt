package com.dalvero.custom.newversion.ui.fragment.bike

import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.room.RoomUtils

// 查询车辆实时数据
internal fun queryBikeLiveJson(): String? = RoomUtils.queryBikeHomeLiveByCode16(BikeDatastore.bikeCode16!!)
