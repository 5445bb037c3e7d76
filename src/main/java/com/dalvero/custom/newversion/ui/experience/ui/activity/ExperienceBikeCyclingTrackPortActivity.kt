/*
 * Shows one finished bike trip: the trip summary from the intent fills the text views, and the
 * trip's recorded points are drawn on an AMap map. Nothing is fetched until the map has loaded. At
 * that point onMapLoaded centres the camera and requests the points by trip id. When an
 * LBSTraceClient exists, the points are sent for track correction; otherwise, or if correction
 * fails, the raw points are drawn. setTraceRecords is the one drawing step for every path, and the
 * MapView receives its lifecycle calls from the matching activity callbacks.
 */
package com.dalvero.custom.newversion.ui.experience.ui.activity

import android.animation.ArgbEvaluator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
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
import com.dalvero.custom.databinding.ActivityExperienceBikeCyclingTrackPortBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoData
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoDetailData
import com.dalvero.custom.newversion.utils.common.DistanceUtils
import com.dalvero.custom.review.net.mock.MockModel
import com.dalvero.custom.review.utils.CoreLogUtils
import java.text.SimpleDateFormat
import java.util.Locale

class ExperienceBikeCyclingTrackPortActivity :
    BaseBindingActivity<ActivityExperienceBikeCyclingTrackPortBinding>(),
    AMap.OnMapLoadedListener {

    /**
     * Taken from the MapView once in initMap and null before that; every later map call goes
     * through it.
     */
    private var mAmap: AMap? = null
    /**
     * Trip summary from the intent extra "bikeTripeInfo". Its id selects which points are fetched,
     * and its fields fill the text views.
     */
    private var bikeTripInfoData: BikeTripInfoData? = null

    override fun getLayoutRes(): Int = R.layout.activity_experience_bike_cycling_track_port

    /**
     * Fills the header, the start and end lines and the stats from bikeTripInfoData. With no trip
     * data the null-safe chains pass null values into the formatted text instead of skipping the
     * views.
     */
    private fun updateUI() {
        binding?.let { binding ->
            Glide.with(binding.ivBike).load(BikeDatastore.bikeUrl).into(binding.ivBike)
            // starttime is split on spaces: part 0 is the "yyyy-MM-dd" date, and part 1 is the
            // time shown before the start address; endtime's part 1 goes before the end address.
            val date =
                TimeUtils.string2Date(
                    bikeTripInfoData?.starttime?.split(" ".toRegex())?.dropLastWhile { it.isEmpty() }
                        ?.toTypedArray()?.get(0),
                    "yyyy-MM-dd"
                )
            // The date part is parsed once for the year-month-day text and again for the weekday
            // name, and both are joined with two spaces.
            binding.tvDate.text = String.format(
                "%s  %s",
                TimeUtils.date2String(date, "yyyy年MM月dd日"),
                TimeUtils.getChineseWeek(
                    bikeTripInfoData?.starttime?.split(" ".toRegex())?.dropLastWhile { it.isEmpty() }
                        ?.toTypedArray()?.get(0),
                    SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                )
            )
            binding.tvStart.text = String.format(
                "%s %s",
                bikeTripInfoData?.starttime?.split(" ".toRegex())?.dropLastWhile { it.isEmpty() }
                    ?.toTypedArray()?.get(1),
                bikeTripInfoData?.startaddress
            )
            binding.tvEnd.text = String.format(
                "%s %s",
                bikeTripInfoData?.endtime?.split(" ".toRegex())?.dropLastWhile { it.isEmpty() }
                    ?.toTypedArray()?.get(1),
                bikeTripInfoData?.endaddress
            )
            // Mileage goes through DistanceUtils.m2km, while the speed and carbon values only get
            // their km/h and g units appended.
            binding.tvDistance.text = DistanceUtils.m2km(bikeTripInfoData?.mileage)
            binding.tvCyclingTime.text = bikeTripInfoData?.runtimes
            binding.tvSpeed.text = "${bikeTripInfoData?.avgspeed}km/h"
            binding.tvCarbonemission.text = "${bikeTripInfoData?.carbonemission}g"
        }
    }

    override fun initView(bundle: Bundle?) {
        // as? leaves bikeTripInfoData null when the extra is missing or has another type.
        bikeTripInfoData = intent.getSerializableExtra("bikeTripeInfo") as? BikeTripInfoData
        binding?.let {
            it.toolbar.tvTitle.text = "骑行详情"
            it.toolbar.ivBack.setOnClickListener {
                finish()
            }
            // MapView.onCreate must receive the saved state before initMap reads the map from the
            // view.
            it.mapView.onCreate(bundle)
            initMap()
            // The trace client is created here so that queryNetData can choose between corrected
            // and raw drawing.
            initLBSTraceClient()
            updateUI()
        }
    }


    /**
     * 初始化地图
     */
    private fun initMap() {
        // The guard makes the setup run once. The controls are hidden and the logo is moved by
        // -200 margins.
        if (mAmap == null) {
            mAmap = binding?.mapView?.map
            mAmap?.uiSettings?.isZoomControlsEnabled = false
            mAmap?.uiSettings?.isScaleControlsEnabled = false
            mAmap?.uiSettings?.isCompassEnabled = false
            mAmap?.uiSettings?.setLogoBottomMargin(-200)
            mAmap?.uiSettings?.setLogoLeftMargin(-200)
            // Registering this activity is what starts the data load, through onMapLoaded.
            mAmap?.setOnMapLoadedListener(this)

        }
    }

    /**
     * Stays null if the constructor throws; queryNetData then draws the points without correction.
     */
    private var lbsTraceClient: LBSTraceClient? = null

    /**
     * 初始化轨迹纠偏
     */
    private fun initLBSTraceClient() {
        try {
            lbsTraceClient = LBSTraceClient(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Single entry point for loading the track, called from onMapLoaded.
     */
    private fun queryData() {
        queryNetData()
    }

    /**
     * 通过网络查询历史行程
     */
    private fun queryNetData() {
        showLoading("加载数据中")
        // Points are requested by trip id, so a null bikeTripInfoData sends a null id.
        val mockModel = MockModel.getInstance()
        mockModel.getMockUserBikeTripDetail(
            bikeTripInfoData?.id, object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    result?.let {
                        // result.data is cast to a list of points. A null list draws nothing, and
                        // an empty list only closes the loading indicator.
                        val tracks = result.data as List<BikeTripInfoDetailData>?
                        if (tracks != null) {
                            if (tracks.isEmpty()) {
                                closeLoading()
                            } else {
                                // Without a trace client, the points are converted to LatLng in
                                // their recorded order and drawn as they are.
                                if (lbsTraceClient == null) {
                                    val pathList = java.util.ArrayList<LatLng>()
                                    for (location in tracks) {
                                        val latLng = LatLng(
                                            location.latitude,
                                            location.longitude
                                        )
                                        pathList.add(latLng)
                                    }
                                    setTraceRecords(pathList)
                                    closeLoading()
                                } else {
                                    // With a trace client, the loading indicator is closed in the
                                    // correction callbacks instead of here.
                                    rectificationPrecision(tracks)
                                }
                            }
                        }
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    closeLoading()
                }

            }
        )
    }


    /**
     * Draws one track. Null or empty input is ignored; otherwise it fits the camera, adds the
     * gradient line and places the start and end markers.
     */
    private fun setTraceRecords(locations: List<LatLng>?) {
        if (locations.isNullOrEmpty()) {
            return
        }
        // Posting onto clBottom delays the work until layout, so clBottom.height is measured when
        // it is used as bottom padding.
        binding?.clBottom?.post {
            val boundsBuilder = LatLngBounds.Builder()
            locations.forEach {
                boundsBuilder.include(it)
            }
            val bounds = boundsBuilder.build()

            // Padding order is left, right, top, bottom: 40dp on the sides, 140dp on top, and 40dp
            // plus the bottom panel's height so the route is not hidden under the panel.
            val cameraUpdateFactory = CameraUpdateFactory.newLatLngBoundsRect(bounds,
                SizeUtils.dp2px(40f),
                SizeUtils.dp2px(40f),
                SizeUtils.dp2px(140f),
                SizeUtils.dp2px(40f) + binding!!.clBottom.height)

            mAmap?.animateCamera(
                cameraUpdateFactory, 500, null
            )
            val evaluator = ArgbEvaluator()
            // 颜色集合初始化
            val colorList = ArrayList<Int>()
            // 渐变起始颜色和结束颜色
            val startColor: Int = Color.parseColor("#26E7D3")
            val endColor: Int = Color.parseColor("#F99D24")
            // 动态生成渐变色，长度与locations保持一致
            val size = locations.size
            // One colour per point, since colorValues pairs colours with points. Indices 0 to 10
            // keep the start colour, and after that the fraction is i/size. For example, with 100
            // points index 50 gets the halfway colour and index 99 gets 0.99, so the end colour is
            // never fully reached. With 11 or fewer points the whole line is the start colour.
            for (i in 0 until size) {
                var evaluate: Int
                evaluate = if (i <= 10) (evaluator.evaluate(
                    0f,
                    startColor,
                    endColor
                ) as Int) else (evaluator
                    .evaluate(i.toFloat() / size, startColor, endColor) as Int)
                colorList.add(evaluate)
            }
            val polylineOptions: PolylineOptions = PolylineOptions()
                .addAll(locations)
                .colorValues(colorList)
                .useGradient(true)
                .width(25f)
                .geodesic(false)
            mAmap?.addPolyline(polylineOptions)
            // The first and last points get markers built from inflated layouts, so a one-point
            // track puts both markers on the same spot.
            val start = LatLonPoint(locations[0].latitude, locations[0].longitude)
            val startView: View = LayoutInflater.from(this).inflate(R.layout.view_marker_start, null)
            mAmap?.addMarker(
                MarkerOptions().position(
                    LatLng(
                        start.latitude,
                        start.longitude
                    )
                ).icon(BitmapDescriptorFactory.fromView(startView))
            )
            val end = LatLonPoint(
                locations[locations.size - 1].latitude,
                locations[locations.size - 1].longitude
            )
            val endView: View =
                LayoutInflater.from(this).inflate(R.layout.view_marker_end, null)
            mAmap?.addMarker(
                MarkerOptions().position(LatLng(end.latitude, end.longitude))
                    .icon(BitmapDescriptorFactory.fromView(endView))
            )
        }
    }


    /**
     * Wraps each point, with its speed, direction and sampling time, as a TraceLocation for AMap's
     * correction service; the results come back through the listener.
     */
    private fun rectificationPrecision(bikeTrackExtBeans: List<BikeTripInfoDetailData>) {
        val locations = ArrayList<TraceLocation>()
        for (bikeTrackExtBean in bikeTrackExtBeans) {
            val location = TraceLocation(
                bikeTrackExtBean.latitude,
                bikeTrackExtBean.longitude,
                bikeTrackExtBean.speed,
                bikeTrackExtBean.direction,
                bikeTrackExtBean.samplingtime
            )
            locations.add(location)
        }
        // 1000 is the line id passed back to the callbacks, and TYPE_AMAP marks the coordinates as
        // AMap ones.
        lbsTraceClient!!.queryProcessedTrace(1000, locations, LBSTraceClient.TYPE_AMAP, object :
            TraceListener {
            // On failure the uncorrected points are drawn instead, so the trip still shows a line.
            override fun onRequestFailed(lineId: Int, errorInfo: String?) {
                closeLoading()
                val pathList = java.util.ArrayList<LatLng>()
                for (pathRecord in bikeTrackExtBeans) {
                    val latLng =
                        LatLng(pathRecord.latitude, pathRecord.longitude)
                    pathList.add(latLng)
                }
                setTraceRecords(pathList)
            }

            // Partial segments are ignored; only the finished result is drawn.
            override fun onTraceProcessing(lineId: Int, index: Int, segments: MutableList<LatLng>?) {

            }

            // points is the corrected line; distance and waitingTime are not used.
            override fun onFinished(
                lineId: Int,
                points: MutableList<LatLng>?,
                distance: Int,
                waitingTime: Int,
            ) {
                closeLoading()
                setTraceRecords(points)
            }


        })
    }

    override fun onResume() {
        super.onResume()
        //在activity执行onResume时执行mapView.onResume()，实现地图生命周期管理
        binding?.mapView?.onResume()
    }

    /**
     * The MapView needs each of these lifecycle calls forwarded from the activity.
     */
    override fun onPause() {
        super.onPause()
        binding?.mapView?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        //在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState (outState)，实现地图生命周期管理
        binding?.mapView?.onSaveInstanceState(outState)
    }

    /**
     * 地图加载回调
     */
    override fun onMapLoaded() {
        CoreLogUtils.logE("onMapLoaded", "onMapLoaded")
        // Fixed starting view that is shown until the trip points arrive and setTraceRecords
        // animates to their bounds.
        val globalLatLng = LatLng(29.079195, 119.647265)
        mAmap!!.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                globalLatLng,
                mAmap!!.maxZoomLevel - 3
            )
        )
        // The query starts only here, so points are drawn only onto a loaded map.
        queryData()
    }


    override fun onDestroy() {
        // The map is torn down before the activity's own destroy work runs.
        binding?.mapView?.onDestroy()
        super.onDestroy()
    }
}
