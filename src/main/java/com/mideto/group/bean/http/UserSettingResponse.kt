package com.mideto.group.bean.http

/**
 * 操作结果，服务端只回成功码，不带内容
 */
class UserSettingResponse
