/*
 * Shows theme cards with a short name, a picture and one of three states read from settingvalue.
 * "0" is available and shows the use label, "1" is in use and gets the highlighted stroke and
 * select mark, and any other value shows neither. The full bind sets everything. The payload bind
 * repeats only the state block, so a state change updates the card without reloading the picture
 * or resetting its name, and the two state blocks must be kept identical.
 */
package com.dalvero.custom.newversion.adapter.zuheping

import android.content.Context
import android.view.ViewGroup

import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout

import com.dalvero.custom.newversion.utils.common.setLastItemRightMargin
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.dalvero.custom.newversion.domain.data.bike.FunctionItem

import net.sytaren.engine.map.R

class ZuhepingThemeAdapter : BaseQuickAdapter<FunctionItem, QuickViewHolder>()  {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_item_zuheping_theme_holder, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: FunctionItem?) {
        item?.let {
            // The name is the text of describe before the first hyphen, so "Sport-Blue" gives
            // "Sport". Text with no hyphen is used whole, and a null or empty describe gives an
            // empty name.
            val str = if (it.describe.isNullOrEmpty()) "" else it.describe!!.split("-")[0]
            holder.setText(R.id.tv_name, str)
            val v = holder.getView<ImageFilterView>(R.id.iv_image)
            // Glide ties the request to this view, so a recycled holder's earlier load is replaced
            // rather than left running into it.
            Glide.with(v).load(item.inside).into(v)
            if (it.settingvalue == "0") {
                //0：可用
                holder.setBackgroundResource(R.id.cl_item, R.drawable.shape_bg_store)
                holder.setVisible(R.id.iv_select, false)
                holder.setVisible(R.id.tv_use, true)
            } else if (it.settingvalue == "1") {
                //1：已用
                holder.setBackgroundResource(R.id.cl_item, R.drawable.shape_bg_color_1fcfff_stroke)
                holder.setVisible(R.id.iv_select, true)
                holder.setVisible(R.id.tv_use, false)
            } else {
                //其他：不可用
                holder.setBackgroundResource(R.id.cl_item, R.drawable.shape_bg_store)
                holder.setVisible(R.id.iv_select, false)
                holder.setVisible(R.id.tv_use, false)
            }
            // Only the final position passes true, so the margin is decided on every bind and
            // recomputed when a recycled holder moves to another position.
            holder.getView<ConstraintLayout>(R.id.cl_item).setLastItemRightMargin(position == items.size - 1)
        }
    }

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: FunctionItem?,
        payloads: List<Any>
    ) {
        // An empty payload list skips all work here, so this path only updates rows that were
        // notified with a payload.
        if (payloads.isEmpty()) {
            return
        }

        // Only the background and the two state markers change. The name, image and margin stay as
        // the last full bind left them.
        item?.let { 
            if (it.settingvalue == "0") {
                //0：可用
                holder.setBackgroundResource(R.id.cl_item, R.drawable.shape_bg_store)
                holder.setVisible(R.id.iv_select, false)
                holder.setVisible(R.id.tv_use, true)
            } else if (it.settingvalue == "1") {
                //1：已用
                holder.setBackgroundResource(R.id.cl_item, R.drawable.shape_bg_color_1fcfff_stroke)
                holder.setVisible(R.id.iv_select, true)
                holder.setVisible(R.id.tv_use, false)
            } else {
                //其他：不可用
                holder.setBackgroundResource(R.id.cl_item, R.drawable.shape_bg_store)
                holder.setVisible(R.id.iv_select, false)
                holder.setVisible(R.id.tv_use, false)
            }
        }
    }
}
