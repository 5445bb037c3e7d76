package com.mideto.group.bean.socket

import com.mideto.group.bean.GroupDestination

/**
 * 加入车组 websocket 的应答；dest 为车组当前目的地，没有时为 null
 */
class GroupConnectResponse {
    var dest: GroupDestination? = null

    override fun toString(): String = "GroupConnectResponse(dest=${dest?.toRequestJsonString()})"
}
