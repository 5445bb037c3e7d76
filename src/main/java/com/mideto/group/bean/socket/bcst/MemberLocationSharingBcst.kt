package com.mideto.group.bean.socket.bcst

import com.mideto.group.bean.GroupUser

/**
 * 成员开关位置共享
 */
class MemberLocationSharingBcst {
    var groupUser: GroupUser = GroupUser()
    var locationSharing: Long = 0

    override fun toString(): String = "MemberLocationSharingBcst(groupUser=$groupUser, locationSharing=$locationSharing)"
}
