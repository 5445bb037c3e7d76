/*
 * Drives the interval speed-check panel. It inflates the panel layout, binds the
 * remaining-distance, average-speed and limit-speed texts, and hosts a swappable current-speed
 * view inside a parent container. createView must run first, because the constructor's initViews
 * call has no root view and binds nothing, and the other methods do nothing on the still-null
 * fields. Show and hide animations go through a SubviewHelper that is bound to the panel's views
 * and driven by the mode stored in createView. isIcar selects the layout, background and height
 * resources, so setIcar has to be called before createView.
 */
package com.baidu.navisdk.pronavi.ui.intervalspeed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.IntervalSpeedViewModel
import com.baidu.navisdk.pronavi.data.vm.SpeedViewModel
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.pronavi.ui.bucket.item.concrete.speed.SpeedStyleViewModel
import com.baidu.navisdk.pronavi.ui.speed.base.SpeedView
import com.baidu.navisdk.ui.routeguide.mapmode.subview.SubviewHelper
import com.baidu.navisdk.ui.speed.interval.RGMMIntervalSpeedBgView
import com.baidu.navisdk.ui.util.ViewUtils2
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.common.NavLogger

open class IntervalSpeedHolder(uiContext: UiContext?) {

    /**
     * Set by the constructor and replaced by createView. release clears it, and after that
     * getBgHeight and the create*SpeedView methods throw on their non-null assertions.
     */
    var uiContext: UiContext? = uiContext
        private set

    private var rootView: View? = null

    private var remainDistanceContainer: View? = null
    private var averageSpeedContainer: View? = null

    private var bgView: RGMMIntervalSpeedBgView? = null

    private var limitSpeedContainer: View? = null
    private var remainDistanceText: TextView? = null
    private var remainDistanceDesc: TextView? = null
    private var averageSpeedText: TextView? = null
    private var averageSpeedDesc: TextView? = null
    private var limitSpeedText: TextView? = null
    private var limitSpeedDesc: TextView? = null
    /**
     * When false, show and setSupportAnimator jump straight to the shown state instead of
     * animating.
     */
    private var isSupportAnimator = true
    private var divider: View? = null

    /**
     * The animation mode passed to every SubviewHelper show and hide call. It stays 1 until
     * createView stores the caller's value.
     */
    private var mode = 1

    private var subviewHelper: SubviewHelper? = null

    var speedView: SpeedView? = null
        private set
    private var parentView: ViewGroup? = null

    private var speedStyle: SpeedStyleViewModel.SpeedStyle? = null

    private var isIcar = false

    init {
        initViews()
    }

    fun setIcar(icar: Boolean) {
        isIcar = icar
    }

    open fun getBgRes(): Int {
        //无论是否夜间模式下，都要设置同样的图片
        return if (isIcar) {
            R.drawable.bnav_interval_icar_bg
        } else {
            R.drawable.bnav_interval_2d_bg
        }
    }

    open fun getLayoutRes(): Int {
        return if (isIcar) {
            R.layout.bnav_rg_icar_interval_speed_layout
        } else {
            R.layout.bnav_rg_interval_speed_layout
        }
    }

    open fun inflateView(uiContext: UiContext, viewGroup: ViewGroup): View {
        return ViewUtils2.inflateView(uiContext.getContext(), getLayoutRes(), viewGroup, false)
    }

    private fun initViews() {
        if (LogUtil.LOGGABLE) {
            LogUtil.e(TAG, "initViewById,mRootView:$rootView")
        }
        // Everything below needs an inflated root. With rootView null, as during construction, the
        // whole block is skipped and only the log runs.
        rootView?.apply {
            bgView = findViewById(R.id.container_bg)
            bgView?.apply {
                val resId: Int = this@IntervalSpeedHolder.getBgRes()
                setBgResource(resId, resId)
                setIsSupportNightMode(true)
            }
            remainDistanceContainer = findViewById(R.id.bnav_remain_dis_container)
            averageSpeedContainer = findViewById(R.id.bnav_speed_average_container)
            remainDistanceText = findViewById(R.id.bnav_remain_dis_tv)
            remainDistanceDesc = findViewById(R.id.bnav_remain_dis_desc)
            averageSpeedText = findViewById(R.id.bnav_interval_average_speed_tv)
            averageSpeedDesc = findViewById(R.id.bnav_interval_average_speed_desc)
            limitSpeedText = findViewById(R.id.bnav_interval_limit_speed_tv)
            limitSpeedDesc = findViewById(R.id.bnav_interval_limit_speed_desc)
            limitSpeedContainer = findViewById(R.id.bnav_speed_limit_container)
            divider = findViewById(R.id.bnav_interval_divider)

            // The container that updateSpeedView empties and refills with the current speed view.
            parentView = findViewById(R.id.bnva_interval_speed_parent_view)


            subviewHelper = SubviewHelper()
            subviewHelper?.apply {
                bindViews(
                    this@IntervalSpeedHolder.uiContext?.getContext(),
                    bgView,
                    limitSpeedContainer,
                    averageSpeedContainer,
                    remainDistanceContainer,
                    this@IntervalSpeedHolder.rootView,
                    divider
                )
                // getBgHeight reads isIcar, so the height matches the chosen layout only if
                // setIcar ran before createView.
                setBgHeight(getBgHeight())
            }

        }
    }

    open fun getBgHeight(): Int {
        return if (isIcar) {
            uiContext!!.getContext().resources.getDimensionPixelOffset(R.dimen.nsdk_rg_icar_interval_speed_bg_height)
        } else {
            uiContext!!.getContext().resources.getDimensionPixelOffset(R.dimen.nsdk_rg_new_interval_speed_bg_height)
        }

    }

    /**
     * uiContext is stored before inflating because initViews and the speed-view factories read the
     * field and not the parameter.
     */
    open fun createView(
        uiContext: UiContext,
        viewGroup: ViewGroup,
        mode: Int,
        curSpeedStyle: SpeedStyleViewModel.SpeedStyle
    ): View {
        this.uiContext = uiContext
        this.mode = mode
        rootView = inflateView(uiContext, viewGroup)
        initViews()

        // speedStyle starts null, so on the first createView this call always builds a speed view
        // and attaches it.
        updateSpeedView(curSpeedStyle)

        // Non-null at this point, since inflateView has just returned a view.
        return rootView!!
    }

    fun show(): Boolean {
        if (LogUtil.LOGGABLE) {
            if (rootView == null) {
                LogUtil.e(TAG, "show->mRootView = null")
            } else {
                LogUtil.e(
                    TAG,
                    "show->mRootView.getVisibility:" + rootView!!.visibility + ", mRootView.isShown:" + rootView!!.isShown
                )
            }
        }
        rootView?.visibility = View.VISIBLE

        // Each path detaches the helper's listener and cancels the running animation before
        // showing, so a listener set through setHelperListener does not survive a show.
        if (isSupportAnimator) {

            subviewHelper?.apply {
                setListener(null)
                cancel()
                startShowAnimation(mode)
            }
            subviewHelper?.apply {
                setListener(null)
                cancel()
                startShowAnimation(mode)
            }


        } else {
            subviewHelper?.apply {
                setListener(null)
                cancel()
                showDirectly(mode)
            }
        }

        return true
    }

    fun hide() {
        // The helper's animation is cancelled before the root is set GONE, so hiding is immediate
        // and not animated.
        subviewHelper?.cancel()
        rootView?.visibility = View.GONE
    }

    fun setNightMode(nightMode: Boolean) {
        bgView?.setNightMode(nightMode)
    }

    /**
     * Only the helper and uiContext are dropped. The inflated views and speedView stay referenced,
     * and the holder cannot build speed views afterwards.
     */
    fun release() {
        subviewHelper?.apply {
            destroy()
            subviewHelper = null
        }
        uiContext = null
    }

    fun setSupportAnimator(supportAnimator: Boolean) {
        isSupportAnimator = supportAnimator
        // Mirrored onto the speed view that exists right now.
        speedView?.supportAnimator = isSupportAnimator
        // When animation is switched off while the panel is visible, the panel jumps to its shown
        // state using the mode stored by createView.
        if (!supportAnimator) {
            subviewHelper?.apply {
                setListener(null)
                cancel()
                if (rootView?.visibility == View.VISIBLE) {
                    showDirectly(mode)
                }
            }
        }
    }

    /**
     * Besides storing the listener, this cancels the current animation and starts the hide
     * animation with the stored mode. Passing null still starts the hide, and unlike hide() the
     * root is not set GONE here.
     */
    fun setHelperListener(listener: SubviewHelper.Listener?) {
        subviewHelper?.apply {
            setListener(listener)
            cancel()
            startHideAnimation(mode)
        }

    }


    open fun setTextColor(textView: TextView, colorId: Int) {
        ViewUtils2.setTextColor(textView, colorId)
    }

    fun updateIntervalSpeed(intervalSpeedData: IntervalSpeedViewModel.IntervalSpeedData) {

        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.e(TAG, "updateIntervalSpeed:$intervalSpeedData ")
        }

        averageSpeedText?.apply {
            // The template turns whatever averageSpeed returns into its string form, and
            // limitSpeed is handled the same way.
            text = "${intervalSpeedData.averageSpeed()}"
            setTextColor(this,intervalSpeedData.averageSpeedColor())
        }
        averageSpeedDesc?.apply {
            text = intervalSpeedData.averageSpeedDesc()
            setTextColor(this,intervalSpeedData.averageSpeedDescColor())
        }
        limitSpeedText?.apply {
            text = "${intervalSpeedData.limitSpeed()}"
            // The limit-speed colours are fixed resources, while the average and
            // remaining-distance colours come from the data, so only those can vary from one
            // update to the next.
            setTextColor(this, R.color.nsdk_interval_avge_speed_color)
        }
        limitSpeedDesc?.apply {
            text = intervalSpeedData.limitSpeedDesc().toString()
            setTextColor(this,R.color.nsdk_interval_avge_speed_second_color)
        }
        remainDistanceText?.apply {
            text = intervalSpeedData.remainDistance()
            setTextColor(this,intervalSpeedData.remainDistanceColor())
        }
        remainDistanceDesc?.apply {
            text = intervalSpeedData.remainDistanceDesc()
            setTextColor(this,intervalSpeedData.remainDistanceDescColor())
        }
    }

    open fun updateCurSpeed(speedInfo: SpeedViewModel.SpeedInfo?) {
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.e(TAG, "updateCurSpeed: $speedInfo ")
        }
        // A null update is ignored and the last speed stays on screen. The call also does nothing
        // until updateSpeedView has created a speedView.
        if (speedInfo == null) {
            return
        }
        speedView?.setCurSpeed(
            speedInfo.curSpeed(),
            speedInfo.isOverSpeed(),
            speedInfo.speedLimit(),
            speedInfo.overSpeedLevel()
        )
    }

    fun updateSpeedView(speedStyle: SpeedStyleViewModel.SpeedStyle) {
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.e(TAG, "updateSpeedView: ${this.speedStyle} -> $speedStyle")
        }
        // Passing the style already in use returns early, so the existing speed view is not
        // rebuilt.
        if (this.speedStyle == null || this.speedStyle != speedStyle) {
            this.speedStyle = speedStyle
        } else {
            return
        }

        // Only I_HIGH_SPEED gets HighSpeedIntervalSpeedView; any other style falls back to the
        // normal view.
        val newView = if (speedStyle == SpeedStyleViewModel.SpeedStyle.I_HIGH_SPEED) {
            createHighSpeedView()
        } else {
            createNormalSpeedView()
        }
        // The new view fills parentView, so the holder's layout decides the dial's size.
        newView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)


        if (newView != speedView) {
            speedView = newView
        }
        val pView = parentView
        val sView = speedView

        if (pView != null && sView != null) {
            // The parent is cleared before the add so it holds one speed view at a time. If the
            // layout has no parent container, the new view is kept in speedView but never
            // attached.
            pView.removeAllViews()
            pView.addView(sView)
        }


    }

    open fun createHighSpeedView(): SpeedView {
        // Needs a live uiContext, and after release() the assertion throws.
        return HighSpeedIntervalSpeedView(uiContext!!)
    }

    open fun createNormalSpeedView(): SpeedView {
        return NormalIntervalSpeedView(uiContext!!)
    }

    fun cancelAnimation() {
        // Stops only the speed view's own animation. The panel's show and hide animation is
        // cancelled separately through subviewHelper.
        speedView?.stopAnimation()
    }


    companion object {
        private const val TAG = "IntervalSpeedHolder"
    }
}
