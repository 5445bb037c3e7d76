/*
 * Shows one row per check item, with its name and a status indicator.
 */
package com.dalvero.custom.newversion.adapter.bike

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.dalvero.custom.newversion.domain.data.bike.BikeCheckData
import net.sytaren.engine.map.R

class BikeCheckAdapter : BaseQuickAdapter<BikeCheckData, QuickViewHolder>() {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, data: BikeCheckData?) {
        if (data != null){
            holder.setText(R.id.tv_title, data.name)
            // Every branch sets all four views, so exactly one indicator is visible: -1 shows the
            // progress spinner, 0 the fail icon, 1 the warning icon, and -2 the success icon. Any
            // other status matches no branch. The row then keeps the visibility from the last item
            // bound to that recycled holder.
            when(data.status){
                -1 -> {
                    holder.setVisible(R.id.iv_success, false)
                    holder.setVisible(R.id.iv_fail, false)
                    holder.setVisible(R.id.iv_warn, false)
                    holder.setVisible(R.id.progress, true)
                }
                0 -> {
                    holder.setVisible(R.id.iv_success, false)
                    holder.setVisible(R.id.iv_fail, true)
                    holder.setVisible(R.id.iv_warn, false)
                    holder.setVisible(R.id.progress, false)
                }
                1 -> {
                    holder.setVisible(R.id.iv_success, false)
                    holder.setVisible(R.id.iv_fail, false)
                    holder.setVisible(R.id.iv_warn, true)
                    holder.setVisible(R.id.progress, false)
                }
                -2 -> {
                    holder.setVisible(R.id.iv_success, true)
                    holder.setVisible(R.id.iv_fail, false)
                    holder.setVisible(R.id.iv_warn, false)
                    holder.setVisible(R.id.progress, false)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.recycler_item_bike_check, parent)
    }
}
