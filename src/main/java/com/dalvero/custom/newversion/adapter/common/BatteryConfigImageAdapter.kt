/*
 * Shows a list of image URL strings, loading each one into the iv_image view of the battery image
 * layout with Glide.
 */
package com.dalvero.custom.newversion.adapter.common

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import net.sytaren.engine.map.R

class BatteryConfigImageAdapter : BaseQuickAdapter<String, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, data: String?) {
        // A null entry skips loading, so a recycled view keeps whatever image it showed before.
        if (data != null) {
            val ivCarDown = holder.getView<ImageView>(R.id.iv_image)
            Glide.with(ivCarDown)
                .load(data)
                .into(ivCarDown)

        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(net.sytaren.engine.map.R.layout.recycler_item_battery_image, parent)
    }

}
