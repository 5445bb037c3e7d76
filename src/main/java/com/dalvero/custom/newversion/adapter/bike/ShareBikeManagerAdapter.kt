/*
 * Shows each user a bike is shared with as an item_share_bike_manager_layout row, with avatar,
 * member information, phone number and how long the share lasts.
 */
package com.dalvero.custom.newversion.adapter.bike

import android.content.Context
import android.view.ViewGroup
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.dalvero.custom.newversion.domain.data.bike.ShareBikeUserData
import net.sytaren.engine.map.R

/**
 * 分享管理
 */
class ShareBikeManagerAdapter : BaseQuickAdapter<ShareBikeUserData, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: ShareBikeUserData?) {
        item?.let {
            // The avatar view is looked up twice: once for Glide's lifecycle and once as the load
            // target. The default head icon shows while the image loads.
            Glide.with(holder.getView<ImageFilterView>(com.dalvero.custom.R.id.iv_head)).load(it.memberavatarurl).placeholder(R.drawable.default_head_icon).into(holder.getView<ImageFilterView>(com.dalvero.custom.R.id.iv_head))
            holder.setText(R.id.tv_name, it.memberinformation)
            holder.setText(R.id.tv_cellphone, "手机号：${it.membercellphone}")
            // A null or empty validity is shown as a permanent share. Otherwise the value is
            // inserted unchanged as the end of the period.
            if (it.validity.isNullOrEmpty()) {
                holder.setText(R.id.tv_validity, "共享有效期：永久")
            } else {
                holder.setText(R.id.tv_validity, "共享有效期：至${it.validity}结束")
            }
        }

    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_share_bike_manager_layout, parent)
    }
}
