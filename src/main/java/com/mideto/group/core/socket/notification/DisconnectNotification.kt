package com.mideto.group.core.socket.notification

import com.mideto.group.core.socket.NotificationCallback
import com.mideto.group.core.socket.ParseUtil
import com.mideto.group.core.socket.SocketNotification

import org.json.JSONObject

class DisconnectNotification(callback: NotificationCallback) : SocketNotification(callback) {

    override fun event(): String {
        return "disconnectNtf"
    }

    override fun onNotify(ntf: JSONObject) {
        callback.onDisconnect(ParseUtil.parseDisconnectNtf(ntf))
    }
}
