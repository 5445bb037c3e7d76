/*
 * Receiver for server broadcasts in a group, with one method per event kind, each taking an
 * already parsed bean. Join and leave share the MemberStatusBcst type, so the method that is
 * called, not the payload, tells them apart.
 */
package com.mideto.group.core.socket

import com.mideto.group.bean.socket.bcst.GroupDestinationChangedBcst
import com.mideto.group.bean.socket.bcst.GroupNameChangedBcst
import com.mideto.group.bean.socket.bcst.GroupPasswordChangedBcst
import com.mideto.group.bean.socket.bcst.MemberReportLocationBcst
import com.mideto.group.bean.socket.bcst.MemberSettingChangedBcst
import com.mideto.group.bean.socket.bcst.MemberStatusBcst

interface BroadcastCallback {

    fun onMemberJoined(bcst: MemberStatusBcst)

    fun onMemberLeft(bcst: MemberStatusBcst)

    fun onMemberReportLocation(bcst: MemberReportLocationBcst)

    fun onGroupNameChanged(bcst: GroupNameChangedBcst)

    fun onGroupDestinationChanged(bcst: GroupDestinationChangedBcst)

    fun onGroupPasswordChanged(bcst: GroupPasswordChangedBcst)

    fun onMemberSettingChanged(bcst: MemberSettingChangedBcst)
}
