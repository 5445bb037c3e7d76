package com.mideto.group.bean.http

import com.mideto.group.bean.Group
import com.mideto.group.bean.WsConnParams

/**
 * 进入车组前的准备信息：车组与 websocket 连接参数
 */
class GroupIntoResponse(val room: Group, val wsConnParams: WsConnParams)
