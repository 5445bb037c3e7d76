package com.dalvero.custom.newversion.adapter.common

import android.content.Context
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.dalvero.custom.newversion.domain.data.bike.TopBanner
import net.sytaren.engine.map.R

class LoveBikeServiceAdapter : BaseQuickAdapter<TopBanner, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, data: TopBanner?) {
        if (data != null) {
            holder.setText(R.id.tv_name, data.showname)
            holder.setText(R.id.tv_content, data.ext)
            val ivCarDown = holder.getView<ImageFilterView>(R.id.iv_image)
            Glide.with(ivCarDown)
                .load(data.imgandroid)
                .into(ivCarDown)
            // The final card gets 10dp of extra right margin so the row does not end flush against
            // the edge.
            if (position == items.size - 1) {
                val clItem = holder.getView<CardView>(net.sytaren.engine.map.R.id.cv_item)
                // The cast throws ClassCastException unless cv_item's parent provides
                // MarginLayoutParams.
                val layoutParams = clItem.layoutParams as ViewGroup.MarginLayoutParams
                if (clItem.getTag(R.id.cv_item) == null) {
                    clItem.setTag(R.id.cv_item, layoutParams.rightMargin)
                }
                layoutParams.rightMargin = SizeUtils.dp2px(10F)
                // Setting the params back requests a layout so the new margin takes effect.
                clItem.layoutParams = layoutParams
            } else {
                val clItem = holder.getView<CardView>(R.id.cv_item)
                val baseMargin = clItem.getTag(R.id.cv_item) as? Int
                val layoutParams = clItem.layoutParams as? ViewGroup.MarginLayoutParams
                if (baseMargin != null && layoutParams != null && layoutParams.rightMargin != baseMargin) {
                    layoutParams.rightMargin = baseMargin
                    clItem.layoutParams = layoutParams
                }
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(net.sytaren.engine.map.R.layout.recycler_item_love_bike_service, parent)
    }

}
