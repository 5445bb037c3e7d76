/*
 * Fills each layout_item_message row from a MessageItemData: the notify type as title, the content
 * as body, a device label and a shortened creation time. A "more" view is shown only when
 * notifyForward is non-empty.
 */
package com.dalvero.custom.newversion.adapter.common

import android.content.Context
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.dalvero.custom.newversion.domain.data.common.MessageItemData

import net.sytaren.engine.map.R

class MessageAdapter : BaseQuickAdapter<MessageItemData, QuickViewHolder>() {
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_item_message, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: MessageItemData?) {
        item ?: return
        holder.setText(R.id.tv_title, item.notifyType)
        holder.setText(R.id.tv_content, item.notifyContent)
        // The device label falls back to model when bikeNickname is null or empty.
        holder.setText(
            R.id.tv_device_title,
            item.bikeNickname?.takeIf { it.isNotEmpty() } ?: item.model)
        // This keeps the first 16 characters of createTime, so a non-null value must have at least
        // that many.
        holder.setText(R.id.tv_time, item.createTime?.substring(0, 16))
        holder.setVisible(R.id.tv_more, item.notifyForward.isNullOrEmpty().not())
    }
}
