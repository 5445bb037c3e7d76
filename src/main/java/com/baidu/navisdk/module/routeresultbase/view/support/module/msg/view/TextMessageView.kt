/*
 * Builds a one-text message view from a bean, either scrolling the title with ScrollTextViewUtils
 * or setting it directly, with the line limit taken from the bean.
 */
package com.baidu.navisdk.module.routeresultbase.view.support.module.msg.view

import android.content.Context
import android.view.View
import android.widget.TextView
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.module.routeresultbase.view.support.module.msg.bean.MsgBean
import com.baidu.navisdk.ui.util.ViewUtils2
import com.baidu.navisdk.ui.widget.utils.ScrollTextViewUtils

class TextMessageView : BaseMsgView<MsgBean>() {

    public override fun createView(context: Context, bean: MsgBean): View {
        val contentView: View = ViewUtils2.inflate(context, R.layout.bnav_layout_common_text_message)!!
        val msgTv: TextView = contentView.findViewById<TextView>(R.id.bnav_common_message_tv)
        // The helper is bound to msgTv on every call but is started only in the scrollable branch.
        val scrollTextViewUtils = ScrollTextViewUtils(130, msgTv)
        msgTv.setTextColor(ViewUtils2.getColor(R.color.nsdk_j_opeate_view_main_title))
        // A maxLines of 2 leaves the layout's own limit in place; any other value replaces it, so
        // 1 limits the text to a single line.
        if (bean.maxLines != 2) {
            msgTv.setMaxLines(bean.maxLines)
        }

        // In the scrolling branch, the title goes to the helper and setText is not called here.
        if (bean.isScrollable) {
            scrollTextViewUtils.start(bean.title)
        } else {
            msgTv.setText(bean.title)
        }


        return contentView
    }

    companion object
}
