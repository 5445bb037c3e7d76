/*
 * Shows a banner of images. The banner library inflates the layout from getLayoutId,
 * createViewHolder wraps that view in a view-binding holder, and bindData loads each item's
 * imgandroid URL into the bound image view with Glide.
 */
package com.dalvero.custom.newversion.adapter.common

import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import net.sytaren.engine.map.R
import com.dalvero.custom.databinding.RecyclerItemAdBannerBinding
import com.dalvero.custom.newversion.domain.data.common.PatentImageData
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

class AdBannerAdapter: BaseBannerAdapter<PatentImageData>() {

    override fun createViewHolder(
        parent: ViewGroup,
        itemView: View?,
        viewType: Int
    ): BaseViewHolder<PatentImageData> {
        // itemView is the view inflated from getLayoutId, so binding it gives typed access to its
        // ivImage.
        val viewBinding = RecyclerItemAdBannerBinding.bind(itemView!!)
        return ViewBindingStrengthHolder(viewBinding)
    }

    override fun bindData(
        holder: BaseViewHolder<PatentImageData>?,
        data: PatentImageData?,
        position: Int,
        pageSize: Int
    ) {
        // Null data, or a holder of any other type, leaves the page as it was.
        if (data != null && holder is ViewBindingStrengthHolder) {
            Glide.with(holder.viewBinding.ivImage).load(data.imgandroid).into(holder.viewBinding.ivImage)
        }
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.recycler_item_ad_banner
    }


    class ViewBindingStrengthHolder(val viewBinding: RecyclerItemAdBannerBinding) : BaseViewHolder<PatentImageData>(viewBinding.root)

}
