/*
 * Renders the turn-guidance panel. It observes GuideData and device-state data through LiveData
 * and turns them into visibility, text, size and margin changes on views from one inflated layout.
 * For each guide update, every update method sets its view and returns the horizontal space that
 * view takes. The sum sets the left spacer's margin so the content is centred, and a separate step
 * resizes the full-width progress bar through its right margin. Both steps depend on
 * maxProgressMargin, which is computed once in createView. Updates arriving before createView find
 * null views and change nothing.
 */
package com.baidu.navisdk.pronavi.jmode.ui.guidepanel

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView

import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.lifecycle.LifecycleOwner

import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.jmode.vm.RGJDeviceStateViewModel
import com.baidu.navisdk.pronavi.jmode.vm.RGJGuideViewModel
import com.baidu.navisdk.pronavi.jmode.vm.RGJGuideViewModel.GuideData
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.pronavi.ui.base.v2.LifecycleBaseComponent
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubview
import com.baidu.navisdk.ui.util.TextMeasure
import com.baidu.navisdk.ui.util.ViewUtils2
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.common.ScreenUtil
import com.baidu.navisdk.util.jar.JarUtils

/**
 * 导航面板区域view
 */
internal class RGJGuidePanelView(
    owner: LifecycleOwner,
    uiContext: UiContext,
    orientation: Int = 1,
    subview: RouteGuideSubview? = null,
) :
    LifecycleBaseComponent<RGJGuideViewModel?>(owner, uiContext, orientation, subview) {

    /**
     * Root of the inflated panel layout; it is shown or hidden as a whole by updatePanelData.
     */
    private var rootView: View? = null
    private var turnIcon: ImageView? = null

    /** 距离 */
    private var distText: TextView? = null

    /** 距离单位 */
    private var distUnitText: TextView? = null
    /**
     * Next-road, goto and direction texts; each is hidden when its text is null or empty, and then
     * adds no width.
     */
    private var nextRoadText: TextView? = null
    private var gotoText: TextView? = null
    private var directionText: TextView? = null
    /**
     * Spacers whose margins position the content: the left one centres it, the right one keeps
     * clear of the device-state area.
     */
    private var spaceLeft: Space? = null
    private var spaceRight: Space? = null

    /** 等待动画icon资源 */
    private var waitAnimation: Animation? = null

    /** 设备状态显示区域 */
    private var deviceStateContainer: FrameLayout? = null

    /** 全宽度模式下进度拖动条的允许记录的最大marginEnd */
    private var maxProgressMargin: Int = 0

    /**
     * 全宽度模式下的进度条, 通过修改rightMargin改变其宽度
     */
    private var enlargeProgress: ImageFilterView? = null

    /** 测速视图尺寸的一半, 左侧占位的最小margin */
    private val halfSpeedViewSize: Int =
        JarUtils.getResources().getDimensionPixelSize(R.dimen.bnav_j_speed_view_size) / 2

    /**
     * Corner radius given to the progress bar only once its percent is above 95.
     */
    private val roundRadius: Float =
        JarUtils.getResources().getDimension(R.dimen.navi_dimens_8dp)

    /**
     * Inflates a fresh layout on each call without attaching it; layoutId is only forwarded to the
     * superclass.
     */
    override fun createView(container: ViewGroup?, layoutId: Int): View? {
        super.createView(container, layoutId)
        val dataBinding =
            JarUtils.inflate(uiContext?.context, R.layout.bnav_j_layout_rg_guide_panel, container, false)
        rootView = dataBinding
        dataBinding?.let { root ->
            turnIcon = root.findViewById(R.id.bnav_j_guide_turn_ic)
            distText = root.findViewById(R.id.bnav_j_guide_dist_text)
            distUnitText = root.findViewById(R.id.bnav_j_guide_dist_unit_text)
            nextRoadText = root.findViewById(R.id.bnav_j_guide_next_road_text)
            spaceLeft = root.findViewById(R.id.bnav_j_guide_space)
            spaceRight = root.findViewById(R.id.bnav_j_guide_right_space)
            gotoText = root.findViewById(R.id.bnav_j_guide_goto_text)
            directionText = root.findViewById(R.id.bnav_j_guide_direction_text)
            enlargeProgress = root.findViewById(R.id.bnav_j_guide_enlarge_progress)
            deviceStateContainer = root.findViewById(R.id.bnav_j_guide_device_state_container)
            root.findViewById<View>(R.id.bnav_j_guide_ly)?.setOnTouchListener { _, _ ->
                // 消耗触摸事件, 使下层View不响应
                true
            }
            // Runs after the fields are assigned, because it reads rootView's layout params.
            computeMaxProgressMargin()
        }
        return rootView
    }

    /**
     * Runs only while the value is still zero, so the first non-zero result is kept. The result is
     * (screen width − root left margin − root right margin − speed view size) / 2. For example, a
     * 1080 px screen with 24 px margins on each side and a 200 px speed view gives (1080−48−200)/2
     * = 416. If the params are not MarginLayoutParams, both margins count as 0.
     */
    private fun computeMaxProgressMargin() {
        if (maxProgressMargin == 0) {
            val params = rootView?.layoutParams as? ViewGroup.MarginLayoutParams?
            // 进度条的最大marginEnd
            maxProgressMargin =
                (ScreenUtil.getInstance().widthPixels - (params?.leftMargin ?: 0) - (params?.rightMargin
                    ?: 0) - JarUtils.getResources().getDimensionPixelSize(R.dimen.bnav_j_speed_view_size)) / 2
        }
    }

    /**
     * 转向图标
     */
    private fun updateTurnIcon(guideData: GuideData): Int {
        // The returned width is imageSize while loading or showing a drawable, and 0 when the icon
        // is hidden. If turnIcon is null, imageSize is still returned.
        val imageSize = guideData.turnIconSize
        turnIcon?.let { icon ->
            // 设置turnIcon尺寸
            icon.layoutParams.let { params ->
                if (params.width != imageSize || params.height != imageSize) {
                    params.width = imageSize
                    params.height = imageSize
                    icon.requestLayout()
                }
            }
            if (guideData.isTurnIconLoading) {
                showTurnIcon(icon, guideData)
            } else {
                icon.clearAnimation()
                if (guideData.turnIconDrawable != null) {
                    icon.visibility = View.VISIBLE
                    icon.setImageDrawable(guideData.turnIconDrawable)
                } else {
                    icon.visibility = View.GONE
                    return 0
                }
            }
        }
        return imageSize
    }

    /**
     * The wait animation is started only when none is attached or the attached one is not running.
     * This way, repeated loading updates do not restart the spin. The animation is loaded once and
     * cached; if loading returns null, the icon is left as it was.
     */
    private fun showTurnIcon(imageView: ImageView, guideData: GuideData) {
        val animation = imageView.animation
        if (animation == null || animation?.hasStarted() == false || animation.hasEnded()) {
            imageView.setImageDrawable(guideData.turnIconDrawable)
            if (waitAnimation == null) {
                waitAnimation = ViewUtils2.loadAnimation(uiContext?.context, R.anim.nsdk_anim_satellite_progress_wait)
                    ?.apply {
                        // A linear interpolator keeps the rotation speed constant.
                        interpolator = LinearInterpolator()
                    }
            }
            waitAnimation?.let { waitAnimation ->
                imageView.visibility = View.VISIBLE
                imageView.clearAnimation()
                imageView.startAnimation(waitAnimation)
            }
        }
    }

    /**
     * 测量text的宽度
     */
    private fun measureTextWidth(textView: TextView, text: String): Int {
        // Returns the full horizontal footprint: text width plus the view's left and right margins
        // and paddings. The params must be MarginLayoutParams. Callers set text size and typeface
        // before calling, so the measurement uses the new style.
        val distParams = textView.layoutParams as ViewGroup.MarginLayoutParams
        return TextMeasure.getTextWidth(textView, text) +
            distParams.leftMargin +
            distParams.rightMargin +
            textView.paddingRight + textView.paddingLeft
    }

    /**
     * 前往
     */
    private fun updateGotoText(guideData: GuideData): Int {
        // Returns 0 when the view is missing or the text is empty. When text is present, its size
        // must be non-null.
        gotoText?.let { textView ->
            val text = guideData.gotoText
            if (!text.isNullOrEmpty()) {
                textView.visibility = View.VISIBLE
                textView.text = guideData.gotoText
                textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    guideData.gotoTextSize!!.toFloat()
                )
                return measureTextWidth(textView, text)
            } else {
                textView.visibility = View.GONE
            }
        }
        return 0
    }

    /**
     * 方向
     */
    private fun updateDirectionText(guideData: GuideData): Int {
        // Same contract as updateGotoText: width when shown, 0 when hidden or missing.
        directionText?.let { textView ->
            val text = guideData.directionText
            if (!text.isNullOrEmpty()) {
                textView.visibility = View.VISIBLE
                textView.text = guideData.directionText
                textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    guideData.directionTextSize!!.toFloat()
                )
                return measureTextWidth(textView, text)
            } else {
                textView.visibility = View.GONE
            }
        }
        return 0
    }


    /**
     * 距离
     * 需要先更新距离字号 才可以读取字宽
     */
    private fun updateDistText(guideData: GuideData): Int {
        distText?.let { textView ->
            // 设置distText的caption
            val text = guideData.distText
            if (!text.isNullOrEmpty()) {
                textView.text = guideData.distText
                // 设置distText字号
                textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    guideData.distTextSize!!.toFloat()
                )
                // The typeface is set on both branches so that a reused view does not keep bold
                // from an earlier update. It is set before measuring, so bold widths are counted.
                if (guideData.isDistBold) {
                    // 距离文字加粗
                    textView.setTypeface(null, Typeface.BOLD)
                } else {
                    textView.setTypeface(null, Typeface.NORMAL)
                }
                textView.visibility = View.VISIBLE
                return measureTextWidth(textView, text)
            } else {
                textView.visibility = View.GONE
            }
        }
        return 0
    }

    /**
     * 距离单位
     */
    private fun updateDistUnit(guideData: GuideData): Int {
        // Width when shown, 0 otherwise; the text size must be non-null whenever text is present.
        distUnitText?.let { textView ->
            val text = guideData.distUnitText
            if (!text.isNullOrEmpty()) {
                textView.visibility = View.VISIBLE
                textView.text = guideData.distUnitText
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, guideData.distUnitTextSize!!.toFloat())
                return measureTextWidth(textView, text)
            } else {
                textView.visibility = View.GONE
            }
        }
        return 0
    }

    /**
     * 下一段区域的道路
     * 需要先更新距离字号 才可以读取字宽
     */
    private fun updateNextRoadText(guideData: GuideData): Int {
        nextRoadText?.let { textView ->
            val text = guideData.nextRoadText
            if (!text.isNullOrEmpty()) {
                textView.visibility = View.VISIBLE
                textView.text = guideData.nextRoadText
                textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    guideData.nextRoadTextSize!!.toFloat()
                )
                // 设置nextRoadText的marginStart
                val nextRoadParams = textView.layoutParams as ViewGroup.MarginLayoutParams
                // The margin is changed before measuring, and measureTextWidth reads leftMargin,
                // so the returned width includes the new value.
                if (nextRoadParams.leftMargin != guideData.nextRoadMarginLeft) {
                    nextRoadParams.leftMargin = guideData.nextRoadMarginLeft
                    textView.requestLayout()
                }
                return measureTextWidth(textView, text)
            } else {
                textView.visibility = View.GONE
            }
        }
        return 0
    }

    /**
     * 左侧占位空间
     */
    private fun setLeftSpaceMargin(rangeMargin: Int) {
        // rangeMargin is the total content width. The margin is maxProgressMargin minus half of
        // it, floored at halfSpeedViewSize. With max 416, a total of 500 gives 166. A total of 700
        // gives 66, which becomes 100 if the speed view is 200 px.
        var resultMargin = maxProgressMargin - rangeMargin / 2
        if (resultMargin < halfSpeedViewSize) {
            resultMargin = halfSpeedViewSize
        }
        spaceLeft?.let { space ->
            val spaceParams = space.layoutParams as ViewGroup.MarginLayoutParams
            if (spaceParams.leftMargin != resultMargin) {
                spaceParams.leftMargin = resultMargin
                space.requestLayout()
            }
        }
    }

    /**
     * 右侧占位空间 在设备状态变化时调用
     */
    private fun setRightSpaceMargin(rangeMargin: Int) {
        // rangeMargin is the space to keep clear at the right; it is 0 when there is no device
        // state.
        spaceRight?.let { space ->
            val spaceParams = space.layoutParams as ViewGroup.MarginLayoutParams
            if (spaceParams.rightMargin != rangeMargin) {
                spaceParams.rightMargin = rangeMargin
                space.requestLayout()
            }
        }
    }

    override fun release() {
        super.release()
        turnIcon?.clearAnimation()
    }

    /**
     * 绑定导航数据
     */
    override fun bindGuideViewModel(guideViewModel: RGJGuideViewModel?) {
        // Each emission first updates the panel contents and then the progress bar; the two steps
        // are independent. lifecycleOwner must be non-null when binding.
        guideViewModel?.guideData?.observe(
            lifecycleOwner!!
        ) { guideData ->
            updatePanelData(guideData)
            updateEnlargeProgress(guideData)
        }
    }

    /**
     * 绑定设备状态数据
     */
    fun bindDeviceStateViewModel(deviceStateViewModel: RGJDeviceStateViewModel?) {
        // Null emissions are ignored.
        deviceStateViewModel?.deviceState?.observe(lifecycleOwner!!) { deviceStateData ->
            deviceStateData?.let {
                if (!deviceStateData.isEmpty) {
                    // 通过post, 等待布局完成后再读取设备状态区域的宽度
                    deviceStateContainer!!.post {
                        val leftPaddingParam =
                            deviceStateContainer!!.layoutParams as ViewGroup.MarginLayoutParams
                        setRightSpaceMargin(
                            leftPaddingParam.rightMargin
                                    + deviceStateContainer!!.measuredWidth
                                    + JarUtils.getResources()
                                .getDimensionPixelSize(
                                    R.dimen.bnav_j_guide_device_padding
                                )
                        )
                    }
                } else {
                    // With an empty state no measurement is needed, so the spacer margin is
                    // cleared at once.
                    setRightSpaceMargin(0)
                }
            }
        }
    }

    /**
     * 设置进度条的右边距
     */
    private fun updateEnlargeProgress(guideData: GuideData) {
        if (NavLogger.PRO_NAV.isEnabled) NavLogger.PRO_NAV.log(TAG, "updateEnlargeProgress: $guideData")
        enlargeProgress?.let { enlargeProgress ->
            val marginEnd: Int
            // The bar's width grows as its right margin shrinks. Percent 100 gives margin 0;
            // otherwise margin = maxProgressMargin × (100 − percent) / 100 with integer division.
            // For example, max 416 at 40% gives 24960 / 100 = 249.
            if (guideData.isShowEnlargeProgress) {
                enlargeProgress.visibility = View.VISIBLE
                marginEnd =
                    if (guideData.enlargeProgressPercent == 100) 0 else maxProgressMargin * (100 - guideData.enlargeProgressPercent) / 100
                val round: Float = if (guideData.enlargeProgressPercent > 95) roundRadius else 0F
                if (round != enlargeProgress.round) {
                    enlargeProgress.round = round
                }
            } else {
                // When hidden, the corner radius is cleared and the margin is reset to the fully
                // shrunk value.
                enlargeProgress.round = 0F
                marginEnd = maxProgressMargin
                enlargeProgress.visibility = View.GONE
            }
            val params = enlargeProgress.layoutParams as ViewGroup.MarginLayoutParams
            if (NavLogger.PRO_NAV.isEnabled) NavLogger.PRO_NAV.log(TAG, "updateEnlargeProgress marginEnd: $marginEnd, $guideData")
            // Layout is requested only when the margin actually changes.
            if (params.rightMargin != marginEnd) {
                params.rightMargin = marginEnd
                enlargeProgress.requestLayout()
            }
        }
    }

    // 整体更新
    private fun updatePanelData(guideData: GuideData) {
        if (NavLogger.PRO_NAV.isEnabled) NavLogger.PRO_NAV.log(TAG, "updatePanelData: $guideData")
        // When the panel is hidden, no child view or spacer is updated.
        if (guideData.isShowPanel) {
            rootView?.visibility = View.VISIBLE
            // 更新turnIcon
            val turnIconWidth = updateTurnIcon(guideData)
            // 左侧空白固定宽度 = 最大空间-总显示宽度/2(正好一半宽)
            val totalWidth = turnIconWidth +
                updateGotoText(guideData) +
                updateDistText(guideData) +
                updateDistUnit(guideData) +
                updateNextRoadText(guideData) +
                updateDirectionText(guideData)
            // The summed width of all visible items sets the left spacer so the content sits
            // centred.
            setLeftSpaceMargin(totalWidth)
        } else {
            rootView?.visibility = View.GONE
        }
    }

    companion object {
        private const val TAG = "RGJGuidePanelView"
    }
}
