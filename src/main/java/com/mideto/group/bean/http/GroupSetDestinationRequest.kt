package com.mideto.group.bean.http

/**
 * @param dest 目的地 JSON 字符串，空串表示删除目的地
 */
class GroupSetDestinationRequest(val dest: String)
