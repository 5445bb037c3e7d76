/*
 * Shows the current car speed in a bucket item, switching between two lazily built speed views
 * according to the style from SpeedStyleViewModel. createView builds a FrameLayout container and
 * calls updateSpeedStyle, which picks the view, makes it the container's only child and pushes the
 * latest SpeedInfo into it. Observers registered in init keep it current: style changes re-attach
 * the view, speed changes apply only while the item is visible, and show-flag changes refresh
 * visibility. getVisibility combines several global conditions with the isShowing flag and returns
 * VISIBLE only when every check passes.
 */
package com.baidu.navisdk.pronavi.ui.bucket.item.concrete.speed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.module.pronavi.model.CurCarSpeedModel
import com.baidu.navisdk.pronavi.data.vm.SpeedVisibilityViewModel
import com.baidu.navisdk.pronavi.data.vm.SpeedViewModel
import com.baidu.navisdk.pronavi.data.vm.SpeedViewModel.SpeedInfo
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig
import com.baidu.navisdk.pronavi.ui.bucket.item.BucketItem
import com.baidu.navisdk.pronavi.ui.bucket.item.concrete.speed.SpeedStyleViewModel.SpeedStyle
import com.baidu.navisdk.pronavi.ui.speed.RG2DSpeedView
import com.baidu.navisdk.pronavi.ui.speed.RG2DSpeedViewCompat
import com.baidu.navisdk.pronavi.ui.speed.base.SpeedView
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.model.IconResolver
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.jar.JarUtils

/**
 * 路线引导车速Item
 */
open class RouteGuideSpeedItem(
    uiContext: UiContext,
    itemData: BucketItemConfig,
    owner: LifecycleOwner,
) : BucketItem(uiContext, itemData, owner) {

    companion object {
        private const val TAG = "RGSpeedItem"
    }

    // 常规车速样式
    open val commonSpeedView: SpeedView by lazy {
        // Both views are sized by speedViewOffset, not speedViewSize, so they can differ in size
        // from the container built in createView; on ICar both read the same dimension.
        RG2DSpeedView(uiContext).apply {
            layoutParams = FrameLayout.LayoutParams(speedViewOffset, speedViewOffset)
        }
    }

    // 高速车速样式
    open val highSpeedView: SpeedView by lazy {
        RG2DSpeedViewCompat(uiContext).apply {
            layoutParams = FrameLayout.LayoutParams(speedViewOffset, speedViewOffset)
        }
    }

    // 当前正在使用的车速样式
    var currentSpeedView: SpeedView? = null
        /**
         * Only updateSpeedStyle assigns it, so it stays null until the first style is applied and
         * afterwards holds one of the two lazy views.
         */
        private set

    // 由SpeedViewModel通知的显示状态（区间测速时不显示）
    private var isShowing = true

    init {
        // Observers are registered only when a lifecycle owner exists. The style observer passes
        // the item's current view, which can be null before createView; in that case only
        // currentSpeedView switches.
        this.lifecycleOwner?.let { itemOwner ->
            uiContext.getViewModel(SpeedStyleViewModel::class.java)
                ?.getSpeedStyleLiveData()?.observe(itemOwner) { updateSpeedStyle(it, view as? ViewGroup) }

            uiContext.getViewModel(SpeedViewModel::class.java)?.apply {
                getSpeedInfoLiveData().observe(itemOwner) { onSpeedChanged(it) }
                getIsShowLiveData().observe(itemOwner) { onIsShowChanged(it) }
            }
        }
    }

    open val speedViewSize: Int
        get() = if (uiContext.isICar()) {
            JarUtils.getResources()
                .getDimensionPixelSize(R.dimen.nsdk_rg_icar_speed_view_size)
        } else {
            JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_new_speed_view_size)
        }

    /**
     * getDimensionPixelOffset truncates, while speedViewSize uses getDimensionPixelSize, which
     * rounds, so the same resource can give values one pixel apart.
     */
    open val speedViewOffset: Int
        get() = if (uiContext.isICar()) {
            JarUtils.getResources()
                .getDimensionPixelOffset(R.dimen.nsdk_rg_icar_speed_view_size)
        } else {
            JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_2d_speed_view_size)
        }

    override fun onOrientationChangePre(orientation: Int) {
        super.onOrientationChangePre(orientation)
        // Stops any running animation first, then reapplies the last known SpeedInfo, if there is
        // one.
        currentSpeedView?.stopAnimation()
        uiContext?.getViewModel(SpeedViewModel::class.java)?.getSpeedInfoLiveData()?.value?.let { updateCurCarSpeed(it) }
    }

    override fun onVisibleChange(visibility: Int) {
        super.onVisibleChange(visibility)
        // Speed updates are dropped while the item is hidden (see onSpeedChanged), so becoming
        // visible replays the latest value.
        if (visibility == View.VISIBLE) {
            updateCurCarSpeed(uiContext.getViewModel(SpeedViewModel::class.java)?.getSpeedInfoLiveData()?.value)
        }
    }

    private fun onSpeedChanged(speed: SpeedInfo) {
        val logger = NavLogger.PRO_NAV
        if (logger.isEnabled()) {
            logger.printLog(TAG, "onChangeSpeed: $speed, isVisible: ${isVisible()}")
        }
        if (isVisible()) {
            updateCurCarSpeed(speed)
        }
    }

    private fun onIsShowChanged(isShow: Boolean) {
        val logger = NavLogger.PRO_NAV
        if (logger.isEnabled()) {
            logger.printLog(TAG, "onChangeIsShow: $isShowing -> ${isShow}")
        }
        // Equal values are ignored, so refreshVisible runs only on a real change; getVisibility
        // reads isShowing.
        if (isShow != isShowing) {
            isShowing = isShow
            refreshVisible()
        }
    }

    private fun updateSpeedStyle(style: SpeedStyle, container: ViewGroup?) {
        val logger = NavLogger.PRO_NAV
        if (logger.isEnabled()) {
            logger.printLog(TAG, "onChangeSpeedStyle: $style")
        }
        val speedView = getSpeedViewByStyle(style)
        if (currentSpeedView != speedView) {
            currentSpeedView = speedView
        }
        // Re-attaches even when the view did not change; with a null container nothing is
        // attached.
        attachSpeedView(container)
        // Pushes the latest speed into the newly chosen view; updateCurCarSpeed skips this when
        // hidden or when there is no value yet.
        updateCurCarSpeed(uiContext.getViewModel(SpeedViewModel::class.java)?.getSpeedInfoLiveData()?.value)
    }

    private fun attachSpeedView(container: ViewGroup?) {
        val speedView = currentSpeedView
        if (container != null && speedView != null) {
            // Clearing first leaves the container holding only the current speed view, even when
            // that view was already its child.
            container.removeAllViews()
            container.addView(speedView)
        }
    }

    override fun getVisibility(defaultVisibility: Int): Int {
        // 设置隐藏不显示
        // 算路成功之前不显示
        // 偏航不显示
        // 没有速度数据不显示
        // 摄像头播报不显示
        // 在这几个场景景才显示
        val logger = NavLogger.PRO_NAV
        // Each takeIf passes VISIBLE on only if its check holds; the first failing check yields
        // null and the elvis returns GONE. Example: with the speed clock enabled and a route
        // calculated but yawing, the result is GONE and isYawing is logged.
        return (View.VISIBLE)
            .takeIf {
                if (BNCommSettingManager.getInstance()
                        .isShowSpeedClock()
                ) true else run {
                    if (logger.isEnabled()) logger.printLog(TAG, "show user setting not show"); false
                }
            }
            ?.takeIf {
                RouteGuideManager.getInstance().hasCalcRouteOk() || run {
                    if (logger.isEnabled()) logger.printLog(TAG, "visibility: not hasCalcRouteOk"); false
                }
            }
            ?.takeIf {
                !IconResolver.getInstance().isYawing() || run {
                    if (logger.isEnabled()) logger.printLog(TAG, "visibility: isYawing"); false
                }
            }
            ?.takeIf {
                // Speed counts as available from CurCarSpeedModel, or on ICar when speed is not
                // hidden and SpeedVisibilityViewModel reports it visible; a missing view model
                // counts as not visible.
                CurCarSpeedModel.getInstance().isCurCarSpeedVisible()
                        || (uiContext.isICar() && !uiContext.isSpeedHidden()
                        && uiContext.getViewModel(SpeedVisibilityViewModel::class.java)?.isSpeedVisible() == true)
                        || run {
                    if (logger.isEnabled()) logger.printLog(TAG, "visibility: not isCurCarSpeedVisiable"); false
                }
            }
            ?.takeIf {
                // isShowing is false while SpeedViewModel says to hide; the log tags this case as
                // an interval camera.
                isShowing || run {
                    if (logger.isEnabled()) logger.printLog(TAG, "visibility: hasIntervalCamera"); false
                }
            }
            ?.takeIf {
                // The last check requires the UI to be in one of these states, and it logs nothing
                // when it fails.
                uiContext.isInAnyState(
                    "SimpleGuide",
                    "EnlargeRoadmap",
                    "Voice"
                )
            }
            ?: View.GONE
    }

    override fun getItemSpacing(position: Int, totalSize: Int): Int {
        // Position 2 gets no spacing and every other position gets 5dp.
        return if (position == 2) 0 else JarUtils.getResources()
            .getDimensionPixelSize(R.dimen.navi_dimens_5dp)
    }

    override fun isSpeedOverlayEnabled() = true

    override fun createView(
        parent: ViewGroup,
        viewType: Int,
        context: Context,
        attachToRoot: Boolean,
    ): View {
        // The container is a speedViewSize square. The style falls back to COMMON when the view
        // model is missing.
        val speedSize = speedViewSize
        val container = FrameLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(speedSize, speedSize)
        }
        val style = uiContext.getViewModel(SpeedStyleViewModel::class.java)?.getSpeedStyle() ?: SpeedStyle.COMMON
        // Passes the new container directly instead of relying on the item's view property, which
        // the style observer uses.
        updateSpeedStyle(style, container)
        return container
    }

    /**
     * 更新当前车速数据
     */
    open fun updateCurCarSpeed(speedInfo: SpeedInfo?) {
        val visible = isVisible()
        val logger = NavLogger.PRO_NAV
        if (logger.isEnabled()) {
            logger.printLog(TAG, "updateCurCarSpeed: ${visible}, $speedInfo")
        }
        // A null SpeedInfo or a hidden item leaves the view unchanged; nothing is cached, so
        // callers replay the LiveData value later.
        if (speedInfo == null || !visible) {
            return
        }
        currentSpeedView?.setCurSpeed(
            speedInfo.getCurSpeed(),
            speedInfo.getLimitSpeed(), speedInfo.getSpeedState(), speedInfo.getSpeedType()
        )
    }

    /**
     * 设置车速弧态下，是否开启动画
     *
     * @param disable true：关闭动画, false：开启动画
     */
    fun setAnimationDisabled(disable: Boolean) {
        val logger = NavLogger.PRO_NAV
        if (logger.isEnabled()) {
            logger.printInfo(TAG, "onDisableAnimation: $disable")
        }
        // Reading both properties creates both lazy views, so the setting also covers whichever
        // view is chosen later.
        commonSpeedView.setSupportAnimator(!disable)
        highSpeedView.setSupportAnimator(!disable)
    }

    /**
     * 根据车速样式获取对应的车速View
     */
    private fun getSpeedViewByStyle(style: SpeedStyle): SpeedView {
        // Only I_HIGH_SPEED maps to the compat view; COMMON gets the common view.
        return if (style == SpeedStyle.I_HIGH_SPEED) {
            highSpeedView
        } else {
            commonSpeedView
        }
    }
}
