/*
 * Binds store records into a selectable list, highlighting the row at selectIndex. One fixed store
 * name gets a compact centred layout, and every other store shows its address and distance. Each
 * bind sets background, visibility and the name's vertical bias explicitly, so a recycled row
 * keeps none of the previous item's state.
 */
package com.dalvero.custom.newversion.adapter.store

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.dalvero.custom.newversion.domain.data.store.StoreItemData
import com.dalvero.custom.newversion.utils.common.DistanceUtils

import net.sytaren.engine.map.R

class SelectStoreAdapter : BaseQuickAdapter<StoreItemData, QuickViewHolder>() {
    /**
     * Compared directly with the adapter position. It starts at 0, so the first row is
     * highlighted, and a change shows only once the affected rows are rebound.
     */
    var selectIndex = 0
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.fragment_default_store_item, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: StoreItemData?) {
        item?.let {
            if (selectIndex == position) {
                holder.getView<View>(R.id.cl_root).setBackgroundResource(R.drawable.shape_bg_store_select)
            } else {
                holder.getView<View>(R.id.cl_root).setBackgroundResource(R.drawable.shape_bg_store)
            }

            holder.setText(R.id.tv_store_name, it.storeName)

            val textView = holder.getView<View>(R.id.tv_store_name)

            // The cast assumes the name view's parent is a ConstraintLayout. These params are
            // edited below and reassigned at the end.
            val layoutParams = textView.layoutParams as ConstraintLayout.LayoutParams


            // The address is removed and the distance made invisible, so it still takes space,
            // while the name is centred with bias 0.5.
            if (it.storeName == "网上购车") {
                holder.setGone(R.id.tv_service_address, true)
                holder.getView<View>(R.id.tv_distance).visibility = View.INVISIBLE
                holder.setText(R.id.tv_distance, "0.0km")
                layoutParams.verticalBias = 0.5f
            } else {
                holder.setGone(R.id.tv_service_address, false)
                holder.getView<View>(R.id.tv_distance).visibility = View.VISIBLE
                layoutParams.verticalBias = 0f
                holder.setText(R.id.tv_service_address, it.locationAddress)
                if (it.distance != null) {
                    holder.setText(R.id.tv_distance, DistanceUtils.m2km(it.distance!!))
                }else {
                    holder.setText(R.id.tv_distance, "")
                }
            }
            // Reassigning the params is what applies the new vertical bias, since setLayoutParams
            // requests a new layout.
            textView.layoutParams = layoutParams


        }
    }
}
