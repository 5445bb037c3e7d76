package com.mideto.group.bean.http

/**
 * 登录账号
 */
class LoginUser(val username: String, val password: String, val platform: String)
