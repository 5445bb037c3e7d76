/*
 * Binds a horizontal list of TopBanner service cards showing name, description and the imgandroid
 * image. setLastItemRightMargin gets true only for the last card.
 */
package com.dalvero.custom.newversion.adapter.common

import android.content.Context
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.dalvero.custom.newversion.utils.common.setLastItemRightMargin
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.dalvero.custom.newversion.domain.data.bike.TopBanner
import net.sytaren.engine.map.R

class LoveBikeServiceAdapter : BaseQuickAdapter<TopBanner, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, data: TopBanner?) {
        // Null data leaves the recycled card showing its previous contents, including its margin.
        if (data != null) {
            holder.setText(R.id.tv_name, data.showname)
            holder.setText(R.id.tv_content, data.ext)
            val ivCarDown = holder.getView<ImageFilterView>(R.id.iv_image)
            Glide.with(ivCarDown)
                .load(data.imgandroid)
                .into(ivCarDown)
            // This is recomputed on each bind because the view is recycled. For 3 items, position
            // 2 gets true and positions 0 and 1 get false.
            holder.getView<CardView>(net.sytaren.engine.map.R.id.cv_item).setLastItemRightMargin(position == items.size - 1)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(net.sytaren.engine.map.R.layout.recycler_item_love_bike_service, parent)
    }

}
