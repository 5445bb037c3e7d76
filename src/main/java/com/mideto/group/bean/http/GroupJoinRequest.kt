package com.mideto.group.bean.http

/**
 * 加入车组请求；无密码的车组传空串
 */
class GroupJoinRequest(val joinPasswd: String)
