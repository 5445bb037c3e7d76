package com.dalvero.custom.newversion.sdk

import android.app.Activity
import android.content.Context
import androidx.annotation.DrawableRes
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

/**
 * 友盟网页分享：先用 initUMWeb 设置链接，再链式设置标题、缩略图、描述，最后 shareWeb 分享到指定平台
 */
class UMWebShareSdkManager private constructor() {

    private var umWeb: UMWeb? = null

    /**
     * 设置要分享的链接（重新开始一次分享内容）
     */
    fun initUMWeb(url: String?): UMWebShareSdkManager {
        umWeb = UMWeb(url ?: "")
        return this
    }

    fun setUMWebTitle(title: String?): UMWebShareSdkManager {
        umWeb?.setTitle(title ?: "")
        return this
    }

    /**
     * 缩略图
     */
    fun setUMWebUMImage(context: Context, @DrawableRes imageRes: Int): UMWebShareSdkManager {
        val thumb = UMImage(context, imageRes)
        thumb.compressStyle = UMImage.CompressStyle.SCALE
        umWeb?.setThumb(thumb)
        return this
    }

    fun setUMWebDescription(description: String?): UMWebShareSdkManager {
        umWeb?.setDescription(description ?: "")
        return this
    }

    /**
     * 分享到指定平台；没有设置链接时不分享
     */
    fun shareWeb(activity: Activity, shareMedia: SHARE_MEDIA, listener: UMShareListener?) {
        val web = umWeb ?: return
        ShareAction(activity).setPlatform(shareMedia).withMedia(web)
            .setCallback(listener)
            .share()
    }

    companion object {
        private val instance: UMWebShareSdkManager by lazy { UMWebShareSdkManager() }

        @JvmStatic
        fun getInstance(): UMWebShareSdkManager = instance
    }
}
