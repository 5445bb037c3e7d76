/*
 * Binds ranked trip entries to item_trip_rank rows. BaseQuickAdapter calls onCreateViewHolder to
 * inflate a row and then onBindViewHolder for each TripRankItemData. The row position, not the
 * item's own ranking, decides between a medal image for the first three rows and a text rank for
 * the rest, so the medals follow list order. Avatar, name, model and mileage come from the item,
 * with fixed fallbacks when they are empty.
 */
package com.dalvero.custom.newversion.adapter.bike

import android.content.Context
import android.view.ViewGroup
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.dalvero.custom.newversion.domain.data.bike.TripRankItemData
import com.dalvero.custom.newversion.utils.common.toTripKmText
import net.sytaren.engine.map.R

class BikeTripRankAdapter : BaseQuickAdapter<TripRankItemData, QuickViewHolder>() {

    /**
     * A null item leaves the reused row unchanged. Each position branch sets the visibility of
     * both rank views, because a holder reused from a medal row would otherwise keep its image
     * showing over the number.
     */
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: TripRankItemData?) {
        item?.let { data ->
            // The first three places show a medal image, the rest show the rank number
            when (position) {
                0 -> {
                    holder.setVisible(R.id.iv_ranke, true)
                    holder.setVisible(R.id.tv_ranke, false)
                    holder.setImageResource(R.id.iv_ranke, com.dalvero.custom.R.mipmap.bike_trip_rank_adapter_mipmap)
                }

                1 -> {
                    holder.setVisible(R.id.iv_ranke, true)
                    holder.setVisible(R.id.tv_ranke, false)
                    holder.setImageResource(R.id.iv_ranke, com.dalvero.custom.R.mipmap.bike_trip_rank_adapter_mipmap_2)
                }

                2 -> {
                    holder.setVisible(R.id.iv_ranke, true)
                    holder.setVisible(R.id.tv_ranke, false)
                    holder.setImageResource(R.id.iv_ranke, com.dalvero.custom.R.mipmap.bike_trip_rank_adapter_mipmap_3)
                }

                else -> {
                    // From the fourth row on, the text comes from data.ranking and is not worked
                    // out from the position. For example, position 5 shows whatever ranking the
                    // item carries.
                    holder.setVisible(R.id.iv_ranke, false)
                    holder.setVisible(R.id.tv_ranke, true)
                    holder.setText(R.id.tv_ranke, data.ranking.toString())
                }
            }
            val iv_head = holder.getView<ImageFilterView>(com.dalvero.custom.R.id.iv_head)
            // Glide shows the default head icon in iv_head while avatarurl loads.
            Glide.with(iv_head).load(data.avatarurl).placeholder(R.drawable.default_head_icon).into(iv_head)
            // A null or empty nickname falls back to a fixed display name, and a null or empty
            // model falls back to "--" on the next line.
            holder.setText(R.id.tv_name, if (!data.nickname.isNullOrEmpty()) data.nickname.toString() else "青禾用户")
            holder.setText(com.dalvero.custom.R.id.change_bike_pop_adapter_set_text, if (!data.model.isNullOrEmpty()) data.model.toString() else "--")
            holder.setText(R.id.tv_dis, data.mileage.toTripKmText())
        }

    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_trip_rank, parent)
    }
}
