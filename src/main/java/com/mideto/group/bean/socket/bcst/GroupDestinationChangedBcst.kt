package com.mideto.group.bean.socket.bcst

import com.mideto.group.bean.DestinationChangeType
import com.mideto.group.bean.GroupDestination

/**
 * 车组目的地被设置或删除
 */
class GroupDestinationChangedBcst {
    var roomId: Long = 0
    var userId: Long = 0
    var type: DestinationChangeType? = null
    var dest: GroupDestination? = null

    override fun toString(): String =
        "GroupDestinationChangedBcst(roomId=$roomId, userId=$userId, type=$type, dest=${dest?.toRequestJsonString()})"
}
