/*
 * Base for Socket.IO listeners of group broadcasts. call() takes the first event argument, logs it
 * indented under the event name and hands it to onBroadcast. An argument that is absent or not a
 * JSONObject is ignored.
 */
package com.mideto.group.core.socket

import com.mideto.group.core.LogUtil

import io.socket.emitter.Emitter

import org.json.JSONObject

abstract class SocketBroadcast(val callback: BroadcastCallback) : Emitter.Listener {

    abstract fun event(): String

    abstract fun onBroadcast(bcst: JSONObject)

    override fun call(vararg args: Any?) {
        if (args.isNotEmpty()) {
            val any = args[0]
            if (any is JSONObject) {
                LogUtil.d(event(), any.toString(2))
                onBroadcast(any)
            }
        }
    }
}
