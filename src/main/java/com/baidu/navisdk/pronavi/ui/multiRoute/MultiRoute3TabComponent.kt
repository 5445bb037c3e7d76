/*
 * Shows a strip of alternative-route tabs during guidance and lets the user switch the guided
 * route by tapping one. View model LiveData for tab state, other-hide state, animation state and
 * view state drive the component. Tab state and other-hide state both pass through
 * updateMultiRouteTab, which loads the model's route list into routes, routeIds and selectedIndex
 * and starts or stops observing that list. Later list updates go through updateRoutes, which keeps
 * the previous tab order when the same routes return, and then hand routes and selectedIndex to
 * the tab view. Size, padding, margin and background depend on orientation, iCar mode and road
 * type, and are recomputed after layout, on rotation and on road type changes.
 */
package com.baidu.navisdk.pronavi.ui.multiRoute

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator

import androidx.lifecycle.Observer

import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.pronavi.data.RouteItem
import com.baidu.navisdk.pronavi.data.model.multiroute.MultiRouteModel
import com.baidu.navisdk.pronavi.data.vm.RoadTypeViewModel
import com.baidu.navisdk.pronavi.data.vm.multiroute.MultiRouteViewModel2
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.ui.routeguide.control.RouteGuideController
import com.baidu.navisdk.ui.routeguide.mapmode.MapModeController
import com.baidu.navisdk.ui.routeguide.model.RouteSelectModel
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.ui.util.ClickGuard
import com.baidu.navisdk.ui.util.ViewUtils2
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.jar.JarUtils
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

/**
 * 3选一 Tab 界面组件
 *
 * 负责 Tab 的显隐、数据绑定和路线选择交互。
 * 主要功能：
 * - 监听多路线状态变化，控制 Tab 显隐
 * - 路线数据更新时刷新 Tab 内容
 * - 处理路线切换交互：用户点击 Tab → [BNRoutePlaner] 选路 → [RouteSelectModel] 注入选中路线
 *
 * @param context UiContext，提供 Model 和 ViewModel 访问
 */
class MultiRoute3TabComponent(context: UiContext) :
    RGUiComponent<UiContext>(context) {

    /**
     * Fade duration in milliseconds, used by createTabAnimator for both the enter and the exit
     * alpha animation.
     */
    companion object {
        // 多路线tab切换时的动画时长
        private const val MULTI_ROUTE_TAB_ANIMATION_DURATION = 250L
    }

    // Tab View
    private var tabView: MultiRouteTabView? = null

    // 当前选中的tab的index
    private var selectedIndex = 0

    // 当前算路结果中的routeIds
    private val routeIds: ArrayList<String> = arrayListOf()

    // 当前算路结果的route
    private val routes: ArrayList<RouteItem> = arrayListOf()

    // 多路线Model
    private val multiRouteModel: MultiRouteModel? = context.getModel(MultiRouteModel::class.java)

    // 多路线VM
    private val multiRouteViewModel: MultiRouteViewModel2? = context.getViewModel(MultiRouteViewModel2::class.java)

    // 多路线数据观察者，注册与移除使用同一实例
    private val routesObserver = Observer<ArrayList<RouteItem>> { onRoutesUpdated(it) }

    /**
     * Top corner radius of the ETA bar. Bottom margins subtract it so the tab overlaps that
     * rounded edge, and outside iCar landscape it is added to the height and the bottom padding.
     */
    private fun getEtaRadius() = ViewUtils2.getDimensionPixelSize(R.dimen.nsdk_rg_eta_radius)

    /** 额外预留：抵消 arc 路段底部弯道导致的视觉贴屏 */
    private fun getIcarTabExtraMarginBottom(): Int {
        // The road type is read fresh on each call, so updateLayout picks up the current value
        // when onRoadTypeChanged triggers it.
        val vm = uiContext.getViewModel(RoadTypeViewModel::class.java)
        // 3 为弧形路段
        if (vm != null && vm.getRoadType() == 3) {
            return ViewUtils2.getDimensionPixelSize(R.dimen.nsdk_rg_icar_tab_extra_margin_bottom_arc_road)
        }
        return 0
    }

    /** 顶部阴影余量：从 nsdk_rg_multi_route_tab_top_shadow dimen 读取 */
    private fun getTabTopShadow(): Int =
        ViewUtils2.getDimensionPixelSize(R.dimen.nsdk_rg_multi_route_tab_top_shadow)

    /**
     * Resets to an empty, hidden state when the route list is null or empty. The next non-empty
     * list then rebuilds routeIds in its own order.
     */
    private fun clearRouteState() {
        routeIds.clear()
        routes.clear()
        selectedIndex = 0
        setTabVisible(false)
    }

    private fun updateTabBackground() {
        // The iCar background is used only when isLandscape() holds and the current orientation is
        // landscape. Every other combination falls back to the standard background.
        if (isLandscape() && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewUtils2.setBackgroundResource(containerView, R.drawable.nsdk_rg_icar_3tab_bg)
        } else {
            ViewUtils2.setBackgroundResource(containerView, R.drawable.nsdk_navi_3tab_bg)
        }
    }

    private fun updateLayout() {
        // Margin and height change only when the container holds MarginLayoutParams, which
        // createLayoutParams supplies. Otherwise params is null and only the padding and
        // background change.
        val params = containerView?.layoutParams as? ViewGroup.MarginLayoutParams
        params?.bottomMargin = getTabBottomMargin(orientation)
        params?.height = getTabHeight(orientation)
        val shadowPadding = JarUtils.getResources().getDimensionPixelOffset(
            R.dimen.nsdk_rg_guide_panel_icar_l_shadow_left
        )
        // The padding must match getTabHeight. In iCar landscape the same shadow inset goes on all
        // four sides. Otherwise the top shadow and the ETA radius are added, and getTabHeight adds
        // both to the base height.
        if (naviContext.isICar() && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            containerView?.setPadding(shadowPadding, shadowPadding, shadowPadding, shadowPadding)
        } else {
            containerView?.setPadding(0, getTabTopShadow(), 0, getEtaRadius())
        }
        updateTabBackground()
        containerView?.requestLayout()
    }

    override fun onReRouteComplete() {
        super.onReRouteComplete()
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.log(tag, "handlerReRouteComplete-----")
        }
        // Asks the view model to re-evaluate tab state after rerouting. onYawing does the same
        // while the car is off route.
        multiRouteViewModel?.refreshTabState()
    }

    override fun onYawing() {
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.log(tag, "handlerYawing-----")
        }
        multiRouteViewModel?.refreshTabState()
    }

    override fun getContainerViewId(): Int {
        return R.id.bnav_3tab_container
    }

    override fun bindObservers() {
        // ========== MultiRouteViewModel，多路线tab相关 ==========
        multiRouteViewModel?.getTabState()?.observe(this, ::onMultiRouteStateChanged)
        // 多路线隐藏状态变量
        multiRouteViewModel?.getOtherHideState()?.observe(this, ::onOtherHideChanged)
        // 多路线Tab进场动画状态
        multiRouteViewModel?.getAnimState()?.observe(this, ::onAnimStateChanged)
        // 多路线Tab显示/隐藏
        multiRouteViewModel?.getViewState()?.observe(this, ::onViewStateChanged)

        // ========== RoadTypeViewModel，路段类型变化时刷新布局 ==========
        if (isLandscape()) {
            // Road type is observed only if the component is landscape when observers are bound. A
            // later rotation does not add or remove this observer.
            uiContext.getViewModel(RoadTypeViewModel::class.java)?.getRoadTypeData()?.observe(this, ::onRoadTypeChanged)
        }

    }

    override fun onPostLayout() {
        super.onPostLayout()
        // Recomputes size, padding and background once the container has been laid out.
        updateLayout()
    }

    override fun onClear() {
        super.onClear()
        // Clears routes and the tab view but keeps routeIds and selectedIndex. A following update
        // with the same number of routes therefore keeps the earlier order.
        routes.clear()
        tabView?.clear()
    }

    override fun createTabView(orientation: Int, view: View?): MultiRouteTabView? {
        // The tab view is created once and reused. Orientation is applied only here; later changes
        // arrive through updateOrientation in onConfigurationChanged.
        if (tabView == null) {
            val appContext = naviContext.applicationContext
            tabView = MultiRouteTabView(appContext)
            tabView?.setMCurOrientation(orientation)
            // 切换线路
            tabView?.setTabItemSelectChangeListener { index: Int, route: RouteItem ->
                // 防止快速重复点击
                if (!ClickGuard.isFastDoubleClick()) {
                    if (NavLogger.PRO_NAV.isLoggable()) {
                        NavLogger.PRO_NAV.log(
                            tag,
                            "onSwitchRoute, index:${index}, routeId:${route.getRouteId()}, mrsl:${route.getMrsl()}"
                        )
                    }
                    // 当前不是选中的路线再发起算路和选路
                    if (routes.size <= selectedIndex || routes[selectedIndex].getRouteId() != route.getRouteId()) {
                        UserOpStatistics.getInstance()
                            .addOp("11.0.1.1633")
                        val rouIdx =
                            BNRoutePlaner.getInstance().selectRouteByMrsl(route.getMrsl())
                        // A negative result means the planner did not select the route, so the
                        // route select model is not told. On success, the guidance engine's
                        // current index is passed rather than rouIdx.
                        if (rouIdx >= 0) {
                            val selectRouteIdx = JNIGuidanceControl.getInstance().selectRouteIdx
                            if (RouteSelectModel.getInstance().canSelectRoute()) {
                                RouteSelectModel.getInstance().selectRoute(naviContext.applicationContext, selectRouteIdx, null)
                            }
                        }
                    }
                }
            }
        }
        return tabView
    }

    override fun createLayoutParams(orientation: Int): ViewGroup.LayoutParams {
        // Margin-capable params are needed because updateLayout casts to MarginLayoutParams to set
        // bottomMargin.
        return ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        updateTabBackground()
        tabView?.updateVisibleState(visible)
    }

    private fun updateRoutes(routeList: ArrayList<RouteItem>?) {
        if (routeList.isNullOrEmpty()) {
            clearRouteState()
            return
        }
        // 当前算路的routeList个数是否有变化
        val isRoutesSizeChanged =
            routeIds.size != routeList.size
        // 新结果中第一条路线的routeId
        val newCurrentRouteId = routeList[0].getRouteId()
        // 默认选中主路线
        selectedIndex = 0
        // 更新routeIds
        if (isRoutesSizeChanged) {
            routeIds.clear()
            routeList.forEach {
                routeIds.add(it.getRouteId())
            }
        }

        // 更新routes
        routes.clear()
        // 按routeIds顺序进行排序routes
        var indexCount = 0
        // Rebuilds routes in the previous routeIds order and points selectedIndex at the new first
        // route. Example: routeIds A,B,C and a new list B,A,C give routes A,B,C with selectedIndex
        // 1.
        routeIds.forEach {
            indexCount++
            val route = routeList.firstOrNull { route -> it == route.getRouteId() }
            route?.let { routes.add(it) }
            if (it == newCurrentRouteId) {
                selectedIndex = indexCount - 1
            }
        }
        // 按routeIds排序后有缺失时，按新的结果覆盖
        if (routes.isEmpty() || routes.size != routeList.size) {
            // If any previous id is missing from the new list, the old order is dropped. Example:
            // routeIds A,B,C and a new list B,A,D match only two routes, so routeIds becomes B,A,D
            // and selectedIndex 0.
            routeIds.clear()
            routes.clear()
            selectedIndex = 0
            // 按新的结果覆盖
            routeList.forEach {
                routeIds.add(it.getRouteId())
            }
            routes.addAll(routeList)
        }
    }

    /** 根据屏幕方向计算Tab底部外边距 */
    private fun getTabBottomMargin(orientation: Int): Int {
        // Portrait and non-iCar landscape subtract the ETA radius so the tab sits over the bar's
        // rounded top. iCar landscape and any other orientation value use the iCar margin plus the
        // arc-road extra instead.
        val bottomMargin = when (orientation) {
            Configuration.ORIENTATION_PORTRAIT ->
                ViewUtils2.getDimensionPixelSize(R.dimen.nsdk_rg_bottom_bar_new_eta_height) - getEtaRadius()
            Configuration.ORIENTATION_LANDSCAPE ->
                if (naviContext.isICar()) {
                    ViewUtils2.getDimensionPixelSize(R.dimen.nsdk_rg_icar_multi_route_tab_margin_bottom) +
                            getIcarTabExtraMarginBottom()
                } else {
                    // 底部eta栏高度 - 底部eta栏自带的顶部圆角值
                    ViewUtils2.getDimensionPixelSize(R.dimen.nsdk_rg_bottom_bar_new_eta_height_land) - getEtaRadius()
                }

            else -> // 兜底
                ViewUtils2.getDimensionPixelSize(R.dimen.nsdk_rg_icar_multi_route_tab_margin_bottom) +
                        getIcarTabExtraMarginBottom()
        }

        // The map mode controller's bottom offset is added in every branch.
        return bottomMargin + MapModeController.getInstance().getBottomOffset()
    }

    /** 根据屏幕方向计算Tab高度 */
    private fun getTabHeight(orientation: Int): Int {
        val tabHeight = RouteGuideUtils.getMultiRouteTabHeight(
            naviContext.isCompactMode(),
            naviContext.isICar()
        )
        // Example: a base height of 100 px with radius 12 and shadow 8 gives 120 outside iCar
        // landscape. That leaves 100 inside the 8 top and 12 bottom padding set by updateLayout.
        return if (naviContext.isICar() && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            tabHeight
        } else {
            // tab自带阴影，高度需加上圆角和顶部阴影
            tabHeight + (getEtaRadius() + getTabTopShadow())
        }
    }

    override fun onEvent(event: String?, subEvent: String?, bundle: Bundle?) {
        super.onEvent(event, subEvent, bundle)
        // If both event and subEvent are NearbySearch, the subEvent branch runs last and the flag
        // ends up true.
        when (event) {
            "NearbySearch" -> {
                multiRouteViewModel?.setNearbySearchShowing(false)
            }
            "EnlargeRoadmap" -> {
            }
        }

        when (subEvent) {
            "North2D" -> {
            }
            "Car3D" -> {
            }
            "EnlargeRoadmap" -> {
            }
            "NearbySearch" -> {
                multiRouteViewModel?.setNearbySearchShowing(true)
            }
        }
    }

    /**
     * 多路线Tab状态变化回调
     */
    private fun onMultiRouteStateChanged(state: Boolean?) {
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.log(tag, "multiRouteTab new state is $state ")
        }
        // The Boolean payload is only logged. Visibility is decided from isTabCanShow, and the
        // true flag makes hiding clear the cached routes.
        val enable = multiRouteViewModel?.isTabCanShow() == true
        updateMultiRouteTab(enable, true)
    }

    private fun onRoadTypeChanged(roadType: Int?) {
        updateLayout()
    }

    /**
     * 根据多路线是否显示更新Tab显示状态
     *
     * @param multiRouteEnable 是否启用多路线显示
     * @param needObserveModified 隐藏时是否清空Tab数据
     */
    private fun updateMultiRouteTab(multiRouteEnable: Boolean, needObserveModified: Boolean = false) {
        if (multiRouteEnable) { // 多路线显示Tab
            // Showing reads the current list directly and then starts observing. LiveData ignores
            // a repeated observe with the same observer and owner, so repeated show calls keep one
            // registration.
            val routeList = multiRouteModel?.getRouteList()?.value
            if (routeList.isNullOrEmpty()) {
                // 当前算路路线为空，全部清空
                clearRouteState()
            } else {
                // 设置Tab数据
                updateRoutes(routeList)
                tabView?.updateData(routes, selectedIndex)
                setTabVisible(true)
            }

            // 监听多路线数据
            multiRouteModel?.getRouteList()?.observe(this, routesObserver)

        } else { // 多路线隐藏Tab
            // Hiding stops route updates, so onRoutesUpdated cannot make a hidden tab visible
            // again.
            multiRouteModel?.getRouteList()?.removeObserver(routesObserver)
            setTabVisible(false)
            // 清空Tab数据
            if (needObserveModified) {
                // selectedIndex is left as is, because the next updateRoutes sets it again.
                routeIds.clear()
                routes.clear()
            }
        }
    }

    /** 设置Tab显示状态 */
    private fun setTabVisible(visible: Boolean) {
        if (visible) {
            // Alpha is restored because a finished fade-out leaves the container at alpha 0.
            containerView?.alpha = 1f
        }
        containerView?.visibility = if (visible) View.VISIBLE else View.GONE
        // Mirrors the state into the view model, whose isTabVisible is checked by onRoutesUpdated
        // and onConfigurationChanged.
        multiRouteViewModel?.setTabVisible(visible)
    }

    /**
     * 多路线Tab进场/退场动画状态变化回调
     */
    private fun onAnimStateChanged(state: Boolean) {
        val isMultiRouteTabShow = multiRouteViewModel?.isTabCanShow() == true
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.log(tag, "multiTabAnimState change, anim:$state, isMultiRouteTabShow:$isMultiRouteTabShow")
        }

        if (isMultiRouteTabShow) {
            // Cancels any running fade first so the enter and exit animations do not overlap.
            containerView?.animate()?.cancel()
            // 进场动画
            if (containerView != null && containerView?.visibility != View.VISIBLE && state) {
                // The container is made visible first and then set to alpha 0, so the fade runs
                // from transparent to opaque.
                setTabVisible(true)
                containerView?.alpha = 0f
                val animator = createTabAnimator(true)
                animator.start()
            }

            // 退场
            if (containerView?.visibility == View.VISIBLE && !state) {
                // The exit animation fades to 0 and hides the container only in onAnimationEnd.
                createTabAnimator(false).start()
            }
        }

    }

    /**
     * 多路线Tab显隐状态变化回调
     */
    private fun onViewStateChanged(visible: Boolean?) {
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.log(tag, "multiRouteTab view state change: $visible ")
        }
        // Only compact mode needs the overall guidance layout refreshed when tab visibility
        // changes.
        if (naviContext.isCompactMode()) {
            RouteGuideController.getInstance().refreshLayout()
        }
    }

    /**
     * 其他Tab隐藏状态变化回调
     */
    private fun onOtherHideChanged(shouldHide: Boolean?) {
        val isMultiRouteTabShow = multiRouteViewModel?.isTabCanShow() == true
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.log(
                tag,
                "otherHideMultiTab change, hide:$shouldHide, isMultiRouteTabCanShow:$isMultiRouteTabShow"
            )
        }
        // Uses the default false flag, so hiding here keeps routeIds and routes for when the tab
        // reappears.
        updateMultiRouteTab(isMultiRouteTabShow)
    }

    /**
     * 多路线数据更新回调
     */
    private fun onRoutesUpdated(newRoutes: ArrayList<RouteItem>?) {
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.logCollection(tag, "multiRouteTab data update", "3tab", newRoutes)
            NavLogger.PRO_NAV.logCollection(tag, "multiRouteTab old routeIds", "routeIds", routeIds)
        }

        if (newRoutes.isNullOrEmpty()) {
            // 当前没有路线，清空
            clearRouteState()
            return
        }
        // 每次更新路线
        updateRoutes(newRoutes)
        tabView?.updateData(routes, selectedIndex)
        // 可展示且当前未显示时显示Tab
        if (multiRouteViewModel?.isTabCanShow() == true &&
            multiRouteViewModel?.isTabVisible() == false
        ) {
            setTabVisible(true)
        }
    }

    /**
     * 屏幕方向变化回调
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Sets visibility directly and leaves the view model flag untouched. The tab stays shown
        // only if it was visible and the model still has routes.
        if (multiRouteViewModel?.isTabVisible() == true) {
            val isRoutesNotEmpty = !(multiRouteModel?.getRouteList()?.value.isNullOrEmpty())
            containerView?.visibility = if (isRoutesNotEmpty) View.VISIBLE else View.GONE
        } else {
            containerView?.visibility = View.GONE
        }

        // 重设Tab方向
        tabView?.updateOrientation(orientation)
        updateLayout()
    }

    /**
     * 创建Tab动画
     */
    private fun createTabAnimator(show: Boolean): ViewPropertyAnimator {
        val targetAlpha = if (show) 1f else 0f
        // Requires a non-null container; both callers in onAnimStateChanged confirm it exists
        // before calling.
        val animator = containerView!!.animate().alpha(targetAlpha)
        animator.duration = MULTI_ROUTE_TAB_ANIMATION_DURATION
        // The listener replaces any earlier one on the view's animator, so only the latest
        // animation's show value is applied when it ends.
        animator.setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                if (NavLogger.PRO_NAV.isLoggable()) {
                    NavLogger.PRO_NAV.log(tag, "multiTabAnimState onAnimationStart")
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                if (NavLogger.PRO_NAV.isLoggable()) {
                    NavLogger.PRO_NAV.log(tag, "multiTabAnimState onAnimationEnd")
                }
                // Applies the final visibility and view model flag. For a fade-in this also sets
                // alpha back to 1.
                setTabVisible(show)
            }

            override fun onAnimationCancel(animation: Animator) {
                if (NavLogger.PRO_NAV.isLoggable()) {
                    NavLogger.PRO_NAV.log(tag, "multiTabAnimState onAnimationCancel")
                }
            }
        })
        return animator
    }

    override fun getTabName(): String = "MultiRoute3Tab"

}
