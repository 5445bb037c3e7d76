package com.mideto.group.bean.socket.bcst

import com.mideto.group.bean.GroupUser

/**
 * 成员加入/离开车组
 */
class MemberStatusBcst {
    var groupUser: GroupUser = GroupUser()
    var roomId: Long = 0

    override fun toString(): String = "MemberStatusBcst(groupUser=$groupUser, roomId=$roomId)"
}
