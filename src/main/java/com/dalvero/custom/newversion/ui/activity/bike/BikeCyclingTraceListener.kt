/*
 * Receives the result of a track-correction request and always gives the report activity a list of
 * points. On success it passes the corrected points; on failure it rebuilds the raw recorded
 * coordinates, so the route can still be drawn.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import com.amap.api.maps.model.LatLng
import com.amap.api.trace.TraceListener
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoDetailData

class BikeCyclingTraceListener(
    private val bikeTripInfoDetailData: List<BikeTripInfoDetailData>,
    private val activity: BikeCyclingReportActivity
) : TraceListener {
    override fun onFinished(
        lineId: Int,
        points: MutableList<LatLng>?,
        distance: Int,
        waitingTime: Int
    ) {
        // points, as returned by the trace service, may be null.
        activity.setTraceRecords(points)
    }

    override fun onRequestFailed(lineId: Int, errorInfo: String?) {
        // Keeps the recorded order of the detail records, so the fallback line follows the ride as
        // logged.
        val latLngList = bikeTripInfoDetailData.map {
            LatLng(it.latitude, it.longitude)
        }
        activity.setTraceRecords(latLngList)
    }

    override fun onTraceProcessing(lineId: Int, index: Int, segments: MutableList<LatLng>?) {
    }

}
