/*
 * Shows a grid of medals, picking grayImage or lightImage by status. When isShowBind is set, it
 * also shows a bind badge, visible only for bindStatus 1. The payload overload lets partial
 * updates refresh just that badge without reloading the image.
 */
package com.dalvero.custom.newversion.adapter.common

import android.content.Context
import android.view.ViewGroup
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import net.sytaren.engine.map.R
import com.dalvero.custom.newversion.domain.data.common.MedalListData

class MedalImageAdapter : BaseQuickAdapter<MedalListData, QuickViewHolder>() {

    /**
     * While false, neither bind method touches the visibility of tv_bind_car.
     */
    var isShowBind = false
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, data: MedalListData?) {
        if (data != null) {
            holder.getView<ImageFilterView>(R.id.iv_medal).apply {
                val state = data.status
                // A status equal to the literal checked here, or a null or empty status, picks the
                // gray image; any other value picks the light one.
                val imagePath = if (data.status == "未获得" || state.isNullOrEmpty()) {
                    data.grayImage
                } else {
                    data.lightImage
                }
                Glide.with(this).load(imagePath).into(this)
            }
            if (isShowBind) holder.setVisible(
                R.id.tv_bind_car, data.bindStatus == 1
            )
        }
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, data: MedalListData?, payloads: List<Any>) {
        // A bind with no payloads takes the full path above. Any payload refreshes only the badge,
        // so the image stays as already loaded.
        if (payloads.isEmpty()) super.onBindViewHolder(holder, position, data, payloads)
        else {
            if (data != null) {
                if (isShowBind) holder.setVisible(
                    R.id.tv_bind_car, data.bindStatus == 1
                )
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.gridview_item_medal, parent)
    }

}
