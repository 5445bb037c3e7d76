/*
 * Renders a 2D guidance panel from a GuideShowModel. updateData clears the border flag and picks a
 * layout by scene (0 default, 1 other, 2 border toll). It then updates the label, the link texts
 * and the progress bar, in that order. The layout and the view lookups come from the open methods
 * layoutId, inflateLayout and initViews, which run during construction, so a subclass can replace
 * them. The showBorder and carPointShow flags persist between calls. The first stops label and
 * link updates in the border scene; the second controls the bottom container. A scene value other
 * than 0, 1 or 2 skips the layout step, but the later updates still run.
 */
package com.baidu.navisdk.pronavi.ui.guidepanel

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.routeguide.classic.GuideShowModel
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.ui.util.ViewUtils2
import com.baidu.navisdk.ui.widget.BNCommonProgressView
import com.baidu.navisdk.ui.widget.BNRelativeLayout
import com.baidu.navisdk.util.common.NavLogger

open class RGGuidePanel2DView(
    context: Context?, set: AttributeSet?,
    defaultStyle: Int, rgUiContext: UiContext? = null
) : BNRelativeLayout(context, set, defaultStyle), IGuide {

    /**
     * Uses style 0 and leaves rgUiContext null; init passes that null on to inflateLayout and
     * initViews.
     */
    constructor(context: Context?, set: AttributeSet?) : this(context, set, 0)

    /**
     * Shown or hidden by carPointShow through updateBottomContainer and setCarPointShow2, and
     * always hidden by showBorderGuide.
     */
    var guideBottomContainer: RelativeLayout? = null
    var mainGuideView: View? = null
    private var borderContainer: View? = null
    var borderText: TextView? = null
    private var defaultContainer: View? = null
    var defaultTurnIcon: ImageView? = null
    var defaultMile: TextView? = null
    var defaultUnit: TextView? = null
    var defaultLabel: TextView? = null
    var bottomRoadName: TextView? = null
    private var progressView: BNCommonProgressView? = null
    private var topLink: TextView? = null
    private var bottomLink: TextView? = null
    /**
     * Changed only by setCarPointShow2 and read through isCarPointShow, which a subclass may
     * override.
     */
    var carPointShow = false
    /**
     * Reset to false at the start of every updateData and set true only by showBorderGuide. While
     * it is true, updateBorderLabel and updateTopLink do nothing.
     */
    var showBorder = false
    /**
     * Taken from the runtime class, so a subclass logs under its own name.
     */
    val TAG: String = javaClass.simpleName


    /**
     * Runs after the field initializers above, so the nulls assigned there don't overwrite the
     * views found here. Overrides of the open methods called here run before a subclass's own
     * property initializers.
     */
    init {
        inflateLayout(context, rgUiContext)
        initViews(rgUiContext)
    }

    open fun layoutId(): Int {
        return R.layout.nsdk_layout_rg_mapmode_guide_panel_carlife
    }

    /**
     * 设置默认内容并显示
     *
     * @param showModel
     */
    private fun showDefaultGuide(showModel: GuideShowModel) {
        borderContainer?.visibility = GONE
        defaultContainer?.visibility = VISIBLE
        defaultTurnIcon?.setImageResource(showModel.getTurnIconRes())
        defaultTurnIcon?.visibility = VISIBLE
        defaultMile?.text = showModel.getMileText()
        defaultUnit?.text = showModel.getUnitText()
        val roadName = showModel.getPriorityText()
        // The priority text wins whenever it is not null, even if it is empty; only a null falls
        // back to the road name.
        bottomRoadName?.text = roadName ?: showModel.getRoadName()
        bottomRoadName?.visibility = VISIBLE

        updateBottomContainer()

        // This hides the bar for now, but setProgress, called later in updateData, shows it again
        // when progress is above 0.
        progressView?.visibility = GONE
    }

    /**
     * 4.其他
     */
    private fun showOtherGuide(showModel: GuideShowModel) {
        borderContainer?.visibility = GONE
        defaultContainer?.visibility = VISIBLE
        defaultTurnIcon?.setImageResource(showModel.getTurnIconRes())
        defaultTurnIcon?.visibility = VISIBLE
        defaultMile?.text = showModel.getMileText()
        defaultUnit?.text = showModel.getUnitText()
        val roadName = showModel.getPriorityText()
        bottomRoadName?.text = roadName ?: showModel.getRoadName()
        bottomRoadName?.visibility = VISIBLE

        updateBottomContainer()

        // This is the only difference from showDefaultGuide; setProgress still hides the bar
        // afterwards when progress is 0 or less.
        progressView?.visibility = VISIBLE
    }

    private fun updateLinkVisibility() {
        // Exactly one link is shown, and its position depends on the label's current visibility.
        // This means updateBorderLabel must run first in updateData.
        if (defaultLabel?.visibility == View.VISIBLE) {
            topLink?.visibility = View.GONE
            bottomLink?.visibility = View.VISIBLE
        } else {
            topLink?.visibility = View.VISIBLE
            bottomLink?.visibility = View.GONE
        }
    }

    /**
     * 2.边界收费站
     */
    open fun showBorderGuide(showModel: GuideShowModel) {
        // Set before the later steps of updateData, so the label and link code leaves the views as
        // this method sets them.
        showBorder = true
        borderContainer?.visibility = VISIBLE
        borderText?.text = showModel.getPriorityText() ?: showModel.getBorderText()

        defaultTurnIcon?.setImageResource(showModel.getTurnIconRes())
        // setImageResource is called even with 0; a resource of 0 just hides the icon.
        if (showModel.getTurnIconRes() != 0) {
            defaultTurnIcon?.visibility = VISIBLE
        } else {
            defaultTurnIcon?.visibility = GONE
        }
        defaultContainer?.visibility = GONE
        bottomRoadName?.visibility = GONE
        bottomLink?.visibility = GONE
        hideBottomContainer()
        progressView?.visibility = GONE
    }

    open fun updateTopLink(showModel: GuideShowModel) {
        if (!showBorder) {
            // Null or empty link text hides both links. Otherwise both get the same text, and
            // updateLinkVisibility picks which one shows.
            if (!TextUtils.isEmpty(showModel.getLinkText())) {
                topLink?.text = showModel.getLinkText()
                bottomLink?.text = showModel.getLinkText()
                updateLinkVisibility()
            } else {
                topLink?.visibility = View.GONE
                bottomLink?.visibility = View.GONE
            }
        }
    }

    fun isShowBorder(): Boolean = showBorder

    open fun isCarPointShow(): Boolean = carPointShow

    open fun hideBottomContainer() {
        guideBottomContainer?.visibility = GONE
    }

    open fun updateBottomContainer() {
        if (isCarPointShow()) {
            guideBottomContainer?.visibility = VISIBLE
        } else {
            guideBottomContainer?.visibility = GONE
        }
    }

    private fun updateBorderLabel(showModel: GuideShowModel) {
        if (!showBorder) {
            if (TextUtils.isEmpty(showModel.getLabelText())) {
                defaultLabel?.visibility = View.GONE
            } else {
                defaultLabel?.visibility = View.VISIBLE
                defaultLabel?.text = showModel.getLabelText()
            }
        }
    }

    override fun updateData(showModel: GuideShowModel) {
        super.updateData(showModel)
        if (NavLogger.PRO_NAV.isEnabled()) NavLogger.PRO_NAV.e(TAG, "updateData: $showModel")
        // Cleared on every update, so leaving the border scene turns label and link updates back
        // on.
        showBorder = false
        when (showModel.getScene()) {
            0 -> {
                // 1.普通导航面板
                showDefaultGuide(showModel)
            }
            1 -> {
                // 4.其他
                showOtherGuide(showModel)
            }
            2 -> {
                //2.边界收费站
                showBorderGuide(showModel)
            }
        }

        /******************** 处理默认信息下方显示内容  */
        updateBorderLabel(showModel)

        /******************** 处理全路况浮层上方小能量条上方显示内容  */
        updateTopLink(showModel)


        /******************** 进度条的显示/隐藏  */
        setProgress(showModel.getProgress())
    }

    /**
     * Applies the visibility at once, whatever the scene, including while the border scene is
     * showing.
     */
    override fun setCarPointShow2(show: Boolean) {
        super.setCarPointShow2(show)
        carPointShow = show
        if (show) {
            guideBottomContainer?.visibility = VISIBLE
        } else {
            guideBottomContainer?.visibility = GONE
        }
    }

    override fun setProgress(progress: Float) {
        // A progress of 0 or less hides the bar. A value such as 0.5 shows it, sets 0.5 as the
        // current progress, and sets the gradient colors again on every call.
        if (progress <= 0) {
            progressView?.visibility = GONE
        } else {
            progressView?.visibility = VISIBLE
            progressView?.setCurProgress(progress)
            progressView?.setBackGroundPaintColor(
                intArrayOf(
                    Color.parseColor("#33FFFFFF"),
                    Color.parseColor("#00FFFFFF")
                )
            )
            progressView?.setContentPaintColor(
                intArrayOf(
                    Color.parseColor("#0000D483"), Color.parseColor("#FF00D483"),
                    Color.parseColor("#FF00D483")
                )
            )
            progressView?.invalidate()
        }
    }

    override fun setSupportAnimator(support: Boolean) {
        super.setSupportAnimator(support)
    }

    /**
     * 创建view
     *
     * @param rgUiContext
     */
    open fun inflateLayout(context: Context?, rgUiContext: UiContext?) {
        // attachToRoot is true, so the layout's views become children of this panel.
        ViewUtils2.inflate(context, layoutId(), this, true)
    }

    /**
     * 初始化view
     *
     * @param rgUiContext
     */
    open fun initViews(rgUiContext: UiContext?) {

        // Each ID must exist in the layout from layoutId(). findViewById returns null for a
        // missing ID, and every later safe call on that field then does nothing.
        guideBottomContainer = findViewById(R.id.bn_rg_main_guide_bottom_container)
        mainGuideView = findViewById(R.id.bnav_rg_default_guide_panel_corner_container)

        borderContainer = findViewById(R.id.guide_2d_border_container)
        borderText = findViewById(R.id.guide_2d_border_tv)
        defaultContainer = findViewById(R.id.guide_2d_default_container)
        defaultTurnIcon = findViewById(R.id.turn_icon)
        defaultMile = findViewById(R.id.guide_2d_default_mile)
        defaultUnit = findViewById(R.id.guide_2d_default_unit)
        defaultLabel = findViewById(R.id.guide_2d_default_label)
        bottomRoadName = findViewById(R.id.bn_rg_main_guide_road_tv)
        progressView = findViewById(R.id.bn_rg_main_guide_progress_view)

        topLink = findViewById(R.id.guide_2d_default_top_link)
        bottomLink = findViewById(R.id.guide_2d_default_bottom_link)
    }

}
