package com.mideto.group.core.socket

/**
 * 当前网络类型；NULL 表示没有可用网络
 */
enum class NetworkType {
    NULL,
    WIFI,
    MOBILE,
    ETHERNET,
    OTHER
}
