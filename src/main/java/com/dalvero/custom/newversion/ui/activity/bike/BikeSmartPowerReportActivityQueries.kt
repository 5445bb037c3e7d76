package com.dalvero.custom.newversion.ui.activity.bike

import com.dalvero.custom.newversion.room.RoomUtils

/** 根据当前骑行记录的 id 查询 Room 中缓存的骑行轨迹 JSON。 */
internal fun BikeSmartPowerReportActivity.queryCyclingTrackJson(): String? {
    // When no trip record is set, a null id is passed.
    return RoomUtils.queryCyclingTrackByTrackId(bikeTripInfoData?.id)
}
