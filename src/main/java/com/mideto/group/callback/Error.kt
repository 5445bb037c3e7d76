package com.mideto.group.callback

import android.content.Context
import java.util.Locale

/**
 * SDK 本地定义的错误码说明；未收录的错误码返回 null，由调用方改用服务端的 message
 */
object Error {

    private val ZH = mapOf(
        -1 to "请求失败",
        -20002 to "车组连接已断开",
        -20003 to "网络请求失败，请检查网络",
        1014 to "请先登录",
        1015 to "登录已失效，请重新登录"
    )

    private val EN = mapOf(
        -1 to "Request failed",
        -20002 to "Group connection lost",
        -20003 to "Network request failed, please check the network",
        1014 to "Please log in first",
        1015 to "Login expired, please log in again"
    )

    /**
     * 按系统语言取错误说明：中文环境用中文，其它用英文
     */
    @JvmStatic
    fun getMessage(context: Context?, code: Int): String? {
        val locale: Locale? = context?.resources?.configuration?.locales?.get(0)
        val table = if (locale == null || locale.language == Locale.CHINESE.language) ZH else EN
        return table[code]
    }
}
