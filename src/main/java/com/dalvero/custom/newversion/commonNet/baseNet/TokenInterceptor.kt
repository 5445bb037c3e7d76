package com.dalvero.custom.newversion.commonNet.baseNet

import com.dalvero.custom.newversion.dataStore.UserDataStore
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 说明: 给每个请求带上登录后的 token 和会话 cookie，并保存服务器返回的 cookie
 */
class TokenInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        val token = UserDataStore.token
        if (!token.isNullOrEmpty()) {
            builder.header(HEADER_TOKEN, token)
        }
        val cookie = UserDataStore.cookie
        if (!cookie.isNullOrEmpty()) {
            builder.header(HEADER_COOKIE, cookie)
        }
        val response = chain.proceed(builder.build())
        // The session cookie the server sets is kept until logout clears it.
        val setCookies = response.headers(HEADER_SET_COOKIE)
        if (setCookies.isNotEmpty()) {
            UserDataStore.cookie = setCookies.joinToString("; ") { it.substringBefore(';') }
        }
        return response
    }

    companion object {
        const val HEADER_TOKEN = "token"
        const val HEADER_COOKIE = "Cookie"
        const val HEADER_SET_COOKIE = "Set-Cookie"
    }
}
