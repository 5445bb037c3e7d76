/*
 * Shares a mini program card to a WeChat chat. It checks that WeChat is installed, builds the mini
 * program object with its page path and version type, downloads the cover image and compresses it
 * into the message thumbnail, then sends the request. The download, decoding and compression all
 * run on the calling thread inside one try block. Any exception, such as a malformed URL or a
 * network failure, is logged and the share is dropped.
 */
package com.dalvero.custom.newversion.utils.common

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.dalvero.custom.BaseApplication
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream
import java.net.URL

object ShareMiniProgramUtils {

    @JvmStatic
    fun shareMiniProgramToFriend(
        title: String,
        description: String,
        path: String,
        imageUrl: String,
        webpageUrl: String,
        miniProgramId: String,
        wechatState: String,
    ) {
        val wxApi = WXAPIFactory.createWXAPI(
            BaseApplication.instance,
            "YOUR_WECHAT_APP_ID",
            true
        )
        // When WeChat is missing, the user only sees a toast, and nothing is built or sent.
        if (!wxApi.isWXAppInstalled) {
            ToastUtils.showShort("请先安装微信")
            return
        }

        try {
            // wechatState "develop" selects type 1 and "trial" selects type 2; any other string,
            // including an unexpected spelling, falls back to 0.
            val miniProgramObj = WXMiniProgramObject().apply {
                this.webpageUrl = webpageUrl
                this.userName = miniProgramId
                this.path = path
                // 0 正式版，1 开发版，2 体验版
                miniprogramType = when (wechatState) {
                    "develop" -> 1
                    "trial" -> 2
                    else -> 0
                }
            }
            val wxMediaMessage= WXMediaMessage(miniProgramObj).apply {
                this.title = title
                this.description = description
            }
            val outputStream = ByteArrayOutputStream()
            val url = URL(imageUrl)
            val connection = url.openConnection()
            connection.connect()
            val inputStream = connection.getInputStream()
            val bitmap = BitmapFactory.decodeStream(inputStream)

            // If the stream cannot be decoded, bitmap is null and the message is still sent, with
            // no thumbData.
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, outputStream)
                val bytesAfterFirstCompression = outputStream.toByteArray()
                // 缩略图超过 128KB 时缩小后重新压缩
                if (bytesAfterFirstCompression.size > 128 * 1024) {
                    // Clearing the buffer drops the first quality-85 bytes, so only the 400×400,
                    // quality-75 result is stored; the fixed 400×400 size stretches images that
                    // are not square.
                    outputStream.reset()
                    val scaledBitmap = Bitmap.createScaledBitmap(bitmap, 400, 400, true)
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 75, outputStream)
                    wxMediaMessage.thumbData = outputStream.toByteArray()
                    scaledBitmap.recycle()
                } else {
                    wxMediaMessage.thumbData = bytesAfterFirstCompression
                }
                // The source bitmap is recycled in both branches, after its compressed bytes have
                // been copied out.
                bitmap.recycle()
            }
            inputStream.close()

            val request = SendMessageToWX.Req().apply {
                // Appending the current time gives each request its own transaction string.
                transaction = "miniProgram" + System.currentTimeMillis()
                message = wxMediaMessage
                scene = SendMessageToWX.Req.WXSceneSession // 分享场景 SendMessageToWX.Req.WXSceneTimeline朋友圈  SendMessageToWX.Req.WXSceneSession
            }
            wxApi.sendReq(request)

        }catch (e: Exception){
            e.printStackTrace()
            Log.e("ShareMiniProgramUtils", "小程序分享异常: ${e.message}")
        }

    }
}
