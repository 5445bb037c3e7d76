/*
 * Binds a list of UserBikeData into item_select_bike rows, one per bike, showing its name, model,
 * colour, formatted bind time, picture, sharing owner and selected state. onCreateViewHolder
 * inflates each row and onBindViewHolder fills it whenever a row is shown. Rows are recycled, so
 * every visibility and icon is set in both branches and nothing from a previous bike stays on
 * screen.
 */
package com.dalvero.custom.newversion.adapter.bike

import android.content.Context
import android.view.ViewGroup

import androidx.constraintlayout.utils.widget.ImageFilterView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.dalvero.custom.newversion.domain.data.bike.UserBikeData
import com.dalvero.custom.newversion.utils.common.MyTimeUtils

import net.sytaren.engine.map.R

class BikeSelectAdapter() : BaseQuickAdapter<UserBikeData, QuickViewHolder>() {


    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: UserBikeData?
    ) {
        item?.let {
            // The nickname is shown when present; a null or empty nickname falls back to the
            // model.
            holder.setText(
                R.id.tv_bike_id,
                if (it.nickname.isNullOrEmpty()) it.model else it.nickname
            )
            holder.setText(R.id.tv_name, "车型：${it.model}")
            // A null or empty colour shows the placeholder "--" instead of a blank after the
            // label.
            holder.setText(R.id.tv_color, if (it.color.isNullOrEmpty()) "颜色：--" else "颜色：${it.color}")
            holder.setText(
                R.id.tv_time,
                "绑定时间：${MyTimeUtils.string2string(it.createtime.toString(), "yyyy年MM月dd日")}"
            )

            val iv_icon = holder.getView<ImageFilterView>(R.id.iv_icon)
            Glide.with(iv_icon).load(it.bikeurl).into(iv_icon)
            if (it.share) {
                // Only the last four characters of ownerphone are shown, e.g. "12345678" gives
                // "5678"; a value shorter than four characters is shown whole.
                val ownerPhone = if (it.ownerphone.length >= 4) {
                    it.ownerphone.substring(it.ownerphone.length - 4)
                } else {
                    it.ownerphone
                }
                holder.setText(R.id.tv_share, "分享用户：手机尾号$ownerPhone")
                holder.setGone(R.id.tv_share,false)
                holder.setGone(R.id.tv_share_left,false)
            } else {
                holder.setGone(R.id.tv_share,true)
                holder.setGone(R.id.tv_share_left,true)
            }
            // isSelect controls the divider, the cl_ridingdata block and the check icon together,
            // so these views are shown only on the selected row.
            holder.setGone(com.baidu.R.id.line,!it.isSelect)
            holder.setGone(R.id.cl_ridingdata,!it.isSelect)
            if (it.isSelect) {
                holder.setBackgroundResource(net.fennora.sytaren.ec.R.id.iv_select,R.drawable.cutea_check_in_selected_ic)
            } else {
                holder.setBackgroundResource(net.fennora.sytaren.ec.R.id.iv_select,R.drawable.cutea_check_in_unselected_ic)
            }

        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_select_bike, parent)
    }
}
