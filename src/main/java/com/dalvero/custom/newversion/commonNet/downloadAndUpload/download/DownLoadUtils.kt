package com.dalvero.custom.newversion.commonNet.downloadAndUpload.download

import android.content.Context
import com.dalvero.custom.newversion.commonNet.baseNet.BaseNetConstant
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 文件下载：带进度回调，结果在 callback 中返回（子线程）
 */
object DownLoadUtils {

    /**
     * 下载文件
     * @return 本次请求，可用于取消
     */
    fun download(
        context: Context,
        url: String,
        downloadListener: DownloadResponseBody.DownloadListener?,
        callback: Callback
    ): Call {
        val client = OkHttpClient.Builder()
            .addInterceptor(DownloadInterceptor(downloadListener))
            .connectTimeout(BaseNetConstant.CONNECT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(BaseNetConstant.READ_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .cache(null)
            .build()
        val request = Request.Builder().url(url).tag(context.packageName).build()
        val call = client.newCall(request)
        call.enqueue(callback)
        return call
    }
}
