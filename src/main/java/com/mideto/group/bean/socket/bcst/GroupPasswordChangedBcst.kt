package com.mideto.group.bean.socket.bcst

import com.mideto.group.bean.JoinType

/**
 * 车组入队方式或密码被修改
 */
class GroupPasswordChangedBcst {
    var roomId: Long = 0
    var joinType: JoinType? = null
    var joinPasswd: String = ""

    override fun toString(): String = "GroupPasswordChangedBcst(roomId=$roomId, joinType=$joinType)"
}
