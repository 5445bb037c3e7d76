/*
 * Renders a chat list of ChatMessageData in which each message's itemType chooses the side. Type 0
 * inflates the left layout and fills tv_content_left, and type 1 inflates the right layout and
 * fills tv_content_right. The callback in init must return the same keys that are passed to
 * addItemType, because those keys link a message to its layout and binder.
 */
package com.dalvero.custom.newversion.adapter.common

import android.content.Context
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseMultiItemAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.dalvero.custom.newversion.domain.data.bike.ChatMessageData

import net.sytaren.engine.map.R

class YuanDialogueAdapter : BaseMultiItemAdapter<ChatMessageData>() {

    init {
        // The view type is read from the list entry at that position, so the side follows the data
        // of each message.
        onItemViewType { position, list ->
            list[position].itemType
        }
        // 左侧消息
        addItemType(0, object : OnMultiItem<ChatMessageData, QuickViewHolder>() {
            override fun onCreate(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): QuickViewHolder {
                return QuickViewHolder(R.layout.layout_item_yuan_left, parent)
            }

            override fun onBind(
                holder: QuickViewHolder,
                position: Int,
                item: ChatMessageData?
            ) {
                // A null item leaves the left bubble as it was.
                item ?: return
                holder.setText(R.id.tv_content_left, item.content)
            }
        })
        // 右侧消息
        addItemType(1, object : OnMultiItem<ChatMessageData, QuickViewHolder>() {
            override fun onCreate(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): QuickViewHolder {
                return QuickViewHolder(R.layout.layout_item_yuan_right, parent)
            }

            override fun onBind(
                holder: QuickViewHolder,
                position: Int,
                item: ChatMessageData?
            ) {
                // A null item leaves the right bubble as it was.
                item ?: return
                holder.setText(R.id.tv_content_right, item.content)
            }
        })
    }
}
