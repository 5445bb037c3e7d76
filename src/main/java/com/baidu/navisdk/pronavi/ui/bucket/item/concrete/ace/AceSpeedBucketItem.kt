/*
 * Shows a speed widget inside a navigation bucket. A FrameLayout container holds either the
 * RG2DSpeedView or the MapModeSubview, chosen by showStatus (0 none, 1 speed view, 2 custom
 * subview). Three observers registered at construction drive it. Status live data picks or clears
 * the mode, speed live data stores the main and sub speeds and switches to mode 2, and map-mode
 * live data hides the item in mode 2 while keeping the chosen mode. updateShowStatus writes the
 * hasIntervalCamera flag that getItemVisibility reads, and refreshSpeedView pushes the current
 * speed into whichever view is showing.
 */
package com.baidu.navisdk.pronavi.ui.bucket.item.concrete.ace

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.model.NaviLiveDataModel
import com.baidu.navisdk.pronavi.data.model.SpeedLimitModel
import com.baidu.navisdk.pronavi.data.vm.NaviViewModel
import com.baidu.navisdk.pronavi.data.vm.SpeedViewModel
import com.baidu.navisdk.pronavi.data.vm.multiroute.MultiRouteViewModel2
import com.baidu.navisdk.pronavi.data.vm.routeguide.GuidePanelViewModel
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig
import com.baidu.navisdk.pronavi.ui.bucket.item.BucketItem
import com.baidu.navisdk.pronavi.ui.speed.RG2DSpeedView
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapModeSubview
import com.baidu.navisdk.ui.routeguide.model.IconResolver
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.jar.JarUtils

open class AceSpeedBucketItem(
    uiContext: UiContext,
    data: BucketItemConfig,
    owner: LifecycleOwner
) : BucketItem(uiContext, data, owner) {
    /**
     * Uses the runtime class name, so subclasses log under their own name.
     */
    val tag = javaClass.simpleName
    /** 容器 */
    private var containerView: ViewGroup? = null

    // 展示状态： 0-不展示；1-速度视图；2-自定义子视图
    private var showStatus: Int = 0

    // 主速度
    private var mainSpeed: Int = 0

    // 副速度
    private var subSpeed: Int = 0

    open val speedView: RG2DSpeedView by lazy {
        RG2DSpeedView(uiContext)
    }

    open val subview: MapModeSubview by lazy {
        MapModeSubview(uiContext)
    }

    private val viewModel: NaviViewModel? by lazy {
        uiContext.getViewModel(NaviViewModel::class.java)
    }
    /**
     * Both layout params are lazy, so bgWidth, bgHeight and iconSize are read once on first use
     * and kept even if isICar later changes.
     */
    private val bgLayoutParams by lazy {
        ViewGroup.MarginLayoutParams(bgWidth, bgHeight)
    }
    private val iconLayoutParams by lazy {
        ViewGroup.MarginLayoutParams(iconSize, iconSize)
    }
    /**
     * Falls back to 1 when GuidePanelViewModel is missing, so a missing model never counts as mode
     * 2.
     */
    private val routeGuideMode: Int
        get() {
            return uiContext.getViewModel(GuidePanelViewModel::class.java)?.getMapMode()
                ?: 1
        }

    // 是否有区间测速
    private var hasIntervalCamera: Boolean = true

    open val iconSize: Int
        get() {
            return if (uiContext.isICar()) {
                JarUtils.getResources()
                    .getDimensionPixelSize(R.dimen.nsdk_rg_icar_speed_view_size)
            } else {
                JarUtils.getResources()
                    .getDimensionPixelSize(R.dimen.nsdk_rg_2d_speed_view_size)
            }
        }

    /**
     * Both NaviLiveDataModel observers use lifecycleOwner!!, so a null owner at construction
     * throws here.
     */
    init {
        // 监听状态数据
        uiContext.getModel(NaviLiveDataModel::class.java)
            ?.getStatusLiveData()?.observe(lifecycleOwner!!) {
                NavLogger.ACE?.takeIf {
                    it.isEnabled()
                }?.apply {
                    e(tag, "status livedata apply $it")
                }
                // Order matters: hidden wins even if the status also reports a view type.
                if (it == null) return@observe
                when {
                    it.isHidden() -> {
                        updateShowStatus(false, 0)
                    }

                    // A subview-type status changes nothing here; mode 2 is only entered from the
                    // speed observer once speeds arrive.
                    it.isSpeedViewType() ||
                            it.isSubviewType() -> {
                        if (it.isSpeedViewType()) {
                            updateShowStatus(true, 1)
                        }
                    }

                    else -> {
                        updateShowStatus(false, 0)
                    }
                }
            }
        uiContext.getModel(NaviLiveDataModel::class.java)
            ?.getSpeedLiveData()?.observe(lifecycleOwner!!) {
                NavLogger.ACE?.takeIf {
                    it.isEnabled()
                }?.apply {
                    e(tag, "speed livedata apply ${it?.getMainSpeed()} + ${it?.getSubSpeed()}")
                }
                // Speeds are stored even while hidden, so they are ready when a later status shows
                // the subview.
                if (it == null) return@observe
                setMainSpeed(it.getMainSpeed())
                setSubSpeed(it.getSubSpeed())
                // Reads the current status value rather than waiting for a status emission, so
                // speed updates never reopen a hidden item.
                if (uiContext.getModel(NaviLiveDataModel::class.java)
                        ?.getStatusLiveData()?.value?.isHidden() == true
                ) {
                    return@observe
                }
                // 主副速度只在自定义子视图中展示，速度视图类型下保持原状态
                if (uiContext.getModel(NaviLiveDataModel::class.java)
                        ?.getStatusLiveData()?.value?.isSubviewType() == true
                ) {
                    // Re-applies mode 2 on each speed update, which re-adds the subview and pushes
                    // the new speeds into it.
                    updateShowStatus(true, 2)
                }
            }
        // Registered with the constructor's owner directly, unlike the two observers above.
        uiContext.getViewModel(GuidePanelViewModel::class.java)?.getMapModeLiveData()?.observe(owner) {
            onMapModeChanged(it)
        }
    }

    /**
     * Clearing first keeps at most one child in the container; before createView the container is
     * null and nothing is added.
     */
    private fun showSubview() {
        containerView?.apply {
            removeAllViews()
            addView(subview, bgLayoutParams)
        }
    }

    private fun showSpeedView() {
        containerView?.apply {
            removeAllViews()
            addView(speedView, iconLayoutParams)
        }
    }

    /**
     * Status 0 leaves the container as it is; hiding is done through visibility, not by removing
     * the child.
     */
    private fun applyShowStatus() {
        if (showStatus == 2) { // 自定义子View展示
            showSubview()
            // Both speeds must be nonzero: main 80 with sub 0 shows the subview but keeps its
            // previous speeds.
            if (mainSpeed == 0 || subSpeed == 0) {
                return
            } else {
                subview.setSpeeds(mainSpeed, subSpeed)
            }
        } else if (showStatus == 1) { // 速度视图展示
            showSpeedView()
        }
    }

    override fun getItemMargin(
        modelType: Int,
        layoutType: Int
    ): Int {
        // Model type 2 gets no margin; every other type gets the 5dp dimension.
        return if (modelType == 2) {
            0
        } else {
            JarUtils.getResources().getDimensionPixelSize(R.dimen.navi_dimens_5dp)
        }
    }

    override fun createView(
        parentView: ViewGroup,
        position: Int,
        context: Context,
        hasInit: Boolean
    ): View {
        // Each call builds a new container and drops the old reference, so later swaps only touch
        // the newest view.
        containerView = FrameLayout(context)
        containerView?.apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // Seeds the subview with the latest view-model data, then replays the current mode into
        // the fresh container.
        onSubviewData(viewModel?.getSubviewData())
        applyShowStatus()
        return containerView!!
    }

    fun setMainSpeed(speed: Int) {
        mainSpeed = speed
    }

    fun setSubSpeed(speed: Int) {
        subSpeed = speed
    }

    /**
     * Sends function 1018 to the bucket group component each time the item becomes visible.
     */
    private fun recordUsage() {
        uiContext.getComponentCenter().withTarget("RGBucketGroupComponent")
            .withFunction(1018).send()
    }

    /**
     * Checks run in order and the first match returns GONE; VISIBLE needs all of them to pass and
     * the UI to be in one of three named states.
     */
    override fun getItemVisibility(rgInterfaceMode: Int): Int {
        return when {
            !RouteGuideManager.getInstance().hasCalcRouteOk() -> {
                NavLogger.PRO_NAV?.takeIf {
                    it.isEnabled()
                }?.apply {
                    e(tag, "visibility: not hasCalcRouteOk")
                }
                View.GONE
            }

            IconResolver.getInstance().isYawing() -> {
                NavLogger.PRO_NAV?.takeIf {
                    it.isEnabled()
                }?.apply {
                    e(tag, "visibility: isYawing")
                }
                View.GONE
            }

            // Mode 2 hides this item; onMapModeChanged also clears hasIntervalCamera for it.
            routeGuideMode == 2 -> {
                NavLogger.PRO_NAV?.takeIf {
                    it.isEnabled()
                }?.apply {
                    e(tag, "visibility: is show 3D speed view")
                }
                View.GONE
            }

            !(hasIntervalCamera) -> {
                NavLogger.PRO_NAV?.takeIf {
                    it.isEnabled()
                }?.apply {
                    e(tag, "visibility: hasIntervalCamera")
                }
                View.GONE
            }

            // 页签展示时不展示this视图
            uiContext?.getViewModel(MultiRouteViewModel2::class.java)?.getTabShowLiveData()?.value == true -> {
                NavLogger.PRO_NAV?.takeIf {
                    it.isEnabled()
                }?.apply {
                    e(tag, "visibility: is show multi route tab")
                }
                View.GONE
            }

            BNRouteGuider.getInstance().getIsCrossRoadGreenWave() -> {
                NavLogger.PRO_NAV?.takeIf {
                    it.isEnabled()
                }?.apply {
                    e(tag, "visibility: is in CrossRoadGreenWave")
                }
                View.GONE
            }

            // Any state outside these three falls through to GONE.
            uiContext.isInState("SimpleGuide", "EnlargeRoadmap", "Voice") -> {
                View.VISIBLE
            }

            else -> {
                View.GONE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // With status 0, later map-mode changes return early and orientation changes skip the
        // refresh.
        showStatus = 0
    }

    override fun onOrientationChangePre(newOrientation: Int) {
        super.onOrientationChangePre(newOrientation)
        // Only the speed view is stopped and redrawn; the subview is left as it is.
        if (showStatus == 1) {
            speedView.stopAnimation()
            refreshSpeedView()
        }
    }

    override fun onVisibleChange(visibility: Int) {
        super.onVisibleChange(visibility)
        // Each time the item turns visible it logs usage and pulls fresh speed data, since
        // refreshSpeedView does nothing while hidden.
        if (visibility == View.VISIBLE) {
            recordUsage()
            refreshSpeedView()
        }
    }

    fun isIntervalCamera(): Boolean {
        return hasIntervalCamera
    }

    override fun onInit() {
        super.onInit()
        lifecycleOwner?.apply {
            // Observes subview data with the item's lifecycle; each emission feeds the speeds into
            // the subview.
            viewModel?.getSubviewLiveData()?.observe(this, mapModeObserver)
        }
    }

    private val mapModeObserver = Observer<NaviViewModel.SubviewData?> {
        onSubviewData(it)
    }

    private fun onMapModeChanged(mapMode: Int?) {
        NavLogger.ACE?.takeIf {
            it.isEnabled()
        }?.apply {
            e(tag, "switch map mode, map mode = $mapMode, show status = $showStatus")
        }
        // Nothing was chosen yet, so a map mode alone never shows the item.
        if (showStatus == 0) {
            return
        }
        // Keeps the current status and only toggles the show flag: mode 2 hides, any other mode
        // (including null) shows and re-applies the view.
        val show = mapMode != 2
        updateShowStatus(show, showStatus)
    }

    private fun onSubviewData(subviewData: NaviViewModel.SubviewData?) {
        subviewData?.let {
            subview.setSpeeds(it.getMainSpeed(), it.getSubSpeed())
        }
    }

    /**
     * showStatus is written even when hiding, so a hide with status 0 also makes later map-mode
     * changes do nothing.
     */
    private fun updateShowStatus(show: Boolean, status: Int) {
        showStatus = status
        if (show) {
            applyShowStatus()
            updateIntervalCamera(true)
        } else {
            updateIntervalCamera(false)
        }
    }

    private fun updateIntervalCamera(hasIntervalCamera: Boolean) {
        this.hasIntervalCamera = hasIntervalCamera
        // Refreshes when hiding, or when showing while not yet visible; an already visible item is
        // not re-laid out.
        if (!hasIntervalCamera || !isVisible()) {
            refreshVisible()
        }
    }

    /**
     * Subview width and height differ between the iCar and standard layouts.
     */
    open val bgWidth: Int
        get() {
            return if (uiContext.isICar()) {
                JarUtils.getResources()
                    .getDimensionPixelSize(R.dimen.nsdk_rg_icar_green_speed_bg_width)
            } else {
                JarUtils.getResources()
                    .getDimensionPixelSize(R.dimen.nsdk_rg_green_speed_width)
            }
        }
    open val bgHeight: Int
        get() {
            return if (uiContext.isICar()) {
                JarUtils.getResources()
                    .getDimensionPixelSize(R.dimen.nsdk_rg_icar_green_speed_bg_height)
            } else {
                JarUtils.getResources()
                    .getDimensionPixelSize(R.dimen.navi_dimens_195dp)
            }
        }


    /** 刷新速度view数据 */
    open fun refreshSpeedView() {
        // Hidden items skip the work; onVisibleChange calls this again once visible.
        if (!isVisible()) {
            return
        }
        val speedViewModel = uiContext?.getModel(SpeedLimitModel::class.java)
        val proNaviSpeedViewModel =
            uiContext?.getViewModel(SpeedViewModel::class.java)
        // Limit 60 with real speed 72 gives (60, true); with no limit info the pair is (0, false).
        val (limitSpeedMax, speedOver) = speedViewModel?.getLimitSpeedInfo()?.let { limitSpeedInfo ->
            val limitSpeedMax = limitSpeedInfo.getLimitSpeed()
            // 设置超速状态是否显示
            val realSpeed = limitSpeedInfo.getRealSpeed()
            Pair(limitSpeedMax, realSpeed > limitSpeedMax)
        } ?: Pair(0, false)
        // An empty string is passed on when no speed info is available.
        val speed = proNaviSpeedViewModel?.getSpeedInfo()?.value?.getSpeedText() ?: ""

        val speedTextSize = getSpeedTextSize(proNaviSpeedViewModel)
        NavLogger.PRO_NAV?.takeIf { it.isEnabled() }?.e(
            tag, "speed is $speed, overSpeed is $limitSpeedMax, mShowStatus is $showStatus"
        )
        // Status 0 updates neither view.
        if (showStatus == 1) {
            // 速度视图
            speedView.setCurSpeed(speed, speedOver, speedTextSize)
        } else if (showStatus == 2) {
            // 自定义子View: 主速度+副速度
            subview.updateSpeedInfo(speed, mainSpeed, subSpeed, limitSpeedMax)
        }

    }

    /**
     * Uses the text size from the speed view model, else the default speed text dimension.
     */
    open fun getSpeedTextSize(proNaviSpeedViewModel: com.baidu.navisdk.pronavi.data.vm.SpeedViewModel?): Int {
        return proNaviSpeedViewModel?.getSpeedInfo()?.value?.getTextSize() ?: JarUtils.getResources()
            .getDimensionPixelSize(R.dimen.nsdk_rg_new_speed_text_size)
    }
}
