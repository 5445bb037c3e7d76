/*
 * A horizontal icon-and-text row whose background, text color, margins, typeface, text size, icon,
 * icon visibility and minimum height are all fixed at construction from type; bindData only
 * replaces the text. Each helper is a when over type codes, and a type missing from a branch keeps
 * the layout's default for that property. Types 8, 9, 10, 18 and 19 get a background and a 17dp
 * minimum height. Only 18 and 19 get an icon image.
 */
package com.baidu.navisdk.ui.destrec

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt

import com.baidu.navisdk.embed.R
import com.baidu.navisdk.model.datastruct.destrec.DestRecData
import com.baidu.navisdk.ui.adapter.wrapper.AdapterWrapper
import com.baidu.navisdk.ui.widget.BNLinearLayout

/**
 * 可显示图标和文字，文字可以设置颜色大小
 */
internal class ImageTextElementView(
    private val key: String?,
    private val adapterWrapper: AdapterWrapper,
    private val type: Int,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BNLinearLayout(context, attrs, defStyleAttr), DestRecItem {

    private val text: TextView
    private val icon: ImageView

    init {
        orientation = HORIZONTAL

        // 设置背景
        adapterWrapper.setBackgroundResource(this, backgroundRes(type))
        adapterWrapper.inflate(context, R.layout.nsdk_layout_dest_rec_element_img_text, this, key)
        text = findViewById(R.id.bnav_dest_rec_it_text)
        icon = findViewById(R.id.bnav_dest_rec_it_left_drawable)
        // Text color is set directly from a parsed string, not through adapterWrapper.
        text.setTextColor(resolveTextColor(type))
        // applyMargins reads the text's layout params, so it must run after inflate has attached
        // the text to its parent.
        applyMargins(text, type)
        applyTypeface(text, type)
        applyTextSize(text, type)
        applyIcon(icon, type)
        icon.visibility = iconVisibility(type)
        applyMinHeight()
    }

    /**
     *
     * 获取背景图片res
     */
    private fun backgroundRes(type: Int): Int {
        return when (type) {

            8 -> {
                R.drawable.bnav_rg_dest_rec_element_img_text_white_bg
            }
            9 -> {
                R.drawable.bnav_rg_dest_rec_element_img_text_yellow_bg
            }
            10 -> {
                R.drawable.bnav_rg_dest_rec_element_img_text_red_bg
            }
            18, 19 -> {
                R.drawable.bnav_rg_dest_rec_element_img_text_white_bg_4_radius
            }
            else -> 0
        }
    }

    /**
     * 设置icon
     */
    private fun applyIcon(view: ImageView?, type: Int) {
        view?.let {
            when (type) {
                18 -> {
                    adapterWrapper.setImageResource(it, R.drawable.nsdk_drawable_dest_rec_element_red_park_icon)
                }
                19 -> {
                    adapterWrapper.setImageResource(it, R.drawable.nsdk_drawable_dest_rec_element_blue_park_icon)
                }
            }
        }
    }


    private fun applyTextSize(view: TextView?, type: Int) {
        // Only type 24 (11dp) and type 13 (12dp) override the size. ?: return leaves early when
        // view is null.
        when (type) {

            24 -> {
                val textSizeResId = adapterWrapper.getDimension(key, R.dimen.navi_dimens_11dp)
                view?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeResId.toFloat()) ?: return
            }
            13 -> {
                val textSizeResId = adapterWrapper.getDimension(key, R.dimen.navi_dimens_12dp)
                view?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeResId.toFloat()) ?: return
            }


        }
    }


    /**
     * 设置显示字体粗细
     */
    private fun applyTypeface(view: TextView, type: Int) {

        // Types 8, 9, 10, 18, 19 and 24 get DEFAULT_BOLD. Type 13 keeps DEFAULT but draws fake
        // bold through the paint. Every other type gets DEFAULT.
        when (type) {
            8, 9, 10 -> {
                view.typeface = Typeface.DEFAULT_BOLD
            }
            18, 19, 24 -> {
                view.typeface = Typeface.DEFAULT_BOLD
            }
            13 -> {
                view.typeface = Typeface.DEFAULT
                view.paint?.isFakeBoldText = true
            }
            else -> {
                view.typeface = Typeface.DEFAULT
            }
        }
    }

    /**
     * 设置左右边距
     */
    private fun applyMargins(view: TextView, type: Int) {
        when (type) {
            8 -> {
                // The as cast requires the text's layout params to be MarginLayoutParams and
                // throws otherwise. Only type 8 changes margins, and it sets left and right to the
                // same 3dp value.
                val lp = view.layoutParams as ViewGroup.MarginLayoutParams
                lp.leftMargin = adapterWrapper.getDimension(key, R.dimen.navi_dimens_3dp)
                lp.rightMargin = adapterWrapper.getDimension(key, R.dimen.navi_dimens_3dp)
            }
            else -> {
            }
        }
    }

    /**
     * 作用到文字的颜色
     */
    @ColorInt
    private fun resolveTextColor(type: Int): Int {
        // Types 8 and 19 share the same color string. Any unlisted type gets "#FFFFFF".
        val color = when (type) {
            8 -> "#1454B8"
            18 -> "#F4304D"
            19 -> "#1454B8"
            else -> "#FFFFFF"
        }
        return Color.parseColor(color)
    }

    /**
     * 最小高度
     */
    private fun applyMinHeight() {
        // Uses the type property directly rather than a parameter. The types given a 17dp minimum
        // are exactly those with a background resource; the rest get 0.
        val minHeight = when (type) {
            8, 9, 10 -> adapterWrapper.getDimension(key, R.dimen.navi_dimens_17dp)
            18, 19 -> adapterWrapper.getDimension(key, R.dimen.navi_dimens_17dp)
            else -> 0
        }
        minimumHeight = minHeight
    }

    /**
     * 设置内容
     */
    override fun bindData(data: DestRecData) {
        // Empty text leaves whatever the view already shows, whether the layout's text or an
        // earlier bind.
        if (data.text.isNotEmpty()) {
            text.text = data.text
        }
    }

    /**
     * 显示隐藏icon
     * 图标区域的隐藏显示
     */
    private fun iconVisibility(type: Int): Int {
        return when (type) {
            // 9 and 10 are visible but receive no image from applyIcon, so they show whatever the
            // layout set on the icon.
            9, 10, 18, 19 -> View.VISIBLE
            else -> View.GONE
        }
    }
}
