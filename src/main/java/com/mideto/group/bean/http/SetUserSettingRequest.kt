package com.mideto.group.bean.http

/**
 * 修改个人设置；roomId 为 0 时由 SDK 填入当前连接的车组
 */
class SetUserSettingRequest(var nickName: String, var avatar: String) {
    var roomId: Long = 0
}
