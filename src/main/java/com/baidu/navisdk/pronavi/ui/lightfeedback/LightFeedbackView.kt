/*
 * A constraint-layout card with a title, up to three buttons and a close control, inflated from
 * its layout in init with a gradient background. applyStyle picks compact or regular sizing for
 * the buttons and title, unless registerActivity is true. update binds a LightFeedbackModel's
 * title and button models by position and sends button and close clicks to onClickListener. Child
 * views are looked up lazily on first use, after init has inflated them.
 */
package com.baidu.navisdk.pronavi.ui.lightfeedback

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.ui.util.ViewUtils2
import com.baidu.navisdk.util.common.NavLogger

class LightFeedbackView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object

    /**
     * Each lookup runs on first access, and all accesses come after init has inflated the layout.
     */
    private val title by lazy { findViewById<TextView>(R.id.title) }
    private val button1 by lazy { findViewById<TextView>(R.id.button1) }
    private val button2 by lazy { findViewById<TextView>(R.id.button2) }
    private val button3 by lazy { findViewById<TextView>(R.id.button3) }
    private val flButton1 by lazy { findViewById<FrameLayout>(R.id.fl_button1) }
    private val flButton2 by lazy { findViewById<FrameLayout>(R.id.fl_button2) }
    private val flButton3 by lazy { findViewById<FrameLayout>(R.id.fl_button3) }
    private val flClose by lazy { findViewById<FrameLayout>(R.id.fl_close) }
    private val ivClose by lazy { findViewById<ImageView>(R.id.iv_close) }
    /**
     * List order gives positions 0 to 2, matching the index of each entry in buttonModels.
     */
    private val buttons by lazy { listOf(button1, button2, button3) }
    private val flButtons by lazy { listOf(flButton1, flButton2, flButton3) }

    /**
     * While null, clicks are ignored; it is read at click time, so it can be set before or after
     * update.
     */
    var onClickListener: ButtonListener? = null

    interface ButtonListener {
        fun onButtonClick(index: Int, buttonModel: ButtonModel)
        fun onCloseClick()
    }

    init {
        ViewUtils2.inflate(context, R.layout.nsdk_layout_light_feedback_view, this, true)
        ViewUtils2.setBackgroundResource(this, R.drawable.nsdk_nav_notification_gradient_blue_bg)
    }

    /**
     * Style 2 picks compact sizing and any other value picks regular; with registerActivity true
     * the current sizes are left unchanged.
     */
    fun applyStyle(style: Int, registerActivity: Boolean) {
        // 未注册，先应用模板样式，如果注册了则跳过
        if (!registerActivity) {
            when (style) {
                2 -> {
                    applyCompactStyle()
                }

                else -> {
                    applyRegularStyle()
                }
            }
        }
    }

    private fun applyCompactStyle() {
        // Compact gives 56dp buttons, 13dp button text, 3dp padding and a 15dp title, against 60,
        // 14, 4 and 17 in the regular style.
        setButtonWidth(ViewUtils2.getDimensionPixelSize(R.dimen.navi_dimens_56dp))
        setButtonTextSize(ViewUtils2.getTextSizePx(R.dimen.navi_dimens_13dp).toFloat())
        setButtonPadding(ViewUtils2.getDimensionPixelSize(R.dimen.navi_dimens_3dp))
        // COMPLEX_UNIT_PX makes the pixel value from getTextSizePx apply as-is, with no further
        // scaling.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils2.getTextSizePx(R.dimen.navi_dimens_15dp).toFloat())
    }

    private fun applyRegularStyle() {
        setButtonWidth(ViewUtils2.getDimensionPixelSize(R.dimen.navi_dimens_60dp))
        setButtonTextSize(ViewUtils2.getTextSizePx(R.dimen.navi_dimens_14dp).toFloat())
        setButtonPadding(ViewUtils2.getDimensionPixelSize(R.dimen.navi_dimens_4dp))
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils2.getTextSizePx(R.dimen.navi_dimens_17dp).toFloat())
    }

    private fun setButtonWidth(w: Int) {
        buttons.forEach {
            // Reassigning layoutParams makes the view request a new layout, so the width change
            // takes effect.
            it.layoutParams = it.layoutParams.apply {
                width = w
            }
        }
    }

    private fun setButtonPadding(dp: Int) {
        flButtons.forEach {
            // Despite the parameter name, callers pass pixels from getDimensionPixelSize; padding
            // goes on the frame containers, not the text views.
            it.setPadding(dp, dp, dp, dp)
        }
    }

    private fun setButtonTextSize(sp: Float) {
        buttons.forEach {
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp)
        }
    }

    fun update(model: LightFeedbackModel) {
        val logger = NavLogger.UGC
        if (logger.isEnabled()) {
            logger.log("LightFeedbackView", "[update] $model")
        }
        // 标题
        title.text = model.title
        // getOrNull drops models beyond the third; buttons with no model are never hidden here, so
        // they keep their earlier visibility.
        model.buttonModels.forEachIndexed { index, buttonModel ->
            buttons.getOrNull(index)?.apply {
                bindButton(this, buttonModel)
            }
            flButtons.getOrNull(index)?.apply {
                bindFlButton(this, index, buttonModel)
            }
        }
        // The close handler is set again on each update.
        flClose.setOnClickListener {
            onClickListener?.onCloseClick()
        }
        // The close image and the title color are reapplied on every update.
        ViewUtils2.setImageResource(ivClose, R.drawable.bnav_ugc_main_card_close_icon)
        ViewUtils2.setTextColor(title, R.color.nsdk_rg_light_notification_title)
    }

    private fun bindFlButton(view: FrameLayout, index: Int, buttonModel: ButtonModel) {
        view.isVisible = true
        // The click target is the frame, and the index passed is the model's position in
        // buttonModels.
        view.setOnClickListener {
            onClickListener?.onButtonClick(index, buttonModel)
        }
    }

    private fun bindButton(view: TextView, buttonModel: ButtonModel) {
        view.isVisible = true
        view.text = buttonModel.text
        ViewUtils2.setBackgroundResource(view, R.drawable.nsdk_light_notification_button_bg)
    }
}
