/*
 * Bundles three parking feature flags with optional destination recommendation data, and gives
 * access to the destination node of the first recommended item.
 */
package com.baidu.navisdk.pronavi.logic.service.parkrec

import com.baidu.navisdk.model.datastruct.destrec.DestNode
import com.baidu.navisdk.model.datastruct.destrec.DestRecDrivingData

/**
 * 目的地推荐驾驶态数据
 *
 * @param startParkRec 是否开启停车位分析
 * @param startParkSpaceRecOrNav 是否开启智能空间停车位
 * @param startParkSpaceNav 是否开启智能空间停车位导航
 * @param destRecDrivingData 目的地推荐数据
 */
data class DestRecDrivingDataWrapper(
    val startParkRec: Boolean,
    val startParkSpaceRecOrNav: Boolean,
    val startParkSpaceNav: Boolean,
    val destRecDrivingData: DestRecDrivingData?
) {
    /**
     * Returns null when the data is null, its item list is null, or the list is empty; otherwise
     * only the first item's node is used.
     */
    fun getDestNode(): DestNode? {
        val items = destRecDrivingData?.items ?: return null
        if (items.isEmpty()) return null
        return items[0].destNode
    }
}
