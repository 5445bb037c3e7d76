package com.mideto.group.core.socket.broadcast

import com.mideto.group.core.socket.BroadcastCallback
import com.mideto.group.core.socket.ParseUtil
import com.mideto.group.core.socket.SocketBroadcast

import org.json.JSONObject

class PasswordChangedBroadcast(callback: BroadcastCallback) : SocketBroadcast(callback) {

    override fun event(): String {
        return "passwordChangedBcst"
    }

    override fun onBroadcast(bcst: JSONObject) {
        callback.onGroupPasswordChanged(ParseUtil.parsePasswordChangedBcst(bcst))
    }
}
