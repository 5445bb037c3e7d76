package com.mideto.group.bean.http

import com.mideto.group.bean.Group

/**
 * 车组信息
 */
class GroupInfoResponse(val room: Group)
