/*
 * Renders ShareValidityData choices as item_share_validity_layout rows and highlights each one
 * whose isSelected flag is set.
 */
package com.dalvero.custom.newversion.adapter.bike

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.dalvero.custom.newversion.domain.data.bike.ShareValidityData
import net.sytaren.engine.map.R

/**
 * 有效期
 */
class ShareValidityAdapter : BaseQuickAdapter<ShareValidityData, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: ShareValidityData?) {
        item?.let {
            // The name text is reached by a raw numeric view id, not an R constant, and the color
            // changes below use the same id.
            holder.setText(2131370851, it.name)
            // Both branches set the text color and the iv_choice visibility, so a reused row does
            // not keep the selected styling. Callers decide how many items carry the flag.
            if (it.isSelected) {
                holder.setTextColorRes(2131370851, R.color.theme_directions_color)
                holder.setVisible(R.id.iv_choice, true)
            } else {
                holder.setTextColorRes(2131370851, R.color.black)
                holder.setVisible(R.id.iv_choice, false)
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_share_validity_layout, parent)
    }
}
