package com.mideto.group.bean.http

/**
 * 登录请求；appProject 发送前由 SDK 用 GroupOption.project 覆盖
 */
class LoginRequest(val user: LoginUser, var appProject: String)
