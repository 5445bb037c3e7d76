/*
 * Shows a full-screen advert image from an AdDetailBean passed under the "data" extra, counts down
 * and then closes itself. Tapping the image opens the advert's link. The back key is swallowed, so
 * the screen is left only through the skip button, the timer's onFinish, or a tap on an image that
 * has a non-empty skipurl. Before the link opens, the tap handler replaces each known $LYHY…$
 * placeholder in skipurl. The replacements are user data from UserDataStore, the app version, a
 * timestamp or a derived sign, and the finished URL goes to WebViewActivity under "URL".
 */
package com.dalvero.custom.newversion.ui.activity.common

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import androidx.activity.OnBackPressedCallback
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.bumptech.glide.Glide
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityAdBinding
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.review.bean.AdDetailBean

class AdActivity : BaseBindingActivity<ActivityAdBinding>() {
    /**
     * Null when the intent has no "data" extra. In that case no image, countdown or tap handler is
     * set up, and only the skip button works.
     */
    var adDetailBean: AdDetailBean?=null
    override fun getLayoutRes(): Int {
        return R.layout.activity_ad
    }

    override fun initView(savedInstanceState: Bundle?) {
        //拦截返回按键
        onBackPressedDispatcher.addCallback(this, object :OnBackPressedCallback(true){
            override fun handleOnBackPressed() {

            }
        })
        // A transparent status bar and a hidden navigation bar let the advert image fill the
        // screen.
        ImmersionBar.with(this@AdActivity)
            .transparentStatusBar()
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .statusBarDarkFont(false)
            .init()
        adDetailBean = intent.getSerializableExtra("data") as AdDetailBean?
        binding!!.tvJump.setOnClickListener {
            // Cancelling first stops further ticks from touching the view and keeps onFinish from
            // running later.
            countDown.cancel()
            finish()
        }
        if (adDetailBean!=null){
            // Shows a starting label before the first onTick. The timer's ticks then overwrite it
            // with the seconds remaining.
            binding?.tvCountDown?.text = "5s"
            countDown.start()
            Glide.with(binding!!.ivImage).load(adDetailBean!!.imgandroid).into(binding!!.ivImage)
            binding?.ivImage?.setOnClickListener {
                // A tap on an advert without a skipurl is ignored, and the countdown keeps
                // running.
                if (!TextUtils.isEmpty(adDetailBean!!.skipurl)){
                    var skipUrl = adDetailBean!!.skipurl
                    // Each placeholder is replaced only if it is present. A UserDataStore value is
                    // therefore read, and must be non-null because of !!, only when the URL
                    // actually uses its placeholder.
                    if (skipUrl!!.contains("\$LYHYUserCode\$")) {
                        skipUrl = skipUrl.replace(
                            "\$LYHYUserCode\$",
                            UserDataStore.userCode!!
                        )
                    }
                    if (skipUrl.contains("\$LYHYUserCodeTimestamp\$")) {
                        val time = System.currentTimeMillis().toString()+""
                        val token =  UserDataStore.userCode!!
                        // Interleaves the user code with the millisecond timestamp as code[0,8) +
                        // time[0,6) + code[8,12) + time[6..] + code[12..]. For example, code
                        // "ABCDEFGHIJKLMNOP" and time "1234567890123" give
                        // "ABCDEFGH123456IJKL7890123MNOP". userCode must be at least 12 characters
                        // long.
                        val sign = token.substring(0,8)+time.substring(0,6)+token.substring(8,12)+
                                time.substring(6)+token.substring(12)
                        skipUrl = skipUrl.replace(
                            "\$LYHYUserCodeTimestamp\$",
                            sign
                        )
                    }
                    if (skipUrl.contains("\$LYHYCellPhone\$")) {
                        skipUrl = skipUrl.replace(
                            "\$LYHYCellPhone\$",
                            UserDataStore.cellphone!!
                        )
                    }
                    if (skipUrl.contains("\$LYHYRealName\$")) {
                        skipUrl = skipUrl.replace(
                            "\$LYHYRealName\$",
                            UserDataStore.getRealName()!!
                        )
                    }
                    if (skipUrl.contains("\$LYHYForumSign\$")) {
                        val time = System.currentTimeMillis().toString()+""
                        val token =  UserDataStore.userCode!!
                        // Same interleaving as the timestamp sign above, built again with a fresh
                        // timestamp; the coupon sign below is built the same way.
                        val sign = token.substring(0,8)+time.substring(0,6)+token.substring(8,12)+
                                time.substring(6)+token.substring(12)
                        skipUrl = skipUrl.replace(
                            "\$LYHYForumSign\$",
                            sign
                        )
                    }
                    if (skipUrl.contains("\$LYHYCouponSign\$")) {
                        val time = System.currentTimeMillis().toString()+""
                        val token =  UserDataStore.userCode!!
                        val sign = token.substring(0,8)+time.substring(0,6)+token.substring(8,12)+
                                time.substring(6)+token.substring(12)
                        skipUrl = skipUrl.replace(
                            "\$LYHYCouponSign\$",
                            sign
                        )
                    }
                    if (skipUrl.contains("\$LYHYWechatVersion\$")) {
                        val s = AppUtils.getAppVersionName()
                        skipUrl = skipUrl.replace(
                            "\$LYHYWechatVersion\$",
                            s
                        )
                    }
                    if (skipUrl.contains("\$LYHYTimestamp\$")) {
                        // Inserts raw epoch milliseconds on their own, not mixed into the user
                        // code.
                        val s = System.currentTimeMillis()
                        skipUrl = skipUrl.replace(
                            "\$LYHYTimestamp\$",
                            s.toString()+""
                        )
                    }
                    if (skipUrl.contains("\$LYHYPlatform\$")) {
                        skipUrl = skipUrl.replace(
                            "\$LYHYPlatform\$",
                            "android"
                        )
                    }
                    ActivityUtils.startActivity(Intent(this, WebViewActivity::class.java).apply {
                        putExtra(
                            "URL",
                            skipUrl
                        )
                    })
                    finish()
                }
            }
        }
    }
    /**
     * Runs for 15 seconds and ticks once per second. onTick shows whole seconds left by integer
     * division, so 14500 ms shows "14s", and onFinish closes the activity. It is a property, so it
     * already exists when initView starts it.
     */
    var countDown: CountDownTimer = object : CountDownTimer(15 * 1000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            binding?.tvCountDown?.text = "${millisUntilFinished / 1000}s"
        }

        override fun onFinish() {
            finish()
        }
    }
}
