/*
 * Shows one recorded bike trip on an AMap map, along with its date, start and end times and
 * addresses, distance, duration, average speed and carbon figure. The trip arrives as a serialized
 * intent extra and fills the text fields at once. The track is only requested after the map
 * reports it has loaded, which is what links onMapLoaded to the network query. The returned points
 * are sent to LBSTraceClient for correction when that client exists, and are drawn raw otherwise.
 * setTraceRecords draws either result as a gradient polyline with start and end markers.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.animation.ArgbEvaluator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.trace.LBSTraceClient
import com.amap.api.trace.TraceListener
import com.amap.api.trace.TraceLocation
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeCyclingTrackPortBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoData
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoDetailData
import com.dalvero.custom.newversion.utils.common.DistanceUtils
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import com.dalvero.custom.review.utils.CoreLogUtils
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 骑行轨迹
 *
 */
class BikeCyclingTrackPortActivity : BaseBindingActivity<ActivityBikeCyclingTrackPortBinding>(),
    AMap.OnMapLoadedListener {
    /**
     * Set once by initMap from the MapView; later calls reuse it and treat a null map as a no-op
     * through safe calls.
     */
    private var mAmap: AMap? = null
    /**
     * Source of every displayed field and of the start/end times sent in the track query; null if
     * the extra is missing or of another type.
     */
    private var bikeTripInfoData: BikeTripInfoData? = null
    /**
     * Stays null if construction threw, and queryNetData then skips correction.
     */
    private var lbsTraceClient: LBSTraceClient? = null
    override fun getLayoutRes() = R.layout.activity_bike_cycling_track_port

    override fun initView(savedInstanceState: Bundle?) {
        // A missing or wrongly typed extra yields null through the safe cast rather than throwing
        // here.
        bikeTripInfoData = intent.getSerializableExtra("bikeTripeInfo") as? BikeTripInfoData
        binding?.apply {
            toolbar.tvTitle.text = "骑行详情"
            toolbar.ivBack.setOnClickListener {
                finish()
            }
            // MapView needs onCreate before its map is read in initMap, so this order must stay.
            mapView.onCreate(savedInstanceState)
            initMap()
            initLBSTraceClient()
            updateUI()
        }
    }

    private fun updateUI() {
        binding?.apply {
            Glide.with(this.ivBike).load(BikeDatastore.bikeUrl).into(this.ivBike)
            // starttime and endtime are split on spaces; index 0 is read as a yyyy-MM-dd date and
            // index 1 as the time of day, so both values must hold a date, a space and a time.
            val dateTimeStart = bikeTripInfoData?.starttime?.split(" ")?.dropLastWhile { it.isEmpty() }
            val dateTimeEnd = bikeTripInfoData?.endtime?.split(" ")?.dropLastWhile { it.isEmpty() }
            // The date part is parsed and then reformatted with Chinese year/month/day markers,
            // followed by the weekday name computed from the same string.
            val mDate = TimeUtils.string2Date(dateTimeStart?.get(0), "yyyy-MM-dd")
            tvDate.text = String.format(
                "%s  %s", TimeUtils.date2String(
                    mDate,
                    "yyyy年MM月dd日"
                ), TimeUtils.getChineseWeek(
                    dateTimeStart?.get(0), SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                )
            )
            tvStart.text = String.format(
                "%s %s",
                dateTimeStart?.get(1),
                bikeTripInfoData?.startaddress
            )
            tvEnd.text = String.format(
                "%s %s",
                dateTimeEnd?.get(1),
                bikeTripInfoData?.endaddress
            )
            // mileage is passed to DistanceUtils.m2km, which by its name takes metres and returns
            // kilometre text.
            tvDistance.text = DistanceUtils.m2km(bikeTripInfoData?.mileage)
            tvCyclingTime.text = bikeTripInfoData?.runtimes
            tvSpeed.text = bikeTripInfoData?.avgspeed.toString() + "km/h"
            tvCarbonemission.text = bikeTripInfoData?.carbonemission.toString() + "g"
        }

    }

    private fun initMap() {
        // The guard keeps repeat calls from re-reading the map or registering the listener twice.
        if (mAmap == null) {
            mAmap = binding?.mapView?.map
            mAmap?.uiSettings?.isZoomControlsEnabled = false
            mAmap?.uiSettings?.setLogoBottomMargin(-200)
            mAmap?.uiSettings?.setLogoLeftMargin(-200)
            mAmap?.uiSettings?.isScaleControlsEnabled = false
            mAmap?.uiSettings?.isCompassEnabled = false
            // Registers this activity, so onMapLoaded runs once the map is ready and starts the
            // data request.
            mAmap?.setOnMapLoadedListener(this)
        }
    }

    private fun initLBSTraceClient() {
        try {
            // A failure here is only logged; lbsTraceClient stays null and tracks are drawn
            // without correction.
            lbsTraceClient = LBSTraceClient(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun queryData() {
        queryNetData()
    }

    private fun queryNetData() {
        showLoading("加载数据中")
        // Both bikeTripInfoData values are force-unwrapped, so this must only run after the intent
        // extra was read successfully.
        UserBikeModel.getInstance().getBikeTripDetail(
            BikeDatastore.bikeCode16,
            bikeTripInfoData!!.starttime,
            bikeTripInfoData!!.endtime,
            object : BaseObserver<Any>() {
                override fun onSuccess(httpResult: HttpResult<Any>?) {
                    // Every early exit must close the loading dialog that was opened above, or it
                    // stays on screen.
                    if (httpResult?.data == null) {
                        closeLoading()
                        return
                    }
                    httpResult?.apply {

                        // The untyped data is cast to a list of track points; a null cast result
                        // leaves the apply block.
                        val bikeTrackExtBeans = httpResult.data as List<BikeTripInfoDetailData>? ?: return@apply
                        if (bikeTrackExtBeans.isEmpty()) {
                            closeLoading()
                            return@apply
                        }
                        // Without a trace client the raw coordinates are drawn directly and
                        // loading is closed here.
                        if (lbsTraceClient == null) {
                            var dataList = bikeTrackExtBeans.map { LatLng(it.latitude, it.longitude) }
                            setTraceRecords(dataList)
                            closeLoading()
                            return@apply
                        }
                        // In the correction path the loading dialog is closed by the trace
                        // listener callbacks, not here.
                        rectificationPrecision(bikeTrackExtBeans)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    closeLoading()
                }

            })
    }

    //设置轨迹
    private fun setTraceRecords(dataList: List<LatLng>?) {
        // A null or empty list draws nothing and moves no camera, which protects the dataList[0]
        // read below.
        if (dataList.isNullOrEmpty()) {
            return
        }
        // Posting waits for layout, so clBottom.height is measured when it is added to the bottom
        // padding.
        binding?.clBottom?.post {
            val builder = LatLngBounds.Builder()
            for (gpsLocation in dataList) {
                builder.include(gpsLocation)
            }
            var bounds = builder.build()
            //视角切换的时候地图会移动会话
            var update = CameraUpdateFactory.newLatLngBoundsRect(
                bounds, SizeUtils.dp2px(40f), SizeUtils.dp2px(
                    40f
                ), SizeUtils.dp2px(140f), SizeUtils.dp2px(40f) + binding!!.clBottom.height
            )
            // Padding is 40dp on the left and right, 140dp on top and 40dp plus the bottom panel's
            // height on the bottom, so the whole track fits in the area not covered by the panel.
            mAmap?.animateCamera(update, 500, null)

            // 颜色渐变
            val evaluator = ArgbEvaluator()
            val colorList = ArrayList<Int>()
            val STARTCOLOR = Color.parseColor("#26E7D3") // 定义起始颜色
            val ENDCOLOR = Color.parseColor("#F99D24") // 定义结束颜色
            val COLORRANGE = dataList.size.toFloat() // 设置可使用总颜色的个数
            for (i in 0 until COLORRANGE.toInt()) {
                // Points 0 through 10 all use the start color. After that the fraction is i /
                // size, so for 100 points, index 50 gets a half blend and index 99 is nearly the
                // end color.
                val color = if (i <= 10) {
                    evaluator.evaluate(0f, STARTCOLOR, ENDCOLOR) as Int
                } else {
                    evaluator.evaluate(i / COLORRANGE, STARTCOLOR, ENDCOLOR) as Int
                }
                colorList.add(color)
            }
            // colorValues holds one color per point, in the same order as dataList, which
            // useGradient blends along the line.
            mAmap?.addPolyline(
                PolylineOptions()
                    .addAll(dataList)
                    .colorValues(colorList)
                    .useGradient(true)
                    .width(25f)
                    .geodesic(false)
            )
            // The first point gets the bike marker view and the last point gets the end marker
            // view; a one-point track puts both markers at the same position.
            val start = dataList[0]
            var startPoint = LatLonPoint(start.latitude, start.longitude)
            val startMarkerView = LayoutInflater.from(this).inflate(R.layout.marker_bike_view, null)
            mAmap?.addMarker(
                MarkerOptions()
                    .position(LatLng(startPoint.latitude, startPoint.longitude))
                    .icon(
                        BitmapDescriptorFactory.fromView(startMarkerView)
                    )
            )
            val end = dataList[dataList.size - 1]
            val endPoint = LatLonPoint(end.latitude, end.longitude)
            val endMarkerView = LayoutInflater.from(this).inflate(R.layout.marker_car_end_view, null)
            mAmap?.addMarker(
                MarkerOptions()
                    .position(LatLng(endPoint.latitude, endPoint.longitude))
                    .icon(
                        BitmapDescriptorFactory.fromView(endMarkerView)
                    )
            )
        }
    }

    /**
     * 轨迹纠偏
     */
    private fun rectificationPrecision(bikeTrackExtBeans: List<BikeTripInfoDetailData>) {
        // Each server sample is copied into a TraceLocation with its coordinates, speed, direction
        // and sampling time, in server order.
        val inputData = ArrayList<TraceLocation>()
        for (data1 in bikeTrackExtBeans) {
            val data =
                TraceLocation(data1.latitude, data1.longitude, data1.speed, data1.direction, data1.samplingtime)
            inputData.add(data)
        }
        val listener: TraceListener = object : TraceListener {
            override fun onRequestFailed(
                lineId: Int,
                errorInfo: String?
            ) { // 处理失败回调
                // If correction fails, the uncorrected coordinates are drawn so the user still
                // sees a track.
                closeLoading()
                var dataList = bikeTrackExtBeans.map { LatLng(it.latitude, it.longitude) }
                setTraceRecords(dataList)
            }

            override fun onTraceProcessing(
                lineId: Int,
                index: Int,
                segments: MutableList<LatLng>?
            ) { // 处理过程回调

            }

            override fun onFinished(
                lineId: Int,
                list: MutableList<LatLng>?,
                distance: Int,
                waitingTime: Int
            ) { // 纠偏完成回调
                closeLoading()
                // The corrected points replace the raw ones; setTraceRecords ignores a null or
                // empty result.
                setTraceRecords(list)
            }
        }

        // 1000 is the lineId echoed back to the listener callbacks; TYPE_AMAP marks the input as
        // AMap coordinates.
        lbsTraceClient!!.queryProcessedTrace(
            1000,
            inputData,
            LBSTraceClient.TYPE_AMAP,
            listener
        )
    }

    /**
     * MapView must receive the activity lifecycle events forwarded here and in the methods below.
     */
    override fun onResume() {
        super.onResume()
        binding?.mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding?.mapView?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding?.mapView?.onSaveInstanceState(outState)
    }

    override fun onMapLoaded() {
        CoreLogUtils.logE("onMapLoaded", "onMapLoaded")
        var latlong = LatLng(29.079195, 119.647265)
        // The camera is first placed on a fixed point, three levels below maximum zoom, until the
        // track bounds replace it.
        var update = CameraUpdateFactory.newLatLngZoom(latlong, mAmap!!.maxZoomLevel - 3)
        mAmap!!.moveCamera(update)
        // Loading is started only here, so the track is drawn onto a map that is already ready.
        queryData()
    }

    override fun onDestroy() {
        // The trace client is released before the map view is destroyed.
        lbsTraceClient?.destroy()
        binding?.mapView?.onDestroy()
        super.onDestroy()
    }
}
