/*
 * Shows a tire-pressure row per device: the bound model plus a front and a rear status line. For
 * each tire, an existence flag chooses between the status text and an empty-state icon, and a
 * status code colors the text as normal or abnormal. The content container is shown only while at
 * least one tire exists. An item with no pressure info falls back to an all-empty layout.
 */
package com.dalvero.custom.newversion.adapter.device

import android.content.Context
import android.view.ViewGroup

import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.dalvero.custom.newversion.domain.data.device.DeviceListData

import net.sytaren.engine.map.R

class TireListAdapter :
    BaseQuickAdapter<DeviceListData, QuickViewHolder>() {
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ) : QuickViewHolder {
        return QuickViewHolder(R.layout.item_device_tire, parent)
    }

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: DeviceListData?
    ) {
        item?.let {
            holder.setText(R.id.tv_device, "绑定车型：${it.model}")
            val tirePressureInfo = it.tirePressureInfo
            tirePressureInfo?.let {
                val frontTireExt = tirePressureInfo.frontTireExt
                // The status text and the empty icon are toggled as a pair, so exactly one of them
                // is visible for the front tire.
                holder.setVisible(R.id.tv_front_status, frontTireExt)
                holder.setVisible(R.id.iv_front_empty, !frontTireExt)
                if (frontTireExt){
                    // Only a status of exactly 0 counts as normal. Null or any other code, say 2,
                    // shows as abnormal in the error color, with the pressure value before the
                    // dot.
                    if (tirePressureInfo.frontTireStatus != null &&tirePressureInfo.frontTireStatus == 0){
                        holder.setText(R.id.tv_front_status, "${tirePressureInfo.frontTire} · 正常")
                        holder.setTextColor(R.id.tv_front_status,ColorUtils.getColor(R.color.text_color_4))
                    }else{
                        holder.setText(R.id.tv_front_status, "${tirePressureInfo.frontTire} · 异常")
                        holder.setTextColor(R.id.tv_front_status,ColorUtils.getColor(R.color.text_color_error))
                    }
                }

                val rearTireExt = tirePressureInfo.rearTireExt
                holder.setVisible(R.id.tv_back_status, rearTireExt)
                holder.setVisible(R.id.iv_back_empty, !rearTireExt)
                // The rear tire follows the same rules as the front one, on its own views.
                if (rearTireExt){
                    if (tirePressureInfo.rearTireStatus != null && tirePressureInfo.rearTireStatus == 0){
                        holder.setText(R.id.tv_back_status, "${tirePressureInfo.rearTire} · 正常")
                        holder.setTextColor(R.id.tv_back_status,ColorUtils.getColor(R.color.text_color_4))
                    }else{
                        holder.setText(R.id.tv_back_status, "${tirePressureInfo.rearTire} · 异常")
                        holder.setTextColor(R.id.tv_back_status,ColorUtils.getColor(R.color.text_color_error))
                    }
                }
                holder.setVisible(R.id.ll_content, frontTireExt || rearTireExt)

            } ?: run {
                holder.setVisible(R.id.tv_front_status, false)
                holder.setVisible(R.id.iv_front_empty, true)
                holder.setVisible(R.id.tv_back_status, false)
                holder.setVisible(R.id.iv_back_empty, true)
                holder.setVisible(R.id.ll_content, false)
            }

        }
    }

}
