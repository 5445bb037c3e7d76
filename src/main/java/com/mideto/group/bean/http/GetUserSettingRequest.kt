package com.mideto.group.bean.http

class GetUserSettingRequest(val userId: Long)
