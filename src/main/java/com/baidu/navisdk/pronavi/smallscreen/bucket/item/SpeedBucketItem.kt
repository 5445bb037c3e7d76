/*
 * Small-screen speed item built on RouteGuideSpeedItem. It lazily creates a SmallSpeedView as the
 * common view and a SmallSpeedTextView as the high-speed view, each square at getSpeedViewOffset,
 * while the item's own view is sized by getSpeedViewSize. updateCurCarSpeed writes the speed text,
 * over-limit flag and empty-limit flag into whichever view getCurrentSpeedView returns.
 * getVisibility hides the item until a route has been calculated and while yawing.
 * onRefreshViewStyle lets the base apply its style first and then forces these sizes back onto all
 * three views.
 */
package com.baidu.navisdk.pronavi.smallscreen.bucket.item

import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.SpeedViewModel
import com.baidu.navisdk.pronavi.smallscreen.speed.SmallSpeedTextView
import com.baidu.navisdk.pronavi.smallscreen.speed.SmallSpeedView
import com.baidu.navisdk.pronavi.smallscreen.utils.SmallScreenUtils
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig
import com.baidu.navisdk.pronavi.ui.bucket.item.concrete.speed.RouteGuideSpeedItem
import com.baidu.navisdk.pronavi.ui.speed.base.SpeedView
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.model.RouteGuideModel
import com.baidu.navisdk.util.common.LogModule

class SpeedBucketItem(
    uiContext: UiContext,
    itemData: BucketItemConfig,
    owner: LifecycleOwner
) : RouteGuideSpeedItem(uiContext, itemData, owner) {

    companion object {
        private const val TAG = "RGSSSpeedItem"
    }

    /**
     * Built on first access; the offset dimension is used as both width and height.
     */
    private val speedParentView: SpeedView by lazy {
        (SmallSpeedView(uiContext) as SpeedView).also {
            it.layoutParams = FrameLayout.LayoutParams(getSpeedViewOffset(), getSpeedViewOffset())
        }
    }

    /**
     * Same square sizing as the common view, so switching between the two keeps the footprint.
     */
    private val speedView: SpeedView by lazy {
        SmallSpeedTextView(uiContext)
            .also {
                it.layoutParams = FrameLayout.LayoutParams(getSpeedViewOffset(), getSpeedViewOffset())
            }
    }

    /**
     * 获取速度view宽高
     */
    override fun getSpeedViewSize(): Int {
        // Outer size, applied only to the item's root view in onRefreshViewStyle.
        return uiContext.getDimensionConfig().getDimension("speed", R.dimen.nsdk_rg_ss_2d_speed_parent_view_size)
    }

    /**
     * 获取子速度view偏移量
     */
    override fun getSpeedViewOffset(): Int {
        // Inner size, applied at creation and on every style refresh.
        return uiContext.getDimensionConfig().getDimension("speed", R.dimen.nsdk_rg_ss_2d_speed_view_size)
    }

    override fun getCommonSpeedView(): SpeedView {
        return speedParentView
    }

    override fun getHighSpeedView(): SpeedView {
        return speedView
    }

    override fun updateCurCarSpeed(speedInfo: SpeedViewModel.SpeedInfo?) {
        val isVisible = isVisible()
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(TAG, "updateCurCarSpeed: $isVisible, $speedInfo")
        }
        // Null unless the item is visible, speed info exists and a current view exists; in those
        // cases this method drops the update and leaves the view unchanged.
        val speedInfoWrapper = if (isVisible
            && speedInfo != null
            && getCurrentSpeedView() != null
        ) {
            speedInfo
        } else {
            null
        }

        speedInfoWrapper?.let {
            // Fetched again and null-checked below, because the earlier check does not keep the
            // reference.
            val curSpeedView = getCurrentSpeedView()

            // Read on every update rather than cached, so a changed dimension config shows on the
            // next speed tick.
            val speedTextSize = uiContext.getDimensionConfig().getDimension("speed", R.dimen.nsdk_rg_ss_2d_speed_text_size)

            val spannableData = it.getSpannableData()
            val isSpeedOverLimit = it.isSpeedOverLimit()
            val isLimitInfoEmpty = it.isLimitInfoEmpty()
            curSpeedView?.let {
                it.setCurSpeed(
                    spannableData,
                    isSpeedOverLimit,
                    speedTextSize,
                    isLimitInfoEmpty
                )
            }
        }
    }

    override fun getMarginLeft(curCameraItemWidth: Int, speedViewWidth: Int): Int {
        return SmallScreenUtils.getDimension(uiContext, R.dimen.nsdk_rg_ss_2d_speed_margin_left)
    }

    override fun getVisibility(speedViewHeight: Int): Int {
        // Checks run in order and the first failing one wins: no calculated route gives GONE
        // before yawing is checked; speedViewHeight is never used.
        if (!RouteGuideManager.getInstance().hasCalcRouteOk()) {
            val noticeData = "visibility: not hasCalcRouteOk"
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(TAG, noticeData)
            }
            return View.GONE
        }
        if (RouteGuideModel.getInstance().isYawing()) {
            val noticeData = "visibility: isYawing"
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(TAG, noticeData)
            }
            return View.GONE
        }
        return View.VISIBLE
    }

    override fun onRefreshViewStyle(speedMode: Int) {
        // The base runs first so that these size assignments override any sizes it sets.
        super.onRefreshViewStyle(speedMode)
        val params = getCommonSpeedView().layoutParams
        // Params that are not MarginLayoutParams are left unchanged, so that view keeps its
        // current size.
        val commonParams = if (params is MarginLayoutParams) {
            params
        } else {
            null
        }

        val highSpeedParams = getHighSpeedView().layoutParams
        val highParams = if (highSpeedParams is MarginLayoutParams) {
            highSpeedParams
        } else {
            null
        }

        commonParams?.let {
            it.width = getSpeedViewOffset()
            it.height = getSpeedViewOffset()
            // The changed params object is assigned back so the view applies the new size.
            getCommonSpeedView().layoutParams = it
        }
        highParams?.let {
            it.width = getSpeedViewOffset()
            it.height = getSpeedViewOffset()
            getHighSpeedView().layoutParams = it
        }
        // Null before the item's view exists, in which case only the inner views are resized.
        val layoutParams = getView()?.layoutParams
        val marginLayoutParams = if (layoutParams is MarginLayoutParams) {
            layoutParams
        } else {
            null
        }

        marginLayoutParams?.let {
            it.width = getSpeedViewSize()
            it.height = getSpeedViewSize()
            getView()?.layoutParams = it
        }
    }

    override fun setItemVisibility(visibility: Int) {
        super.setItemVisibility(visibility)
    }
}
