/*
 * Binds each BikeFenceData to a recycler_item_bike_fence row, showing the fence nickname and
 * whether it is on.
 */
package com.dalvero.custom.newversion.adapter.bike

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.dalvero.custom.newversion.domain.data.bike.BikeFenceData
import net.sytaren.engine.map.R

class BikeFenceAdapter: BaseQuickAdapter<BikeFenceData, QuickViewHolder>() {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, data: BikeFenceData?) {
        if (data != null) {
            holder.setText(R.id.tv_name, data.nickname)
            // Only enabled == 1 shows "已开启" (on). Zero or any other value shows "未开启" (off).
            holder.setText(R.id.tv_status, if (data.enabled == 1) "已开启" else "未开启")
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.recycler_item_bike_fence, parent)
    }
}
