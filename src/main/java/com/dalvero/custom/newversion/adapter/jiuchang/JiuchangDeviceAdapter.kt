/*
 * Lists meter devices given as jcqxsdk MeterServerInfoItem objects, binding each device name and
 * status text to a row without formatting.
 */
package com.dalvero.custom.newversion.adapter.jiuchang

import android.content.Context
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.jiuchang.jcqxsdk.MeterServerInfoItem

import net.sytaren.engine.map.R

class JiuchangDeviceAdapter :
    BaseQuickAdapter<MeterServerInfoItem, QuickViewHolder>() {
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ) : QuickViewHolder {
        return QuickViewHolder(R.layout.item_jiuchang_device, parent)
    }

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: MeterServerInfoItem?
    ) {
        // Nothing is bound for a null item, so the row keeps its previous contents.
        item?.let {
            holder.setText(R.id.tv_name, item.strDeviceName)
            holder.setText(R.id.tv_status, item.status)
        }
    }

}
