/*
 * Inflates one of two layouts, chosen by proNav, and shows data.text in that layout's view with id
 * text on each bind. key and adapterWrapper are used only for the inflation.
 */
package com.baidu.navisdk.ui.destrec

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.baidu.navisdk.embed.R
import com.baidu.navisdk.model.datastruct.destrec.DestRecData
import com.baidu.navisdk.ui.adapter.wrapper.AdapterWrapper
import com.baidu.navisdk.ui.widget.BNLinearLayout

/**
 * 用于显示圆点后的文字内容
 */
internal class PointTextElementView(
    key: String?,
    adapterWrapper: AdapterWrapper,
    proNav: Boolean,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BNLinearLayout(context, attrs, defStyleAttr), DestRecItem {


    private val textView: TextView?

    init {
        // Both layouts are expected to contain a view with id text. If one does not, textView is
        // null and bindData does nothing.
        adapterWrapper.inflate(
            context,
            if (proNav) R.layout.nsdk_layou_dest_rec_element_blue_point_text_pro_nav
            else R.layout.nsdk_layou_dest_rec_element_blue_point_text_befor_nav,
            this, key
        )
        orientation = HORIZONTAL
        textView = findViewById(R.id.text)
    }

    override fun bindData(data: DestRecData) {
        textView?.text = data.text
    }
}
