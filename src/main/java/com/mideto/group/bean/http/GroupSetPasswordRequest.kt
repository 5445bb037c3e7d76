package com.mideto.group.bean.http

import com.mideto.group.bean.JoinType

/**
 * 设置入队方式与密码
 */
class GroupSetPasswordRequest(val joinType: JoinType, val joinPasswd: String)
