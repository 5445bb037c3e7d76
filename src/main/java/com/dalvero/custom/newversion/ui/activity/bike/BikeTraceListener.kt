/*
 * Turns the result of AMap trace correction into one polyline for the report activity through
 * setTraceRecords. On success it passes the corrected points; on failure it rebuilds the line from
 * the recorded coordinates, in their recorded order.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import com.amap.api.maps.model.LatLng
import com.amap.api.trace.TraceListener
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoDetailData

/** 轨迹纠偏回调：成功时使用纠偏后的点，失败时把原始点转成高德 [com.amap.api.maps.model.LatLng]。 */
class BikeTraceListener(
    private val bikeTripInfoDetailData: MutableList<BikeTripInfoDetailData>,
    private val activity: BikeSmartPowerReportActivity
) : TraceListener {
    override fun onRequestFailed(lineId: Int, errorInfo: String?) {
        val overlay = mutableListOf<LatLng>()
        bikeTripInfoDetailData.forEach {
            overlay.add(LatLng(it.latitude, it.longitude))
        }
        activity.setTraceRecords(overlay)
    }

    override fun onFinished(
        lineId: Int,
        linePoints: MutableList<LatLng>?,
        distance: Int,
        waitingTime: Int
    ) {
        // linePoints is passed on unchanged, including when it is null.
        activity.setTraceRecords(linePoints)
    }

    override fun onTraceProcessing(lineId: Int, index: Int, segments: MutableList<LatLng>?) {
    }
}
