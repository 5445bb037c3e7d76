/*
 * Shows a route-plan screen that takes the start and end coordinates from the intent and brings up
 * the Baidu navigation engine, initializing it only if it is not yet initialized. It then attaches
 * the SDK map to naviContainer and requests a multi-route plan. The result arrives as a message on
 * planRouteHandler, which fills up to three route cards and selects the first. Tapping a card
 * stores its index in mCurrentRouteIndex and selects that route in the SDK; the start button hands
 * that index to navigation before opening BikeBaiduGuideActivity. Lifecycle overrides forward to
 * the SDK managers only once the engine reports it is initialized, and isJumpingToGuide decides
 * whether the map is detached on destroy.
 */
package com.dalvero.custom.newversion.ui.activity.zuheping

import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.baidu.mapapi.model.LatLng
import com.baidu.navisdk.adapter.BNRoutePlanNode
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory
import com.baidu.navisdk.adapter.IBaiduNaviManager
import com.baidu.navisdk.adapter.struct.BNMotorInfo
import com.baidu.navisdk.adapter.struct.BNRoutePlanItem
import com.baidu.navisdk.adapter.struct.BNaviInitConfig
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeBaiduRoutePlanBinding
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.utils.common.StatusBarUtils

class BikeBaiduRoutePlanActivity : BaseBindingActivity<ActivityBikeBaiduRoutePlanBinding>() {


    // 起点和终点经纬度
    private var startLatLng: LatLng? = null
    /**
     * Both stay null unless initView finds non-zero latitudes, and startMotorRoutePlan returns
     * without planning while either one is null.
     */
    private var endLatLng: LatLng? = null

    // 当前选中的路线方案索引 (0: 方案一, 1: 方案二, 2: 方案三)
    private var mCurrentRouteIndex = 0

    // 是否正在跳转到引导页
    private var isJumpingToGuide = false

    override fun getLayoutRes(): Int {
        return R.layout.activity_bike_baidu_route_plan
    }

    /**
     * Cards can be tapped before any plan has arrived; switchRouteScheme still stores the index
     * and forwards it to the SDK in that case.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // 1. 获取传递进来的经纬度
        val sLat = intent.getDoubleExtra("start_latitude", 0.0)
        val sLng = intent.getDoubleExtra("start_longitude", 0.0)
        val eLat = intent.getDoubleExtra("end_latitude", 0.0)
        val eLng = intent.getDoubleExtra("end_longitude", 0.0)

        // 起点和终点纬度都有值时才设置坐标
        if (sLat != 0.0 && eLat != 0.0) {
            // Only the two latitudes are tested, so a missing latitude extra (read as 0.0) leaves
            // both points null, while a longitude of 0.0 on its own still passes.
            startLatLng = LatLng(sLat, sLng)
            endLatLng = LatLng(eLat, eLng)
        }

        binding?.apply {
            StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this@BikeBaiduRoutePlanActivity)
            // 关闭按钮
            ivCloseNavi.setOnClickListener { finish() }
            // 方案一
            clPlan1.setOnClickListener { switchRouteScheme(0) }
            // 方案二
            clPlan2.setOnClickListener { switchRouteScheme(1) }
            // 方案三
            clPlan3.setOnClickListener { switchRouteScheme(2) }
            // 开始导航
            btnStartNavi.setOnClickListener {
                val bnRoutePlanManager = BaiduNaviManagerFactory.getRoutePlanManager()
                val bnRouteResultManager = BaiduNaviManagerFactory.getRouteResultManager()
                // The index passed here is the last one chosen by a card tap or by
                // handleMultiRouteSuccess, defaulting to 0, so navigation follows the highlighted
                // card.
                bnRoutePlanManager.selectRoute(mCurrentRouteIndex,null)
                // When startNavi returns false the page stays open and only a toast is shown, so
                // the user can tap the button again.
                if (bnRouteResultManager.startNavi()) {
                    // 设置跳转标志，销毁时不解绑地图
                    isJumpingToGuide = true
                    // 跳转到导航界面
                    ActivityUtils.startActivity(this@BikeBaiduRoutePlanActivity, BikeBaiduGuideActivity::class.java)
                    // isJumpingToGuide is set before finish, so the onDestroy that follows skips
                    // detaching the map.
                    finish()
                } else {
                    ToastUtils.showShort("导航引擎未就绪，请重试")
                }
            }

            // 初始化百度引擎并渲染界面
            initBaiduNaviEngine()
        }
    }

    // ============== 百度导航 SDK 初始化逻辑 ==============
    /**
     * 初始化百度导航引擎并加载路线结果视图
     */
    fun initBaiduNaviEngine() {
        // 1、判断百度地图管理器是否被SDK成功初始化,是不是已经初始化过了
        if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
            // 已经初始化过了，直接加载
            setupRouteResultView()
        } else {
            // 还没初始化，执行初始化
            val sdcardPath  = Environment.getExternalStorageDirectory().absolutePath
            // This branch runs only when the engine is not yet initialized. The config is built
            // with the external storage root and a listener, and only initSuccess goes on to
            // setupRouteResultView.
            val config = BNaviInitConfig.Builder()
                .sdcardRootPath(sdcardPath)
                .naviInitListener(object : IBaiduNaviManager.INaviInitListener{
                    override fun onAuthResult(p0: Int, p1: String?) {
                        Log.d("BaiduNaviTest", "鉴权状态: $p0, 消息: $p1")
                    }

                    override fun initStart() {
                        Log.d("BaiduNaviTest", "导航开始初始化...")
                    }

                    override fun initSuccess() {
                        Log.d("BaiduNaviTest", "导航初始化成功，开始准备规划路线...")
                        // runOnUiThread keeps the view and binding work on the main thread,
                        // whichever thread calls the listener.
                        runOnUiThread {
                            setupRouteResultView()
                        }
                    }

                    // On failure only a toast is shown; no retry is made and the map is never
                    // attached.
                    override fun initFailed(errorCode: Int) {
                        ToastUtils.showShort("导航初始化失败，请重试")
                    }

                })
                .build()

            // The application instance is passed as the context, not this activity.
            BaiduNaviManagerFactory.getBaiduNaviManager().init(BaseApplication.instance, config)

        }
    }


    /**
     * 绑定地图视图并发起路线规划
     */
    fun setupRouteResultView() {
        // 1. 将 SDK 地图内容绑定到当前页面的容器中
        binding?.let {
            // This runs only while the binding exists. onRestart attaches the map to this same
            // container again, and onDestroy detaches it from it.
            BaiduNaviManagerFactory.getMapManager().attach(it.naviContainer)
            // 2. 生命周期绑定
            val bnRouteResultManager = BaiduNaviManagerFactory.getRouteResultManager()
            bnRouteResultManager.onCreate(this)
            // If initialization finished after this activity had already resumed, onResume ran
            // before isInited was true and forwarded nothing, so the resume is forwarded here
            // instead.
            if (lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
                bnRouteResultManager.onResume()
            }
            // 3. 设置电动车相关信息（如车牌）
            initMotorInfo()
            // 4. 开始电动车路线规划
            it.naviContainer.post {
                // Planning is posted to the container's message queue, so it runs after this setup
                // call has returned rather than inside it.
                startMotorRoutePlan()
            }
        }
    }

    fun initMotorInfo() {
        // An empty plate is set. Any exception is printed and swallowed so that route planning
        // still goes ahead.
        try {
            val motorInfo = BNMotorInfo.Builder()
                .plate("") // 车牌号按需填写
                .build()
            BaiduNaviManagerFactory.getCommonSettingManager().setMotorInfo(motorInfo)
        } catch (e: Exception) {
           e.printStackTrace()
        }
    }

    /**
     * Receives routePlan callbacks on the main looper. Only what == 1002 is acted on and other
     * message codes are ignored; onDestroy clears any pending messages.
     */
    private val planRouteHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1002 -> {
                    // 方案展示成功回调，刷新路线信息并选中第一条路线
                    handleMultiRouteSuccess()
                }
            }
        }
    }

    /**
     * 发起电动车路线规划
     */
    fun startMotorRoutePlan() {
        // Without both coordinates no request is sent, so no message ever reaches
        // planRouteHandler.
        val start = startLatLng ?: return
        val end = endLatLng ?: return

        val routeParams = Bundle().apply {
            putInt("calc_route_vehicle_type", 2)
        }

        // 组装导航节点
        val nodeList = ArrayList<BNRoutePlanNode>().apply {
            // The list holds exactly two nodes with no waypoints: the start first, then the
            // destination.
            add(BNRoutePlanNode.Builder()
                .longitude(start.longitude)
                .latitude(start.latitude)
                .build())
            add(BNRoutePlanNode.Builder()
                .longitude(end.longitude)
                .latitude(end.latitude)
                .build())
        }

        // 发起多方案路线规划
        BaiduNaviManagerFactory.getRoutePlanManager().routePlan(
            nodeList,
            1,
            routeParams,
            planRouteHandler
        )
    }
    // ============== 百度导航 SDK 渲染交互 ==============

    /**
     * 处理路线规划成功后的UI刷新逻辑
     */
    private fun handleMultiRouteSuccess() {
        // The plan result is read back from the manager, not from the message. If routePlanInfo or
        // its tab list is null, no card or selection changes.
        val routePlanInfos = BaiduNaviManagerFactory.getRoutePlanManager().routePlanInfo
        routePlanInfos?.routeTabInfos?.let { routes ->
            val routesNum = routes.size
            binding?.apply {
                // 1. 默认全部隐藏
                clPlan1.visibility = View.INVISIBLE
                // Cards are shown in order, one per available route. For example, with 2 routes
                // cards 1 and 2 show and card 3 stays INVISIBLE, still taking its space in the
                // layout; routes past the third are not shown.
                clPlan2.visibility = View.INVISIBLE
                clPlan3.visibility = View.INVISIBLE

                // 2. 方案一（推荐）
                if (routesNum >= 1) {
                    clPlan1.visibility = View.VISIBLE
                    val r1 = routes[0]
                    renderSingleCard(r1, tvTime1, tvDistance1, tvLightCount, tvTag1, "推荐")
                }

                // 3. 方案二（常规）
                if (routesNum >= 2) {
                    clPlan2.visibility = View.VISIBLE
                    val r2 = routes[1]
                    renderSingleCard(r2, tvTime2, tvDistance2, tvLightCount2, tvTag2, "常规")
                }

                // 4. 方案三（常规）
                if (routesNum >= 3) {
                    clPlan3.visibility = View.VISIBLE
                    val r3 = routes[2]
                    renderSingleCard(r3, tvTime3, tvDistance3, tvLightCount3, tvTag3, "常规")
                }


            }
            // 默认选中路线一
            if(routesNum > 0) {
                // Each plan result resets both the highlight and mCurrentRouteIndex to the first
                // route.
                switchRouteScheme(0)
            }
        }

    }

    /**
     * Copies the time, length and light count into the given views. The route's own label is used
     * unless it is null or blank; for example, a blank label on the first card shows 推荐.
     */
    fun renderSingleCard(
        routeInfo: BNRoutePlanItem,
        tvTime: AppCompatTextView,
        tvDistance: AppCompatTextView,
        tvLight: AppCompatTextView,
        tvTag: AppCompatTextView,
        defaultTag: String
    ) {
        tvTime.text = routeInfo.passTimeStr
        tvDistance.text = routeInfo.lengthStr
        tvLight.text = routeInfo.lights.toString()

        val labelName = routeInfo.pusLabelName
        tvTag.text = if (labelName.isNullOrBlank()) defaultTag else labelName
    }

    /**
     * 切换选中的路线方案
     * @param routeIndex 0, 1, 2 对应三个方案
     */
    private fun switchRouteScheme(routeIndex: Int) {
        // The stored index is what the start button later passes to selectRoute on the plan
        // manager.
        mCurrentRouteIndex = routeIndex

        val routeResultManager = BaiduNaviManagerFactory.getRouteResultManager()
        routeResultManager.selectRoute(routeIndex)
        updateCardSelectState(routeIndex)

    }

    private fun updateCardSelectState(selectedIndex: Int) {
        binding?.let {
            val cardViews = arrayOf(
                it.clPlan1,
                it.clPlan2,
                it.clPlan3
            )
            // When selectedIndex is 0 to 2, exactly that card gets the selected background and
            // every other card is reset to the normal one.
            cardViews.forEachIndexed { index, view ->
                // 选中的索引用选中背景，未选中的用默认背景
                view.setBackgroundResource(
                    if (index == selectedIndex) R.drawable.bg_route_plan_select
                    else R.drawable.bg_route_plan_normal
                )
            }

        }
    }


    // ============== 页面生命周期管理 ==============
    override fun onResume() {
        super.onResume()
        // Forwarded only once the engine is initialized; before then, setupRouteResultView
        // forwards the resume itself.
        if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
            BaiduNaviManagerFactory.getRouteResultManager().onResume()
            BaiduNaviManagerFactory.getMapManager().onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        // Mirrors onResume, so pause is forwarded only after initialization.
        if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
            BaiduNaviManagerFactory.getRouteResultManager().onPause()
            BaiduNaviManagerFactory.getMapManager().onPause()
        }
    }

    override fun onRestart() {
        super.onRestart()
        // The map is attached again on restart, but only when the binding exists and the engine is
        // initialized.
        binding?.naviContainer?.let {
            if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
                BaiduNaviManagerFactory.getMapManager().attach(it)
            }
        }
    }

    override fun onDestroy() {
        // 清理地图视图
        planRouteHandler.removeCallbacksAndMessages(null)
        // Pending handler messages are removed first, so a late plan result cannot reach the views
        // of a destroyed page.
        if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
            BaiduNaviManagerFactory.getRouteResultManager().onDestroy()
        }
        // When leaving for the guide page the map stays attached; otherwise it is detached from
        // naviContainer, which is null if the binding is gone.
        if (!isJumpingToGuide) {
            BaiduNaviManagerFactory.getMapManager().detach(binding?.naviContainer
            )
        }
        super.onDestroy()
    }
}
