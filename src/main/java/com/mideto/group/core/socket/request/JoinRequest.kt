/*
 * Builds a join message carrying the token and turns the reply into a GroupConnectResponse whose
 * destination is parsed from the reply's "dest" field when present.
 */
package com.mideto.group.core.socket.request

import android.app.Application

import com.mideto.group.bean.GroupDestination
import com.mideto.group.bean.socket.GroupConnectResponse
import com.mideto.group.core.LogUtil
import com.mideto.group.core.socket.RespCallback
import com.mideto.group.core.socket.SocketRequest

import org.json.JSONObject

class JoinRequest(application: Application, callback: RespCallback<GroupConnectResponse>) : SocketRequest<GroupConnectResponse>(application, callback) {


    /**
     * Put into the request as-is, so an unset token goes out as the empty default.
     */
    var token: String = ""

    override fun requestEvent(): String {
        return "join"
    }

    override fun responseEvent(): String {
        return "joinResp"
    }


    override fun getRequestJson(): JSONObject {
        return JSONObject().also {
            try {
                it.put("token", token)
            } catch (e: Exception) {
                LogUtil.stack(requestEvent(), e)
            }
        }
    }

    override fun onResponse(json: JSONObject) {
        val resp = GroupConnectResponse()
        try {
            // optString gives an empty string when "dest" is absent, so a missing destination is
            // skipped instead of being parsed.
            val strDest = json.optString("dest")
            if (strDest.isNotEmpty()) {
                resp.dest = GroupDestination.convertInstance(JSONObject(strDest))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs even when parsing failed, so the callback always receives a response, possibly
        // without a destination.
        callback.onResponse(resp)
    }


}
