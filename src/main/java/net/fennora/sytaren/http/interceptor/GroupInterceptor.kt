package net.fennora.sytaren.http.interceptor

import android.util.Base64
import net.fennora.sytaren.http.EncodeType
import net.fennora.sytaren.utils.MidetoSignature
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer

/**
 * For requests to the group (team ride) server at baseUrl: adds the project, token and user
 * headers and encodes the body as encodeType says (AES with aesKey, or Base64). Requests to other
 * hosts pass unchanged.
 */
class GroupInterceptor : Interceptor {

    var encodeType: EncodeType = EncodeType.NONE
    var aesKey: String = ""
    var baseUrl: String = ""
    var project: String = ""
    var token: String = ""
    var userId: String = ""

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val host = baseUrl.toHttpHost()
        if (host.isEmpty() || request.url.host != host) {
            return chain.proceed(request)
        }
        val builder = request.newBuilder()
                .header("X-BIZ", "android")
                .header("X-PROJECT", project)
                .header("X-TOKEN", token)
                .header("X-USERID", userId)
        val body = request.body
        if (body != null && encodeType != EncodeType.NONE) {
            val buffer = Buffer()
            body.writeTo(buffer)
            val content = buffer.readUtf8()
            val encoded = when (encodeType) {
                EncodeType.AES -> MidetoSignature.aesEncrypt(aesKey, content)
                else -> Base64.encodeToString(content.toByteArray(), Base64.NO_WRAP)
            }
            builder.method(request.method, encoded.toRequestBody("text/plain; charset=utf-8".toMediaTypeOrNull()))
        }
        return chain.proceed(builder.build())
    }

    private fun String.toHttpHost(): String =
            substringAfter("://", this).substringBefore("/").substringBefore(":")
}
