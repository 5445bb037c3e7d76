/*
 * Binds BikeTripRankSettingData entries to item_trip_rank_setting rows, showing each setting's
 * title and remark and a switch that reflects its value.
 */
package com.dalvero.custom.newversion.adapter.bike

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.dalvero.custom.newversion.domain.data.bike.BikeTripRankSettingData
import net.sytaren.engine.map.R

class BikeTripRankSettingAdapter : BaseQuickAdapter<BikeTripRankSettingData, QuickViewHolder>() {


    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: BikeTripRankSettingData?,
    ) {
        item?.let {
            holder.setText(R.id.tv_name, it.settingname)
            holder.setText(R.id.tv_desc, it.remark)
            val switchCompat=holder.getView<SwitchCompat>(R.id.switch_status)
            // The switch is on only when settingvalue equals 1; any other number, including 0,
            // shows it off.
            switchCompat.isChecked=it.settingvalue==1
            // Only a row whose name matches this exact string gets the extra icon loaded into
            // iv_icon_2. The match is on name, while the shown title comes from settingname.
            if(it.name=="在榜单中匿名显示"){
                val iv_icon= holder.getView<AppCompatImageView>(com.dalvero.custom.R.id.iv_icon_2)
                Glide.with(iv_icon).load(R.drawable.ic_tuili).into(iv_icon)
            }

        }

    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_trip_rank_setting, parent)
    }
}
