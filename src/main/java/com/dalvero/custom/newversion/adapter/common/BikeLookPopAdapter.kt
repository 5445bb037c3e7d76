/*
 * Fills the pages of a pop-up ad banner. Each page shows the item's image, showname and ext, and
 * its close icon calls listener.onCancel(null).
 */
package com.dalvero.custom.newversion.adapter.common

import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.dalvero.custom.newversion.domain.data.common.PatentImageData
import com.dalvero.custom.review.myInterface.OnCancelListener
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import net.sytaren.engine.map.R

class BikeLookPopAdapter : BaseBannerAdapter<PatentImageData>() {

    var listener: OnCancelListener? = null

    override fun bindData(
        holder: BaseViewHolder<PatentImageData>?,
        data: PatentImageData?,
        position: Int,
        pageSize: Int
    ) {
        // With null data the image and texts keep their old contents, but the close icon is still
        // wired below.
        if (data != null) {
            holder?.itemView?.findViewById<AppCompatImageView>(R.id.iv_image)?.apply {
                Glide.with(this)
                    .load(data.imgandroid)
                    .into(this)
            }
            holder?.setText(R.id.tv_name, data.showname)
            holder?.setText(R.id.tv_desc, data.ext)
        }
        // The listener is read when the click happens, so it may be set after the page is bound;
        // if it is null the click does nothing.
        holder?.setOnClickListener(R.id.iv_close) {
            listener?.onCancel(null)
        }
    }


    override fun getLayoutId(viewType: Int): Int {
        return net.sytaren.engine.map.R.layout.recycler_item_pop_ad_content
    }

}
