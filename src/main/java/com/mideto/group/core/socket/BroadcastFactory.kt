/*
 * Builds one listener object per group broadcast event and attaches them all to a Socket.IO
 * socket. Each listener is handed the same BroadcastCallback in the constructor. on(socket) can
 * then be called for a socket, and it registers each listener under the event name it reports
 * itself. There are seven fields, seven init lines and seven registrations. Adding a broadcast
 * type needs one of each.
 */
package com.mideto.group.core.socket

import com.mideto.group.core.socket.broadcast.DestinationChangedBroadcast
import com.mideto.group.core.socket.broadcast.MemberJoinedBroadcast
import com.mideto.group.core.socket.broadcast.MemberLeftBroadcast
import com.mideto.group.core.socket.broadcast.MemberSettingChangedBroadcast
import com.mideto.group.core.socket.broadcast.NameChangedBroadcast
import com.mideto.group.core.socket.broadcast.PasswordChangedBroadcast
import com.mideto.group.core.socket.broadcast.ReportLocationBroadcast

import io.socket.client.Socket

class BroadcastFactory(callback: BroadcastCallback) {

    // 上报位置--广播
    private val reportLocation: ReportLocationBroadcast

    // 房间名称修改--广播
    private val nameChangedBroadcast: NameChangedBroadcast

    // 目的地 --广播
    private val destinationChangedBroadcast: DestinationChangedBroadcast

    // 房间密码变更--广播
    private val passwordChangedBroadcast: PasswordChangedBroadcast

    // 成员设置修改--广播
    private val memberSettingChanged: MemberSettingChangedBroadcast

    // 成员加入广播
    private val memberJoined: MemberJoinedBroadcast

    // 成员离开--广播
    private val memberLeft: MemberLeftBroadcast

    /**
     * Every listener gets the same callback, so all broadcast kinds end up at one
     * BroadcastCallback implementation.
     */
    init {
        reportLocation = ReportLocationBroadcast(callback)
        nameChangedBroadcast = NameChangedBroadcast(callback)
        destinationChangedBroadcast = DestinationChangedBroadcast(callback)
        passwordChangedBroadcast = PasswordChangedBroadcast(callback)
        memberSettingChanged = MemberSettingChangedBroadcast(callback)
        memberJoined = MemberJoinedBroadcast(callback)
        memberLeft = MemberLeftBroadcast(callback)
    }

    /**
     * Does nothing when the socket is null. Nothing here removes listeners, so calling this again
     * on the same socket adds them a second time.
     */
    fun on(socket: Socket?) {
        if (socket == null) return
        socket.on(reportLocation.event(), reportLocation)
        socket.on(nameChangedBroadcast.event(), nameChangedBroadcast)
        socket.on(destinationChangedBroadcast.event(), destinationChangedBroadcast)
        socket.on(passwordChangedBroadcast.event(), passwordChangedBroadcast)
        socket.on(memberSettingChanged.event(), memberSettingChanged)
        socket.on(memberJoined.event(), memberJoined)
        socket.on(memberLeft.event(), memberLeft)
    }
}
