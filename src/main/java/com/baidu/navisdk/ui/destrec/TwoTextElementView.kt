/*
 * A vertical layout with a left text, a right text, a divide line and a split view. type fixes the
 * divider visibility and the text sizes at construction. bindData decides which side gets
 * data.text and which gets summaryText, and whether the split view shows. Sizes belong to the
 * sides, not to the data. The left side is 12dp, or 13dp bold for type 27. The right side is 13dp
 * bold, or 12dp plain for types 27 and 28.
 */
package com.baidu.navisdk.ui.destrec

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import com.baidu.navisdk.embed.R
import com.baidu.navisdk.model.datastruct.destrec.DestRecData
import com.baidu.navisdk.ui.adapter.wrapper.AdapterWrapper
import com.baidu.navisdk.ui.widget.BNLinearLayout

/**
 * 显示左右两个文本，有分割线
 */
internal class TwoTextElementView(
    private val key: String?,
    private val adapterWrapper: AdapterWrapper,
    private val type: Int,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BNLinearLayout(context, attrs, defStyleAttr), DestRecItem {

    private val leftText: TextView?
    private val rightText: TextView?
    private val divideLine: View
    /**
     * splitView is nullable and reached with ?., while divideLine is non-null and dereferenced
     * directly in setLineVisibleState.
     */
    private val splitView: View?

    init {
        adapterWrapper.inflate(context, R.layout.nsdk_layout_dest_rec_element_two_text, this, key)
        orientation = VERTICAL
        leftText = findViewById(R.id.left_text)
        rightText = findViewById(R.id.right_text)
        divideLine = findViewById(R.id.divide_line)
        splitView = findViewById(R.id.split_view)
        setLineVisibleState(divideLine)
        setLeftText(type)
        setRightText(type)
    }

    override fun bindData(data: DestRecData) {
        val text = data.text
        val summary = data.summaryText
        // The split view shows only when both text and summary are non-empty. For example, text
        // "a" with a null summary hides it.
        if (text.isEmpty() || summary.isNullOrEmpty()) {
            splitView?.visibility = View.GONE
        } else {
            splitView?.visibility = View.VISIBLE
        }

        // Types 21, 28 and 31 put text on the left and summary on the right; every other type
        // swaps them. For example, type 27 with text "5" and summary "x" shows "x" left and "5"
        // right.
        if (type == 21 || type == 28 || type == 31) {
            leftText?.text = text
            rightText?.text = summary
        } else {
            leftText?.text = summary
            rightText?.text = text
        }
    }

    /**
     * 设置分割线显示状态
     * @param view
     */
    private fun setLineVisibleState(view: View) {

        // 21, 27 and 28 show the line, and 17 and 31 hide it. Any other type keeps the visibility
        // from the layout.
        when (type) {
            21, 27, 28 ->
                view.visibility = View.VISIBLE

            17, 31 -> {
                view.visibility = View.GONE
            }
            else -> {
            }
        }

    }

    /**
     * 设置左侧文字
     * @param type
     */
    private fun setLeftText(type: Int) {

        // Only type 27 makes the left text 13dp bold. All others use 12dp with the typeface left
        // as inflated.
        when (type) {

            27 -> {
                leftText?.let {
                    it.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        adapterWrapper.getDimension(key, R.dimen.navi_dimens_13dp).toFloat()
                    )
                    it.typeface = Typeface.DEFAULT_BOLD
                }
            }

            else -> {
                leftText?.let {
                    it.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        adapterWrapper.getDimension(key, R.dimen.navi_dimens_12dp).toFloat()
                    )
                }
            }
        }
    }

    /**
     * 设置右侧文字
     * @param type
     */
    private fun setRightText(type: Int) {

        // Types 27 and 28 make the right text 12dp with the inflated typeface. All others get 13dp
        // bold.
        when (type) {
            27, 28 -> {
                rightText?.let {
                    it.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        adapterWrapper.getDimension(key, R.dimen.navi_dimens_12dp).toFloat()
                    )
                }
            }

            else -> {
                rightText?.let {
                    it.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        adapterWrapper.getDimension(key, R.dimen.navi_dimens_13dp).toFloat()
                    )
                    it.typeface = Typeface.DEFAULT_BOLD
                }
            }
        }
    }
}
