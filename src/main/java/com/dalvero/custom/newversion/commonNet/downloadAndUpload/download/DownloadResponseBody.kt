package com.dalvero.custom.newversion.commonNet.downloadAndUpload.download

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

/**
 * 带下载进度的响应体
 *
 * @param responseBody 原响应体
 * @param downloadListener 进度回调
 * @param startPoint 断点续传的起点（已下载的字节数），进度按 起点+本次已读 / 起点+本次长度 计算
 */
class DownloadResponseBody @JvmOverloads constructor(
    private val responseBody: ResponseBody?,
    private val downloadListener: DownloadListener?,
    private val startPoint: Long = 0
) : ResponseBody() {

    interface DownloadListener {
        /** 开始下载，length 为本次要下载的长度 */
        fun onStartDownload(length: Long)

        /** 下载进度 */
        fun onProgress(currentBytes: Long, totalBytes: Long, done: Boolean)
    }

    private var bufferedSource: BufferedSource? = null

    override fun contentType(): MediaType? = responseBody?.contentType()

    override fun contentLength(): Long = responseBody?.contentLength() ?: 0

    override fun source(): BufferedSource {
        val body = responseBody ?: throw IllegalStateException("response has no body")
        downloadListener?.onStartDownload(body.contentLength())
        return bufferedSource ?: source(body.source()).buffer().also { bufferedSource = it }
    }

    private fun source(source: Source): Source {
        return object : ForwardingSource(source) {
            var totalBytesRead = 0L
            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                totalBytesRead += if (bytesRead != -1L) bytesRead else 0
                downloadListener?.onProgress(
                    startPoint + totalBytesRead,
                    startPoint + contentLength(),
                    bytesRead == -1L
                )
                return bytesRead
            }
        }
    }
}
