/*
 * Positions a route-guidance notification's container and its inner view for the current
 * orientation, and computes the notification's bottom margin. updateState picks the path. In icar
 * mode, refreshLayout sets the container width and margins and then the notification view's bottom
 * margin. Otherwise applyState, which subclasses may override, calls layoutByState.
 * getBottomOffset adds a default margin, the occupied bottom height and the height from
 * getPortraitBottomEtaBarHeight. The methods read the base class's mContainer, mContext,
 * mNotificationView and mOrientation, and a subclass must assign view before layoutViewMargins can
 * change anything.
 */
package com.baidu.navisdk.pronavi.ui.lightfeedback

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.interfaces.pronavi.hd.MultiMapNaviSwitchParams
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.mapmode.subview.RGNotificationBaseView
import com.baidu.navisdk.ui.routeguide.mapmode.subview.SidePanelHelper
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubview
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.ui.util.ViewUtils2
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.jar.JarUtils

/**
 * 点亮反馈弹窗父类
 */
abstract class BaseNotificationView(
    context: Context?,
    viewGroup: ViewGroup?,
    controller: RouteGuideSubview?
) : RGNotificationBaseView(context, viewGroup, controller) {

    /**
     * Target of layoutViewMargins; while it is null, the non-container branch of layoutByState
     * does nothing.
     */
    var view: View? = null

    /**
     * Icar mode skips applyState entirely, so subclass overrides of applyState only affect the
     * non-icar path.
     */
    open fun updateState(orientation: Int) {
        if (isIcarMode()) {
            refreshLayout(orientation)
        } else {
            applyState(orientation)
        }
    }

    /**
     * 根据横竖屏状态调整顶层视图位置
     */
    open fun applyState(state: Int) {
        layoutByState(state)
    }

    /**
     * Container geometry is set first, then the inner view's bottom margin. Each step acts only
     * for orientation value 2 (the argument here, mOrientation in updateBottomMargin).
     */
    private fun refreshLayout(orientation: Int) {
        layoutIcarContainer(orientation)
        updateBottomMargin()
    }

    private fun layoutIcarContainer(orientation: Int) {
        // Any other orientation value leaves the container's params untouched.
        if (orientation == 2) {
            mContainer ?: return
            // Assumes the container carries RelativeLayout params; any other params type throws
            // ClassCastException here.
            val params = mContainer.layoutParams as RelativeLayout.LayoutParams
            val areaLeftBorder = mContext.resources.getDimensionPixelSize(
                R.dimen.nsdk_rg_guide_panel_icar_l_shadow_left
            )
            val areaRightBorder = areaLeftBorder
            // Widened by one shadow width on each side so the visible card still spans the area
            // between the borders. Example: screen 1080, border 20, shadow 8 gives a width of 1080
            // - 40 + 16 = 1056, a left margin of 20 + side offset - 8, and a right margin of 12.
            params.width = RouteGuideUtils.getScreenWidth() - areaLeftBorder - areaRightBorder + mContext.resources.getDimensionPixelSize(
                R.dimen.nsdk_rg_common_notification_background_shadow
            ) * 2
            // The side panel offset moves the card right without changing its width.
            params.leftMargin = areaLeftBorder + SidePanelHelper.getInstance()
                .getLeftOffset() - mContext.resources.getDimensionPixelSize(
                R.dimen.nsdk_rg_common_notification_background_shadow
            )
            params.rightMargin =
                areaRightBorder - mContext.resources.getDimensionPixelSize(R.dimen.nsdk_rg_common_notification_background_shadow)
            mContainer.layoutParams = params
        }
    }

    private fun updateBottomMargin() {
        // Checks mOrientation, not the orientation passed to refreshLayout. The margin is the icar
        // margin plus bottom bar and bottom panel heights, minus their overlap, all measured for
        // RouteGuideManager's current orientation.
        if (mNotificationView != null && mOrientation == 2) {
            val bottomMargin = JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_icar_notification_margin_bottom) + RouteGuideUtils.getBottomBarHeight(
                RouteGuideManager.getInstance().getCurrentOrientation(), false) + RouteGuideUtils.getBottomPanelHeight(
                RouteGuideManager.getInstance().getCurrentOrientation()) - RouteGuideUtils.getBottomOverlapHeight(
                RouteGuideManager.getInstance().getCurrentOrientation()
            )
            // Params that are not margin params give null through the as? cast, and the margin is
            // then not set. The params are changed in place, with no layoutParams reassignment
            // afterwards.
            val params = mNotificationView?.layoutParams as? ViewGroup.MarginLayoutParams
            params?.bottomMargin = bottomMargin
        }
    }

    /**
     * Orientation 2 gives a negative 6dp margin, which pulls the view down. Any other value gives
     * a positive 2dp.
     */
    private fun getDefaultBottomMargin(orientation: Int): Int {
        return if (orientation == 2) {
            -mContext.resources.getDimensionPixelSize(R.dimen.navi_dimens_6dp)
        } else {
            mContext.resources.getDimensionPixelSize(R.dimen.navi_dimens_2dp)
        }
    }

    /**
     * 计算通知视图的底部外边距
     */
    fun getBottomOffset(): Int {
        val orientation = mOrientation
        val defaultBottom = getDefaultBottomMargin(orientation)
        val occupiedHeight = RouteGuideUtils.getBottomOccupiedHeight(
            RouteGuideManager.getInstance().getCurrentOrientation()
        )
        // When nothing occupies the bottom, an extra 9dp is added to the default. Example: with a
        // 4px default and a 9dp of 18px, an occupied height of 0 gives 22. An occupied height of
        // 120 gives just 4, and the total is then 4 + 120 plus the ETA height.
        val bottomOffset = occupiedHeight.takeIf { it == 0 }?.let {
            defaultBottom + ViewUtils2.getDimensionPixelOffset(R.dimen.navi_dimens_9dp)
        } ?: defaultBottom

        return bottomOffset + occupiedHeight +
                getPortraitBottomEtaBarHeight(
                    multiMapNaviSwitchParams
                )
    }

    /**
     * Starts from the icar ETA height when mOrientation is 2 in icar mode, otherwise the normal
     * ETA height. Map mode 3 with orientation 2 uses bottomHeight. For other map modes besides 0,
     * orientation 2 gives the extra bottom height or 0, and other non-zero orientations give the
     * extra height only when it is shown. Every unmatched case falls through to the ETA height.
     */
    open fun getPortraitBottomEtaBarHeight(uiSwitchParams: MultiMapNaviSwitchParams): Int {
        if (NavLogger.PRO_NAV.isDebugEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "getPortraitBottomEtaBarHeight: $uiSwitchParams")
        }
        var portraitEtaBarHeight = if (mOrientation == 2 && isIcarMode()) {
            JarUtils.getResources()
                .getDimensionPixelSize(R.dimen.nsdk_rg_icar_bottom_bar_new_eta_height)
        } else {
            JarUtils.getResources()
                .getDimensionPixelSize(R.dimen.nsdk_rg_bottom_bar_new_eta_height)
        }
        when (uiSwitchParams.mapMode) {
            0 -> {
                if (uiSwitchParams.orientation == 0) {
                    return portraitEtaBarHeight
                }
            }

            3 -> {
                if (uiSwitchParams.orientation == 2) {
                    return uiSwitchParams.bottomHeight
                }
            }

            else -> {
                when (uiSwitchParams.orientation) {
                    0 -> {
                        return portraitEtaBarHeight
                    }

                    2 -> {
                        return if (uiSwitchParams.isShowExtraBottom(true)) {
                            RouteGuideUtils.getExtraBottomHeight()
                        } else {
                            0
                        }
                    }

                    else -> {
                        if (uiSwitchParams.isShowExtraBottom(true)) {
                            return RouteGuideUtils.getExtraBottomHeight()
                        }
                    }
                }

            }
        }

        // Reached by map mode 0 or 3 with a non-matching orientation, and by the non-0/2
        // orientation case without an extra bottom.
        return portraitEtaBarHeight
    }

    /**
     * Value 2 resizes the whole container; every other value only resets the side margins of view.
     */
    private fun layoutByState(orientation: Int) {
        when (orientation) {
            2 -> {
                layoutPortraitContainer()
            }

            else -> {
                layoutViewMargins()
            }
        }
    }

    private fun layoutPortraitContainer() {
        mContainer ?: return
        val params = mContainer.layoutParams as RelativeLayout.LayoutParams
        val portraitMargin = mContext.resources.getDimensionPixelSize(R.dimen.navi_dimens_10dp)
        val portraitBackgroundPadding = mContext.resources.getDimensionPixelSize(R.dimen.navi_dimens_5dp)
        // The card is widened by the background padding on each side. Example: screen 1080, margin
        // 30px and padding 15px give a width of 1080 - 60 + 30 = 1050 and a left margin of 15 plus
        // the side offset. The right margin stays at the full 30.
        params.width = RouteGuideUtils.getScreenWidth() - portraitMargin * 2 + portraitBackgroundPadding * 2
        params.leftMargin = portraitMargin + SidePanelHelper.getInstance()
            .getLeftOffset() - portraitBackgroundPadding
        params.rightMargin = portraitMargin
        mContainer.layoutParams = params
    }

    private fun layoutViewMargins() {
        val target = view ?: return
        // Views without margin params are left as they are.
        val margin = target.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        margin.apply {
            val marginSide = mContext.resources.getDimensionPixelSize(R.dimen.navi_dimens_4dp)
            leftMargin = marginSide
            rightMargin = marginSide
        }
        // Reassigning the params makes the view request a new layout.
        target.layoutParams = margin
    }

    companion object {
        private const val TAG = "FloatNotificationView"
    }
}
