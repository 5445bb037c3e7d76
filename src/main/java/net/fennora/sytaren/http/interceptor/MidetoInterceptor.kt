package net.fennora.sytaren.http.interceptor

import net.fennora.sytaren.utils.MD5Utils
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Signs requests for the SDK servers with the app's HTTP password: X-DEVICE carries the phone's
 * imei and X-SIGN the upper-case MD5 of imei, password, path and time in seconds, then "," and
 * that time. Requests already carrying X-SIGN are left as they are.
 */
class MidetoInterceptor(private val password: String?) : Interceptor {

    var imei: String = ""

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header("X-SIGN") != null) {
            return chain.proceed(request)
        }
        val time = System.currentTimeMillis() / 1000
        val sign = MD5Utils.Md5(imei + (password ?: "") + request.url.encodedPath + time).uppercase() + "," + time
        return chain.proceed(request.newBuilder()
                .header("X-DEVICE", imei)
                .header("X-SIGN", sign)
                .build())
    }
}
