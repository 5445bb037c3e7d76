/*
 * Shows wallpaper cards with an image, the same three settingvalue states as the theme cards, and
 * a delete control. Delete appears only on an available wallpaper whose label differs from the
 * default-wallpaper literal; an in-use or unavailable one never shows it. The payload bind repeats
 * the state and delete logic without reloading the image, so both blocks must be changed together.
 */
package com.dalvero.custom.newversion.adapter.zuheping

import android.content.Context
import android.view.ViewGroup

import androidx.constraintlayout.utils.widget.ImageFilterView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.dalvero.custom.newversion.domain.data.bike.FunctionItem

import net.sytaren.engine.map.R

class ZuhepingWallpaperAdapter : BaseQuickAdapter<FunctionItem, QuickViewHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_zuheping_wallpaper, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: FunctionItem?) {
        item?.let {
            val v = holder.getView<ImageFilterView>(R.id.iv_image)
            // Loads the inside value into the card. The request is bound to this view, so an older
            // load on a recycled holder is replaced.
            Glide.with(v).load(it.inside).into(v)

            if (it.settingvalue == "0") {
                //0：可用
                holder.setBackgroundResource(R.id.cl_item, R.drawable.shape_bg_store)
                holder.setVisible(R.id.iv_select, false)
                holder.setVisible(R.id.tv_use, true)
                // The label is compared with a fixed literal, so the default wallpaper can be
                // applied but never deleted.
                if (it.label == "默认壁纸") {
                    holder.setVisible(R.id.ll_delete, false)
                } else {
                    holder.setVisible(R.id.ll_delete, true)
                }
            } else if (it.settingvalue == "1") {
                //1：已用
                holder.setBackgroundResource(R.id.cl_item, R.drawable.shape_bg_color_1fcfff_stroke)
                holder.setVisible(R.id.iv_select, true)
                holder.setVisible(R.id.tv_use, false)
                // The wallpaper currently in use is never offered for deletion.
                holder.setVisible(R.id.ll_delete, false)
            } else {
                //其他：不可用
                holder.setBackgroundResource(R.id.cl_item, R.drawable.shape_bg_store)
                holder.setVisible(R.id.iv_select, false)
                holder.setVisible(R.id.tv_use, false)
                holder.setVisible(R.id.ll_delete, false)
            }
        }
    }

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: FunctionItem?,
        payloads: List<Any>
    ) {
        // With no payloads nothing is bound here, so this path only serves rows that were notified
        // with a payload.
        if (payloads.isEmpty()) {
            return
        }

        // Background, state markers and delete visibility are reset, while the image keeps
        // whatever the full bind loaded.
        item?.let {
            if (it.settingvalue == "0") {
                //0：可用
                holder.setBackgroundResource(R.id.cl_item, R.drawable.shape_bg_store)
                holder.setVisible(R.id.iv_select, false)
                holder.setVisible(R.id.tv_use, true)
                if (it.label == "默认壁纸") {
                    holder.setVisible(R.id.ll_delete, false)
                } else {
                    holder.setVisible(R.id.ll_delete, true)
                }
            } else if (it.settingvalue == "1") {
                //1：已用
                holder.setBackgroundResource(R.id.cl_item, R.drawable.shape_bg_color_1fcfff_stroke)
                holder.setVisible(R.id.iv_select, true)
                holder.setVisible(R.id.tv_use, false)
                holder.setVisible(R.id.ll_delete, false)
            } else {
                //其他：不可用
                holder.setBackgroundResource(R.id.cl_item, R.drawable.shape_bg_store)
                holder.setVisible(R.id.iv_select, false)
                holder.setVisible(R.id.tv_use, false)
                holder.setVisible(R.id.ll_delete, false)
            }
        }
    }
}
