/*
 * A ConstraintLayout that shows the current speed as a number and a unit, with an outer bubble
 * background and an inner circle background. The child view references are nullable public fields,
 * and each setter that touches them skips a null one. The iCar flag chooses the layout id and
 * fixes the number's text size. supportNightMode decides whether colors and backgrounds go through
 * the night-aware ViewUtils2 helpers or are read straight from JarUtils resources. setSpeed passes
 * its value to setSpeedAndUnit with the default unit; that method sets the text, letter spacing
 * and text size together.
 */
package com.baidu.navisdk.speed.speedview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.ui.util.ViewUtils2
import com.baidu.navisdk.util.jar.JarUtils

class BNRotatingSpeedView @JvmOverloads constructor(context: Context, var mAttrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, mAttrs, defStyleAttr) {
    var mSpeedNumView: TextView? = null
    var mSpeedUnitView: TextView? = null
    var mCircleBgView: View? = null
    var mOverSpeedAnimBgView: View? = null
    /**
     * iCar affects both getLayoutId() and getSpeedTextSize(); changing it does not alter results
     * that callers have already read.
     */
    private var iCar = false
    /**
     * When true, colors and backgrounds are routed through ViewUtils2 night helpers; when false,
     * they are resolved once from JarUtils.getResources() into fixed values.
     */
    private var supportNightMode = true

    fun setICar(iCar: Boolean) {
        this.iCar = iCar
    }

    fun setSupportNightMode(supportNightMode: Boolean) {
        this.supportNightMode = supportNightMode
    }

    private fun setCurSpeedColor(@ColorRes colorId: Int) {
        // A null mSpeedNumView makes this call a no-op; the nested if-else is the sole body of the
        // null check.
        if (mSpeedNumView != null)
            if (supportNightMode) {
                ViewUtils2.setNightTextColor(mSpeedNumView!!, colorId)
            } else {
                mSpeedNumView!!.setTextColor(JarUtils.getResources().getColor(colorId))
            }
    }

    private fun setSpeedUnitColor(@ColorRes colorId: Int) {
        // This works the same way as setCurSpeedColor, but targets the unit view.
        if (mSpeedUnitView != null)
            if (supportNightMode) {
                ViewUtils2.setNightTextColor(mSpeedUnitView!!, colorId)
            } else {
                mSpeedUnitView!!.setTextColor(JarUtils.getResources().getColor(colorId))
            }
    }

    fun getLayoutId(): Int = if (iCar) {
        R.layout.nsdk_layout_rg_icar_green_light_top_speed_part
    } else {
        R.layout.nsdk_layout_rg_green_light_top_speed_part
    }

    /**
     * 外显View 全量气泡背景
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun setBg(@DrawableRes bgResId: Int) {
        // A zero id first calls ViewUtils2.resetNightBg, and then setBackgroundResource(0), which
        // Android treats as removing the background.
        if (bgResId == 0) {
            ViewUtils2.resetNightBg(this)
            this.setBackgroundResource(bgResId)
        } else if (supportNightMode) {
            ViewUtils2.setNightBg(this, bgResId)
        } else {
            this.background = JarUtils.getResources().getDrawable(bgResId, null)
        }
    }

    /**
     * 内显View 数字后的气泡背景
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun setCircleBg(@DrawableRes bgResId: Int) {
        // Without a bound circle view, nothing is changed, not even the night reset.
        if (mCircleBgView == null) {
            return
        }
        if (bgResId == 0) {
            ViewUtils2.resetNightBg(mCircleBgView!!)
            mCircleBgView!!.setBackgroundResource(bgResId)
        } else if (supportNightMode) {
            ViewUtils2.setNightBg(mCircleBgView!!, bgResId)
        } else {
            mCircleBgView!!.background = JarUtils.getResources().getDrawable(bgResId, null)
        }
    }

    fun setSpeedAndUnit(speed: String, unit: String = "km/h") {
        // The "--" placeholder keeps normal letter spacing, while real digits are tightened to
        // -0.05 em.
        mSpeedNumView?.letterSpacing = if (speed == "--") 0f else -0.05f
        mSpeedNumView?.setText(speed)
        mSpeedUnitView?.setText(unit)
        // The size is derived from the same string and applied in pixels, because
        // getDimensionPixelSize already converts the dimension.
        val textSizePx = getSpeedTextSize(speed)
        mSpeedNumView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx.toFloat())
    }

    /**
     * In iCar mode a single size is always used. Otherwise, strings longer than two characters
     * such as "120" use nsdk_rg_new_speed_text_size, while "60" or "--" use navi_dimens_28dp.
     */
    fun getSpeedTextSize(speed: String): Int = if (iCar) {
        JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_icar_green_text_size)
    } else if (speed.length > 2) {
        JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_new_speed_text_size)
    } else {
        JarUtils.getResources().getDimensionPixelSize(R.dimen.navi_dimens_28dp)
    }

    fun setSpeed(speed: String) {
        // The unit always falls back to the default "km/h".
        setSpeedAndUnit(speed)
    }

}
