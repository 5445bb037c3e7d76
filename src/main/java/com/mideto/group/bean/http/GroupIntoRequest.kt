package com.mideto.group.bean.http

/**
 * 进入车组前的请求，带入队密码
 */
class GroupIntoRequest(val joinPasswd: String)
