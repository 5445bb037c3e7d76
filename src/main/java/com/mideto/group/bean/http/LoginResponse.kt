package com.mideto.group.bean.http

import com.mideto.group.bean.GroupConfig
import com.mideto.group.bean.GroupUser

/**
 * 登录结果：令牌、用户与车组配置
 */
class LoginResponse {
    var token: String = ""

    @JvmField
    var user: GroupUser = GroupUser()

    var config: GroupConfig? = null

    override fun toString(): String {
        return "LoginResponse(token='$token', user=$user, config=$config)"
    }
}
