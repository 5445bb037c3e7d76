package com.mideto.group.bean.http

import com.mideto.group.bean.WsConnParams

/**
 * 车组 websocket 连接参数
 */
class GroupWsInfoResponse(val wsConnParams: WsConnParams)
