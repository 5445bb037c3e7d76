/*
 * Shows each ServiceProblemData as a layout_item_service_problem row whose only bound text is
 * faqname. A null item leaves the row untouched.
 */
package com.dalvero.custom.newversion.adapter.common

import android.content.Context
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.dalvero.custom.newversion.domain.data.common.ServiceProblemData

import net.sytaren.engine.map.R

class ServiceProblemAdapter : BaseQuickAdapter<ServiceProblemData, QuickViewHolder>() {
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_item_service_problem, parent)
    }

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: ServiceProblemData?
    ) {
        item ?: return
        // Nothing else in the row is set, so its other views keep their inflated content.
        holder.setText(R.id.tv_name, item.faqname)
    }
}
