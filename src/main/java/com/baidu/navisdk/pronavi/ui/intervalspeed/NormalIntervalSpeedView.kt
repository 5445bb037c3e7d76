/*
 * Supplies the resources and styling for the current-speed dial that the interval-speed panel uses
 * for every style other than high speed, building on RG2DSpeedView. The inner background and speed
 * text colour switch on whether the speed is over the limit. The background resource is fixed, the
 * outer view gets none, and the layout follows car mode.
 */
package com.baidu.navisdk.pronavi.ui.intervalspeed

import android.graphics.Typeface
import android.util.AttributeSet
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.pronavi.ui.speed.RG2DSpeedView
import com.baidu.navisdk.pronavi.ui.speed.helper.InnerViewAnimationHelper
import com.baidu.navisdk.pronavi.ui.speed.helper.SpeedAnimationHelper
import com.baidu.navisdk.pronavi.util.CarModeUtil

class NormalIntervalSpeedView(
    uiContext: UiContext,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RG2DSpeedView(uiContext, attrs, defStyleAttr) {

    override fun getBgRes(isSpeedOver: Boolean): Int {
        return R.drawable.bnav_common_speed_bg
    }

    override fun getInnerBaseBgRes(isSpeedOver: Boolean): Int {
        //间隔测速，未超速状态不显示底图
        return if (isSpeedOver) R.drawable.bn_rg_ic_2d_speed_over_inner else 0
    }

    override fun getInnerBgRes(isSpeedOver: Boolean): Int {
        // Unlike getInnerBaseBgRes, the non-over case still returns a drawable, so the inner layer
        // has a background in both states.
        return if (isSpeedOver) R.drawable.bn_rg_ic_2d_speed_over_inner else R.drawable.bn_rg_ic_2d_speed_normal_inner
    }

    override fun getSpeedTextColorRes(isSpeedOver: Boolean): Int {
        return if (isSpeedOver) R.color.nsdk_interval_cur_over_speed_color else R.color.nsdk_interval_cur_speed_color
    }

    override fun getRealAnimationHelper(): SpeedAnimationHelper {
        // Throws if mInnerView has not been bound yet, so the base class must set it up before
        // asking for this helper.
        return InnerViewAnimationHelper(this, mInnerView!!)
    }

    override fun getSpeedUnitStyle(): Typeface {
        return Typeface.defaultFromStyle(Typeface.BOLD)
    }

    override fun getOuterViewBgRes(isSpeedOver: Boolean): Int {
        // 0 is not a valid resource id, so no outer drawable is named for either speed state.
        return 0
    }

    override fun getLayoutId(): Int {
        // Car mode is read on each call, so the layout matches the mode in effect when the base
        // class requests it.
        return if (CarModeUtil.INSTANCE.isIcarMode()) {
            R.layout.bnav_layout_rg_icar_speed_view
        } else {
            R.layout.bnav_layout_rg_2d_speed_view
        }
    }

}
