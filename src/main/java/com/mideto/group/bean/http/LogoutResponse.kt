package com.mideto.group.bean.http

/**
 * 退出登录结果，服务端不带内容
 */
class LogoutResponse
