/*
 * Lists AMap PoiItemV2 results in the same item_search_address layout, showing title and snippet.
 * When isShowDistance is true, the POI's typeDes text goes in the tv_distance slot.
 */
package com.dalvero.custom.newversion.adapter.bike

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.amap.api.services.core.PoiItemV2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import net.sytaren.engine.map.R

class SearchJiuChangAddressAdapter @JvmOverloads constructor(val isShowDistance: Boolean = true) : BaseQuickAdapter<PoiItemV2, QuickViewHolder>() {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, v: PoiItemV2?) {
        v?.let {
            holder.setText(R.id.tv_name, v.title)
            holder.setText(R.id.tv_desc, v.snippet)
            val tv_distance = holder.getView<TextView>(R.id.tv_distance)
            // No distance is worked out here; tv_distance is reused to show typeDes and is hidden
            // when the flag is false.
            if (isShowDistance) {
                tv_distance.isVisible = true
                holder.setText(R.id.tv_distance, v.typeDes)
            } else {
                tv_distance.isVisible = false
            }


        }


    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_search_address, parent)
    }
}
