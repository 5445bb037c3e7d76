/*
 * Feeds SpeedView the resources for a 2D speed widget. The layout follows CarModeUtil.isCarMode()
 * at call time, and the background is fixed. The inner layers and speed text color switch on
 * overSpeed, the outer ring gets 0, and getSpeedUnitStyle returns the default bold typeface. Each
 * hook is a stateless choice from its argument, so repeated calls give the same id.
 */
package com.baidu.navisdk.pronavi.ui.speed

import android.graphics.Typeface
import android.util.AttributeSet
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.pronavi.ui.speed.base.SpeedView
import com.baidu.navisdk.pronavi.util.CarModeUtil

open class RG2DSpeedViewCompat @JvmOverloads constructor(
    uiContext: UiContext,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : SpeedView(uiContext, attrs, defStyle) {

    override fun getLayoutId(): Int {
        return if (CarModeUtil.isCarMode()) {
            R.layout.bnav_layout_rg_icar_speed_view
        } else {
            R.layout.bnav_layout_rg_2d_speed_view
        }
    }

    override fun getBgRes(overSpeed: Boolean): Int {
        return R.drawable.bnav_common_speed_bg
    }

    override fun getInnerBaseBgRes(overSpeed: Boolean): Int {
        // Over speed reuses the over-speed inner drawable as the base layer; any other state
        // returns 0, which is no resource id.
        return if (overSpeed) {
            R.drawable.bn_rg_ic_2d_speed_over_inner
        } else 0
    }

    override fun getInnerBgRes(overSpeed: Boolean): Int {
        return if (overSpeed) {
            R.drawable.bn_rg_ic_2d_speed_over_inner
        } else {
            R.drawable.bn_rg_ic_2d_speed_normal_inner
        }
    }

    override fun getOuterViewBgRes(overSpeed: Boolean): Int {
        return 0
    }

    override fun getSpeedTextColorRes(overSpeed: Boolean): Int {
        return if (overSpeed) {
            R.color.bnav_speed_view_over_speed_text_color
        } else {
            R.color.bnav_speed_view_normal_speed_text_color
        }
    }

    override fun getSpeedUnitStyle(): Typeface {
        return Typeface.defaultFromStyle(Typeface.BOLD)
    }
}
