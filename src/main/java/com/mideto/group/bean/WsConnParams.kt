package com.mideto.group.bean

/**
 * ws连接参数
 * @param wsServers 服务地址
 * @param token 秘钥
 */
data class WsConnParams(var wsServers:List<String>, val token:String)
