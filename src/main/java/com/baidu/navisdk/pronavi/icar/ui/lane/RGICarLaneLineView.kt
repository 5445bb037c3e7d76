/*
 * Gives the lane-line view in-car sizing. It supplies icon widths, heights and horizontal margins
 * for three icon types, a dotted divider drawable, and a clip path with square top corners and
 * rounded bottom corners. The init block sets the corner radius that updateClipPath reads.
 */
package com.baidu.navisdk.pronavi.icar.ui.lane

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.lane.RG3DLaneLineView
import com.baidu.navisdk.ui.util.ViewUtils2
import com.baidu.navisdk.util.jar.JarUtils

class RGICarLaneLineView (context: Context): RG3DLaneLineView(context) {

    init {
        TAG = "RGICarLaneLineView"
        // The radius of both bottom corners in updateClipPath.
        radius =  ViewUtils2.getDimension(R.dimen.nsdk_rg_icar_lane_radius_size)
    }

    /**
     * 小图大小
     */
    override fun getLaneIconWidth(iconType: Int): Int {
        // Any type other than big or medium gets the small size. The height and margin lookups
        // below follow the same rule.
        return if (iconType == LANE_IMAGE_BIG) {
            JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_27dp)
        } else if (iconType == LANE_IMAGE_MEDIUM) {
            JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_23dp)
        } else {
            JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_18dp)
        }
    }

    override fun getLaneIconHeight(iconType: Int): Int {
        return if (iconType == LANE_IMAGE_BIG) {
            JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_icar_lane_line_big_icon)
        } else if (iconType == LANE_IMAGE_MEDIUM) {
            JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_icar_lane_line_middle_icon)
        } else {
            JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_icar_lane_line_small_icon)
        }
    }

    override fun getDividerDrawable(): Drawable {
        return try {
            JarUtils.getResources().getDrawable(R.drawable.nsdk_icar_ic_lane_dotted_line)
        } catch (e: Throwable) {
            ColorDrawable(Color.parseColor("#cc77797A"))
        }
    }

    override fun getLaneHorizonMargin(iconType: Int): Int {
        return if (iconType == LANE_IMAGE_BIG) {
            JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_7dp)
        } else if (iconType == LANE_IMAGE_MEDIUM) {
            JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_5dp)
        } else {
            JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_4dp)
        }
    }

    override fun updateClipPath(width: Float, height: Float) {
        // After the reset the path starts at (0,0). For width 200, height 60 and radius 10, it
        // runs to (200,0), then down to (200,50). It arcs through box (180,40)-(200,60) from 0°
        // sweeping 90° to (190,60), runs to (10,60), arcs through box (0,40)-(20,60) to (0,50),
        // then closes at (0,0).
        clipPath.reset()
        clipPath.lineTo(width, 0f)
        clipPath.lineTo(width, height - radius)
        clipPath.arcTo(
            width - 2 * radius,
            height - 2 * radius,
            width,
            height,
            0f,
            90f,
            false
        )
        clipPath.lineTo(radius, height)
        clipPath.arcTo(
            0f, height - 2 * radius, 2 * radius, height, 90f, 90f, false
        )
        clipPath.lineTo(0f, 0f)
    }
}
