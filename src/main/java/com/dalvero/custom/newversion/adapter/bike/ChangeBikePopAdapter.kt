/*
 * Fills item_change_bike rows with a bound bike's title, model, color, binding date and picture,
 * and marks the selected row. The selection state lives in each BikeBindingBean's isSelect flag.
 * Code that changes that flag must also refresh the adapter before the check icon updates.
 */
package com.dalvero.custom.newversion.adapter.bike

import android.content.Context
import android.view.ViewGroup
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.dalvero.custom.newversion.domain.data.bike.BikeBindingBean
import com.dalvero.custom.newversion.utils.common.MyTimeUtils
import net.sytaren.engine.map.R

/**
 * 更换车辆
 */
class ChangeBikePopAdapter : BaseQuickAdapter<BikeBindingBean, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: BikeBindingBean?) {
        item?.let { bindBean ->
            holder.setText(R.id.tv_name, if (!bindBean.nickname.isNullOrEmpty()) bindBean.nickname else item.model)
            holder.setText(com.dalvero.custom.R.id.change_bike_pop_adapter_set_text, "车型：" + item.model)
            holder.setText(R.id.tv_color, "颜色：" + item.color)
            // createtime is passed through toString, then MyTimeUtils reformats it into the
            // year-month-day pattern given here.
            holder.setText(R.id.tv_memal, "绑定时间：" + MyTimeUtils.string2string(item.createtime.toString(), "yyyy年MM月dd日"))
            val imageFilterView = holder.getView<ImageFilterView>(R.id.iv_icon)
            Glide.with(imageFilterView).load(item.bikeurl).into(imageFilterView)
            // Only the iv_select icon differs between selected and unselected rows. cl_item gets
            // the same background in both branches.
            if (item.isSelect) {
                holder.setBackgroundResource(net.fennora.sytaren.ec.R.id.cl_item, com.dalvero.custom.R.drawable.bike_super_performance_mode_activity_drawable_13)
                holder.setBackgroundResource(net.fennora.sytaren.ec.R.id.iv_select, R.drawable.icon_select)
            } else {
                holder.setBackgroundResource(net.fennora.sytaren.ec.R.id.cl_item, com.dalvero.custom.R.drawable.bike_super_performance_mode_activity_drawable_13)
                holder.setBackgroundResource(net.fennora.sytaren.ec.R.id.iv_select, R.drawable.icon_no_select)
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_change_bike, parent)
    }

}
