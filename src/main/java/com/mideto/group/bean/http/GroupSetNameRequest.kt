package com.mideto.group.bean.http

class GroupSetNameRequest(val name: String)
