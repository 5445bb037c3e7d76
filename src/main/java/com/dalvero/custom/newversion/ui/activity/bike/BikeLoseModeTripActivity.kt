/*
 * Shows a bike's recorded track for a chosen time range on an AMap map view. The user picks a
 * range with the preset radio buttons or with a time picker, and both write the Date fields and
 * the matching text. The confirm button copies that text into startTime and endTime before
 * queryBikeTrackExt sends the request. The returned points go either straight to setTraceRecords
 * or first through the trace client's correction in rectificationPrecision, which then calls
 * setTraceRecords with corrected or raw points. Location display starts only after the map reports
 * that it has loaded and location permission is held or granted.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.animation.ArgbEvaluator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.result.contract.ActivityResultContracts
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdate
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
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeLoseModeTripBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoDetailData
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.pop.PermissionDescPopUtils
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import com.dalvero.custom.review.utils.CoreLogUtils
import com.dalvero.custom.newversion.utils.common.MyTimeUtils
import java.util.Calendar
import java.util.Date

/**
 * Registers itself as the map-loaded listener in initMap, and onMapLoaded is where the location
 * permission flow begins.
 */
class BikeLoseModeTripActivity : BaseBindingActivity<ActivityBikeLoseModeTripBinding>(),
    AMap.OnMapLoadedListener {
    /**
     * Obtained once from the map view in initMap; every map call goes through ?., so work done
     * while it is null is silently skipped.
     */
    private var mAmap: AMap? = null

    //轨迹查询
    private var lbsTraceClient: LBSTraceClient? = null
    /**
     * The range bounds as Dates, read by the 31-day check and by the picker for its initial value
     * and its start/end ordering checks.
     */
    private var myStartDate: Date? = null
    private var myEndDate: Date? = null
    /**
     * The range as text, copied from the text views only when the confirm button is pressed and
     * sent unchanged to the server; empty until then.
     */
    private var startTime: String = ""
    private var endTime: String = ""
    /**
     * The polyline and the two markers below are kept only so setTraceRecords can remove the
     * previous drawing before adding a new one.
     */
    private var polyline: Polyline? = null

    private var startMarker: Marker? = null
    private var endMarker: Marker? = null

    override fun initView(savedInstanceState: Bundle?) {
        binding?.let {
            it.toolbar.tvTitle.text = "轨迹追溯"
            it.toolbar.ivBack.setOnClickListener {
                finish()
            }
            // initMap only applies settings and registers the loaded listener; location starts
            // later from onMapLoaded.
            initMap()
            initLBSTraceClient()
            it.mapView.onCreate(savedInstanceState)
            it.tvStartTime.setOnClickListener {
                showTimePicker(0)
            }
            it.tvEndTime.setOnClickListener {
                showTimePicker(1)
            }
            // Each preset writes both Date fields and mirrors them into the text views with the
            // same pattern, so the Dates used for validation and the text later sent to the server
            // describe the same range. When the picker clears the selection with check(-1), the
            // call also arrives here, matches no branch and leaves the dates alone.
            it.rgTime.setOnCheckedChangeListener { group, checkedId ->
                when (checkedId) {
                    R.id.rb_this_week -> {
                        myStartDate = MyTimeUtils.getCurrentWeekStartDate()
                        it.tvStartTime.text =
                            TimeUtils.date2String(myStartDate, "yyyy-MM-dd HH:mm:ss")
                        myEndDate = MyTimeUtils.getCurrentEndDate()
                        it.tvEndTime.text =
                            TimeUtils.date2String(myEndDate, "yyyy-MM-dd HH:mm:ss")
                    }

                    R.id.rb_this_month -> {
                        myStartDate = MyTimeUtils.getCurrentStarDate()
                        it.tvStartTime.text =
                            TimeUtils.date2String(myStartDate, "yyyy-MM-dd HH:mm:ss")
                        myEndDate = MyTimeUtils.getCurrentEndDate()
                        it.tvEndTime.text =
                            TimeUtils.date2String(myEndDate, "yyyy-MM-dd HH:mm:ss")
                    }

                    R.id.rb_one_month -> {
                        myStartDate = MyTimeUtils.getBeforeStartDate(-1)
                        it.tvStartTime.text =
                            TimeUtils.date2String(myStartDate, "yyyy-MM-dd HH:mm:ss")
                        myEndDate = MyTimeUtils.getBeforeEndDate(-1)
                        it.tvEndTime.text =
                            TimeUtils.date2String(myEndDate, "yyyy-MM-dd HH:mm:ss")
                    }
                }
            }
            // The listener is already registered, so this check can fill the month range through
            // it; the next lines also set the same range directly, so the fields are filled even
            // when no change event fires.
            it.rgTime.check(R.id.rb_this_month)
            myStartDate = MyTimeUtils.getCurrentStarDate()
            it.tvStartTime.text = TimeUtils.date2String(myStartDate, "yyyy-MM-dd HH:mm:ss")
            myEndDate = MyTimeUtils.getCurrentEndDate()
            it.tvEndTime.text = TimeUtils.date2String(myEndDate, "yyyy-MM-dd HH:mm:ss")
            // The text views, not the Date fields, are what gets sent, so pressing confirm takes a
            // copy of them just before the request.
            it.btnSure.setOnClickListener { _ ->
                startTime = it.tvStartTime.text.toString()
                endTime = it.tvEndTime.text.toString()
                queryBikeTrackExt()
            }
        }
    }

    /**
     * Enables the location layer; it is called only once permission is held, either from
     * requestLocationPermission or from the launcher callback.
     */
    private fun initLocation() {
        val myLocationStyle =
            MyLocationStyle()
        myLocationStyle.myLocationType(1)
        // Location refresh interval in milliseconds, here every 2 seconds.
        myLocationStyle.interval(2000)
        mAmap?.setMyLocationStyle(myLocationStyle)
        // Zooms two levels below the map's maximum, so a maximum of 20 gives 18; the fallback of
        // 15 applies only when the map is absent.
        mAmap?.moveCamera(CameraUpdateFactory.zoomTo((mAmap?.maxZoomLevel ?: 15F) - 2))
        mAmap?.isMyLocationEnabled = true
    }

    /**
     * If the constructor throws, lbsTraceClient stays null, and the query result is then drawn
     * from the raw points without correction.
     */
    private fun initLBSTraceClient() {
        try {
            lbsTraceClient = LBSTraceClient(this);
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }


    /**
     * Validates in order the bike code, the start text, the end text and the range length, showing
     * a toast and returning at the first failure; only after all pass does it show loading and
     * request the trip detail points.
     */
    fun queryBikeTrackExt() {
        val bikeCode = BikeDatastore.bikeCode16
        if (bikeCode.isNullOrEmpty()) {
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
        // 以天为单位比较时间间隔
        if (TimeUtils.getTimeSpan(myEndDate, myStartDate, 86400000) > 31) {
            // getTimeSpan with the unit 86400000 ms gives end minus start in days; for example 1
            // Jan 00:00 to 2 Feb 00:00 is 32 and is rejected, while exactly 31 passes.
            ToastUtils.showShort("日期间隔不能大于31天")
            return
        }
        showLoading()
        UserBikeModel.getInstance()
            .getBikeTripDetail(BikeDatastore.bikeCode16,
                startTime,
                endTime,
                object : BaseObserver<List<BikeTripInfoDetailData>>() {
                    // A null result or null data draws nothing and leaves the previous track on
                    // the map. When a trace client exists, the drawing happens later in its
                    // callback.
                    override fun onSuccess(result: HttpResult<List<BikeTripInfoDetailData>>?) {
                        result?.data?.let { list ->
                            if (lbsTraceClient == null) {
                                // Without a trace client, each record becomes a LatLng in response
                                // order and is drawn as it is.
                                val traceRecords = ArrayList<LatLng>()
                                list.forEach { bean ->
                                    val latLng = LatLng(bean.latitude, bean.longitude)
                                    traceRecords.add(latLng)
                                }
                                setTraceRecords(traceRecords)
                            } else {
                                rectificationPrecision(list)
                            }
                        }
                    }

                    override fun onFinish() {
                        closeLoading()
                    }

                })
    }

    /**
     * Type 0 edits the start and 1 the end. The picker opens at the current value of the field
     * being edited, or at now when that field is null. It allows dates from 1 Jan 2024 (Calendar
     * months start at 0) up to the moment it is opened.
     */
    private fun showTimePicker(type: Int) {
        val selectedDate: Calendar = Calendar.getInstance()
        val startUpdateTime: Calendar = Calendar.getInstance()
        val endUpdateTime: Calendar = Calendar.getInstance()
        //时间选择器 年月日时分秒
        startUpdateTime.set(2024, 0, 1)
        if (type == 0) {
            myStartDate?.let {
                selectedDate.time = it
            }
        }
        if (type == 1) {
            myEndDate?.let {
                selectedDate.time = it
            }
        }
        // Runs on confirm. It rejects a start later than the end, or an end earlier than the
        // start, with a toast and leaves both fields unchanged. Equal times are allowed, and a
        // null opposite bound skips the check.
        val pvTime = TimePickerBuilder(this) { date, _ ->
            kotlin.run {
                when (type) {
                    0 -> {
                        if (myEndDate != null) {
                            if (myEndDate!!.compareTo(date) < 0) {
                                ToastUtils.showShort("开始时间不能大于结束时间")
                                return@run
                            }
                        }
                        // Clears the preset selection because the range is now custom; the radio
                        // listener receives -1, which matches no preset.
                        binding?.rgTime?.check(-1)
                        myStartDate = date
                        binding?.tvStartTime?.text =
                            TimeUtils.date2String(date, "yyyy-MM-dd HH:mm:ss")
                    }

                    1 -> {
                        if (myStartDate != null) {
                            if (myStartDate!!.compareTo(date) > 0) {
                                ToastUtils.showShort("结束时间不能小于开始时间")
                                return@run
                            }
                        }
                        binding?.rgTime?.check(-1)
                        myEndDate = date
                        binding?.tvEndTime?.text =
                            TimeUtils.date2String(date, "yyyy-MM-dd HH:mm:ss")
                    }


                }

            }

        }.setType(booleanArrayOf(true, true, true, true, true, true)) //分别对应年月日时分秒，默认全部显示
            .setCancelText("取消") //取消按钮文字
            .setSubmitText("确定") //确认按钮文字
            .setTitleText("选择时间")
            .setTitleBgColor(ColorUtils.getColor(R.color.white)) //标题背景颜色
            .setBgColor(ColorUtils.getColor(R.color.white)) //滚轮背景颜色
            .setOutSideCancelable(false) //点击屏幕，点在控件外部范围时，是否取消显示
            .setDate(selectedDate)
            .isCyclic(false) //是否循环滚动
            .setRangDate(startUpdateTime, endUpdateTime)
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isDialog(false) //是否显示为对话框样式
            .build()
        pvTime.show()

    }

    /**
     * 设置轨迹
     * @param traceRecords 轨迹点列表
     */
    fun setTraceRecords(traceRecords: List<LatLng>?) {
        // The old line and markers are removed first, so repeated queries never stack drawings,
        // and a null or empty list simply clears the map and leaves the camera where it is.
        polyline?.remove()

        startMarker?.remove()

        endMarker?.remove()

        traceRecords?.let {
            if (it.isNotEmpty()) {
                // The bounds cover every point; the camera then animates over 500 ms with 40dp
                // padding on three sides and 140dp on the fourth.
                val mapStatusBuild: LatLngBounds.Builder = LatLngBounds.builder()

                it.forEach { r ->
                    mapStatusBuild.include(r)
                }

                //构造CameraUpdate对象
                var bounds: CameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(
                    mapStatusBuild.build(),
                    SizeUtils.dp2px(40f),
                    SizeUtils.dp2px(40f),
                    SizeUtils.dp2px(140f),
                    SizeUtils.dp2px(40f)

                )

                mAmap?.animateCamera(bounds, 500, null)

                val evaluator = ArgbEvaluator()

                // Holds one colour per point, in the same order as the points passed to addAll, so
                // that useGradient blends along the line. Points at indexes 0 to 10 all get the
                // start colour, and each later point i gets the fraction i/size. With 100 points,
                // index 50 gets 0.5 and the last index, 99, gets 0.99, so the end colour itself is
                // never quite reached.
                val list: MutableList<Int> = mutableListOf()

                // Despite their names, these hold the first and last points, which are used for
                // the start and end markers.
                val startColor = it[0]
                val endColor = it[it.size - 1]
                val colorStart: Int = Color.parseColor("#26E7D3")
                val colorEnd: Int = Color.parseColor("#F99D24")

                for (i in 0 until traceRecords.size) {
                    var color: Int?
                    if (i <= 10) {
                        color = evaluator.evaluate(0f, colorStart, colorEnd) as Int
                    } else {
                        color =
                            evaluator.evaluate(
                                i / it.size.toFloat(),
                                colorStart,
                                colorEnd
                            ) as Int
                    }
                    list.add(color!!)
                }
                polyline = mAmap?.addPolyline(
                    PolylineOptions().addAll(traceRecords)
                        .colorValues(list)
                        .useGradient(true)
                        .width(25f)
                        .geodesic(false)
                )

                //起点
                val latitudeStart = startColor.latitude
                val longitudeStart = startColor.longitude
                // The point passes through LatLonPoint and back to LatLng with the same latitude
                // and longitude.
                val latLngStart = LatLonPoint(latitudeStart, longitudeStart)
                // Each marker icon is rendered from a freshly inflated layout on every call; the
                // end marker below does the same with its own layout.
                val customViewStart =
                    LayoutInflater.from(this)
                        .inflate(R.layout.view_bike_track_trajotry_start, null)
                startMarker = mAmap?.addMarker(
                    MarkerOptions()
                        .position(LatLng(latLngStart.latitude, latLngStart.longitude)) // 标记的经纬度
                        .icon(
                            BitmapDescriptorFactory.fromView(
                                customViewStart
                            )
                        )
                )

                //终点
                val latitudeEnd = endColor.latitude
                val longitudeEnd = endColor.longitude
                val latLngEnd = LatLonPoint(latitudeEnd, longitudeEnd)
                val customViewEnd =
                    LayoutInflater.from(this).inflate(R.layout.view_bike_track_trajotry_end, null)
                endMarker = mAmap?.addMarker(
                    MarkerOptions()
                        .position(LatLng(latLngEnd.latitude, latLngEnd.longitude)) // 标记的经纬度
                        .icon(
                            BitmapDescriptorFactory.fromView(
                                customViewEnd
                            )
                        )
                )


            }


        }

    }

    /**
     * Converts each record into a TraceLocation with its speed, direction and sampling time, then
     * asks the trace client to correct the whole list. It is only called when lbsTraceClient is
     * non-null.
     */
    private fun rectificationPrecision(bikeTrackExtBeans: List<BikeTripInfoDetailData>) {
        val points = ArrayList<TraceLocation>()
        bikeTrackExtBeans.forEach { bean ->
            val bikeTrackPd = TraceLocation(
                bean.latitude,
                bean.longitude,
                bean.speed,
                bean.direction,
                bean.samplingtime
            )
            points.add(bikeTrackPd)
        }
        lbsTraceClient!!.queryProcessedTrace(
            1000,
            points,
            1,
            object : TraceListener {
                // On failure the uncorrected points are drawn, so the user still sees a track.
                override fun onRequestFailed(lineId: Int, errorInfo: String?) {
                    val traceRecords = ArrayList<LatLng>()
                    bikeTrackExtBeans.forEach { bean ->
                        val latLng = LatLng(bean.latitude, bean.longitude)
                        traceRecords.add(latLng)
                    }
                    setTraceRecords(traceRecords)
                }

                // Partial segments are ignored, and only the final result is drawn.
                override fun onTraceProcessing(lineId: Int, index: Int, segments: List<LatLng>?) {
                }

                // The corrected points replace the track; a null list just clears the map through
                // setTraceRecords.
                override fun onFinished(lineId: Int, correctedPoints: List<LatLng>?, distance: Int, waitingTime: Int) {
                    setTraceRecords(correctedPoints)
                }
            })
    }

    /**
     * Runs once per activity, guarded by mAmap being null. It hides the zoom, scale and compass
     * controls, applies negative logo margins and registers this activity so that onMapLoaded
     * starts the permission flow.
     */
    private fun initMap() {
        if (mAmap == null) {
            mAmap = binding?.mapView?.map

            mAmap?.uiSettings?.isZoomControlsEnabled = false

            mAmap?.uiSettings?.isScaleControlsEnabled = false
            //是否显示指南针
            mAmap?.uiSettings?.isCompassEnabled = false

            mAmap?.uiSettings?.setLogoBottomMargin(-200)
            mAmap?.uiSettings?.setLogoLeftMargin(-200)

            mAmap?.setOnMapLoadedListener(this)
        }


    }

    /**
     * With permission, location starts at once. Without it, the camera is moved to a fixed point
     * three levels below max zoom, an explanation popup is shown and the system request is
     * launched; the launcher result then decides whether location starts.
     */
    private fun requestLocationPermission() {
        if (LyvaPermissionsUtils.isHasLocationPermission()) {
            initLocation()
        } else {
            val curLatlng = LatLng(29.0791950000, 119.6472650000)
            val cameraUpdate =
                CameraUpdateFactory.newLatLngZoom(curLatlng, (mAmap?.maxZoomLevel ?: 15F) - 3)
            mAmap?.moveCamera(cameraUpdate)

            //手动主动请求权限
            PermissionDescPopUtils.sInstance
                .showLocationPermissionDescPop(this, "用于向您提供车辆定位时使用")
            requestLocationPermissionLauncher.launch(LyvaPermissionsUtils.getLocationPermission())
        }
    }

    /**
     * Registered as a property initializer so it exists before the activity starts, as
     * registerForActivityResult requires. The callback always dismisses the popup and starts
     * location only when the result is non-empty and every permission in it was granted.
     */
    private val requestLocationPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions: Map<String, Boolean> ->
            PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
            if (permissions.entries.isNotEmpty()) {
                val granted = permissions.entries.all {
                    it.value
                }
                if (granted) {
                    initLocation()
                }
            }
        }

    /**
     * The MapView needs the activity lifecycle forwarded to it: onCreate comes from initView, and
     * resume, pause, save and destroy are forwarded here.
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
        requestLocationPermission()
    }

    /**
     * The map view is destroyed before the base class runs its own teardown.
     */
    override fun onDestroy() {
        binding?.mapView?.onDestroy()
        super.onDestroy()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_bike_lose_mode_trip
    }

}
