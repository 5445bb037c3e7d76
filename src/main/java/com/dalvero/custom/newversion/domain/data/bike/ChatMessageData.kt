/*
 * Wraps one chat line so a multi-type list adapter can choose its row layout.
 */
package com.dalvero.custom.newversion.domain.data.bike

import com.chad.library.adapter.old.entity.MultiItemEntity

/**
 * 对话
 */
data class ChatMessageData(
    val content: String?,//内容
    val isUser: Boolean?,//是否是用户还是客服true为用户  false为客服
) : MultiItemEntity {
    override fun getItemType(): Int {
        // A null isUser falls through to customer service, type 1.
        return if (isUser == true) {
            0//用户
        } else {
            1//客服
        }
    }
}
