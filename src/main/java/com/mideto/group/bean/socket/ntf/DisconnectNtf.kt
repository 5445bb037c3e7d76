package com.mideto.group.bean.socket.ntf

/**
 * 服务端通知本端断开（如被挤下线），type 为原因
 */
class DisconnectNtf {
    var userId: Long = 0
    var type: String = ""

    override fun toString(): String = "DisconnectNtf(userId=$userId, type='$type')"
}
