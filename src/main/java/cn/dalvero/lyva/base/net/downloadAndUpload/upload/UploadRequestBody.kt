package cn.dalvero.lyva.base.net.downloadAndUpload.upload

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer

/**
 * 带上传进度的请求体：包装原请求体，写出时回调已写字节数
 */
class UploadRequestBody(
    private val requestBody: RequestBody,
    private val loadingListener: LoadingListener?
) : RequestBody() {

    interface LoadingListener {
        /**
         * @param current 已上传字节数
         * @param total 总字节数（未知时为 -1）
         */
        fun onProgress(current: Long, total: Long)
    }

    override fun contentType(): MediaType? = requestBody.contentType()

    override fun contentLength(): Long = requestBody.contentLength()

    override fun writeTo(sink: BufferedSink) {
        val total = contentLength()
        val countingSink = object : ForwardingSink(sink as Sink) {
            var written = 0L
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                written += byteCount
                loadingListener?.onProgress(written, total)
            }
        }
        val bufferedSink = countingSink.buffer()
        requestBody.writeTo(bufferedSink)
        bufferedSink.flush()
    }
}
