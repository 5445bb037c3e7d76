/*
 * Shows the share screen for a link passed in the "shareUrl" extra and sends it as a web card
 * through the UMeng share SDK. shareWeChat and shareQQ build the same card: a title, the app logo
 * thumbnail, and a description naming the stored nickname. They differ only in the target
 * platform. The confirm button posts an EventBusMsg of type 30001 and then finishes, and
 * BikeShareAddUserActivity handles that message by finishing too.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.os.Bundle
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeShareKeyBinding
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import org.greenrobot.eventbus.EventBus

class BikeShareKeyActivity : BaseBindingActivity<ActivityBikeShareKeyBinding>() {

    /**
     * Set from the intent in initView. It is null when the extra is missing, and both share
     * methods then do nothing.
     */
    private var shareUrl: String? = ""

    override fun getLayoutRes(): Int {
        return R.layout.activity_bike_share_key
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding?.run {
            StatusBarUtils.defaultStatus(this@BikeShareKeyActivity, toolbar.root)
            toolbar.ivBack.setOnClickListener { finish() }
            toolbar.tvTitle.text = "电子钥匙分享"

            shareUrl = intent.getStringExtra("shareUrl")

            tvShareWeixin.setOnClickListener {
                shareWeChat()
            }
            tvShareQq.setOnClickListener {
                shareQQ()
            }
            btnSure.setOnClickListener {
                // Posted before finish so the add-member screen below also closes, returning past
                // both screens.
                EventBus.getDefault().post(EventBusMsg(30001))
                finish()
            }
        }
    }


    /**微信分享*/
    fun shareWeChat() {
        // A null or empty link skips sharing entirely, with no message to the user.
        shareUrl?.let { url ->
            if (url.isNotEmpty()) {
                val web = UMWeb(url)
                web.title = "车辆分享"
                val thumb = UMImage(this, R.mipmap.icon_share_logo)
                // The logo is scaled when the SDK compresses the thumbnail.
                thumb.compressStyle = UMImage.CompressStyle.SCALE
                web.setThumb(thumb)
                web.setDescription("${UserDataStore.nickname}给你分享了一把车辆电子钥匙，点击领取使用")
                // Every callback body is empty, so start, success, error and cancel leave this
                // screen unchanged.
                ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web)
                    .setCallback(object : UMShareListener {
                        override fun onStart(platform: SHARE_MEDIA?) {}
                        override fun onResult(platform: SHARE_MEDIA?) {}
                        override fun onError(platform: SHARE_MEDIA?, throwable: Throwable?) {}
                        override fun onCancel(platform: SHARE_MEDIA?) {}

                    })
                    .share()
            }
        }
    }

    /**QQ分享*/
    fun shareQQ() {
        // Same guard as the WeChat path: nothing is shared without a non-empty link.
        shareUrl?.let { url ->
            if (url.isNotEmpty()) {
                val web = UMWeb(url)
                web.setTitle("车辆分享")
                val thumb = UMImage(this, R.mipmap.icon_share_logo)
                thumb.compressStyle = UMImage.CompressStyle.SCALE
                web.setThumb(thumb)
                web.setDescription("${UserDataStore.nickname}给你分享了一把车辆电子钥匙，点击领取使用")
                // Same card as shareWeChat, sent to QQ instead, and its callbacks are empty too.
                ShareAction(this).setPlatform(SHARE_MEDIA.QQ).withMedia(web)
                    .setCallback(object : UMShareListener {
                        override fun onStart(platform: SHARE_MEDIA?) {}
                        override fun onResult(platform: SHARE_MEDIA?) {}
                        override fun onError(platform: SHARE_MEDIA?, throwable: Throwable?) {}
                        override fun onCancel(platform: SHARE_MEDIA?) {}

                    })
                    .share()
            }
        }
    }
}
