/*
 * Same listener pattern as the broadcasts, for server notifications. Only a first argument that is
 * a JSONObject is logged under event() and passed to onNotify. Any other call is dropped without
 * notice.
 */
package com.mideto.group.core.socket

import com.mideto.group.core.LogUtil

import io.socket.emitter.Emitter

import org.json.JSONObject

abstract class SocketNotification(val callback: NotificationCallback) : Emitter.Listener {

    abstract fun event(): String

    abstract fun onNotify(ntf: JSONObject)

    override fun call(vararg args: Any?) {
        if (args.isNotEmpty()) {
            val any = args[0]
            if (any is JSONObject) {
                LogUtil.d(event(), any.toString(2))
                onNotify(any)
            }
        }
    }
}
