package com.mideto.group.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.mideto.group.core.socket.NetworkType

object NetworkUtil {

    @Suppress("DEPRECATION")
    fun getNetworkType(context: Context): NetworkType {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return NetworkType.NULL
        return convertNetworkType(cm.activeNetworkInfo)
    }

    /**
     * 未连接或为 null 时返回 NetworkType.NULL
     */
    @Suppress("DEPRECATION")
    fun convertNetworkType(info: NetworkInfo?): NetworkType {
        if (info == null || !info.isConnected) {
            return NetworkType.NULL
        }
        return when (info.type) {
            ConnectivityManager.TYPE_WIFI -> NetworkType.WIFI
            ConnectivityManager.TYPE_MOBILE -> NetworkType.MOBILE
            ConnectivityManager.TYPE_ETHERNET -> NetworkType.ETHERNET
            else -> NetworkType.OTHER
        }
    }

    /**
     * 服务端下发的地址可能不带协议头，缺省补 http://（socket.io 客户端据此升级为 websocket）
     */
    fun appendWebSocketAddress(address: String): String {
        return if (address.contains("://")) address else "http://$address"
    }
}
