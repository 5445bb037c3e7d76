package com.mideto.group.bean.socket.bcst

import android.location.Location

/**
 * 成员上报位置，坐标已换成本端坐标类型
 */
class MemberReportLocationBcst {
    var userId: Long = 0
    var location: Location? = null

    override fun toString(): String = "MemberReportLocationBcst(userId=$userId, location=$location)"
}
