/*
 * Base for one request and reply over a socket.io connection: a subclass supplies the event names,
 * payload and reply handling. emit() registers this object as the reply listener before sending.
 * call() detaches it on the reply, sends a nonzero "code" to callback.onFailure, and passes code 0
 * payloads to onResponse.
 */
package com.mideto.group.core.socket

import android.app.Application
import com.mideto.group.bean.ErrorResponse
import com.mideto.group.callback.Error
import com.mideto.group.core.LogUtil
import io.socket.client.Socket
import io.socket.emitter.Emitter
import net.fennora.sytaren.utils.L
import org.json.JSONObject

abstract class SocketRequest<T>(
    private val application: Application,
    val callback: RespCallback<T>
) : Emitter.Listener {
    private var socket: Socket? = null

    abstract fun requestEvent(): String
    abstract fun responseEvent(): String
    abstract fun onResponse(json: JSONObject)

    open fun getRequestJson(): JSONObject {
        return JSONObject()
    }

    fun emit(socket: Socket?) {
        if (socket == null || !socket.connected()) {
            return
        }

        this.socket = socket
        // Removing before adding keeps this object registered at most once if emit runs again
        // before a reply. An empty response event means no reply is awaited.
        if (responseEvent().isNotEmpty()) {
            socket.off(responseEvent(), this)
            socket.on(responseEvent(), this)
        }

        val requestJson = getRequestJson()
        L.d("SocketRequest", "requestJson:$requestJson")
        LogUtil.d(requestEvent(), requestJson.toString(2))
        socket.emit(requestEvent(), requestJson)
    }

    override fun call(vararg args: Any?) {
        socket?.apply {
            off(responseEvent(), this@SocketRequest)
        }
        socket = null

        if (args.isEmpty()) return
        (args[0] as? JSONObject)?.let {
            LogUtil.d(responseEvent(), it.toString(2))
            // A missing code reads as -1 and fails; the text from Error takes precedence over the
            // server's message.
            val code = it.optInt("code", -1)
            var message = Error.getMessage(application, code)
            if (message == null) {
                message = it.optString("message")
            }

            if (code != 0) {
                callback.onFailure(
                    ErrorResponse(
                        code,
                        message
                    )
                )
                return
            }
            onResponse(it)
        }
    }
}
