/*
 * Builds a message view that shows a bean's title and subtitle in two text views of an inflated
 * layout, through the createView hook of BaseMsgView.
 */
package com.baidu.navisdk.module.routeresultbase.view.support.module.msg.view

import android.content.Context
import android.view.View
import android.widget.TextView
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.module.routeresultbase.view.support.module.msg.bean.MsgBean
import com.baidu.navisdk.ui.util.ViewUtils2

class RecommendMessageView : BaseMsgView<MsgBean>() {
    /**
     * Held as fields, so after several createView calls they point to the views of the latest one.
     */
    private var titleView: TextView? = null
    private var subTitleView: TextView? = null

    public override fun createView(context: Context, bean: MsgBean): View {
        // The !! throws if inflation returns null, so a missing layout fails here instead of at
        // findViewById.
        val contentView: View = ViewUtils2.inflate(context, R.layout.bnav_layout_xd_recommend_message)!!
        titleView = contentView.findViewById<TextView>(R.id.title)
        subTitleView = contentView.findViewById<TextView>(R.id.subTitle)
        titleView!!.setText(bean.title)
        subTitleView!!.setText(bean.subTitle)
        return contentView
    }

    companion object
}
