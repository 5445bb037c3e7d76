/*
 * Lists firmware upgrade records, one row per record, copying its type, upgrade time and version
 * straight into three text views without formatting.
 */
package com.dalvero.custom.newversion.adapter.firmware

import android.content.Context
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.dalvero.custom.newversion.domain.data.firmware.FirmwareRecordData

import net.sytaren.engine.map.R

class FirmwareRecordAdapter :
    BaseQuickAdapter<FirmwareRecordData, QuickViewHolder>() {
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ) : QuickViewHolder {
        return QuickViewHolder(R.layout.item_firmware_record, parent)
    }

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: FirmwareRecordData?
    ) {
        // A null item leaves the holder as it was, keeping whatever a previous binding set.
        item?.let {
            holder.setText(R.id.tv_name, it.type)
            holder.setText(R.id.tv_time, it.upgradeTime)
            holder.setText(R.id.tv_version, it.version)
        }
    }

}
