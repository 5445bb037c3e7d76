package com.mideto.group.bean.http

/**
 * 创建车组请求：车组号和名称由服务端分配
 */
class GroupCreateRequest
