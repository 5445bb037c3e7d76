/*
 * Shows one recorded bike ride: summary figures bound through the view model, and the ride's route
 * drawn on an AMap map. The trip arrives as a serializable intent extra in initView, which also
 * starts the map view and creates the trace client; the ride text is filled in once the view model
 * exists. Route loading waits for the map's load callback, then takes points from a Room cache or
 * the trip-detail request, optionally corrects them with the trace client, and hands the final
 * list to setTraceRecords to draw. The map view is forwarded the activity's create, resume, pause
 * and destroy events.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.animation.ArgbEvaluator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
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
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.google.gson.reflect.TypeToken
import com.dalvero.custom.BR
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeCyclingTrackBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseMvvmActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoData
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoDetailData
import com.dalvero.custom.newversion.room.RoomUtils
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeCyclingTrackVM
import com.dalvero.custom.newversion.utils.common.DistanceUtils
import com.dalvero.custom.newversion.utils.common.MyTimeUtils
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import com.dalvero.custom.review.utils.CoreLogUtils
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Implements the map load callback itself, so drawing can only begin after the map is ready.
 */
class BikeCyclingTrackActivity :
    BaseMvvmActivity<ActivityBikeCyclingTrackBinding, BikeCyclingTrackVM>(),
    AMap.OnMapLoadedListener {
    /**
     * Trip passed in by the caller; null when the extra is missing or of another type, and the
     * texts and queries below then run with null values.
     */
    var bikeTripInfoData: BikeTripInfoData? = null

    /**
     * Taken from the map view once in initMap; null until then.
     */
    var mAmap: AMap? = null
    /**
     * Stays null if construction throws, and the code then draws raw, uncorrected points instead
     * of calling trace correction.
     */
    var lbsTraceClient: LBSTraceClient? = null

    /**
     * Fills the view model's observable fields from bikeTripInfoData. Times are expected as a day
     * and a clock time separated by a space, so element 0 of the split is the day and element 1 is
     * the clock time shown next to each address.
     */
    private fun updateUI() {
        viewModel?.bikeUrl?.set(BikeDatastore.bikeUrl)

        // The date line is skipped when there is no start time; the address lines below are still
        // set.
        if (bikeTripInfoData?.starttime.isNullOrEmpty().not()) {
            // Parses the day part with pattern yyyy-MM-dd so it can be reformatted into the
            // Chinese date pattern below.
            val date =
                TimeUtils.string2Date(bikeTripInfoData?.starttime?.split(" ".toRegex())?.dropLastWhile { it.isEmpty() }
                        ?.toTypedArray()?.get(0), "yyyy-MM-dd")

            // Joins the formatted day and the weekday name with two spaces.
            viewModel?.date?.set(
                "%s  %s".format(
                    TimeUtils.date2String(
                        date,
                        "yyyy年MM月dd日"
                    ), TimeUtils.getChineseWeek(
                        bikeTripInfoData?.starttime?.split(" ".toRegex())
                            ?.dropLastWhile { it.isEmpty() }?.toTypedArray()?.get(0),
                        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                    )
                )
            )
        }


        viewModel?.startaddress?.set(
            "%s %s".format(
                bikeTripInfoData?.starttime?.split(" ".toRegex())?.dropLastWhile { it.isEmpty() }
                    ?.toTypedArray()?.get(1), bikeTripInfoData?.startaddress
            )
        )

        viewModel?.endaddress?.set(
            "%s %s".format(
                bikeTripInfoData?.endtime?.split(" ".toRegex())?.dropLastWhile { it.isEmpty() }
                    ?.toTypedArray()?.get(1), bikeTripInfoData?.endaddress
            )
        )

        // Mileage is passed to DistanceUtils.m2km as is; the unit suffixes for speed and carbon
        // are appended here in the strings.
        viewModel?.cyclingDistance?.set(DistanceUtils.m2km(bikeTripInfoData?.mileage))

        viewModel?.cyclingTime?.set(bikeTripInfoData?.runtimes)

        viewModel?.cyclingSpeed?.set("${bikeTripInfoData?.avgspeed}km/h")

        viewModel?.carbonEmission?.set(
            "${bikeTripInfoData?.carbonemission}g"
        )
    }


    override fun getLayoutRes(): Int = R.layout.activity_bike_cycling_track

    override fun getInitViewModel(): BikeCyclingTrackVM {
        return BikeCyclingTrackVM(this)
    }

    override fun getInitViewModelId(): Int = BR.bikeCyclingTrackVM

    /**
     * Runs before the view model exists, so it only reads the trip and prepares views; texts are
     * filled later in afterViewModelCreate.
     */
    override fun initView(savedInstanceState: Bundle?) {
        bikeTripInfoData = intent.getSerializableExtra("bikeTripeInfo") as? BikeTripInfoData
        binding?.apply {
            toolbar.tvTitle.text = "骑行详情"
            toolbar.ivBack.setOnClickListener {
                finish()
            }

            // The map view must get onCreate with the saved state before its map is fetched in
            // initMap.
            mapView.onCreate(savedInstanceState)
            initMap()
            initLBSTraceClient()
        }
    }

    override fun afterViewModelCreate() {
        updateUI()
    }

    /**
     * Hides zoom buttons, scale bar and compass, pushes the logo off screen with negative margins,
     * and registers this activity for the load callback. The null check keeps this to a single
     * setup.
     */
    private fun initMap() {
        if (mAmap == null) {
            mAmap = binding?.mapView?.map
            mAmap?.uiSettings?.isZoomControlsEnabled = false //是否显示地图缩放按钮 "+" "-"
            mAmap?.uiSettings?.isScaleControlsEnabled = false //是否显示地图缩放的比例尺 "1 到 10km"
            mAmap?.uiSettings?.isCompassEnabled = false //是否显示指南针
            mAmap?.uiSettings?.setLogoBottomMargin(-200)   // 设置logo到下侧的距离
            mAmap?.uiSettings?.setLogoLeftMargin(-200) //设置logo到左侧的距离
            mAmap?.setOnMapLoadedListener(this)
        }
    }

    /**
     * A failure here is only logged; the rest of the screen still works with lbsTraceClient left
     * null.
     */
    private fun initLBSTraceClient() {
        try {
            lbsTraceClient = LBSTraceClient(this)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Chooses where the track points come from. When MyTimeUtils.isInAnHour reports the end time
     * as within an hour, the cache is bypassed and the server is asked directly; otherwise the
     * Room cache keyed by trip id is tried first.
     */
    private fun getData() {
        if (MyTimeUtils.isInAnHour(bikeTripInfoData?.endtime, "yyyy-MM-dd HH:mm:ss")) {
            queryNetData()
        } else {
            //先查本地缓存的轨迹，没有缓存或解析失败再请求接口
            lifecycleScope.launch {
                showLoading("加载数据中")
                // The database read runs on the IO dispatcher, and the coroutine resumes on the
                // main thread to draw.
                val queryCyclingTrackByTrackId = async(Dispatchers.IO) {
                    RoomUtils.queryCyclingTrackByTrackId(bikeTripInfoData?.id)
                }.await()

                if (queryCyclingTrackByTrackId.isNullOrEmpty().not()) {
                    try {
                        // The cache holds the whole HttpResult JSON written by queryNetData, so it
                        // is parsed back with the same generic type.
                        val fromJson =
                            GsonUtils.fromJson<HttpResult<List<BikeTripInfoDetailData>>>(
                                queryCyclingTrackByTrackId,
                                object :
                                    TypeToken<HttpResult<List<BikeTripInfoDetailData>>>() {}.type
                            )

                        // When info equals "lieying", the stored points are drawn as they are,
                        // with no trace correction.
                        if (fromJson.info == "lieying" && fromJson.data.isNullOrEmpty()
                                .not()
                        ) {
                            val traceLia = arrayListOf<LatLng>()
                            fromJson.data?.forEach {
                                traceLia.add(LatLng(it.latitude, it.longitude))
                            }

                            setTraceRecords(traceLia)
                            closeLoading()

                            return@launch
                        }

                        // Without a trace client, raw points are drawn; otherwise
                        // rectificationPrecision takes over and also closes loading from its own
                        // callbacks.
                        if (null == lbsTraceClient && fromJson.data != null) {
                            val traceLia = arrayListOf<LatLng>()
                            fromJson.data?.forEach {
                                traceLia.add(LatLng(it.latitude, it.longitude))
                            }

                            setTraceRecords(traceLia)
                        } else {
                            rectificationPrecision(fromJson.data)
                        }

                        closeLoading()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        queryNetData()
                    }
                } else {
                    queryNetData()
                }
            }
        }
    }

    /**
     * Requests the detail points for the bike between the trip's start and end times. Non-empty
     * results are stored in Room under the trip id so later visits can skip the request, then
     * drawn with the same three-way choice as the cache path.
     */
    private fun queryNetData() {
        showLoading("加载数据中")
        UserBikeModel.getInstance()
            .getBikeTripDetail(
                BikeDatastore.bikeCode16,
                bikeTripInfoData?.starttime,
                bikeTripInfoData?.endtime,
                object :
                    BaseObserver<Any>() {
                    override fun onSuccess(result: HttpResult<Any>?) {
                        result?.data?.let { data ->
                            val bikeTripInfoDetailData = data as List<BikeTripInfoDetailData>?

                            bikeTripInfoDetailData?.let {
                                if (it.isNotEmpty()) {
                                    // Stores the entire result, info field included, so the cache
                                    // path can repeat the "lieying" check.
                                    RoomUtils.insertCyclingTrack(
                                        bikeTripInfoData?.id.toString(),
                                        GsonUtils.toJson(result)
                                    )
                                }

                                if (result.info == "lieying") {
                                    val traceLia = arrayListOf<LatLng>()
                                    bikeTripInfoDetailData.forEach {
                                        traceLia.add(LatLng(it.latitude, it.longitude))
                                    }

                                    setTraceRecords(traceLia)
                                    closeLoading()
                                    return
                                }

                                if (null == lbsTraceClient) {
                                    val traceLia = arrayListOf<LatLng>()
                                    bikeTripInfoDetailData.forEach {
                                        traceLia.add(LatLng(it.latitude, it.longitude))
                                    }

                                    setTraceRecords(traceLia)
                                    closeLoading()
                                    return
                                }

                                rectificationPrecision(bikeTripInfoDetailData)
                            }
                        }
                    }

                    // Closes the loading dialog whatever the outcome; the draw branches may
                    // already have closed it.
                    override fun onFinish() {
                        super.onFinish()
                        closeLoading()
                    }
                })
    }

    /**
     * Converts the points to TraceLocation objects carrying speed, direction and sampling time,
     * and asks the trace client for a corrected route. 1000 is the line id the listener receives
     * back.
     */
    private fun rectificationPrecision(bikeTripInfoDetailData: List<BikeTripInfoDetailData>?) {
        if (bikeTripInfoDetailData == null) return
        val list = ArrayList<TraceLocation>()
        bikeTripInfoDetailData?.forEach {
            list.add(
                TraceLocation(
                    it.latitude, it.longitude, it.speed,
                    it.direction, it.samplingtime
                )
            )
        }

        lbsTraceClient?.queryProcessedTrace(1000, list, 1, object : TraceListener {
            // On failure the uncorrected points are drawn so the ride still shows.
            override fun onRequestFailed(lineId: Int, errorInfo: String) {
                closeLoading()

                val traceLia = arrayListOf<LatLng>()
                bikeTripInfoDetailData?.forEach {
                    traceLia.add(LatLng(it.latitude, it.longitude))
                }
                setTraceRecords(traceLia)
            }

            // Partial segments are ignored; only the final result is drawn.
            override fun onTraceProcessing(lineId: Int, index: Int, segments: List<LatLng>) {

            }

            override fun onFinished(lineId: Int, points: List<LatLng>, distance: Int, waitingTime: Int) {
                closeLoading()
                setTraceRecords(points)
            }
        })
    }

    /**
     * Draws the route, fits the camera to it and places start and end markers. Empty or null input
     * draws nothing.
     */
    private fun setTraceRecords(mutableList: List<LatLng>?) {
        if (mutableList.isNullOrEmpty().not()) {
            // Posted to the bottom panel so its measured height is available for the camera
            // padding.
            binding?.clBottom?.post {
                val builder = LatLngBounds.Builder()
                for (p in mutableList!!) {
                    builder.include(p)
                }
                val bounds = builder.build()

                // Padding is 40 dp left and right, 140 dp at the top, and 40 dp plus the panel
                // height at the bottom, so the route stays clear of the panel; the move animates
                // over 500 ms.
                mAmap?.animateCamera(
                    CameraUpdateFactory.newLatLngBoundsRect(
                        bounds,
                        SizeUtils.dp2px(40F), SizeUtils.dp2px(40F)
                        , SizeUtils.dp2px(140F), SizeUtils.dp2px(40F) + binding?.clBottom!!.height
                    ), 500, null
                )

                val evaluator = ArgbEvaluator()
                val colors = ArrayList<Int>()

                val colorStart = Color.parseColor("#26E7D3")
                val colorEnd = Color.parseColor("#F99D24")

                // One color per point, blended from the start color to the end color by position.
                // The first eleven points (index 0 to 10) get the pure start color; with 200
                // points, index 100 gets the fraction 0.5, halfway between the two.
                val count = mutableList.size   //数组长度
                for (i in 0 until count) {
                    val intEvaluate: Int = if (i <= 10) {
                        evaluator.evaluate(0F, colorStart, colorEnd) as Int
                    } else {
                        evaluator.evaluate(i / count.toFloat(), colorStart, colorEnd) as Int
                    }
                    colors.add(intEvaluate)
                }

                // colorValues pairs each color with a point, and useGradient blends between them
                // along the line.
                mAmap!!.addPolyline(
                    PolylineOptions().addAll(mutableList)
                        .colorValues(colors).useGradient(true)
                        .width(25f)
                        .geodesic(false)   //是否进行经纬度二次切分
                )

                var point = LatLonPoint(
                    mutableList[0].latitude,
                    mutableList[0].longitude
                )
                // Marker views are inflated without a parent and turned into bitmap icons.
                val startView = LayoutInflater.from(this).inflate(R.layout.marker_bike_start, null)
                mAmap?.addMarker(
                    MarkerOptions().position(
                        LatLng(
                            point.latitude,
                            point.longitude
                        )
                    ).icon(BitmapDescriptorFactory.fromView(startView))
                )

                // The end marker uses the last point; with a single point, both markers sit on the
                // same spot.
                point = LatLonPoint(
                    mutableList[mutableList.count() - 1].latitude,
                    mutableList[mutableList.count() - 1].longitude
                )
                val endView = LayoutInflater.from(this).inflate(R.layout.marker_bike_end, null)
                mAmap?.addMarker(
                    MarkerOptions().position(
                        LatLng(
                            point.latitude, point.longitude
                        )
                    ).icon(BitmapDescriptorFactory.fromView(endView))
                )
            }
        }
    }

    /**
     * Resume and pause are forwarded so the map view follows the activity lifecycle.
     */
    override fun onResume() {
        super.onResume()
        binding?.mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding?.mapView?.onPause()
    }

    /**
     * Centers on a fixed coordinate three levels below max zoom as a starting view, then loads the
     * track; setTraceRecords later moves the camera to the route.
     */
    override fun onMapLoaded() {
        CoreLogUtils.logE("onMapLoaded", "onMapLoaded")
        val latLng = LatLng(29.079195, 119.647265)
        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, mAmap!!.maxZoomLevel - 3)
        mAmap?.moveCamera(cameraUpdate)
        getData()
    }

    /**
     * The map view is destroyed before the activity's own teardown.
     */
    override fun onDestroy() {
        binding?.mapView?.onDestroy()
        super.onDestroy()
    }
}
