package com.mideto.group.bean.http

import com.mideto.group.bean.GroupUser

/**
 * 车组成员列表
 */
class UserListResponse(val list: List<GroupUser>)
