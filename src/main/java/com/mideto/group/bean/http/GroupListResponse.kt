package com.mideto.group.bean.http

import com.mideto.group.bean.Group

/**
 * 自身所属车组列表
 */
class GroupListResponse(val list: List<Group>)
