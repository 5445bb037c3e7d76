/*
 * Binds each BikeContactData to a recycler_item_bike_contact row, showing its name and cellphone
 * as plain text.
 */
package com.dalvero.custom.newversion.adapter.bike

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.dalvero.custom.newversion.domain.data.bike.BikeContactData
import net.sytaren.engine.map.R

class BikeContactAdapter: BaseQuickAdapter<BikeContactData, QuickViewHolder>() {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, data: BikeContactData?) {
        // A null item leaves the recycled row showing its previous contact.
        if (data != null) {
            holder.setText(R.id.tv_name, data.name)
            holder.setText(R.id.tv_phone, data.cellphone)
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.recycler_item_bike_contact, parent)
    }
}
