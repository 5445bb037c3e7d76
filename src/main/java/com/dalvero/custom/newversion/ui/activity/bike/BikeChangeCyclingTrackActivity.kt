/*
 * Shows one bike trip's details and draws its route on an AMap map. initView fills the text fields
 * from the trip passed in the intent, then sets up the map and a trace-correction client. When the
 * map reports it has loaded, onMapLoaded calls queryDetail, which fetches the trip's points for
 * the stored bike code and the trip's start and end times. The points go through
 * rectificationPrecision when the correction client exists, or straight to setTraceRecords, which
 * replaces the previous line and markers. The activity's lifecycle callbacks are passed on to the
 * map view.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.animation.ArgbEvaluator
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.trace.LBSTraceClient
import com.amap.api.trace.TraceListener
import com.amap.api.trace.TraceLocation
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeChangeCyclingTrackBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.BikeChangeCyclingChildData
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoDetailData
import com.dalvero.custom.newversion.utils.common.DistanceUtils
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import com.dalvero.custom.review.utils.CoreLogUtils

/**
 * Tips:
 * 行程详情-骑行轨迹展示页面
 */
class BikeChangeCyclingTrackActivity : BaseBindingActivity<ActivityBikeChangeCyclingTrackBinding>(),
    AMap.OnMapLoadedListener {
    /**
     * Set once in initMap from the binding's map view; it stays null if the binding is null, and
     * every map call then does nothing.
     */
    private var mAmap: AMap? = null

    /**
     * The trip read from the intent under "bean"; queryDetail sends its createtime and endtime to
     * bound the request.
     */
    private var bean: BikeChangeCyclingChildData? = null

    /**
     * Stays null if the constructor throws; queryDetail then draws the raw points without
     * correction.
     */
    private var lbsTraceClient: LBSTraceClient? = null

    /**
     * Handles for the current drawing, removed at the start of each setTraceRecords call so
     * redraws don't stack up.
     */
    private var polyline: Polyline? = null
    private var startMarker: Marker? = null
    private var endMarker: Marker? = null

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        // 去掉列表末尾的空字符串
        fun getLastNonEmptyValue(list: List<String>): List<String> {
            // Walks backward to the last non-empty element; after previous(), nextIndex() is that
            // element's index, so ["a","b","",""] finds "b" at 1 and keeps ["a","b"]. An empty
            // list or an all-empty list gives an empty list.
            if (!list.isEmpty()) {
                val iterator = list.listIterator(list.size)
                while (iterator.hasPrevious()) {
                    if (iterator.previous().isNotEmpty()) {
                        return list.take(iterator.nextIndex() + 1)
                    }
                }
            }
            return emptyList()
        }

        binding?.let { viewBinding ->
            viewBinding.toolbar.tvTitle.text = "骑行详情"
            viewBinding.toolbar.ivBack.setOnClickListener {
                finish()
            }
            // initMap registers onMapLoaded, which starts the network query, so trip points arrive
            // only after the map has loaded.
            initMap()
            viewBinding.mapView.onCreate(savedInstanceState)
            initLBSTraceClient()
            bean = intent.getSerializableExtra("bean") as BikeChangeCyclingChildData?
            bean?.let {
                //里程
                viewBinding.tvDistance.text = DistanceUtils.m2km(it.mileage)
                //开始时间
                viewBinding.tvStart.text = "行程开始时间：" + (it.createtime?.split(Regex(" "))?.let { list ->
                    getLastNonEmptyValue(list)
                }?.toTypedArray()?.get(1))
                viewBinding.tvEnd.text = "行程结束时间：" + (it.endtime?.split(Regex(" "))?.let { list ->
                    getLastNonEmptyValue(list)
                }?.toTypedArray()?.get(1))
                //平均速度km/h
                viewBinding.tvSpeed.text = "${it.avgspeed}km/h"
                //骑行时长
                viewBinding.tvCyclingTime.text = it.runtimes
            }
        }
    }

    private fun initMap() {
        if (mAmap == null) {
            mAmap = binding?.mapView?.map
            mAmap?.uiSettings?.isZoomControlsEnabled = false
            mAmap?.uiSettings?.isScaleControlsEnabled = false
            mAmap?.uiSettings?.isCompassEnabled = false
            // Negative margins move the map logo 200 px past the bottom and left edges.
            mAmap?.uiSettings?.setLogoBottomMargin(-200)
            mAmap?.uiSettings?.setLogoLeftMargin(-200)
            mAmap?.setOnMapLoadedListener(this)
        }
    }

    /**
     * 初始化轨迹纠偏
     */
    private fun initLBSTraceClient() {
        // A construction failure is only printed.
        try {
            lbsTraceClient = LBSTraceClient(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 查询轨迹详情
     */
    fun queryDetail() {
        // Without a stored bike code the query is skipped with a toast, and no loading indicator
        // is shown.
        val bikeCode16 = BikeDatastore.bikeCode16
        if (bikeCode16.isNullOrEmpty()) {
            ToastUtils.showShort("车辆不存在")
            return
        }
        // Closed in onFinish, which the observer calls at the end of the request.
        showLoading()
        UserBikeModel.getInstance().getBikeTripDetail(
            BikeDatastore.bikeCode16,
            bean?.createtime,
            bean?.endtime,
            object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    // Because of type erasure this checks only that data is a List, not the
                    // element type; a non-list gives null and nothing is drawn.
                    result?.data?.let { it as? List<BikeTripInfoDetailData> }
                        ?.let {
                            if (lbsTraceClient == null) {
                                setTraceRecords(ArrayList<LatLng>().apply {
                                    it.forEach {
                                        add(LatLng(it.latitude, it.longitude))
                                    }
                                })
                            } else {
                                rectificationPrecision(it)
                            }
                        }
                }

                override fun onFinish() {
                    closeLoading()
                }
            }
        )
    }

    //画轨迹
    fun setTraceRecords(list: List<LatLng>?) {
        // Old overlays are removed before the empty check, so a null or empty list leaves the map
        // cleared.
        polyline?.remove()
        startMarker?.remove()
        endMarker?.remove()
        if (list.isNullOrEmpty())
            return

        val bounds = LatLngBounds.Builder()
        list.forEach {
            bounds.include(it)
        }
        mAmap?.run {
            // Fits every point on screen over 500 ms, with 40 dp padding on three sides and 200 dp
            // at the bottom.
            animateCamera(
                CameraUpdateFactory.newLatLngBoundsRect(
                    bounds.build(),
                    SizeUtils.dp2px(40f),
                    SizeUtils.dp2px(40f),
                    SizeUtils.dp2px(40f),
                    SizeUtils.dp2px(200f)
                ),
                500,
                null
            )
        }

        // 添加渐变色轨迹线
        val evaluator = ArgbEvaluator()
        val colorList = mutableListOf<Int>()
        val startColor = Color.parseColor("#26E7D3") // 起始颜色
        val endColor = Color.parseColor("#F99D24")   // 结束颜色
        val totalPoints = list.size           // 总点数

        // One color per point. Points 0 to 10 keep the start color, and later points blend by
        // i/total. With 100 points, i=50 is a half blend and the last point is 0.99, so the end
        // color is never fully reached. With 11 or fewer points the whole line is the start color.
        for (i in 0 until totalPoints) {
            val fraction = i.toFloat() / totalPoints
            if (i <= 10) {
                colorList.add(evaluator.evaluate(0f, startColor, endColor) as Int)
            } else {
                colorList.add(evaluator.evaluate(fraction, startColor, endColor) as Int)
            }
        }
        // colorValues holds one entry per point in list, and useGradient blends the color between
        // neighbouring points.
        polyline = mAmap?.addPolyline(
            PolylineOptions()
                .addAll(list)
                .colorValues(colorList) // 设置每个点的颜色
                .useGradient(true)
                .width(25f)
                .geodesic(false) // 不绘制为大地曲线
        )
        // 添加起始处标记
        val startMark = list[0]
        // The start marker sits on the first point and uses an inflated layout as its icon.
        val startPoint = LatLonPoint(startMark.latitude, startMark.longitude)
        val viewStart = LayoutInflater.from(this).inflate(R.layout.m_view_bike_cycling_start, null)
        this.startMarker = mAmap?.addMarker(
            MarkerOptions().position(
                LatLng(
                    startPoint.latitude,
                    startPoint.longitude
                )
            ).icon(
                BitmapDescriptorFactory.fromView(viewStart)
            )
        )
        // 添加结束处标记
        val endMark = list[list.size - 1]
        // The end marker sits on the last point; a one-point list puts both markers on the same
        // spot.
        val endPoint = LatLonPoint(endMark.latitude, endMark.longitude)
        val viewEnd = LayoutInflater.from(this).inflate(R.layout.m_view_bike_cycling_end, null)
        this.endMarker = mAmap?.addMarker(
            MarkerOptions().position(
                LatLng(
                    endPoint.latitude,
                    endPoint.longitude
                )
            ).icon(
                BitmapDescriptorFactory.fromView(viewEnd)
            )
        )

    }

    /**
     * 对获取到的定位点列表进行纠偏处理
     * 纠偏完成后绘制轨迹，纠偏失败时按原始定位点绘制
     * @param tl 纠偏前的定位点列表
     */
    private fun rectificationPrecision(tl: List<BikeTripInfoDetailData>) {
        // Each fetched point becomes a TraceLocation carrying its speed, direction and sampling
        // time for correction.
        val tlList = ArrayList<TraceLocation>()
        tl.forEach {
            tlList.add(
                TraceLocation(
                    it.latitude,
                    it.longitude,
                    it.speed,
                    it.direction,
                    it.samplingtime
                )
            )
        }
        val mode = 1
        // Only reached from queryDetail after the client was checked as non-null. Request id 1000;
        // partial segments are ignored and drawing happens only on completion or failure.
        lbsTraceClient!!.queryProcessedTrace(1000, tlList, mode, object : TraceListener {
            // If correction fails, the uncorrected points are drawn in their original order.
            override fun onRequestFailed(lineID: Int, errorInfo: String?) {
                val mList = ArrayList<LatLng>()
                tl.forEach {
                    mList.add(LatLng(it.latitude, it.longitude))
                }
                setTraceRecords(mList)
            }

            override fun onTraceProcessing(lineID: Int, index: Int, segments: MutableList<LatLng>?) {

            }

            // Draws the corrected points; a null or empty result clears the map instead.
            override fun onFinished(lineID: Int, linePoints: MutableList<LatLng>?, distance: Int, waitingTime: Int) {
                setTraceRecords(linePoints)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The map view must receive the activity's lifecycle events to render and to release its
        // resources.
        binding?.mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding?.mapView?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets the map view store its own state alongside the activity's state.
        binding?.mapView?.onSaveInstanceState(outState)
    }

    override fun onMapLoaded() {
        CoreLogUtils.logE("onMapLoaded", "onMapLoaded")
        // Sets a fixed starting view at the maximum zoom minus 3, before the trip's bounds animate
        // in.
        val cu: CameraUpdate = CameraUpdateFactory.newLatLngZoom(
            LatLng(
                29.079195,
                119.647265
            ), mAmap!!.maxZoomLevel - 3
        )
        mAmap!!.moveCamera(cu)
        // This is the only place the trip query starts, so it runs once per map load.
        queryDetail()
    }

    override fun onDestroy() {
        // The map view is destroyed before the activity's own teardown.
        binding?.mapView?.onDestroy()
        super.onDestroy()
    }

    /**
     * The base class inflates this layout into the binding that is used throughout.
     */
    override fun getLayoutRes() = R.layout.activity_bike_change_cycling_track
}
