package com.mideto.group.bean.socket.bcst

/**
 * 车组名称被修改
 */
class GroupNameChangedBcst {
    var roomId: Long = 0
    var userId: Long = 0
    var name: String = ""

    override fun toString(): String = "GroupNameChangedBcst(roomId=$roomId, userId=$userId, name='$name')"
}
