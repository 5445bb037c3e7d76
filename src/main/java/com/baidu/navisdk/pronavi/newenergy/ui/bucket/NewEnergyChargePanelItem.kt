/*
 * Shows a new-energy panel inside the route-guidance bucket, driven by the view model's chargeData
 * live data. startObserving subscribes an observer that hands each emission to updatePanelData.
 * That method sets hasPanelData, asks the bucket to re-check visibility and pushes items into the
 * lazily cached ParkTopView. getVisibility combines that flag with wake-up, yaw, route and J-panel
 * state. Clicks from the view go through handleClickEvent, which, depending on the jump type,
 * opens a fragment or scheme, enters the station-list state or changes the destination, and usage
 * statistics are recorded for clicks and for the first show of each panel key.
 */
package com.baidu.navisdk.pronavi.newenergy.ui.bucket

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.FrameworkPermission
import com.baidu.navisdk.model.datastruct.RoutePlanNode
import com.baidu.navisdk.pronavi.icar.ui.fragment.RGICarFragmentAdapterComponent
import com.baidu.navisdk.pronavi.jmode.panel.JModePanelItem
import com.baidu.navisdk.pronavi.logic.func.routeplan.RGRoutePlanFunc
import com.baidu.navisdk.pronavi.newenergy.logic.data.vm.NewEnergyViewModel
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig
import com.baidu.navisdk.pronavi.ui.bucket.item.BucketItem
import com.baidu.navisdk.pronavi.ui.park.top.ParkTopAdapter
import com.baidu.navisdk.pronavi.ui.park.top.ParkTopView
import com.baidu.navisdk.pronavi.util.JChainConfig
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.asr.AsrController
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import com.baidu.navisdk.ui.routeguide.model.IconResolver
import com.baidu.navisdk.ui.routeguide.model.RouteGuideStatus
import com.baidu.navisdk.ui.util.ClickGuard
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.jar.JarUtils
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics
import java.util.HashMap

/**
 * 新能源充电桩面板料斗项。
 *
 * - [getListenedActions]：声明监听 BrowseMap、Voice、NaviReady、NearbySearch、DynamicLayer、ArriveDest
 * - [onCreateView]：创建并缓存 ParkTopView，设置点击监听
 * - [startObserving]：订阅 chargeData，数据变化时更新面板
 * - [getVisibility]：满足条件时显示（数据非空 + 非唤醒 + 非偏航 + 路线已算好 + JPanel 不显示）
 */
class NewEnergyChargePanelItem(
    uiContext: UiContext,
    itemData: BucketItemConfig,
    owner: LifecycleOwner
) : BucketItem(uiContext, itemData, owner) {

    /**
     * Tag passed to every debug and warn log call in this item.
     */
    override val logTag: String = "RGNEChargePanelItem"

    /**
     * Resolved from the ui context on first access and may be null; every use is null-safe, so a
     * missing component means no subscription and no data.
     */
    private val viewModel: NewEnergyViewModel? by lazy {
        uiContext.getComponent(NewEnergyViewModel::class.java)
    }

    /**
     * Filled on the first onCreateView and reused afterwards, so later calls return a view from
     * the same instance with the same click listener; while null, updatePanelData skips setItems.
     */
    private var parkTopView: ParkTopView? = null

    /** 标记面板是否有可展示的数据 */
    private var hasPanelData = false

    /** 已在本会话上报过首次展示的面板 uid 集合（按面板去重） */
    private val shownFlags: HashMap<String, Boolean> by lazy(LazyThreadSafetyMode.NONE) { HashMap(8, 1.0f) }

    /**
     * panelData LiveData Observer：数据变化时驱动 ParkTopView 更新。
     */
    private val dataObserver = Observer<NewEnergyViewModel.PanelData?> { panelData ->
        updatePanelData(panelData)
    }

    // ==================== 生命周期 ====================

    override fun startObserving() {
        super.startObserving()
        // Subscription is bound to the lifecycle owner; with no owner nothing is observed.
        lifecycleOwner?.let {
            viewModel?.chargeData?.observe(it, dataObserver)
        }
    }

    override fun stopObserving() {
        super.stopObserving()
        // Removal does not depend on the owner, so it runs even when startObserving skipped
        // subscribing.
        viewModel?.chargeData?.removeObserver(dataObserver)
    }

    // ==================== 可见性控制 ====================

    override fun isPanelAlwaysVisible(): Boolean = true

    /**
     * Checks run in a fixed order and the first failing one returns GONE and is logged; the panel
     * is VISIBLE only when data is present, no voice wake-up, no yaw, a calculated route and no
     * shown J panel.
     */
    override fun getVisibility(viewType: Int): Int {
        if (!hasPanelData) {
            if (NavLogger.PRO_NAV.isDebugEnabled()) {
                NavLogger.PRO_NAV.debug(logTag, "visibility: no has panel data ")
            }
            return View.GONE
        }
        if (AsrController.getInstance().isWakeUp()) {
            if (NavLogger.PRO_NAV.isDebugEnabled()) {
                NavLogger.PRO_NAV.debug(logTag, "visibility: isWakeUp")
            }
            return View.GONE
        }
        if (IconResolver.getInstance().isYawing()) {
            if (NavLogger.PRO_NAV.isDebugEnabled()) {
                NavLogger.PRO_NAV.debug(logTag, "visibility: isYawing")
            }
            return View.GONE
        }
        if (!RouteGuideManager.getInstance().hasCalcRouteOk()) {
            if (NavLogger.PRO_NAV.isDebugEnabled()) {
                NavLogger.PRO_NAV.debug(logTag, "visibility: not hasCalcRouteOk")
            }
            return View.GONE
        }

        val jPanel = uiContext.getComponent(JModePanelItem::class.java)
        // A missing J-panel component or a show state that is not exactly true counts as not
        // showing.
        val isShowJPanelView = jPanel?.getShowState()?.value == true
        if (isShowJPanelView) {
            if (NavLogger.PRO_NAV.isDebugEnabled()) {
                NavLogger.PRO_NAV.debug(logTag, "getVisibility: isShowJPanelView")
            }
            return View.GONE
        }
        return if (hasPanelData) View.VISIBLE else View.GONE
    }

    override fun onVisibleChange(visibility: Int) {
        super.onVisibleChange(visibility)
        when (visibility) {
            View.VISIBLE -> {
                // Re-applies the current value on becoming visible, so items emitted before the
                // view existed, or while hidden, still reach it; recordFirstShow's per-key flag
                // keeps this from double-counting.
                val latest = viewModel?.chargeData?.value
                updatePanelData(latest)
            }
        }
    }

    // ==================== View 渲染 ====================

    override fun onCreateView(parentView: ViewGroup, viewType: Int, context: Context, forceRefresh: Boolean): View {
        if (NavLogger.PRO_NAV.isDebugEnabled()) {
            NavLogger.PRO_NAV.debug(logTag, "onCreateView: $viewType, $forceRefresh")
        }

        // The listener and the cache assignment run only when no view is cached yet.
        val view = (parkTopView ?: ParkTopView("new_energy").apply {
            setOnItemClickListener(object : ParkTopAdapter.OnItemClickListener {
                override fun onItemClick(item: com.baidu.navisdk.model.datastruct.destrec.DestRecItem?) {
                    // A null item yields an empty uid, which changeDestination rejects with a
                    // warning.
                    val recUid = item?.uid ?: ""
                    handleClickEvent(item?.jumpInfo, recUid)
                }

                override fun onItemClickWithData(
                    data: com.baidu.navisdk.model.datastruct.destrec.DestRecData?,
                    item: com.baidu.navisdk.model.datastruct.destrec.DestRecItem?
                ) {
                    // Uses the data's jump info but the item's uid.
                    val recUid = item?.uid ?: ""
                    handleClickEvent(data?.jumpInfo, recUid)
                }
            })
            this@NewEnergyChargePanelItem.parkTopView = this
        }).createView(uiContext)

        // Layout params are rebuilt on every call, so width follows the current screen type.
        view.layoutParams = createLayoutParams()
        return view
    }

    override fun getDividerHeight(orientation: Int, position: Int): Int =
        JarUtils.getResources().getDimensionPixelSize(R.dimen.navi_dimens_1dp)

    override fun getItemSpacing(viewType: Int, position: Int): Int =
        JarUtils.getResources().getDimensionPixelSize(R.dimen.navi_dimens_8dp)

    override fun getShadowOffset(position: Int, orientation: Int): Int {
        val shadowWidth = JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_ne_charge_bg_shadow_width)
        // Only position 2 gets a plain negative shadow width; other positions add the guide-panel
        // left shadow, e.g. with left 10px and shadow 4px the offset is 6px, while position 2 gets
        // -4px.
        return if (position == 2) {
            -shadowWidth
        } else {
            JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_guide_panel_shadow_left) - shadowWidth
        }
    }

    /**
     * The BrowseMap name here is also the one queried with isAnyActive in showChargeStationList.
     */
    override fun getListenedActions(): Array<String> = arrayOf(
        "BrowseMap",
        "Voice",
        "NaviReady",
        "NearbySearch",
        "DynamicLayer",
        "ArriveDest"
    )


    // ==================== 私有辅助方法 ====================

    /**
     * 更新面板数据并刷新可见性。
     */
    private fun updatePanelData(panelData: NewEnergyViewModel.PanelData?) {
        if (NavLogger.PRO_NAV.isDebugEnabled()) {
            NavLogger.PRO_NAV.debug(logTag, "updatePanelData: $panelData, $hasPanelData")
        }
        val data = panelData
        // Both a null value and a value whose isShowing is false clear the flag.
        if (data != null && data.isShowing) {
            hasPanelData = true
            // refreshVisible runs only when the current visibility disagrees with the new flag;
            // getVisibility may still return GONE because of its other checks.
            if (!isVisible()) {
                refreshVisible()
            }
            // Items are pushed even when the panel stays hidden, so they are current when it later
            // appears.
            parkTopView?.setItems(data.items)
            recordFirstShow(data)
        } else {
            hasPanelData = false
            if (isVisible()) {
                refreshVisible()
            }
        }
    }

    /**
     * 处理新能源面板项点击事件。
     */
    private fun handleClickEvent(jumpInfo: com.baidu.navisdk.model.datastruct.destrec.DestJumpInfo?, recUid: String) {
        if (NavLogger.PRO_NAV.isDebugEnabled()) {
            NavLogger.PRO_NAV.debug(logTag, "[handleClickEvent] jumpInfo = $jumpInfo")
        }
        // A null jump info or empty text ends the click silently.
        if (jumpInfo == null) return

        val uri = jumpInfo.text
        if (uri.isNullOrEmpty()) return

        // Type 1 passes the text as the url of a newly created fragment, type 2 opens it as a
        // scheme, type 3 treats it as a command name; other types and unknown commands do nothing.
        when (jumpInfo.type) {
            1 -> {
                val bundle = Bundle().apply { putString("url", uri) }
                FrameworkPermission.dispatch(
                    15,
                    RGICarFragmentAdapterComponent.layoutHelper.createFragment(bundle)
                )
            }

            2 -> FrameworkPermission.openScheme(uri)
            3 -> {
                // Reads the view model's current value at click time instead of data captured by
                // the view.
                val latest = viewModel?.chargeData?.value
                when (uri) {
                    "change_dest" -> changeDestination(latest, recUid)
                    "jump_dest_rec_list" -> showChargeStationList(latest)
                }
            }
        }
    }

    /**
     * 展示充电站列表。
     */
    private fun showChargeStationList(panelData: NewEnergyViewModel.PanelData?) {
        if (NavLogger.PRO_NAV.isDebugEnabled()) {
            NavLogger.PRO_NAV.debug(logTag, "[showChargeStationListView] $panelData")
        }

        // A null value returns before the double-click guard is consulted.
        val data = panelData ?: run {
            if (NavLogger.PRO_NAV.isDebugEnabled()) {
                NavLogger.PRO_NAV.debug(logTag, "[showChargeStationListView] panelData == null: ")
            }
            return
        }

        // A click counted as a fast double click is dropped entirely, including its statistic.
        if (ClickGuard.isFastDoubleClick()) {
            if (NavLogger.PRO_NAV.isDebugEnabled()) {
                NavLogger.PRO_NAV.debug(logTag, "[showChargeStationListView] isFastDoubleClick")
            }
        } else {
            // Any enlarged road map is hidden and browse mode left before the dynamic-layer state
            // is entered.
            if (RouteGuideStatus.getInstance().isAnyEnlargeRoadMapShowing()) {
                if (NavLogger.PRO_NAV.isDebugEnabled()) {
                    NavLogger.PRO_NAV.debug(logTag, "[showChargeStationListView] isAnyEnlargeRoadMapShowing")
                }
                RouteGuideManager.getInstance().hideEnlargeRoadMap()
                RouteGuideFSM.getInstance().run("收到放大图隐藏消息")
            }
            if (uiContext.isAnyActive(arrayOf("BrowseMap"))) {
                if (NavLogger.PRO_NAV.isDebugEnabled()) {
                    NavLogger.PRO_NAV.debug(logTag, "[showChargeStationListView] BrowseMap")
                }
                RouteGuideFSM.getInstance().run("退出游览态")
            }

            val bundle = Bundle().apply {
                // The uid is added only when non-empty; the other extras are always set.
                if (!data.uid.isNullOrEmpty()) {
                    putString("uid", data.uid)
                }
                putInt("key_type_show_views", 6)
                putBoolean("key_type_is_talos", uiContext.isTalos())
                putInt("src", 0)
            }
            RouteGuideFSM.getInstance().run("进入动态图层状态", bundle)

            // Action 1 is recorded only on the path that reached the state machine.
            recordUserOp(data, 1)
        }
    }

    /**
     * 修改目的地。
     */
    private fun changeDestination(panelData: NewEnergyViewModel.PanelData?, recUid: String) {
        // An empty uid, such as one from a null clicked item, only logs a warning.
        if (recUid.isEmpty()) {
            if (NavLogger.PRO_NAV.isWarnEnabled()) {
                NavLogger.PRO_NAV.warn(logTag, "[changeDest] recUid is empty!")
            }
        } else {
            // A missing value, missing station list or no station with a matching uid ends
            // silently; the first matching station wins.
            val data = panelData ?: return
            val stationList = data.stations ?: return
            val targetStation = stationList.firstOrNull { it.uid == recUid } ?: return

            // The new destination node takes the station's name, uid and geo point.
            val routePlanNode = RoutePlanNode().apply {
                setName(targetStation.name)
                setUID(targetStation.uid)
                setGeoPoint(targetStation.geoPoint)
                setFrom(2)
                setNodeType(2)
            }

            // Planner entry and reroute source are set before the destination change is requested.
            BNRoutePlaner.getInstance().setEntry(0)
            IconResolver.rerouteSource = 14
            // Without a logic frame or route-plan func no change is made, yet action 2 is still
            // recorded below.
            RouteGuideManager.getInstance().getLogicFrame()?.let { logicFrame ->
                val routePlanFunc = logicFrame.getFunc("RGRoutePlanFunc") as RGRoutePlanFunc?
                routePlanFunc?.changeDestNodeWithExtra(routePlanNode, 0, null)
            }

            recordUserOp(data, 2)
        }
    }

    /**
     * 创建布局参数。
     */
    private fun createLayoutParams(): ViewGroup.MarginLayoutParams {
        // Width comes from the config under the same "new_energy" key used for the view, for the
        // current screen type; height wraps the content.
        val width = uiContext.getConfig().getItemWidth(
            "new_energy",
            JChainConfig.getScreenType()
        )
        return ViewGroup.MarginLayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * 获取第一项的数量值。
     */
    private fun getFirstStationValue(panelData: NewEnergyViewModel.PanelData): String {
        // Gives the first item's count as text, or "0" when there are no items.
        return if (panelData.items.isEmpty()) {
            "0"
        } else {
            panelData.items[0].count.toString()
        }
    }

    /**
     * 记录用户操作。
     * @param panelData 当前面板数据
     * @param action 操作类型
     */
    private fun recordUserOp(panelData: NewEnergyViewModel.PanelData, action: Int) {
        // Records the event with the first item's count and the action code as text.
        UserOpStatistics.getInstance().recordOp(
            "48.0.1.1705",
            getFirstStationValue(panelData),
            action.toString(),
        )
    }

    /**
     * 是否只有一项，且该项仅含一条类型为 101 的数据。
     */
    private fun isSingleChargeStation(panelData: NewEnergyViewModel.PanelData): Boolean {
        // True only with exactly one item holding exactly one entry of type 101.
        return panelData.items.size == 1
                && panelData.items[0].dataList.size == 1
                && panelData.items[0].dataList[0].type == 101
    }

    /**
     * 获取角标数量；无数据或只有单项时为 0。
     */
    private fun getBadgeCount(panelData: NewEnergyViewModel.PanelData): String {
        // Item count unless empty or in the single-station case: three items give "3", one item
        // with two entries gives "1", one item with one type-101 entry gives "0".
        val count = if (!panelData.items.isEmpty() && !isSingleChargeStation(panelData))
            panelData.items.size
        else 0
        return count.toString()
    }

    /**
     * 首次展示打点。
     */
    private fun recordFirstShow(panelData: NewEnergyViewModel.PanelData) {
        val rawUid = panelData.uid
        // Null or empty uids share the "default" key, so all such panels are reported once
        // together.
        val key = if (!rawUid.isNullOrEmpty()) rawUid else "default"
        val flag = shownFlags[key]
        // The flag is set only after recording; nothing here clears the map, so each key is
        // reported at most once per item instance.
        if (flag != true) {
            UserOpStatistics.getInstance().recordOp(
                "48.0.2.1704",
                getFirstStationValue(panelData),
                getBadgeCount(panelData),
            )
            shownFlags[key] = true
        }
    }
}
