/*
 * Creates the socket requests for joining, reporting location and fetching online members, and
 * routes their replies. Join replies go straight to the WebSocket's join callback. The other two
 * go through a one-shot callback slot that a caller sets, and the first reply or failure empties
 * it. A reply that arrives while the slot is empty is dropped.
 */
package com.mideto.group.core.socket

import android.app.Application

import com.mideto.group.bean.ErrorResponse
import com.mideto.group.bean.socket.OnlineMembersResponse
import com.mideto.group.bean.socket.ReportLocationResponse
import com.mideto.group.callback.ResponseCallback
import com.mideto.group.core.socket.request.JoinRequest
import com.mideto.group.core.socket.request.OnlineMembersRequest
import com.mideto.group.core.socket.request.ReportLocationRequest

class RequestFactory(application: Application, webSocket: WebSocket) {

    // 加入房间--请求
    var join: JoinRequest

    // 上报位置--请求
    val reportLocation: ReportLocationRequest

    // 获取房间所有成员--请求
    val onlineMembers: OnlineMembersRequest

    /**
     * Holds one pending callback per request type. Setting a new one before the reply comes
     * replaces the old one, which then never hears back.
     */
    var mReportLocationCallback: ResponseCallback<ReportLocationResponse>? = null
    var mOnlineMembersCallback: ResponseCallback<OnlineMembersResponse>? = null

    init {
        // join is a var, so it can be replaced after construction. Its replies go to the
        // mJoinRespCallback reference read from the WebSocket at this point.
        join = JoinRequest(application, webSocket.mJoinRespCallback)
        reportLocation = ReportLocationRequest(application, object : RespCallback<ReportLocationResponse> {
            override fun onResponse(response: ReportLocationResponse) {
                // Take and clear the slot before forwarding, so a callback set while this one
                // runs is kept for the next request.
                val callback = mReportLocationCallback
                mReportLocationCallback = null
                callback?._onResponse(response)
            }

            override fun onFailure(error: ErrorResponse) {
                val callback = mReportLocationCallback
                mReportLocationCallback = null
                callback?._onFailure(error)
            }
        })
        onlineMembers = OnlineMembersRequest(application, object : RespCallback<OnlineMembersResponse> {
            override fun onResponse(response: OnlineMembersResponse) {
                mOnlineMembersCallback?._onResponse(response)
                mOnlineMembersCallback = null
            }

            override fun onFailure(error: ErrorResponse) {
                mOnlineMembersCallback?._onFailure(error)
                mOnlineMembersCallback = null
            }

        })
    }
}
