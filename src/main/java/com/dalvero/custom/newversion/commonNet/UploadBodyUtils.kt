/*
 * Builds single-file multipart/form-data bodies for uploads. The file becomes one form part under
 * the given key, named after the file itself, and is wrapped in UploadRequestBody when a listener
 * is passed.
 */
package com.dalvero.custom.newversion.commonNet

import cn.dalvero.lyva.base.net.downloadAndUpload.upload.UploadRequestBody
import java.io.File
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

object UploadBodyUtils {
    fun image2MultipartBody(
        file: File,
        key: String
    ): MultipartBody {
        return singleMultipartBody(
            file = file,
            key = key,
            type = "image/*".toMediaTypeOrNull(),
            listener = null
        )
    }

    fun singleMultipartBody(
        file: File,
        key: String,
        type: MediaType?,
        listener: UploadRequestBody.LoadingListener?
    ): MultipartBody {
        val builder = MultipartBody.Builder()
        var requestBody = file.asRequestBody(type)
        if (listener != null) {
            // The body is wrapped only when a listener is given; image2MultipartBody passes null,
            // so image uploads send the plain file body.
            requestBody = UploadRequestBody(requestBody, listener)
        }
        builder.addFormDataPart(
            key,
            file.name,
            requestBody
        )
        builder.setType(MultipartBody.FORM)
        return builder.build()
    }
}
