/*
 * Binds a horizontal list of community entries, each showing its imgandroid image and its ext
 * text. The item container gets the last-item right margin from setLastItemRightMargin only when
 * it holds the final entry.
 */
package com.dalvero.custom.newversion.adapter.common

import android.content.Context
import android.view.ViewGroup
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalvero.custom.newversion.utils.common.setLastItemRightMargin
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.dalvero.custom.newversion.domain.data.common.PatentImageData
import net.sytaren.engine.map.R

class HorCommunityAdapter : BaseQuickAdapter<PatentImageData, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, data: PatentImageData?) {
        if (data != null) {
            val ivCarDown = holder.getView<ImageFilterView>(R.id.iv_image)
            Glide.with(ivCarDown)
                .load(data.imgandroid)
                .into(ivCarDown)
            holder.setText(R.id.tv_content, data.ext)
            // The flag is recomputed on every bind because a recycled view may earlier have held
            // the last item. With 5 items, only position 4 passes true.
            holder.getView<ConstraintLayout>(net.fennora.sytaren.ec.R.id.cl_item).setLastItemRightMargin(position == items.size - 1)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(net.sytaren.engine.map.R.layout.recycler_item_hor_community, parent)
    }

}
