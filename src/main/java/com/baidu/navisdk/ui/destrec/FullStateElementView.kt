/*
 * Inflates a layout holding a small text, a big text and an icon view. In bindData it shows the
 * part of data.text after the first "%s" as the small text and summaryText as the big text;
 * list[0] is never displayed.
 */
package com.baidu.navisdk.ui.destrec

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.navisdk.embed.R
import com.baidu.navisdk.model.datastruct.destrec.DestRecData
import com.baidu.navisdk.ui.adapter.wrapper.AdapterWrapper
import com.baidu.navisdk.util.common.NavLogger

/**
 * 用于显示两个文本的元素，一个小文字，一个大文字
 */
internal class FullStateElementView(
    key: String?,
    adapterWrapper: AdapterWrapper,
    type: Int,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), DestRecItem {

    private val smallText: TextView?
    private val bigText: TextView?
    private val leftDrawable: ImageView?

    init {
        adapterWrapper.inflate(context, R.layout.nsdk_layout_dest_rec_element_full_state_view, this, key)
        smallText = findViewById(R.id.bnav_dest_rec_element_small_text)
        bigText = findViewById(R.id.bnav_dest_rec_element_big_text)
        leftDrawable = findViewById(R.id.bnav_dest_rec_it_left_drawable)
    }

    override fun bindData(data: DestRecData) {
        // text按%s拆分，第二段显示为小文字，summaryText显示为大文字
        val list = data.text.split("%s")
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e("DestRecFullStateView", "data=$data, list=$list")
        }
        // Without "%s", split returns a single element, so both views keep their previous text.
        if (list.size >= 2) {
            smallText?.text = list[1]
            bigText?.text = data.summaryText ?: ""
        }
    }

    companion object
}
