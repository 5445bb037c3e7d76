/*
 * Renders each bike offered for device binding as a list row: model, color, bind time and a
 * picture loaded with Glide. The bind time is passed to MyTimeUtils.string2string as a string
 * together with the yyyy年MM月dd日 pattern. Two flags on the item decide how the row looks: isSelect
 * picks the highlighted background and the check icon, and bind controls the new-binding marker.
 * Nothing here changes isSelect; the adapter only reads it.
 */
package com.dalvero.custom.newversion.adapter.device

import android.content.Context
import android.view.ViewGroup

import androidx.constraintlayout.utils.widget.ImageFilterView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.dalvero.custom.newversion.domain.data.device.DeviceBindBikeData
import com.dalvero.custom.newversion.utils.common.MyTimeUtils

import net.sytaren.engine.map.R

class DeviceBindSelectBikeAdapter :
    BaseQuickAdapter<DeviceBindBikeData, QuickViewHolder>() {
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ) : QuickViewHolder {
        return QuickViewHolder(R.layout.item_bind_device, parent)
    }

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: DeviceBindBikeData?
    ) {
        item?.let {
            holder.setText(R.id.tv_name, it.model)
            // A null or empty color is shown as "--" instead of a blank.
            holder.setText(R.id.tv_content, if (it.color.isNullOrEmpty()) "--" else it.color)
            holder.setText(R.id.tv_time, "绑定时间：${MyTimeUtils.string2string("${it.bindTime}", "yyyy年MM月dd日")}")
            val imageFilterView = holder.getView<ImageFilterView>(R.id.iv_icon)
            Glide.with(imageFilterView).load(it.bikeImg).into(imageFilterView)
            // Both branches set the row background and the check icon, so a recycled holder never
            // keeps the selection look of the item it showed before.
            if (it.isSelect) {
                holder.setBackgroundResource(net.fennora.sytaren.ec.R.id.cl_item, R.drawable.common_item_bg_color_4_selected)
                holder.setBackgroundResource(net.fennora.sytaren.ec.R.id.iv_select, R.drawable.common_check_on)
            } else {
                holder.setBackgroundResource(net.fennora.sytaren.ec.R.id.cl_item, R.drawable.common_item_bg_color_4)
                holder.setBackgroundResource(net.fennora.sytaren.ec.R.id.iv_select, R.drawable.common_check_off)
            }
            // The marker is visible only for bikes whose bind flag is false.
            holder.setVisible(R.id.iv_new_bind10020, !it.bind)
        }
    }
}
