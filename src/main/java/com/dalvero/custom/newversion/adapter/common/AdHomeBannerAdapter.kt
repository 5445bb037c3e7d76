/*
 * Binds home-page ad banners. Each page loads the item's imageUrl with rounded corners and wires a
 * close icon that reports its click, with the page position, through onListener. The listener is
 * read at click time, so it can be set after binding, and a null listener makes the click do
 * nothing.
 */
package com.dalvero.custom.newversion.adapter.common

import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.newversion.domain.data.common.AdBannerData
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnItemListener
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import net.sytaren.engine.map.R

class AdHomeBannerAdapter : BaseBannerAdapter<AdBannerData>() {

    var onListener: OnItemListener? = null
    override fun bindData(
        holder: BaseViewHolder<AdBannerData>?,
        data: AdBannerData?,
        position: Int,
        pageSize: Int
    ) {
        holder?.findViewById<AppCompatImageView>(R.id.imageView)?.apply {
            // The request is tied to the application context rather than to the view, and the
            // corner radius is the dp_10 dimension in pixels, cut to a whole number.
            Glide.with(BaseApplication.instance).load(data?.imageUrl).apply(
                RequestOptions.bitmapTransform(
                    RoundedCorners(
                        BaseApplication.instance.resources.getDimension(
                            com.chad.library.adapter.old.R.dimen.dp_10
                        ).toInt()
                    )
                )
            ).into(this)
        }
        holder?.findViewById<AppCompatImageView>(R.id.iv_close)?.setOnClickListener {
            onListener?.onClickListener(it, position)
        }
    }

    override fun getLayoutId(viewType: Int): Int {
        return net.sytaren.engine.map.R.layout.recycler_item_image_ad
    }


}
