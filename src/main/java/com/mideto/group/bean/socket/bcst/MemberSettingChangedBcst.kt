package com.mideto.group.bean.socket.bcst

/**
 * 成员修改了昵称或头像
 */
class MemberSettingChangedBcst {
    var userId: Long = 0
    var nickName: String = ""
    var avatar: String = ""

    override fun toString(): String = "MemberSettingChangedBcst(userId=$userId, nickName='$nickName', avatar='$avatar')"
}
