/*
 * Binds each store record into one row of the nearby-store list, copying name, address, formatted
 * distance and opening hours into the row's text views; a null item leaves the row as it was.
 */
package com.dalvero.custom.newversion.adapter.store

import android.content.Context
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.dalvero.custom.newversion.domain.data.store.StoreItemData
import com.dalvero.custom.newversion.utils.common.DistanceUtils

import net.sytaren.engine.map.R

class NearbyShopAdapter: BaseQuickAdapter<StoreItemData, QuickViewHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.fragment_nearby_store_item, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: StoreItemData?) {
        item?.let {
            holder.setText(R.id.tv_store_name,it.storeName)
            holder.setText(R.id.tv_service_address,it.locationAddress)
            // The store's distance must be non-null here, because the !! throws a
            // NullPointerException for a store without one.
            holder.setText(R.id.tv_distance,DistanceUtils.m2km(it.distance!!))
            // Opening hours are the two service times joined by a hyphen, after a fixed label.
            holder.setText(R.id.tv_business_hours,"营业时间：${it.serviceTime1}-${it.serviceTime2}")
        }
    }
}
