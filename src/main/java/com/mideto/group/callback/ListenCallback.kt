/*
 * Receives group socket events, each through an internal underscore method that passes it
 * unchanged to the matching abstract handler the app implements. The split gives module code one
 * fixed entry point per event, while subclasses in the same module, such as a UI-thread variant,
 * can override that entry point to change where or when the public handler runs. Because the entry
 * points are internal, subclasses outside the module can only implement the abstract handlers.
 * Group disconnects carry a nullable reason string; the other eight events carry a broadcast or
 * notification bean.
 */
package com.mideto.group.callback

import com.mideto.group.bean.socket.bcst.GroupDestinationChangedBcst
import com.mideto.group.bean.socket.bcst.GroupNameChangedBcst
import com.mideto.group.bean.socket.bcst.GroupPasswordChangedBcst
import com.mideto.group.bean.socket.bcst.MemberReportLocationBcst
import com.mideto.group.bean.socket.bcst.MemberSettingChangedBcst
import com.mideto.group.bean.socket.bcst.MemberStatusBcst
import com.mideto.group.bean.socket.ntf.DisconnectNtf

abstract class ListenCallback {

    /**
     * A null reason is passed through as is; nothing here checks or replaces it.
     */
    internal open fun _onGroupDisconnect(reason: String?) {
        onGroupDisconnect(reason)
    }

    abstract fun onGroupDisconnect(reason: String?)

    /**
     * Joins and leaves share MemberStatusBcst, so the handler called, not the payload type, tells
     * them apart.
     */
    internal open fun _onMemberJoinedBcst(memberJoined: MemberStatusBcst) {
        onMemberJoinedBcst(memberJoined)
    }

    abstract fun onMemberJoinedBcst(memberJoined: MemberStatusBcst)

    internal open fun _onMemberLeftBcst(memberLeft: MemberStatusBcst) {
        onMemberLeftBcst(memberLeft)
    }

    abstract fun onMemberLeftBcst(memberLeft: MemberStatusBcst)

    internal open fun _onMemberReportLocationBcst(memberReportLocation: MemberReportLocationBcst) {
        onMemberReportLocationBcst(memberReportLocation)
    }

    abstract fun onMemberReportLocationBcst(memberReportLocation: MemberReportLocationBcst)

    internal open fun _onMemberSettingChangedBcst(memberSettingChanged: MemberSettingChangedBcst) {
        onMemberSettingChangedBcst(memberSettingChanged)
    }

    abstract fun onMemberSettingChangedBcst(memberSettingChanged: MemberSettingChangedBcst)

    internal open fun _onGroupNameChangedBcst(groupNameChanged: GroupNameChangedBcst) {
        onGroupNameChangedBcst(groupNameChanged)
    }

    abstract fun onGroupNameChangedBcst(groupNameChanged: GroupNameChangedBcst)

    internal open fun _onGroupDestinationChangedBcst(groupDestinationChanged: GroupDestinationChangedBcst) {
        onGroupDestinationChangedBcst(groupDestinationChanged)
    }

    abstract fun onGroupDestinationChangedBcst(groupDestinationChanged: GroupDestinationChangedBcst)

    internal open fun _onGroupPasswordChangedBcst(groupPasswordChangedBcst: GroupPasswordChangedBcst) {
        onGroupPasswordChangedBcst(groupPasswordChangedBcst)
    }

    abstract fun onGroupPasswordChangedBcst(groupPasswordChangedBcst: GroupPasswordChangedBcst)

    /**
     * Separate from _onGroupDisconnect: this event carries a DisconnectNtf bean rather than a bare
     * reason string.
     */
    internal open fun _onDisconnectNtf(disconnectNtf: DisconnectNtf) {
        onDisconnectNtf(disconnectNtf)
    }

    abstract fun onDisconnectNtf(disconnectNtf: DisconnectNtf)
}
