package com.dalvero.custom.newversion.ui.activity.bike

import com.amap.api.maps.model.LatLng
import com.amap.api.trace.TraceListener
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoDetailData

class BikeCyclingTraceListener(
    private val bikeTripInfoDetailData: List<BikeTripInfoDetailData>,
    private val activity: BikeCyclingReportActivity
) : TraceListener {
    override fun onFinished(
        p0: Int,
        p1: MutableList<LatLng>?,
        p2: Int,
        p3: Int
    ) {
        // p1 holds the points returned by the trace service and may be null.
        activity.setTraceRecords(p1)
    }

    override fun onRequestFailed(p0: Int, p1: String?) {
        // If trace correction fails, the raw recorded points are drawn in their original order.
        val latLngList = bikeTripInfoDetailData.map {
            LatLng(it.latitude, it.longitude)
        }
        activity.setTraceRecords(latLngList)
    }

    override fun onTraceProcessing(p0: Int, p1: Int, p2: MutableList<LatLng>?) {
    }

}
