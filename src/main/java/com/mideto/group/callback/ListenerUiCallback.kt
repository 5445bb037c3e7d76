/*
 * Sends every ListenCallback event through UiHandler.runOnUiThread. Each overridden entry point
 * wraps the call to the public handler in a lambda and hands it to UiHandler instead of calling it
 * directly. Subclasses still implement only the abstract handlers. The lambda holds a reference to
 * the event object, so if UiHandler defers the call, any later change to that object is visible to
 * the handler.
 */
package com.mideto.group.callback

import com.mideto.group.bean.socket.bcst.GroupDestinationChangedBcst
import com.mideto.group.bean.socket.bcst.GroupNameChangedBcst
import com.mideto.group.bean.socket.bcst.GroupPasswordChangedBcst
import com.mideto.group.bean.socket.bcst.MemberReportLocationBcst
import com.mideto.group.bean.socket.bcst.MemberSettingChangedBcst
import com.mideto.group.bean.socket.bcst.MemberStatusBcst
import com.mideto.group.bean.socket.ntf.DisconnectNtf
import com.mideto.group.core.UiHandler

abstract class ListenerUiCallback : ListenCallback() {

    /**
     * All nine events get the same wrapping. A new event added to ListenCallback needs a matching
     * override here, or its handler runs directly on the calling thread.
     */
    override fun _onGroupDisconnect(reason: String?) {
        UiHandler.runOnUiThread { onGroupDisconnect(reason) }
    }

    override fun _onMemberJoinedBcst(memberJoined: MemberStatusBcst) {
        UiHandler.runOnUiThread { onMemberJoinedBcst(memberJoined) }
    }

    override fun _onMemberLeftBcst(memberLeft: MemberStatusBcst) {
        UiHandler.runOnUiThread { onMemberLeftBcst(memberLeft) }
    }

    override fun _onMemberReportLocationBcst(memberReportLocation: MemberReportLocationBcst) {
        UiHandler.runOnUiThread { onMemberReportLocationBcst(memberReportLocation) }
    }

    override fun _onMemberSettingChangedBcst(memberSettingChanged: MemberSettingChangedBcst) {
        UiHandler.runOnUiThread { onMemberSettingChangedBcst(memberSettingChanged) }
    }

    override fun _onGroupNameChangedBcst(groupNameChanged: GroupNameChangedBcst) {
        UiHandler.runOnUiThread { onGroupNameChangedBcst(groupNameChanged) }
    }

    override fun _onGroupDestinationChangedBcst(groupDestinationChanged: GroupDestinationChangedBcst) {
        UiHandler.runOnUiThread { onGroupDestinationChangedBcst(groupDestinationChanged) }
    }

    override fun _onGroupPasswordChangedBcst(groupPasswordChangedBcst: GroupPasswordChangedBcst) {
        UiHandler.runOnUiThread { onGroupPasswordChangedBcst(groupPasswordChangedBcst) }
    }

    override fun _onDisconnectNtf(disconnectNtf: DisconnectNtf) {
        UiHandler.runOnUiThread { onDisconnectNtf(disconnectNtf) }
    }
}
