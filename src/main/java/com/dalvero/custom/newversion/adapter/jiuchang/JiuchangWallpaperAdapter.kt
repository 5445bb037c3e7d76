/*
 * Shows wallpaper cards, each an image loaded with Glide whose background, labels and delete
 * control depend on settingvalue and label. The full bind loads the image and applies that state.
 * The payload bind re-applies only the state, so a state change can redraw cards without reloading
 * images. Both when blocks hold the same mapping, and any change to one must be made to the other.
 */
package com.dalvero.custom.newversion.adapter.jiuchang

import android.content.Context
import android.view.ViewGroup

import androidx.constraintlayout.utils.widget.ImageFilterView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.dalvero.custom.newversion.domain.data.bike.FunctionItem

import net.sytaren.engine.map.R

class JiuchangWallpaperAdapter :
    BaseQuickAdapter<FunctionItem, QuickViewHolder>() {
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ) : QuickViewHolder {
        return QuickViewHolder(R.layout.item_jiuchang_wallpaper, parent)
    }

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: FunctionItem?
    ) {
        item?.let {
            val imageFilterView = holder.getView<ImageFilterView>(R.id.iv_image)
            Glide.with(imageFilterView).load(item.inside).into(imageFilterView)

            // "0" gives the plain background with tv_use shown, and "1" the selected background
            // with tv_status shown. Any other value, null included, hides both. The delete control
            // can appear only in the "0" case.
            when(item.settingvalue){
                "0"-> {
                    holder.setBackgroundResource(net.fennora.sytaren.ec.R.id.cl_item, R.drawable.common_item_bg_color_4)
                    holder.setVisible(R.id.tv_status, false)
                    holder.setVisible(net.fennora.sytaren.ec.R.id.tv_use, true)
                    // An item labelled "默认壁纸" never shows the delete control, even in the "0"
                    // state; any other label does.
                    if (item.label == "默认壁纸"){
                        holder.setVisible(R.id.ll_delete, false)
                    }else{
                        holder.setVisible(R.id.ll_delete, true)
                    }
                }
                "1"-> {
                    holder.setBackgroundResource(net.fennora.sytaren.ec.R.id.cl_item, R.drawable.common_item_bg_color_4_selected)
                    holder.setVisible(R.id.tv_status, true)
                    holder.setVisible(net.fennora.sytaren.ec.R.id.tv_use, false)
                    // Every branch sets ll_delete explicitly, so a recycled card never keeps the
                    // delete control of the wallpaper it showed before.
                    holder.setVisible(R.id.ll_delete, false)
                }
                else-> {
                    holder.setBackgroundResource(net.fennora.sytaren.ec.R.id.cl_item, R.drawable.common_item_bg_color_4)
                    holder.setVisible(R.id.tv_status, false)
                    holder.setVisible(net.fennora.sytaren.ec.R.id.tv_use, false)
                    holder.setVisible(R.id.ll_delete, false)
                }
            }
        }
    }
    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: FunctionItem?,
        payloads: List<Any>
    ) {
        // An empty payload list returns at once. Any non-empty one, whatever its contents,
        // triggers the same state refresh, while the image stays as loaded.
        if (payloads.isEmpty()) return
        item?.let {
            when(item.settingvalue){
                "0"-> {
                    holder.setBackgroundResource(net.fennora.sytaren.ec.R.id.cl_item, R.drawable.common_item_bg_color_4)
                    holder.setVisible(R.id.tv_status, false)
                    holder.setVisible(net.fennora.sytaren.ec.R.id.tv_use, true)
                    if (item.label == "默认壁纸"){
                        holder.setVisible(R.id.ll_delete, false)
                    }else{
                        holder.setVisible(R.id.ll_delete, true)
                    }
                }
                "1"-> {
                    holder.setBackgroundResource(net.fennora.sytaren.ec.R.id.cl_item, R.drawable.common_item_bg_color_4_selected)
                    holder.setVisible(R.id.tv_status, true)
                    holder.setVisible(net.fennora.sytaren.ec.R.id.tv_use, false)
                    holder.setVisible(R.id.ll_delete, false)
                }
                else-> {
                    holder.setBackgroundResource(net.fennora.sytaren.ec.R.id.cl_item, R.drawable.common_item_bg_color_4)
                    holder.setVisible(R.id.tv_status, false)
                    holder.setVisible(net.fennora.sytaren.ec.R.id.tv_use, false)
                    holder.setVisible(R.id.ll_delete, false)
                }
            }
        }
    }

}
