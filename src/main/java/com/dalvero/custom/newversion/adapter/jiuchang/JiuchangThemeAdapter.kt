/*
 * Shows theme entries as cards with a short name, an image loaded with Glide and a state taken
 * from settingvalue. A full bind sets everything. The payload bind redraws only the
 * state-dependent background and labels, so a state change can be shown without reloading images.
 * The two when blocks map the same three cases and must be kept identical.
 */
package com.dalvero.custom.newversion.adapter.jiuchang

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

class JiuchangThemeAdapter :
    BaseQuickAdapter<FunctionItem, QuickViewHolder>() {
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ) : QuickViewHolder {
        return QuickViewHolder(R.layout.item_jiuchang_theme, parent)
    }

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: FunctionItem?
    ) {
        item?.let {
            val name = item.describe.orEmpty()
            // Only the part before the first dash is shown: a describe of "Night-Blue-v2" yields
            // "Night", and one with no dash is shown whole.
            holder.setText(R.id.tv_name, if (name.isEmpty()){ "" }else{name.split("-")[0] })
            val imageFilterView = holder.getView<ImageFilterView>(R.id.iv_image)
            Glide.with(imageFilterView).load(item.inside).into(imageFilterView)
            // "0" shows tv_use on the plain background, "1" shows tv_status on the selected
            // background, and any other value, null included, hides both labels on the plain
            // background.
            when(item.settingvalue){
                "0"-> {
                    holder.setBackgroundResource(net.fennora.sytaren.ec.R.id.cl_item, R.drawable.common_item_bg_color_4)
                    holder.setVisible(R.id.tv_status, false)
                    holder.setVisible(net.fennora.sytaren.ec.R.id.tv_use, true)
                }
                "1"-> {
                    holder.setBackgroundResource(net.fennora.sytaren.ec.R.id.cl_item, R.drawable.common_item_bg_color_4_selected)
                    holder.setVisible(R.id.tv_status, true)
                    holder.setVisible(net.fennora.sytaren.ec.R.id.tv_use, false)
                }
                else-> {
                    holder.setBackgroundResource(net.fennora.sytaren.ec.R.id.cl_item, R.drawable.common_item_bg_color_4)
                    holder.setVisible(R.id.tv_status, false)
                    holder.setVisible(net.fennora.sytaren.ec.R.id.tv_use, false)
                }
            }
            // The flag is true only for the final position, e.g. position 4 when there are five
            // items; every other card passes false.
            holder.getView<ConstraintLayout>(net.fennora.sytaren.ec.R.id.cl_item).setLastItemRightMargin(position == items.size - 1)
        }
    }
    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: FunctionItem?,
        payloads: List<Any>
    ) {
        // With no payloads this overload does nothing. With any payload it re-applies only the
        // state mapping below, leaving name, image and the last-item margin as the last full bind
        // set them.
        if (payloads.isEmpty()) return
        item?.let {
            when(item.settingvalue){
                "0"-> {
                    holder.setBackgroundResource(net.fennora.sytaren.ec.R.id.cl_item, R.drawable.common_item_bg_color_4)
                    holder.setVisible(R.id.tv_status, false)
                    holder.setVisible(net.fennora.sytaren.ec.R.id.tv_use, true)
                }
                "1"-> {
                    holder.setBackgroundResource(net.fennora.sytaren.ec.R.id.cl_item, R.drawable.common_item_bg_color_4_selected)
                    holder.setVisible(R.id.tv_status, true)
                    holder.setVisible(net.fennora.sytaren.ec.R.id.tv_use, false)
                }
                else-> {
                    holder.setBackgroundResource(net.fennora.sytaren.ec.R.id.cl_item, R.drawable.common_item_bg_color_4)
                    holder.setVisible(R.id.tv_status, false)
                    holder.setVisible(net.fennora.sytaren.ec.R.id.tv_use, false)
                }
            }
        }
    }

}
