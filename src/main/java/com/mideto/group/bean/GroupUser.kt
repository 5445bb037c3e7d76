package com.mideto.group.bean

import android.location.Location

/**
 * 车队成员
 */
class GroupUser {
    var userId: Long = 0
    var nickName: String = ""
    var avatar: String = ""

    // 最近一次上报的位置，只来自 websocket，不保存
    @Transient
    var location: Location? = null

    override fun toString(): String {
        return "GroupUser(userId=$userId, nickName='$nickName', avatar='$avatar', location=$location)"
    }
}
