/*
 * Draws a 3D speed badge from stacked layers (outer ring, inner color ring, an extra front layer,
 * inner content) plus speed and unit text, and switches it between normal, green, over-speed and
 * super-over-speed looks. updateSpeedText is the entry point: it sets the text, asks
 * SpeedLevelCalculator for a level, then routes to setOverSpeed, restartGreenLight or
 * resetSpeedStyle. Those keep the state flags and AnimationHelper in step and finish with
 * setViewStyle. setViewStyle pulls resource ids from the open get* hooks and hands them to the
 * set* methods. Each setter caches its last id and returns early on a repeat, so updates in an
 * unchanged state do little work.
 */
package com.baidu.navisdk.pronavi.ui.speed

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.speed.helper.AnimationHelper
import com.baidu.navisdk.ui.routeguide.ace.SpeedLevelCalculator
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.NavLogger

/**
 * 3D 车速展示 View
 */
open class RG3DSpeedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /** 是否超速 */
    private var isOverSpeed = false

    /** 是否绿灯车速 */
    private var isGreenLight = false

    /** 是否严重超速 */
    private var isSuperOverSpeed = false

    /** 车速是否有效 */
    private var isSpeedValid = false

    /** 当前车速字体色 id */
    @ColorRes
    private var curSpeedColor = 0

    /** 车速单位字体色 id */
    @ColorRes
    private var speedUnitColor = 0

    /** 总背景 id */
    @DrawableRes
    private var bgRes = 0

    /** 颜色圈背景 id */
    @DrawableRes
    private var innerBgRes = 0

    /** 颜色圈内背景 id */
    @DrawableRes
    private var innerBgViewBgRes = 0

    /** 颜色圈额外背景 id */
    @DrawableRes
    private var innerExtraFrontBgRes = 0

    /** 外圈背景 id */
    @DrawableRes
    private var outerViewBgRes = 0

    /** 是否走换肤 */
    private var skinEnabled = true

    /** 是否使用动画 */
    private var animatorSupported = true

    /**
     * Created on first use by any start or stop call, resetAnim and setSupportAnimator(false)
     * included; the !! means mInnerBgView and mInnerextraFrontView must have been found in the
     * inflated layout by then, or it throws NullPointerException.
     */
    private val animationHelper by lazy { AnimationHelper(this, mInnerBgView!!, mInnerextraFrontView!!) }

    /**
     * 外层背景 View
     */
    var mOutView: View? = null

    /**
     * 中间背景 View
     */
    var mInnerBgView: View? = null

    /**
     * 里层背景 View
     */
    var mInnerextraFrontView: View? = null

    /**
     * 内容 View
     */
    var mInnerView: View? = null

    /**
     * 当前车速 View
     */
    private var mCurSpeedView: TextView? = null

    /**
     * 速度单位 View
     */
    private var mSpeedUnitView: TextView? = null

    /**
     * Inflates the layout into this frame and caches its children; the touch listener returns true
     * so touches on the badge are consumed here, and the three background layers start GONE until
     * setViewStyle gives them a nonzero drawable.
     */
    init {
        ViewUtils.inflate(context, R.layout.bnav_layout_rg_3d_speed_view, this, true)
        mOutView = findViewById(R.id.bnav_rg_speed_out_circle_bg_layout)
        mInnerBgView = findViewById(R.id.bnav_rg_speed_inner_circle_bg_layout)
        mInnerextraFrontView = findViewById(R.id.bnav_rg_speed_inner_circle_extra_front_layout)
        mInnerView = findViewById(R.id.bnav_rg_speed_inner_circle_front_layout)
        mCurSpeedView = findViewById(R.id.bnav_rg_cp_cur_car_speed)
        mSpeedUnitView = findViewById(R.id.bnav_rg_cp_cur_car_speed_unit)

        // 拦截 View 的触摸事件
        setOnTouchListener { _, _ -> true }
        mInnerBgView?.visibility = GONE
        mInnerextraFrontView?.visibility = GONE
        mOutView?.visibility = GONE
    }

    /**************************************业务控制部分**************************************/

    /**
     * 重启绿灯车速动画
     */
    private fun restartGreenLight() {
        isOverSpeed = false
        stopAllAnim()
        // Starts the animation only on entering the green state with a valid speed, so repeated
        // updates at the green level don't restart it; isGreenLight then stays true until
        // something stops it.
        if (!isGreenLight && isSpeedValid) {
            startGreenLightAnim()
            isGreenLight = true
        }
        // The style follows isGreenLight, so a call with an invalid speed and no green state
        // already running renders the normal look.
        setViewStyle(false, isGreenLight)
    }

    /**
     * 重置车速样式及动画
     */
    private fun resetSpeedStyle() {
        isOverSpeed = false
        isGreenLight = false
        // stopAllAnim leaves the green animation running, so it is stopped separately here.
        stopAllAnim()
        stopGreenLightAnim()
        setViewStyle(false, false)
    }

    /**
     * 启动绿灯车速动画
     */
    private fun startGreenLightAnim() {
        val logger = NavLogger.PRO_NAV
        if (logger.isLoggable()) {
            logger.log(TAG, "startGreenLightAnim: $animatorSupported")
        }
        // Callers still set their state flags when this returns early, so the view keeps tracking
        // the state while animations are off.
        if (!animatorSupported) {
            return
        }
        animationHelper.startGreenLight()
    }

    /**
     * 启动超速动画
     */
    private fun startOverSpeedAnim() {
        val logger = NavLogger.PRO_NAV
        if (logger.isLoggable()) {
            logger.log(TAG, "startOverSpeedAnim: $animatorSupported")
        }
        if (!animatorSupported) {
            return
        }
        animationHelper.startOverSpeed()
    }

    /**
     * 启动严重超速动画
     */
    private fun startSuperOverSpeedAnim() {
        val logger = NavLogger.PRO_NAV
        if (logger.isLoggable()) {
            logger.log(TAG, "startSuperOverSpeedAnim: $animatorSupported")
        }
        if (!animatorSupported) {
            return
        }
        animationHelper.startSuperOverSpeed()
    }

    /**
     * 停止绿灯车速动画
     */
    private fun stopGreenLightAnim() {
        isGreenLight = false
        animationHelper.stopGreenLight()
    }

    /**
     * 停止所有动画
     */
    private fun stopAllAnim() {
        // Covers both over-speed animations and their flags but not the green one; callers that
        // need a full stop also call stopGreenLightAnim.
        isOverSpeed = false
        isSuperOverSpeed = false
        animationHelper.stopOverSpeed()
        animationHelper.stopSuperOverSpeed()
    }

    /**
     * 停止严重超速车速动画
     */
    private fun stopSuperOverSpeedAnim() {
        isSuperOverSpeed = false
        animationHelper.stopSuperOverSpeed()
    }

    /**
     * 设置当前车速字体色
     */
    private fun setCurSpeedColor(@ColorRes resId: Int) {
        if (curSpeedColor != resId) {
            curSpeedColor = resId
            mCurSpeedView?.run {
                // With skin support the id is handed to ViewUtils; otherwise it is resolved to a
                // color int through ContextCompat.
                if (skinEnabled) {
                    ViewUtils.setTextColorRes(this, resId)
                } else {
                    setTextColor(ContextCompat.getColor(context, resId))
                }
            }
        }
    }

    /**
     * 设置超速状态
     * @param superOverSpeed 是否严重超速
     */
    private fun setOverSpeed(superOverSpeed: Boolean) {
        isGreenLight = false
        stopGreenLightAnim()
        // Example: a first call with superOverSpeed=true starts both animations and sets both
        // flags, so the isOverSpeed check below is skipped; a later call with false stops only the
        // super animation, and the over-speed one keeps running because isOverSpeed stays true.
        if (superOverSpeed) {
            if (!isSuperOverSpeed) {
                startOverSpeedAnim()
                startSuperOverSpeedAnim()
                isSuperOverSpeed = true
                isOverSpeed = true
            }
        } else if (isSuperOverSpeed) {
            stopSuperOverSpeedAnim()
        }
        // Entering plain over speed from a normal or green state starts the over-speed animation
        // once; later calls find isOverSpeed true and leave it running.
        if (!isOverSpeed) {
            startOverSpeedAnim()
            isOverSpeed = true
        }
        // isGreenLight is false at this point, so the over-speed look always applies;
        // superOverSpeed decides whether the extra front layer gets a drawable.
        setViewStyle(true, isGreenLight, superOverSpeed)
    }

    /**
     * 设置车速单位字体色
     */
    private fun setSpeedUnitColor(@ColorRes resId: Int) {
        if (speedUnitColor != resId) {
            speedUnitColor = resId
            mSpeedUnitView?.run {
                if (skinEnabled) {
                    ViewUtils.setTextColorRes(this, resId)
                } else {
                    setTextColor(ContextCompat.getColor(context, resId))
                }
            }
        }
    }

    /**
     * 更新车速状态
     */
    fun updateSpeedText(
        speed: String,
        isOverSpeed: Boolean,
        superOverSpeed: Boolean,
        speedValid: Boolean,
        speedTextHeight: Int,
        unit: String?,
        superOverSpeedValue: Int,
        overSpeedValue: Int,
        warningValue: Int
    ) {
        mCurSpeedView?.run {
            // 车速为默认车速时，不使用字符间距属性
            letterSpacing = if ("--" == speed) 0.0f else -0.05f
            text = speed
            // 设置当前车速字体大小
            setTextSize(TypedValue.COMPLEX_UNIT_PX, speedTextHeight.toFloat())
        }

        // 计算显示的车速的 Level
        val speedLevel =
            SpeedLevelCalculator.calculateLevel(speed, superOverSpeedValue, overSpeedValue, warningValue)
        // Stored before branching because restartGreenLight reads it when deciding whether to
        // start the green animation.
        this.isSpeedValid = speedValid

        // 车速无效时，停止绿色车速动画
        if (!speedValid) {
            stopGreenLightAnim()
        }

        // Here isOverSpeed is the parameter, which shadows the field. Over speed is checked first
        // and ignores speedValid, and a warningValue of -1 disables this branch. Example:
        // isOverSpeed=false, level 3, warningValue=-1 skips it, fails the level-2 check and ends
        // in resetSpeedStyle.
        if ((isOverSpeed || 3 == speedLevel) && -1 != warningValue) {
            // 车速超速时，设置车速为超速状态
            setOverSpeed(superOverSpeed)
        } else if (speedValid && 2 == speedLevel) {
            // 车速达到绿色车速时，启动绿色车速动画
            restartGreenLight()
        } else {
            // 其他情况重置车速状态
            resetSpeedStyle()
        }

        mSpeedUnitView?.run {
            text = unit ?: "km/h"
        }
    }

    /***********************车速的样式设置 ↓ *****************************/

    /**
     * 设置总背景
     * @param resId 背景 Res ID
     */
    fun setBg(@DrawableRes resId: Int) {
        // Each setter's cache starts at 0, so passing 0 before any other id returns here without
        // touching the view.
        if (bgRes == resId) {
            return
        }
        bgRes = resId
        if (skinEnabled) {
            // For 0 with skin support, ViewUtils.clearBackground runs first, and
            // setBackgroundResource(0) then removes the drawable.
            if (resId == 0) {
                ViewUtils.clearBackground(this)
                setBackgroundResource(resId)
            } else {
                ViewUtils.setBackgroundRes(this, resId)
            }
        } else {
            setBackgroundResource(resId)
        }
    }

    /**
     * 设置 颜色圈 背景
     * @param resId 背景 Res ID
     */
    fun setInnerBgRes(@DrawableRes resId: Int) {
        if (innerBgRes == resId) {
            return
        }
        innerBgRes = resId
        mInnerView?.run {
            if (skinEnabled) {
                if (resId == 0) {
                    ViewUtils.clearBackground(this)
                    setBackgroundResource(resId)
                } else {
                    ViewUtils.setBackgroundRes(this, resId)
                }
            } else {
                setBackgroundResource(resId)
            }
        }
    }

    /**
     * 设置 颜色圈内背景
     * @param resId 背景 Res ID
     */
    fun setInnerBgViewBgRes(@DrawableRes resId: Int) {
        if (innerBgViewBgRes == resId) {
            return
        }
        innerBgViewBgRes = resId
        mInnerBgView?.run {
            if (skinEnabled) {
                if (resId == 0) {
                    ViewUtils.clearBackground(this)
                    setBackgroundResource(resId)
                } else {
                    ViewUtils.setBackgroundRes(this, resId)
                }
            } else {
                setBackgroundResource(resId)
            }
            // Reads the field isOverSpeed, which setOverSpeed sets before setViewStyle, so the
            // layer dims to 0.4 on entering over speed; because of the early return, the alpha
            // only refreshes when the id changes.
            alpha = if (isOverSpeed) 0.4f else 1.0f
            visibility = if (resId == 0) GONE else VISIBLE
        }
    }

    /**
     * 设置 颜色圈额外背景
     * @param resId 背景 Res ID
     */
    fun setInnerExtraFrontBgRes(@DrawableRes resId: Int) {
        if (innerExtraFrontBgRes == resId) {
            return
        }
        innerExtraFrontBgRes = resId
        mInnerextraFrontView?.run {
            if (skinEnabled) {
                if (resId == 0) {
                    ViewUtils.clearBackground(this)
                    setBackgroundResource(resId)
                } else {
                    ViewUtils.setBackgroundRes(this, resId)
                }
            } else {
                setBackgroundResource(resId)
            }
            visibility = if (resId == 0) GONE else VISIBLE
        }
    }

    /**
     * 设置 外圈背景
     * @param resId 背景 Res ID
     */
    fun setOuterViewBgRes(@DrawableRes resId: Int) {
        // The cache is updated only when mOutView exists; with the default getOuterViewRes
        // returning 0 and the cache starting at 0, this returns early every time.
        if (outerViewBgRes == resId) {
            return
        }
        mOutView?.run {
            outerViewBgRes = resId
            if (skinEnabled) {
                if (resId == 0) {
                    ViewUtils.clearBackground(this)
                    setBackgroundResource(resId)
                } else {
                    ViewUtils.setBackgroundRes(this, resId)
                }
            } else {
                setBackgroundResource(resId)
            }
            visibility = if (resId == 0) GONE else VISIBLE
        }
    }

    /**
     * 设置是否支持动画
     * @param support 是否支持动画
     */
    fun setSupportAnimator(support: Boolean) {
        // Turning animations off stops them and clears the green and over-speed flags but keeps
        // the current look; the next updateSpeedText finds the flags cleared and re-enters its
        // state, which starts the animations again once they are supported.
        animatorSupported = support
        if (!support) {
            stopGreenLightAnim()
            stopAllAnim()
        }
    }
    /***********************车速样式设置 ↑ *****************************/

    /************************可按需重写 ↓ *****************************/
    /**
     * 获取总背景，子类可重写，样式继承和定义
     */
    @DrawableRes
    open fun getBgRes(overSpeed: Boolean, greenLight: Boolean): Int {
        return R.drawable.bnav_3d_speed_view_out_circle_bg
    }

    /**
     * 获取颜色圈背景，子类可重写，样式继承和定义
     */
    @DrawableRes
    open fun getInnerBgRes(overSpeed: Boolean, greenLight: Boolean): Int {
        // Over speed takes precedence when both flags are set.
        return when {
            overSpeed -> R.drawable.bn_rg_ic_3d_speed_over_inner
            greenLight -> R.drawable.bn_rg_ic_3d_speed_green_inner
            else -> R.drawable.bn_rg_ic_3d_speed_normal_inner
        }
    }

    /**
     * 获取 颜色圈内背景，子类可重写，样式继承和定义
     */
    @DrawableRes
    open fun getInnerBgViewRes(overSpeed: Boolean, greenLight: Boolean): Int {
        // Ignores greenLight: the green state uses the same inner circle background as the normal
        // state.
        return if (overSpeed) {
            R.drawable.bn_rg_ic_3d_speed_over_inner
        } else {
            R.drawable.bnav_3d_speed_view_inner_circle_bg
        }
    }

    /**
     * 获取 颜色圈额外背景，子类可重写，样式继承和定义
     */
    @DrawableRes
    open fun getSuperOverExtraRes(overSpeed: Boolean, superOverSpeed: Boolean): Int {
        // Needs both flags; setViewStyle passes superOverSpeed=false by default, so the green and
        // reset paths hide this layer.
        return if (overSpeed && superOverSpeed) {
            R.drawable.bn_rg_ic_3d_speed_super_over
        } else {
            0
        }
    }

    /**
     * 获取 外圈背景，子类可重写，样式继承和定义
     */
    @DrawableRes
    open fun getOuterViewRes(overSpeed: Boolean, greenLight: Boolean): Int {
        // Returning 0 keeps the outer layer GONE unless a subclass supplies an id.
        return 0
    }

    /**
     * 获取 车速字体色，子类可重写，样式继承和定义
     */
    @ColorRes
    open fun getSpeedTextColor(overSpeed: Boolean, greenLight: Boolean): Int {
        return when {
            overSpeed -> R.color.bnav_3d_speed_view_over_speed_text_color
            greenLight -> R.color.bnav_3d_speed_view_green_speed_text_color
            else -> R.color.bnav_3d_speed_view_normal_speed_text_color
        }
    }

    /**
     * 设置各个背景样式
     */
    private fun setViewStyle(overSpeed: Boolean, greenLight: Boolean, superOverSpeed: Boolean = false) {
        val logger = NavLogger.PRO_NAV
        if (logger.isLoggable()) {
            logger.log(TAG, "setViewStyle: $overSpeed")
        }
        // Sets the whole background first, then the layers from outside in, then the text; the
        // unit label reuses the speed text color, so both change together.
        setBg(getBgRes(overSpeed, greenLight))
        setOuterViewBgRes(getOuterViewRes(overSpeed, greenLight))
        setInnerBgViewBgRes(getInnerBgViewRes(overSpeed, greenLight))
        setInnerExtraFrontBgRes(getSuperOverExtraRes(overSpeed, superOverSpeed))
        setInnerBgRes(getInnerBgRes(overSpeed, greenLight))
        setCurSpeedColor(getSpeedTextColor(overSpeed, greenLight))
        setSpeedUnitColor(getSpeedTextColor(overSpeed, greenLight))
    }

    /**
     * 重置动画
     */
    fun resetAnim() {
        // Stops every animation and clears the green and over-speed flags without changing
        // drawables or colors; the next updateSpeedText picks the state again from scratch.
        stopGreenLightAnim()
        stopAllAnim()
    }

    /***********************可按需重写 ↑ *****************************/

    companion object {
        private const val TAG = "BN3DSpeedView"
    }
}
