/*
 * Adapts a fragment container for in-car screens. It finds the container and a sibling mask layer
 * in the given view, then sizes the container by layout type on bind and on every configuration
 * change. A layout-change listener tracks the container's child count: while it holds children the
 * mask is tinted and clicking it presses back on the current activity, and once it is empty the
 * mask is cleared. The companion computes the landscape margins, width and height, and packs them
 * into a Bundle for other code.
 */
package com.baidu.navisdk.pronavi.icar.ui.fragment

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.pronavi.util.CarModeUtil
import com.baidu.navisdk.pronavi.util.ICarDimenUtil
import com.baidu.navisdk.ui.routeguide.mapmode.subview.SubviewLayoutHelper
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.jar.JarUtils

class RGICarFragmentAdapterComponent(context: UiContext) : RGUiComponent<UiContext>(context) {

    /**
     * Assigned in findContainer and null until then, so showMask and clearMask do nothing before
     * that call.
     */
    private var maskView: View? = null

    /**
     * Lazy, so every showMask call reuses one listener instance. A click presses back only while
     * the container has children; on an empty container it does nothing.
     */
    private val backClickListener: View.OnClickListener by lazy {
        View.OnClickListener {
            if (containerView?.childCount ?: 0 > 0) {
                val activity: Activity? = AppContextHolder.getInstance().getActivity()
                activity?.onBackPressed()
            }
        }
    }

    override fun bindLayoutListener() {
        super.bindLayoutListener()
        // Fires on every layout pass, so the mask follows the child count. When a fragment is
        // added the count becomes 1 and showMask runs; when the last child is removed it becomes 0
        // and clearMask runs.
        containerView?.addOnLayoutChangeListener {
                _,
                _,
                _,
                _,
                _,
                _,
                _,
                _,
                _,
            ->
            if (NavLogger.PRO_NAV.isEnabled())
                NavLogger.PRO_NAV.log(logTag, "addOnLayoutChangeListener childCount: ${containerView?.childCount}")
            if ((containerView?.childCount ?: 0) > 0) {
                showMask()
            } else {
                clearMask()
            }
        }
        // Applies the current layout type at once, without waiting for a configuration change.
        changeFragmentLayout(layoutType)
    }

    private fun clearMask() {
        // Resource 0 removes the background.
        maskView?.setBackgroundResource(0)
        maskView?.setOnClickListener(null)
        // Removing the listener does not reset clickable, so it is cleared here to let touches
        // reach the views below the mask.
        maskView?.isClickable = false
    }

    override fun onHide() {
        super.onHide()
        // The mask comes back only on a later layout pass in which the container has children.
        clearMask()
    }

    private fun showMask() {
        maskView?.setBackgroundResource(R.color.bnav_mask_layer_bg)
        maskView?.setOnClickListener(backClickListener)
    }

    override fun findContainer(id: Int, container: View?): ViewGroup? {
        // Both lookups search the same view, and both give null when it is null.
        maskView = container?.findViewById(R.id.bnav_fragment_container_mask_layer)
        return container?.findViewById(R.id.bnav_fragment_container)
    }

    override val componentName: String
        get() = "RGICarFragmentAdapterComponent"

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Re-applies the margins so resource-based sizes are read again for the new configuration.
        changeFragmentLayout(layoutType)
    }

    private fun changeFragmentLayout(layoutType: Int) {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.log(logTag, "changeFragmentLayout: $layoutType")
        }
        // The cast requires the parent to give MarginLayoutParams; requestLayout applies the
        // edited values.
        containerView?.run {
            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                // 2: landscape layout
                if (layoutType == 2) {
                    leftMargin = IcarLayoutHelper.getLandMarginLeft()
                    width =
                        JarUtils.getResources()
                            .getDimensionPixelOffset(ICarDimenUtil.getFragmentLandWidthRes())
                    topMargin = IcarLayoutHelper.getLandMarginTop()
                } else {
                    topMargin = 0
                    leftMargin = 0
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
            requestLayout()
        }
    }

    companion object IcarLayoutHelper {

        /**
         * Content height less the landscape top margin. For example, content 1000 px with top
         * margin 80 gives 920, which putLayoutExtras stores as the land height.
         */
        fun getPanelWidth(): Int {
            return CarModeUtil.getContentHeight() - getLandMarginTop()
        }

        /**
         * Sums three pixel sizes: the panel margin, the shadow offset and the subview left offset.
         * For example, 20 + 6 + 10 gives 36.
         */
        fun getLandMarginLeft(): Int {
            return JarUtils.getResources()
                .getDimensionPixelSize(R.dimen.nsdk_rg_icar_left_panel_margin_left) +
                JarUtils.getResources()
                    .getDimensionPixelSize(R.dimen.nsdk_rg_guide_panel_icar_l_shadow_left) +
                SubviewLayoutHelper.getInstance().getLeftOffset()
        }

        fun getLandMarginTop(): Int {
            return CarModeUtil.getTopMargin()
        }

        /**
         * Writes into the given bundle, or into a new one, and returns it. is_icar is always
         * written, but the four size keys are written only in iCar mode.
         */
        fun putLayoutExtras(extras: Bundle? = null): Bundle {
            return (extras ?: Bundle()).apply {
                putBoolean("is_icar", CarModeUtil.isICar())
                if (CarModeUtil.isICar()) {
                    putInt(
                        "icar_fragment_land_width",
                        JarUtils.getResources()
                            .getDimensionPixelOffset(ICarDimenUtil.getFragmentLandWidthRes())
                    )
                    IcarLayoutHelper.run {
                        putInt("icar_fragment_land_margin_left", getLandMarginLeft())
                        putInt("icar_fragment_land_margin_top", getLandMarginTop())
                        putInt("icar_fragment_land_height", getPanelWidth())
                    }
                }
            }
        }

        /**
         * Passes no bundle, so each call returns a new Bundle.
         */
        fun getLayoutExtras(): Bundle {
            return putLayoutExtras()
        }
    }
}
