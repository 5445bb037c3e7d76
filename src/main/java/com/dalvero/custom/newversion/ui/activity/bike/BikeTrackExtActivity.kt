/*
 * Shows a bike's ride track on an AMap map for a date range the user picks. The range comes from
 * the preset radio buttons or the time picker and is kept both as Date fields and as label text.
 * The confirm button copies the label text into startTime/endTime and requests trip points for
 * BikeDatastore.bikeCode16. If a trace client exists, the points are corrected by LBSTraceClient
 * first; every result path ends in setTraceRecords, which replaces the drawn line and markers. Map
 * lifecycle calls are forwarded to mapView, and the location permission flow starts only once the
 * map reports it has loaded.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.animation.ArgbEvaluator
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.result.contract.ActivityResultContracts
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.trace.LBSTraceClient
import com.amap.api.trace.TraceListener
import com.amap.api.trace.TraceLocation
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeTrackExtBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.constant.UrlConstant
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoDetailData
import com.dalvero.custom.newversion.domain.data.bike.BikeValidityData
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.pop.PermissionDescPopUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import com.dalvero.custom.review.utils.CoreLogUtils
import com.dalvero.custom.newversion.utils.common.MyTimeUtils
import java.util.Calendar
import java.util.Date

class BikeTrackExtActivity : BaseBindingActivity<ActivityBikeTrackExtBinding>(), AMap.OnMapLoadedListener {
    private var mAmap: AMap? = null
    private var lbsTraceClient: LBSTraceClient? = null
    private var polyline: Polyline? = null
    private var startMarker: Marker? = null
    private var endMarker: Marker? = null
    /**
     * The Date pair drives the 31-day span check and the picker's ordering checks, while
     * startTime/endTime hold the strings actually sent; those strings stay empty until the confirm
     * button is pressed.
     */
    private var myStartDate: Date? = null
    private var myEndDate: Date? = null
    private var startTime = ""
    private var endTime = ""
    override fun getLayoutRes(): Int {
        return R.layout.activity_bike_track_ext
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding?.apply {
            toolbar.apply {
                tvTitle.text = "骑行详情"
                ivBack.setOnClickListener { finish() }
            }
            // initMap grabs the map and registers this activity as its load listener, and
            // onMapLoaded later starts the permission request.
            initMap()
            initLBSTraceClient()
            mapView.onCreate(savedInstanceState)
            tvStartTime.setOnClickListener { showTimePicker(0) }
            tvEndTime.setOnClickListener { showTimePicker(1) }
            // Each preset writes both the Date field and its label, so the label text and the Date
            // never disagree for a preset range.
            rgTime.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.rb_this_week -> {
                        myStartDate = MyTimeUtils.getCurrentWeekStartDate()
                        tvStartTime.text = TimeUtils.date2String(myStartDate, "yyyy-MM-dd HH:mm:ss")
                        myEndDate = MyTimeUtils.getCurrentEndDate()
                        tvEndTime.text = TimeUtils.date2String(myEndDate, "yyyy-MM-dd HH:mm:ss")
                    }

                    R.id.rb_this_month -> {
                        myStartDate = MyTimeUtils.getCurrentStarDate()
                        tvStartTime.text = TimeUtils.date2String(myStartDate, "yyyy-MM-dd HH:mm:ss")
                        myEndDate = MyTimeUtils.getCurrentEndDate()
                        tvEndTime.text = TimeUtils.date2String(myEndDate, "yyyy-MM-dd HH:mm:ss")
                    }

                    R.id.rb_last_month -> {
                        myStartDate = MyTimeUtils.getBeforeStartDate(-1)
                        tvStartTime.text = TimeUtils.date2String(myStartDate, "yyyy-MM-dd HH:mm:ss")
                        myEndDate = MyTimeUtils.getBeforeEndDate(-1)
                        tvEndTime.text = TimeUtils.date2String(myEndDate, "yyyy-MM-dd HH:mm:ss")
                    }
                }
            }
            // Checking this-month here fires the listener above, so the screen opens with this
            // month's range filled in, but nothing is queried until confirm.
            rgTime.check(R.id.rb_this_month)
            btnSure.setOnClickListener {
                startTime = tvStartTime.text.toString()
                endTime = tvEndTime.text.toString()
                queryBikeTrackExt()
            }
            // The validity check runs once on open and does not depend on the chosen range.
            queryValidity()
        }
    }

    @SuppressLint("MissingPermission")
    private fun initLocation() {
        val style = MyLocationStyle()
        // Locate mode with a 2000 ms interval; the camera is then zoomed to two levels below the
        // map's maximum.
        style.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE)
        style.interval(2000)
        mAmap?.apply {
            setMyLocationStyle(style)
            moveCamera(CameraUpdateFactory.zoomTo(maxZoomLevel - 2))
            isMyLocationEnabled = true
        }
    }

    private fun initLBSTraceClient() {
        try {
            //初始化轨迹服务
            lbsTraceClient = LBSTraceClient(this)
        } catch (e: Exception) {
            // If construction throws, lbsTraceClient stays null and queryBikeTrackExt draws raw
            // points instead of corrected ones.
            e.printStackTrace()
        }
    }

    private fun queryBikeTrackExt() {
        // A null code falls through to the elvis toast below; the early returns inside leave the
        // function without showing that toast.
        BikeDatastore.bikeCode16?.let { bike_code16 ->
            if (bike_code16.isEmpty()) {
                ToastUtils.showShort("车辆不存在")
                return
            }
            if (startTime.isEmpty()) {
                ToastUtils.showShort("请选择开始时间")
                return
            }
            if (endTime.isEmpty()) {
                ToastUtils.showShort("请选择结束时间")
                return
            }
            // The span is the end minus start in milliseconds divided by one day, truncated, so 1
            // Jan 00:00 to 1 Feb 23:59:59 gives 31 and passes, while 1 Jan to 2 Feb 00:00 gives 32
            // and is rejected.
            val timeSpan = TimeUtils.getTimeSpan(myEndDate, myStartDate, TimeConstants.DAY)
            if (timeSpan > 31){
                ToastUtils.showShort("日期间隔不能大于31天")
                return
            }
            showLoading()
            UserBikeModel.getInstance().getBikeTripDetail(
                bike_code16, startTime, endTime,
                object : BaseObserver<Any>() {
                    // The points arrive in the untyped data field and are treated as a list of
                    // trip details; null data draws nothing and leaves the previous track on the
                    // map.
                    override fun onSuccess(result: HttpResult<Any>?) {
                        (result?.data as List<BikeTripInfoDetailData>?)?.let { data ->
                            if (lbsTraceClient == null) {
                                val list: MutableList<LatLng> = mutableListOf()
                                data.forEach {
                                    list.add(LatLng(it.latitude, it.longitude))
                                }
                                setTraceRecords(list)
                            } else {
                                rectificationPrecision(data)
                            }
                        }
                    }
                    // Dismisses the loading shown just before the request.
                    override fun onFinish() {
                        closeLoading()
                    }
                }
            )
        } ?: ToastUtils.showShort("车辆不存在")
    }

    //选择时间弹框
    private fun showTimePicker(type: Int) {
        //时间选择器
        val selectedDate = Calendar.getInstance()
        // Calendar's set(year, month, date) with month 0 makes the earliest selectable day 1
        // January 2024; the upper bound is the current moment.
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        startDate[2024, 0] = 1
        //设置默认选中的时间
        if (type == 0 && myStartDate != null) {
            selectedDate.time = myStartDate
        }
        if (type == 1 && myEndDate != null) {
            selectedDate.time = myEndDate
        }
        // Type 0 edits the start and type 1 the end; a pick that would put start after end is
        // rejected with a toast. Any accepted pick calls check(-1), which clears the preset
        // selection; the listener receives -1, matches no branch, and so does not overwrite the
        // custom date. All six fields from year to second are shown.
        val pvTime = TimePickerBuilder(this) { date, _ ->
            if (type == 0) {
                if (myEndDate != null) {
                    if (myEndDate!! < date) {
                        ToastUtils.showShort("开始时间不能大于结束时间")
                        return@TimePickerBuilder
                    }
                    binding?.rgTime?.check(-1)
                    myStartDate = date
                    binding?.tvStartTime?.text =
                        TimeUtils.date2String(date, "yyyy-MM-dd HH:mm:ss")
                } else {
                    binding?.rgTime?.check(-1)
                    myStartDate = date
                    binding?.tvStartTime?.text =
                        TimeUtils.date2String(date, "yyyy-MM-dd HH:mm:ss")
                }
            } else if (type == 1) {
                if (myStartDate != null) {
                    if (myStartDate!! > date) {
                        ToastUtils.showShort("结束时间不能小于开始时间")
                        return@TimePickerBuilder
                    }
                    binding?.rgTime?.check(-1)
                    myEndDate = date
                    binding?.tvEndTime?.text =
                        TimeUtils.date2String(date, "yyyy-MM-dd HH:mm:ss")
                } else {
                    binding?.rgTime?.check(-1)
                    myEndDate = date
                    binding?.tvEndTime?.text =
                        TimeUtils.date2String(date, "yyyy-MM-dd HH:mm:ss")
                }
            }
        }
            .setType(
                booleanArrayOf(
                    true,
                    true,
                    true,
                    true,
                    true,
                    true
                )
            )
            .setCancelText("取消")
            .setSubmitText("确定")
            .setTitleText("选择时间")
            .setTitleBgColor(ColorUtils.getColor(R.color.white))
            .setBgColor(ColorUtils.getColor(R.color.white))
            .setOutSideCancelable(false)
            .setDate(selectedDate)
            .isCyclic(false)
            .setRangDate(startDate, endDate)
            .setLabel(
                "年",
                "月",
                "日",
                "时",
                "分",
                "秒"
            )
            .isDialog(false)
            .build()
        // Edits only the Date fields and labels; confirm must be pressed to query.
        pvTime.show()
    }

    /**
     * Old line and markers are removed first so a new query replaces the drawing rather than
     * stacking on it; a null or empty list leaves the map cleared.
     */
    fun setTraceRecords(list: List<LatLng>?) {
        polyline?.remove()
        startMarker?.remove()
        endMarker?.remove()
        if (list.isNullOrEmpty()) return
        // The bounds cover every point, so the camera move below frames the whole track.
        val builder = LatLngBounds.Builder()
        for (latLng in list) {
            builder.include(latLng)
        }
        //这里是针对实际数据处理，开始地点是头，结束地点是尾
        val startLatitude = list[0].latitude
        val startLongitude = list[0].longitude
        val startPoint = LatLonPoint(startLatitude, startLongitude)
        val startView = LayoutInflater.from(this).inflate(R.layout.icon_map_local_point_start, null)
        startMarker = mAmap?.addMarker(
            MarkerOptions()
                .position(
                    LatLng(
                        startPoint.latitude,
                        startPoint.longitude
                    )
                )
                .icon(BitmapDescriptorFactory.fromView(startView))
        )
        // With a single point the start and end markers land on the same spot.
        val endLatitude = list[list.size - 1].latitude
        val endLongitude = list[list.size - 1].longitude
        val endPoint = LatLonPoint(endLatitude, endLongitude)
        val endView = LayoutInflater.from(this).inflate(R.layout.icon_map_local_point_end, null)
        endMarker = mAmap?.addMarker(
            MarkerOptions()
                .position(
                    LatLng(
                        endPoint.latitude,
                        endPoint.longitude
                    )
                )
                .icon(BitmapDescriptorFactory.fromView(endView))
        )
        val newTrackBounds = builder.build()
        // The fourth padding argument gets 140dp while the other three get 40dp; the move is
        // animated over 500 ms.
        val update1 = CameraUpdateFactory.newLatLngBoundsRect(
            newTrackBounds,
            SizeUtils.dp2px(40f),
            SizeUtils.dp2px(40f),
            SizeUtils.dp2px(40f + 100f),
            SizeUtils.dp2px(40f)
        )
        mAmap?.animateCamera(update1, 500, null)
        val evaluator = ArgbEvaluator()
        val colorList: MutableList<Int> = mutableListOf()
        val startValue = Color.parseColor("#26E7D3")
        val endValue = Color.parseColor("#F99D24")
        val listSize = list.size
        // One color per point: indices 0 to 10 use the start color, later ones blend by i/size.
        // For 100 points, index 11 gets 0.11, index 50 gets 0.5 and the last gets 0.99, so the end
        // color is never fully reached. Any track of 11 points or fewer is a single color.
        for (i in 0 until listSize) {
            if (i <= 10) {
                colorList.add(evaluator.evaluate(0.0f, startValue, endValue) as Int)
            } else {
                colorList.add(evaluator.evaluate(i / listSize.toFloat(), startValue, endValue) as Int)
            }
        }
        // colorValues pairs each color with the point at the same index, and useGradient blends
        // between neighbours.
        polyline = mAmap?.addPolyline(
            PolylineOptions().addAll(list)
                .colorValues(colorList)
                .useGradient(true)
                .width(25F)
                .geodesic(false)
        )
    }

    /**
     * 轨迹纠偏
     * @param tripList
     */
    private fun rectificationPrecision(tripList: List<BikeTripInfoDetailData>,) {
        // Each trip sample is converted into a TraceLocation with its speed, direction and
        // sampling time, keeping the server's order.
        val traceList: MutableList<TraceLocation> = mutableListOf()
        for (tripData in tripList) {
            traceList.add(
                TraceLocation(
                    tripData.latitude,
                    tripData.longitude,
                    tripData.speed,
                    tripData.direction,
                    tripData.samplingtime
                )
            )
        }
        // Only reached when lbsTraceClient is non-null. 1000 is the line ID echoed back to the
        // listener, and TYPE_AMAP declares the input as AMap coordinates.
        lbsTraceClient!!.queryProcessedTrace(
            1000, traceList,
            LBSTraceClient.TYPE_AMAP, object : TraceListener {
                // On failure the uncorrected points are drawn, so a failed correction still shows
                // a track.
                override fun onRequestFailed(lineID: Int, errorInfo: String?) {
                    val list: MutableList<LatLng> = mutableListOf()
                    for (tripData in tripList) {
                        list.add(LatLng(tripData.latitude, tripData.longitude))
                    }
                    setTraceRecords(list)
                }

                // Partial segments are ignored; only the final result is drawn.
                override fun onTraceProcessing(
                    lineID: Int,
                    segNum: Int,
                    linepoints: List<LatLng>?
                ) {
                }

                override fun onFinished(
                    lineID: Int,
                    linepoints: List<LatLng>?,
                    distance: Int,
                    waitetime: Int
                ) {
                    // A null or empty corrected list clears the overlays and draws nothing.
                    setTraceRecords(linepoints)
                }
            })
    }

    private fun initMap(){
        // The guard keeps the UI settings and the load listener from being applied more than once.
        if (mAmap==null){
            mAmap = binding?.mapView?.map
            mAmap?.uiSettings?.isZoomControlsEnabled = false //不显示放大缩小按钮
            mAmap?.uiSettings?.setScaleControlsEnabled(false)//不显示比例尺
            mAmap?.uiSettings?.isCompassEnabled = false //不显示指南针
            mAmap?.uiSettings?.setLogoBottomMargin(-200)//隐藏logo
            mAmap?.uiSettings?.setLogoLeftMargin(-200)
            mAmap?.setOnMapLoadedListener(this)
        }
    }

    /**
     * Registered as a property initializer so registration happens before the activity starts, as
     * the result API requires.
     */
    private val requestLocationPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
            // An empty result does nothing, and a single denied permission leaves location off,
            // with the camera at the fallback position.
            if (permissions.isNotEmpty()) {
                val isDenied =
                    permissions.entries.asSequence().any { entry ->
                        !entry.value
                    }
                if (!isDenied) {
                    initLocation()
                }
            }
        }

    private fun requestLocationPermission() {
        // Location is enabled immediately when permission is already held; otherwise the camera is
        // parked on a fixed point first.
        if (LyvaPermissionsUtils.isHasLocationPermission()) {
            initLocation()
        } else {
            val latLng = LatLng(
                29.079195,
                119.647265
            )
            // 15f is used only when mAmap is null; otherwise the zoom is three below the map's
            // maximum.
            val zoom = 15f
            val cameraUpdate =
                CameraUpdateFactory.newLatLngZoom(latLng, mAmap?.maxZoomLevel?.minus(3) ?: zoom)
            mAmap?.moveCamera(cameraUpdate)
            // The explanation popup is shown while the system dialog runs and is dismissed in the
            // launcher callback.
            PermissionDescPopUtils.sInstance.showLocationPermissionDescPop(this,"用于向您提供车辆定位时使用")
            requestLocationPermissionLauncher.launch(
                LyvaPermissionsUtils.getLocationPermission()
            )
        }
    }

    /* 校验当前车辆的有效期状态 */
    private fun queryValidity(){
        // The bike code is passed even when null; no loading indicator is shown for this call.
        UserBikeModel.getInstance().queryValidity(
            BikeDatastore.bikeCode16, object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    result?.apply {
                        // Nothing happens unless the response is ok and show is true. Then the URL
                        // is stored in the shared URL_VIP constant, and the expiry popup appears
                        // only when expired is true and an expiry date is present.
                        if (ok) {
                            (data as BikeValidityData?)?.let { validityData ->
                                if (validityData.show == true) {
                                    UrlConstant.URL_VIP = validityData.url.toString()
                                    if (validityData.expired == true && !validityData.expiredate.isNullOrEmpty()) {
                                        PopCenterUtils.showBikeInternetPop(
                                            this@BikeTrackExtActivity, validityData.expiredate
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        )
    }

    override fun onResume() {
        super.onResume()
        // The map view must receive each lifecycle call to keep rendering and to release its
        // resources.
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
        // The permission flow is deferred until here so the fallback camera move acts on a loaded
        // map.
        requestLocationPermission()
    }

    override fun onDestroy() {
        // The map view is destroyed before the activity's own teardown.
        binding?.mapView?.onDestroy()
        super.onDestroy()
    }
}
