package com.mideto.group.bean.http

import com.mideto.group.bean.Group
import com.mideto.group.bean.WsConnParams

/**
 * 车组与其 websocket 连接参数
 */
class GroupJoinResponse(val room: Group, val wsConnParams: WsConnParams) {
    override fun toString(): String {
        return "GroupJoinResponse(room=$room, wsConnParams=$wsConnParams)"
    }
}
