/*
 * Shows one charging record per check_charger_history_item row. Each row holds the min and max
 * electric values as start and end, the maximum battery and charger temperatures, the capacity and
 * the score from ChargerChargeHistoryBean.
 */
package com.dalvero.custom.newversion.adapter.bike

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.dalvero.custom.review.bean.ChargerChargeHistoryBean
import net.sytaren.engine.map.R

class ChargerHistoryAdapter : BaseQuickAdapter<ChargerChargeHistoryBean, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: ChargerChargeHistoryBean?) {
        item?.let {
            // Each field is shown as text that is already formatted. A null field becomes an empty
            // string, so a reused row does not keep the previous record's value.
            holder.setText(R.id.tv_start_electric, it.minelectric ?: "")
            holder.setText(R.id.tv_end_electric, it.maxelectric ?: "")
            holder.setText(R.id.tv_battery_temper, it.maxbatterytemperature ?: "")
            holder.setText(R.id.tv_electric, it.capacity ?: "")
            holder.setText(R.id.tv_charger_temper, it.maxchargertemperature ?: "")
            holder.setText(R.id.tv_score, it.score ?: "")
        }

    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.check_charger_history_item, parent)
    }
}
