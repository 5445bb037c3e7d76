/*
 * Shows cycling route options between two points passed in the intent, and starts turn-by-turn
 * guidance for the chosen one. initView wires the click handlers and calls initNaviEngine, whose
 * success callback runs startRoutePlanSearch. A successful plan draws the route polylines, fills
 * up to three route cards through handleMultiRouteSuccess and selects route 0. The selection lives
 * in currentSelectedRouteIndex and mPolylines, which switchRouteScheme, the polyline tap listener
 * and the start button all read. On every resume after the first, the map and selection are
 * cleared and the engine is restarted, so the whole chain runs again.
 */
package com.dalvero.custom.newversion.ui.activity.zuheping

import android.os.Bundle
import com.baidu.mapapi.bikenavi.BikeNavigateHelper
import com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener
import com.baidu.mapapi.bikenavi.adapter.IBNaviCalcRouteListener
import com.baidu.mapapi.bikenavi.adapter.IBRoutePlanListener
import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError
import com.baidu.mapapi.bikenavi.model.BikeRouteResult
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam
import com.baidu.mapapi.bikenavi.params.BikeRouteNodeInfo
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.Polyline
import com.baidu.mapapi.model.LatLng
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeBaiduBicycleRoutePlanBinding
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.utils.common.StatusBarUtils

class BikeBaiduBicycleRoutePlanActivity :
    BaseBindingActivity<ActivityBikeBaiduBicycleRoutePlanBinding>() {

    /**
     * Assigned in initView and used by initMapListener, the marker drawing, the onResume reset and
     * onDestroy, so it must be set before any of them runs.
     */
    lateinit var mBaiduMap: BaiduMap
    var mBikeParam: BikeNaviLaunchParam? = null
    /**
     * Polylines that displayRoutePlanResult returns for the planned routes. A polyline's position
     * in this list is the index passed to switchRouteScheme and, through the selection, to
     * naviCalcRoute.
     */
    var mPolylines: MutableList<Polyline>? = null
    /**
     * -1 means no route is chosen. The start button refuses to navigate in that state, and the
     * onResume reset puts it back to -1.
     */
    var currentSelectedRouteIndex = -1

    var mStartLatLng: LatLng? = null
    var mEndLatLng: LatLng? = null
    /**
     * Lets onResume skip the reset on the first resume, because initView has already started the
     * engine at that point.
     */
    var isFirstResume = true

    override fun getLayoutRes(): Int = R.layout.activity_bike_baidu_bicycle_route_plan

    override fun initView(savedInstanceState: Bundle?) {
        val binding = binding
        if (binding != null) {
            // 1. 状态栏与基础组件设置
            StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this)
            mBaiduMap = binding.mapView.map

            binding.ivCloseNavi.setOnClickListener { finish() }

            // 2. 路径切换点击事件
            binding.clPlan1.setOnClickListener { switchRouteScheme(0) }
            binding.clPlan2.setOnClickListener { switchRouteScheme(1) }
            binding.clPlan3.setOnClickListener { switchRouteScheme(2) }

            // 开始导航按钮
            binding.btnStartNavi.setOnClickListener {
                // The same index selects the polyline, the card and the route handed to
                // naviCalcRoute.
                val index = currentSelectedRouteIndex
                if (index != -1) {
                    BikeNavigateHelper.getInstance()
                        .naviCalcRoute(index, object : IBNaviCalcRouteListener {
                            override fun onNaviCalcRouteSuccess() {
                                // The guidance screen opens only after the helper accepts the
                                // chosen route. On failure the user stays on this screen with a
                                // retry message.
                                ActivityUtils.startActivity(BikeBaiduBicycleGuideActivity::class.java)
                            }

                            override fun onNaviCalcRouteFail(error: BikeRoutePlanError) {
                                ToastUtils.showShort("发起导航失败，请重试")
                            }
                        })

                } else {
                    ToastUtils.showShort("请先选择路线")
                }
            }
        }
        // 3. 初始化地图点击监听
        initMapListener()
        // 4. 初始化导航引擎
        initNaviEngine()
    }

    /**
     * 初始化地图点击监听
     */
    fun initMapListener() {
        // Finds the tapped polyline's position in mPolylines. A polyline that is not in the list,
        // or a tap before any plan exists, gives -1 and is ignored. Returning true marks the tap
        // as handled.
        mBaiduMap.setOnPolylineClickListener { polyline ->
            val clickedIndex = mPolylines?.indexOf(polyline) ?: -1
            if (clickedIndex != -1 && clickedIndex != currentSelectedRouteIndex) {
                switchRouteScheme(clickedIndex)
            }
            true
        }
    }

    fun initNaviEngine() {
        // startRoutePlanSearch is called only from the success callback, so route planning never
        // starts before the engine reports that it is ready.
        BikeNavigateHelper.getInstance().initNaviEngine(this, object : IBEngineInitListener {
            override fun engineInitSuccess() {
                startRoutePlanSearch()
            }

            override fun engineInitFail() {
                ToastUtils.showShort("导航引擎初始化失败，请重试")
            }
        })
    }


    /**
     * 获取起点终点坐标并开始算路
     */

    fun startRoutePlanSearch() {
        // 1. 从 Intent 获取数据
        val startLat = intent.getDoubleExtra("start_latitude", 0.0)
        val startLng = intent.getDoubleExtra("start_longitude", 0.0)
        val endLat = intent.getDoubleExtra("end_latitude", 0.0)
        val endLng = intent.getDoubleExtra("end_longitude", 0.0)
        intent.getStringExtra("end_name")


        // 2. 基础校验
        if (startLat == 0.0 || startLng == 0.0 || endLat == 0.0 || endLng == 0.0) {
            ToastUtils.showShort("坐标数据异常，无法规划路线")
            return
        }

        // 3. 构建点位对象
        val startLatLng = LatLng(startLat, startLng)
        val endLatLng = LatLng(endLat, endLng)

        // 保存到成员变量，供后续 Marker 绘制使用
        mStartLatLng = startLatLng
        mEndLatLng = endLatLng

        val startNodeInfo = BikeRouteNodeInfo().apply {
            location = startLatLng
        }
        val endNodeInfo = BikeRouteNodeInfo().apply {
            location = endLatLng
        }

        // 4. 封装参数
        mBikeParam =
            BikeNaviLaunchParam().startNodeInfo(startNodeInfo).endNodeInfo(endNodeInfo).vehicle(1)


        // 5. 发起路线规划
        BikeNavigateHelper.getInstance()
            .routePlanWithRouteNode(mBikeParam, object : IBRoutePlanListener {
                override fun onRoutePlanStart() {}

                override fun onRoutePlanSuccess() {
                    // If the binding is null when the callback fires, the result is dropped
                    // without drawing anything.
                    binding?.mapView?.let { mapView ->
                        // 1. 显示路线
                        mPolylines = BikeNavigateHelper.getInstance()
                            .displayRoutePlanResult(mapView, null)
                        // 2. 有路线时展示方案卡片并绘制起终点 Marker
                        if (!mPolylines.isNullOrEmpty()) {

                            // handleMultiRouteSuccess also selects route 0, which recolours the
                            // polylines that were just drawn. The markers are added afterwards.
                            handleMultiRouteSuccess()
                            addStartAndEndMarkers()
                        } else {
                            ToastUtils.showShort("获取路线数据为空")
                        }
                    }
                }

                override fun onRoutePlanFail(error: BikeRoutePlanError) {
                    ToastUtils.showShort("算路失败: ${error.name}")
                }
            })
    }

    /**
     * Adds the saved start and end points as markers with zIndex 10, above the values 9 and 5 that
     * updateRoutesUI gives the polylines. If either point was never saved, nothing is drawn.
     */
    fun addStartAndEndMarkers() {
        val start = mStartLatLng
        val end = mEndLatLng
        if (start != null && end != null) {

            val startIcon = BitmapDescriptorFactory.fromResource(R.mipmap.ic_start_point)
            val startOptions = MarkerOptions()
                .position(start)
                .icon(startIcon)
                .zIndex(10)
            mBaiduMap.addOverlay(startOptions)

            val endIcon = BitmapDescriptorFactory.fromResource(R.mipmap.ic_end_point)
            val endOptions = MarkerOptions()
                .position(end)
                .icon(endIcon)
                .zIndex(10)
            mBaiduMap.addOverlay(endOptions)
        }
    }

    /**
     * 处理多路线成功后的数据展示
     */
    fun handleMultiRouteSuccess() {
        // Route details are read from the helper after a successful plan. A null list counts as
        // zero routes, so no card is shown and nothing is selected.
        val allRoutes = BikeNavigateHelper.getInstance().getBikePlanRoute()
        val routeCount = allRoutes?.size ?: 0

        binding?.apply {
            // 1. 动态显示/隐藏卡片
            clPlan1.visibility = android.view.View.INVISIBLE
            clPlan2.visibility = android.view.View.INVISIBLE
            clPlan3.visibility = android.view.View.INVISIBLE

            // 2. 逐个填充数据
            if (routeCount >= 1) {
                clPlan1.visibility = android.view.View.VISIBLE
                // Only the first route gets the recommended tag; the second and third get the
                // regular label.
                renderSingleCard(allRoutes!![0], tvTime1, tvDistance1, tvLightCount, tvTag1, "推荐")
            }
            if (routeCount >= 2) {
                clPlan2.visibility = android.view.View.VISIBLE
                renderSingleCard(allRoutes!![1], tvTime2, tvDistance2, tvLightCount2, tvTag2, "常规")
            }
            if (routeCount >= 3) {
                clPlan3.visibility = android.view.View.VISIBLE
                renderSingleCard(allRoutes!![2], tvTime3, tvDistance3, tvLightCount3, tvTag3, "常规")
            }
        }

        // 3. 设置默认选中第一条
        if (routeCount > 0) {
            // After startup or an onResume reset the index is still -1 here, so this selection is
            // not skipped by the equality check in switchRouteScheme.
            switchRouteScheme(0)
        }
    }

    fun renderSingleCard(
        route: BikeRouteResult,
        tvTime: androidx.appcompat.widget.AppCompatTextView,
        tvDist: androidx.appcompat.widget.AppCompatTextView,
        tvLight: androidx.appcompat.widget.AppCompatTextView,
        tvTag: androidx.appcompat.widget.AppCompatTextView,
        tagText: String
    ) {
        tvTime.text = formatTime(route.duration)
        tvDist.text = formatDistance(route.distance)
        tvLight.text = route.lightCount.toString()
        tvTag.text = tagText
    }

    /**
     * 切换路线
     */
    fun switchRouteScheme(index: Int) {
        // Selecting the route that is already selected, or selecting before any polylines exist,
        // changes nothing.
        if (index == currentSelectedRouteIndex || mPolylines.isNullOrEmpty()) return
        currentSelectedRouteIndex = index

        updateRoutesUI()
        updateCardSelectState(index)
    }

    /**
     * 更新地图上的线路样式（颜色和层级）
     */
    fun updateRoutesUI() {
        // Every polyline is restyled on each switch. The selected route is drawn darker at zIndex
        // 9 so that it sits above the lighter routes at zIndex 5 where routes overlap.
        mPolylines?.forEachIndexed { index, polyline ->
            polyline.width = 10 // 强制统一宽度
            if (index == currentSelectedRouteIndex) {
                // 选中：高亮色
                polyline.color = 0xFF00BB79.toInt()
                polyline.zIndex = 9
            } else {
                // 未选中：浅色
                polyline.color = 0xFF80DDBB.toInt()
                polyline.zIndex = 5
            }
        }
    }

    /**
     * 更新路线卡片 UI 选中状态
     */
    fun updateCardSelectState(selectedIndex: Int) {
        binding?.apply {
            // Card i corresponds to route i, so this order has to match the order of mPolylines.
            val cards = listOf(clPlan1, clPlan2, clPlan3)
            cards.forEachIndexed { idx, view ->
                view.setBackgroundResource(if (idx == selectedIndex) R.drawable.bg_route_plan_selected else R.drawable.bg_route_plan_normal)
            }
        }
    }

    // --- 格式化工具 ---
    fun formatDistance(meters: Int): String {
        // Values of 1000 m and above are shown in kilometres with one decimal: 1530 gives 1.5
        // kilometres and 999 gives 999 metres.
        return if (meters >= 1000) String.format("%.1f公里", meters / 1000f) else "${meters}米"
    }

    fun formatTime(seconds: Int): String {
        // Seconds are truncated to whole minutes. 4500 s is 75 minutes, shown as 1 hour 15
        // minutes, while 59 s shows 0 minutes.
        val minutes = seconds / 60
        return if (minutes >= 60) "${minutes / 60}小时${minutes % 60}分钟" else "${minutes}分钟"
    }

    // --- 生命周期管理 ---
    override fun onResume() {
        super.onResume()
        binding?.mapView?.onResume()

        // 从其他页面回到此页时，如果不是第一次 Resume，则重置导航状态以便重新获取路线
        if (!isFirstResume) {
            mBaiduMap.clear()
            mPolylines?.clear()
            currentSelectedRouteIndex = -1
            binding?.apply {
                clPlan1.visibility = android.view.View.INVISIBLE
                clPlan2.visibility = android.view.View.INVISIBLE
                clPlan3.visibility = android.view.View.INVISIBLE
            }
            try {
                // An exception thrown while quitting is only logged, so initNaviEngine is still
                // reached.
                BikeNavigateHelper.getInstance().quit()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            initNaviEngine()
        }
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        binding?.mapView?.onPause()
    }

    override fun onDestroy() {
        // The location layer, the map view and the helper are released before super.onDestroy. A
        // failure in quit is caught so that super.onDestroy still runs.
        mBaiduMap.setMyLocationEnabled(false)
        binding?.mapView?.onDestroy()
        try {
            BikeNavigateHelper.getInstance().quit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }
}
