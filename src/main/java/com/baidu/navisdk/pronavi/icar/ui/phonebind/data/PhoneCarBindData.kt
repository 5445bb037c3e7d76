/*
 * Immutable value that carries one phone–car binding update: the route result type, the refresh
 * type, the bind state and the current end node name.
 */
package com.baidu.navisdk.pronavi.icar.ui.phonebind.data

class PhoneCarBindData(
    val routeResultType: Int,     // 算路结果类型
    val refreshType: Int,         // 刷新类型
    val bindState: Int,
    val curEndNodeName: String
) {

    override fun toString(): String {
        return "RGPhoneCarBindData(routeResultType=$routeResultType, refreshType=$refreshType," +
                " curEndNodeName='$curEndNodeName')"
    }
}
