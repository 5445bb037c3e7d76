package com.mideto.group.bean.http

import com.mideto.group.bean.Group
import com.mideto.group.bean.WsConnParams

/**
 * 车组与其 websocket 连接参数
 */
class GroupCreateResponse(val room: Group, val wsConnParams: WsConnParams) {
    override fun toString(): String {
        return "GroupCreateResponse(room=$room, wsConnParams=$wsConnParams)"
    }
}
