/*
 * Binds one shared user per row, showing a nickname, a validity line and an avatar loaded with
 * Glide. The isBigCardStyle flag only changes the right padding of the row container, and it is
 * read when each row binds.
 */
package com.dalvero.custom.newversion.adapter.bike

import android.content.Context
import android.view.ViewGroup

import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.dalvero.custom.newversion.domain.data.bike.ShareUserList

import net.fennora.sytaren.ec.R

class BikeHomeShareAdapter : BaseQuickAdapter<ShareUserList, QuickViewHolder>() {

    /**
     * When true, each row gets qb_px_25 of right padding, and when false it gets none. Rows
     * already on screen change only after they are bound again.
     */
    var isBigCardStyle: Boolean = false

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_sharecar, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, shareUser: ShareUserList?) {
        shareUser?.let {
            val marginRight = if (isBigCardStyle) {
                holder.itemView.context.resources.getDimensionPixelSize(R.dimen.qb_px_25)
            } else {
                0
            }
            // Left, top and bottom padding are copied from itemView, not from cl_item's own
            // padding, so the right side is the only value this adapter chooses.
            holder.getView<ConstraintLayout>(R.id.cl_item).setPadding(
                holder.itemView.paddingLeft, holder.itemView.paddingTop,
                marginRight, holder.itemView.paddingBottom
            )

            holder.setText(R.id.tv_name, it.nickName)

            // The validity value is appended as-is after a fixed label.
            holder.setText(R.id.tv_time, "使用有效期：${it.validity}")

            holder.getView<ImageFilterView>(com.dalvero.custom.R.id.iv_head).apply {
                // The same transparent drawable is shown while the avatar loads and if the load
                // fails.
                Glide.with(this).load(shareUser.avatarUrl).placeholder(R.drawable.bg_myfavorite_transparent)
                    .error(R.drawable.bg_myfavorite_transparent).into(this)
            }
        }
    }
}
