package com.mideto.group.core.socket

import com.mideto.group.core.socket.notification.DisconnectNotification

import io.socket.client.Socket

/**
 * 服务端通知的监听器，与 BroadcastFactory 一样在 join 成功后挂到 socket 上
 */
class NotificationFactory(callback: NotificationCallback) {

    // 断开连接--通知
    private val disconnect: DisconnectNotification = DisconnectNotification(callback)

    fun on(socket: Socket?) {
        if (socket == null) return
        socket.on(disconnect.event(), disconnect)
    }
}
