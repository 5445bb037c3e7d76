package com.mideto.group.bean.socket

import com.mideto.group.bean.GroupUser

/**
 * 车组在线成员
 */
class OnlineMembersResponse {
    var onlineList: List<GroupUser>? = null

    override fun toString(): String = "OnlineMembersResponse(onlineList=$onlineList)"
}
