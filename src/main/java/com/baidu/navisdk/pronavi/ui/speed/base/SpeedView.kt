/*
 * Shows the current speed and its unit inside stacked circular background layers, and switches
 * between a normal look and an over-speed look. Construction inflates the layout, finds the child
 * views, consumes every touch, hides three background layers and applies an empty normal speed.
 * Each setCurSpeed call writes the text and size, then goes through setNormalStyle or
 * setOverSpeedStyle. Those start or stop the animation helper and call setViewStyle, which asks
 * overridable getters for resource ids. The setters cache the last id, skip repeats, and hide a
 * layer view when its id is 0; the getters return 0 here, so subclasses supply the drawables.
 */
package com.baidu.navisdk.pronavi.ui.speed.base

import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.pronavi.ui.speed.helper.SpeedAnimHelper
import com.baidu.navisdk.pronavi.ui.speed.helper.SpeedAnimationHelper
import com.baidu.navisdk.ui.util.ViewUtils2
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.jar.JarUtils

open class SpeedView(
    var uiContext: UiContext, set: AttributeSet?, defStyleAttr: Int
) : FrameLayout(uiContext.getContext(), set, defStyleAttr) {
    /**
     * True while the over-speed look is applied, so the animation starts only on the change from
     * normal to over-speed, not on every over-speed update.
     */
    private var overSpeed = false

    /**
     * Each cached id starts at 0 and its setter returns early for the same id, so the base
     * getters' 0 leaves the hidden layers alone on the first style pass.
     */
    @ColorRes
    private var curSpeedColorRes = 0

    @ColorRes
    private var speedUnitColorRes = 0

    @DrawableRes
    private var bgRes = 0

    @DrawableRes
    private var innerBgRes = 0

    @DrawableRes
    private var innerBgViewBgRes = 0

    @DrawableRes
    private var innerBaseBgRes = 0

    @DrawableRes
    private var outerViewBgRes = 0

    /**
     * Picks the overridable ViewUtils2 hooks (setTextColorRes, setBackgroundRes, clearBackground)
     * when true, and the plain platform setters when false.
     */
    private var styleEnabled = true

    /**
     * Starts equal to the base getSpeedUnitStyle result, so the unit typeface is only set when a
     * subclass returns a different Typeface.
     */
    private var speedUnitTypeface: Typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

    private var supportAnimator = true

    /**
     * Created on the first start or stop call, which already happens in init through
     * setCurSpeed("", false) and then stopOverSpeedAnim, so mInnerView must be found before that
     * point.
     */
    private val animationHelper: SpeedAnimationHelper by lazy {
        getRealAnimationHelper()
    }

    var mOutView: View? = null
    var mInnerBgView: View? = null
    var mInnerView: View? = null
    var mInnerBaseBgView: View? = null
    private var curSpeedText: TextView? = null
    private var speedUnitText: TextView? = null

    /**
     * Inflation must come before the lookups; the open inflateLayout, getLayoutId and style
     * getters run here, inside the base constructor, before any subclass properties are set.
     */
    init {
        inflateLayout(uiContext)
        mOutView = findViewById<View>(R.id.bnav_rg_speed_out_circle_bg_layout)
        mInnerBgView = findViewById<View>(R.id.bnav_rg_speed_inner_circle_bg_layout)
        mInnerView = findViewById<View>(R.id.bnav_rg_speed_inner_circle_front_layout)
        mInnerBaseBgView = findViewById<View>(R.id.bnav_rg_speed_inner_circle_base_bg_layout)
        curSpeedText = findViewById<TextView>(R.id.bnav_rg_cp_cur_car_speed)
        speedUnitText = findViewById<TextView>(R.id.bnav_rg_cp_cur_car_speed_unit)
        setOnTouchListener { _, _ -> true }
        mInnerBgView?.setVisibility(View.GONE)
        mInnerBaseBgView?.setVisibility(View.GONE)
        mOutView?.setVisibility(View.GONE)
        setCurSpeed("", false)
    }

    // 不要在这里面做耗时操作
    open fun inflateLayout(uiContext: UiContext) {
        ViewUtils2.inflate(uiContext.getContext(), getLayoutId(), this, true)
    }

    open fun getLayoutId() = R.layout.bnav_layout_rg_speed_view

    open fun getSpeedUnitStyle(): Typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

    @ColorRes
    open fun getSpeedTextColorRes(isOverSpeed: Boolean): Int {
        return if (isOverSpeed) R.color.bnav_speed_view_over_speed_text_color else R.color.bnav_smart_green_light_text_color
    }

    /**
     * Animates mInnerView; the non-null assertion throws if the layout has no inner front view.
     */
    open fun getRealAnimationHelper(): SpeedAnimationHelper = SpeedAnimHelper(this, mInnerView!!)

    // 速度字体大小的默认值
    open fun getDefaultSpeedSize() =
        JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_new_speed_text_size)

    /**
     * stopOverSpeedAnim also clears overSpeed, then the normal resources are applied.
     */
    private fun setNormalStyle() {
        overSpeed = false
        stopOverSpeedAnim()
        setViewStyle(false)
    }

    private fun setOverSpeedStyle() {
        // Only a normal-to-over-speed change starts the animation; repeated over-speed updates
        // just reapply the style, and the cached setters skip unchanged ids.
        if (!overSpeed) {
            startOverSpeedAnim()
        }
        overSpeed = true
        setViewStyle(true)
    }

    private fun startOverSpeedAnim() {
        if (NavLogger.PRO_NAV.isLoggable()) NavLogger.PRO_NAV.e(
            TAG, "startOverSpeedAnim: ${supportAnimator}"
        )
        // The helper is not touched when animation is off, but overSpeed is still set by the
        // caller.
        if (!supportAnimator) return
        animationHelper.startAnimation()
    }

    private fun stopOverSpeedAnim() {
        overSpeed = false
        animationHelper.stopAnimation()
    }

    private fun setCurSpeedColor(@ColorRes colorResId: Int) {
        // Speed and unit get the same color id from setViewStyle but keep separate caches, so each
        // text view is recolored once per change.
        if (curSpeedColorRes == colorResId) return
        curSpeedColorRes = colorResId
        val speedText = curSpeedText ?: return
        if (styleEnabled) {
            setTextColorRes(speedText, colorResId)
        } else {
            speedText.setTextColor(ContextCompat.getColor(speedText.context, colorResId))
        }
    }

    private fun setSpeedUnitColor(@ColorRes colorResId: Int) {
        if (speedUnitColorRes == colorResId) return
        speedUnitColorRes = colorResId
        val unitText = speedUnitText ?: return
        if (styleEnabled) {
            setTextColorRes(unitText, colorResId)
        } else {
            unitText.setTextColor(ContextCompat.getColor(unitText.context, colorResId))
        }
    }

    private fun setSpeedUnitStyle(typeface: Typeface) {
        if (speedUnitTypeface == typeface) return
        speedUnitTypeface = typeface
        val unitText = speedUnitText ?: return
        unitText.setTypeface(typeface)
    }

    /**
     * Example: setCurSpeed("80", true) passes true, so every getter returns its over-speed id, and
     * only ids that differ from the cached ones reach the views.
     */
    private fun setViewStyle(isOverSpeed: Boolean) {
        if (NavLogger.PRO_NAV.isLoggable()) NavLogger.PRO_NAV.e(TAG, "setViewStyle: $isOverSpeed")
        setBg(getBgRes(isOverSpeed))
        setOuterViewBgRes(getOuterViewBgRes(isOverSpeed))
        setInnerBgViewBgRes(getInnerBgViewBgRes(isOverSpeed))
        setInnerBaseBgViewBgRes(getInnerBaseBgRes(isOverSpeed))
        setInnerBgRes(getInnerBgRes(isOverSpeed))
        setCurSpeedColor(getSpeedTextColorRes(isOverSpeed))
        setSpeedUnitColor(getSpeedTextColorRes(isOverSpeed))
        setSpeedUnitStyle(getSpeedUnitStyle())
    }

    @DrawableRes
    open fun getInnerBaseBgRes(isOverSpeed: Boolean): Int {
        return 0
    }

    @DrawableRes
    open fun getBgRes(isOverSpeed: Boolean): Int {
        return 0
    }

    @DrawableRes
    open fun getOuterViewBgRes(isOverSpeed: Boolean): Int {
        return 0
    }

    @DrawableRes
    open fun getInnerBgViewBgRes(isOverSpeed: Boolean): Int {
        return 0
    }

    @DrawableRes
    open fun getInnerBgRes(isOverSpeed: Boolean): Int {
        return 0
    }

    fun setBg(@DrawableRes id: Int) {
        if (bgRes == id) return
        bgRes = id
        if (styleEnabled) {
            // Id 0 clears the drawable through the hook, then setBackgroundResource(0) removes the
            // background.
            if (id == 0) {
                clearBackground(this)
                setBackgroundResource(id)
            } else {
                setBackgroundRes(this, id)
            }
        } else {
            setBackgroundResource(id)
        }
    }

    fun setInnerBaseBgViewBgRes(@DrawableRes id: Int) {
        if (innerBaseBgRes == id) return
        innerBaseBgRes = id
        val bgView = mInnerBaseBgView ?: return
        if (styleEnabled) {
            if (id == 0) {
                clearBackground(bgView)
                bgView.setBackgroundResource(id)
            } else {
                setBackgroundRes(bgView, id)
            }
        } else {
            bgView.setBackgroundResource(id)
        }
        // The base layer is only visible while it has a drawable.
        bgView.setVisibility(if (id == 0) View.GONE else View.VISIBLE)
    }

    fun setInnerBgRes(@DrawableRes id: Int) {
        if (innerBgRes == id) return
        innerBgRes = id
        val innerView = mInnerView ?: return
        if (styleEnabled) {
            if (id == 0) {
                clearBackground(innerView)
                innerView.setBackgroundResource(id)
            } else {
                setBackgroundRes(innerView, id)
            }
        } else {
            innerView.setBackgroundResource(id)
        }
    }

    fun setInnerBgViewBgRes(@DrawableRes id: Int) {
        if (innerBgViewBgRes == id) return
        innerBgViewBgRes = id
        val bgView = mInnerBgView ?: return
        if (styleEnabled) {
            if (id == 0) {
                clearBackground(bgView)
                bgView.setBackgroundResource(id)
            } else {
                setBackgroundRes(bgView, id)
            }
        } else {
            bgView.setBackgroundResource(id)
        }
        bgView.setVisibility(if (id == 0) View.GONE else View.VISIBLE)
    }

    fun setOuterViewBgRes(@DrawableRes id: Int) {
        // Unlike the other setters, the cache is updated only once mOutView is known to exist, so
        // a missing view leaves outerViewBgRes unchanged.
        if (outerViewBgRes == id) return
        val output = mOutView ?: return
        outerViewBgRes = id
        if (styleEnabled) {
            if (id == 0) {
                clearBackground(output)
                output.setBackgroundResource(id)
            } else {
                setBackgroundRes(output, id)
            }
        } else {
            output.setBackgroundResource(id)
        }
        output.setVisibility(if (id == 0) View.GONE else View.VISIBLE)
    }

    //仅仅只控制动画是否开启，其余不想显示的view，请设置背景为空即可
    fun setSupportAnimator(enable: Boolean) {
        supportAnimator = enable
        // Turning animation off stops it and resets overSpeed, so a later over-speed update calls
        // startOverSpeedAnim, which returns at once while disabled.
        if (!supportAnimator) {
            stopOverSpeedAnim()
        }
    }

    /**
     * Example: setCurSpeed("60", false) uses spacing -0.05, the default text size in pixels, the
     * normal style and an empty unit.
     */
    fun setCurSpeed(
        speed: String, overSpeed: Boolean, speedSize: Int = 0, unit: String? = ""
    ) {
        var finalSpeedSize = speedSize
        val speedText = curSpeedText
        if (speedText != null) {
            // The "--" placeholder keeps normal spacing; digits are drawn tighter.
            if ("--" == speed) {
                speedText.setLetterSpacing(0f)
            } else {
                speedText.setLetterSpacing(-0.05f)
            }
            speedText.setText(speed)
            // A size of 0 means the default dimension, which is applied in pixels.
            if (finalSpeedSize == 0) finalSpeedSize = getDefaultSpeedSize()
            speedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, finalSpeedSize.toFloat())
        }
        // The style is applied even when the speed text view is missing.
        if (overSpeed) {
            setOverSpeedStyle()
        } else {
            setNormalStyle()
        }
        val speedUnit = speedUnitText ?: return
        // A null unit shows an empty unit.
        speedUnit.setText(unit ?: "")
    }

    /**
     * Stops the animation and resets overSpeed but keeps the current over-speed colors and
     * backgrounds until the next setCurSpeed.
     */
    fun stopAnimation() {
        stopOverSpeedAnim()
    }

    /**
     * These hooks are only used while styleEnabled is true.
     */
    open fun setTextColorRes(textView: TextView, @ColorRes id: Int) {
        ViewUtils2.setTextColor(textView, id)
    }

    open fun setBackgroundRes(view: View, @DrawableRes id: Int) {
        ViewUtils2.setBackgroundResource(view, id)
    }

    open fun clearBackground(view: View) {
        ViewUtils2.clearBackground(view)
    }

    companion object {
        private const val TAG = "BNSpeedView"
    }

}
