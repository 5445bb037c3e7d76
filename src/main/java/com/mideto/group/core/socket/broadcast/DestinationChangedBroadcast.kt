package com.mideto.group.core.socket.broadcast

import com.mideto.group.core.socket.BroadcastCallback
import com.mideto.group.core.socket.ParseUtil
import com.mideto.group.core.socket.SocketBroadcast

import org.json.JSONObject

class DestinationChangedBroadcast(callback: BroadcastCallback) : SocketBroadcast(callback) {

    override fun event(): String {
        return "destinationChangedBcst"
    }

    override fun onBroadcast(bcst: JSONObject) {
        callback.onGroupDestinationChanged(ParseUtil.parseDestinationChangedBcst(bcst))
    }
}
