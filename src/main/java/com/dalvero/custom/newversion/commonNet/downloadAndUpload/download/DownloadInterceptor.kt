/*
 * Wraps every response body passing through this OkHttp interceptor in a DownloadResponseBody
 * bound to the listener, and adds startPoint only when one has been set.
 */
package com.dalvero.custom.newversion.commonNet.downloadAndUpload.download

import okhttp3.Interceptor
import okhttp3.Response

class DownloadInterceptor(
    var downloadListener: DownloadResponseBody.DownloadListener?
) : Interceptor {
    /**
     * Stays at -1 until a caller sets an offset. While it is -1, the constructor without a start
     * point is used.
     */
    var startPoint: Long = -1
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        return if (startPoint == -1L) {
            response.newBuilder().body(DownloadResponseBody(response.body, downloadListener))
                .build()
        } else {
            response.newBuilder().body(
                DownloadResponseBody(
                    response.body,
                    downloadListener,
                    startPoint
                )
            ).build()
        }
    }
}
