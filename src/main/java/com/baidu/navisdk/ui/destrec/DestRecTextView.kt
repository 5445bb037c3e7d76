/*
 * A text bubble whose color, background, padding and size are fixed at construction from type and
 * small, with text set from HTML in bindData. small chooses where resources come from. When true,
 * padding, text size, color and background all come through adapterWrapper, with key passed to the
 * dimension lookups. When false, sizes come from adapterWrapper.dpToPx and color and background
 * from ViewUtils2.
 */
package com.baidu.navisdk.ui.destrec

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.baidu.navisdk.embed.R
import com.baidu.navisdk.model.datastruct.destrec.DestRecData
import com.baidu.navisdk.ui.adapter.wrapper.AdapterWrapper
import com.baidu.navisdk.ui.util.ViewUtils2

/**
 * 用于显示文本字样，相当于一个气泡
 */
internal class DestRecTextView(
    key: String?,
    private val adapterWrapper: AdapterWrapper,
    private val type: Int,
    small: Boolean,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr), DestRecItem {

    override fun bindData(data: DestRecData) {
        // data.text is parsed as HTML, so tags in it render as styling rather than literal
        // characters.
        text = Html.fromHtml(data.text)
    }

    init {
        val padding: Int
        val textSizePixel: Int
        if (small) {
            padding = adapterWrapper.getDimension(key, R.dimen.navi_dimens_3dp)
            textSizePixel = adapterWrapper.getDimension(key, R.dimen.navi_dimens_11dp)
        } else {
            padding = adapterWrapper.dpToPx(3)
            textSizePixel = adapterWrapper.dpToPx(11)
        }
        // Padding is horizontal only. Together with includeFontPadding = false and vertical
        // centering below, this keeps the bubble's height tight around the text.
        setPadding(padding, 0, padding, 0)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePixel.toFloat())
        // The same type codes pick both the text color and the background, so the two stay paired:
        // 16, 1 and 3 each have their own, and any other type falls back to blue.
        applyTextColor(type, small)
        applyBackground(type, small)
        includeFontPadding = false
        gravity = Gravity.CENTER_VERTICAL
    }


    /**
     * 设置背景
     */
    private fun applyBackground(type: Int, small: Boolean) {
        // Types 16, 1 and 3 have dedicated backgrounds. Any other value, including 0, gets the
        // blue one.
        val drawableId = when (type) {
            16 -> R.drawable.nsdk_drawable_dest_rec_element_orange_bg
            1 -> R.drawable.nsdk_drawable_dest_rec_element_green_bg
            3 -> R.drawable.nsdk_drawable_dest_rec_element_gray_bg
            else -> R.drawable.nsdk_drawable_dest_rec_element_blue_bg
        }


        if (small) {
            adapterWrapper.setBackgroundResource(this as View, drawableId)
        } else {
            background = ViewUtils2.getDrawable(drawableId, true)
        }
    }

    /**
     * 设置文本颜色
     */
    private fun applyTextColor(type: Int, small: Boolean) {
        // This mapping mirrors applyBackground case by case, so a new type needs an entry in both.
        val colorId = when (type) {
            16 -> R.color.nsdk_color_dest_rec_element_text_orange
            1 -> R.color.nsdk_color_dest_rec_element_text_green
            3 -> R.color.nsdk_color_dest_rec_element_text_gray
            else -> R.color.nsdk_color_dest_rec_element_text_blue
        }

        if (small) {
            adapterWrapper.setTextColor(this, colorId)
        } else {
            this.setTextColor(ViewUtils2.getColor(colorId, true))
        }
    }
}
