/*
 * Binds FunctionItem entries to item_laboratory_layout rows. Each row shows a description, an
 * optional remark, and either a switch or the iv_back view.
 */
package com.dalvero.custom.newversion.adapter.bike

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.dalvero.custom.newversion.domain.data.bike.FunctionItem
import net.sytaren.engine.map.R

/**
 * 实验室
 */
class LaboratoryAdapter : BaseQuickAdapter<FunctionItem, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: FunctionItem?) {
        item?.let {
            holder.setText(R.id.tv_describe, it.describe)
            holder.setText(com.dalvero.custom.R.id.tv_remark, it.remark)

            // A null or empty remark removes tv_remark from the layout with setGone, so the row
            // closes up instead of leaving a blank line.
            if (it.remark == null || it.remark?.isEmpty() == true) {
                holder.setGone(com.dalvero.custom.R.id.tv_remark, true)
            } else {
                holder.setGone(com.dalvero.custom.R.id.tv_remark, false)
            }

            // The item named "volume" hides the switch and shows iv_back instead. Every other item
            // shows the switch, which is checked only when settingvalue is the string "1"; "0",
            // null or "true" all show it off.
            if (it.name == "volume") {
                holder.setVisible(R.id.iv_back, true)
                holder.setVisible(R.id.equip_switch, false)
            } else {
                val switchCompat = holder.getView<SwitchCompat>(R.id.equip_switch)
                switchCompat.isChecked = it.settingvalue == "1"
                holder.setVisible(R.id.iv_back, false)
                holder.setVisible(R.id.equip_switch, true)
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_laboratory_layout, parent)
    }
}
