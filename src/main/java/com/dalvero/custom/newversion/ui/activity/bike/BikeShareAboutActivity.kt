/*
 * Shows a fixed page about bike sharing. Its footer sentence is built from three coloured spans,
 * and only the middle span is a tappable link. The link opens WebViewActivity with an online-chat
 * URL that carries the user's encoded phone number and nickname. A user who is not logged in goes
 * to LoginActivity instead.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import com.blankj.utilcode.util.ActivityUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeShareAboutBinding
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity
import com.dalvero.custom.newversion.ui.activity.user.LoginActivity
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.utils.common.ColorUtils

class BikeShareAboutActivity : BaseBindingActivity<ActivityBikeShareAboutBinding>() {
    override fun initView(savedInstanceState: Bundle?) {
        val binding = this.binding ?: return
        val toolbarLayout = binding.toolbar.root
        // The status bar is set up against the toolbar layout taken from the binding.
        StatusBarUtils.defaultStatus(this, toolbarLayout)
        binding.toolbar.ivBack.setOnClickListener {
            finish()
        }
        binding.toolbar.tvTitle.text = "关于车辆分享"
        binding.tvCustom.apply {
            val spannableString = SpannableStringBuilder()
            val foregroundColorSpan1 = ForegroundColorSpan(ColorUtils.getColor(R.color.black333))
            // Each start is taken before its append, so the span that follows covers exactly the
            // text just appended.
            var start = spannableString.length
            spannableString.append("如果还有其他疑问，请")
            spannableString.setSpan(
                foregroundColorSpan1,
                start,
                spannableString.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            // Besides handling the tap, this span draws its text in the primary colour and
            // underlined, overriding the default link look.
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startCustomServiceOnline()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ColorUtils.getColor(R.color.primary)
                    ds.isUnderlineText = true
                }
            }
            // spanStart equals the start used on the next lines, so the colour span and the click
            // span cover the same link text.
            val spanStart = spannableString.length
            val foregroundColorSpan = ForegroundColorSpan(ColorUtils.getColor(R.color.primary))
            start = spannableString.length
            spannableString.append("联系客服")
            spannableString.setSpan(
                foregroundColorSpan,
                start,
                spannableString.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                clickableSpan,
                spanStart,
                spannableString.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            val foregroundColorSpan2 = ForegroundColorSpan(ColorUtils.getColor(R.color.black333))
            start = spannableString.length
            spannableString.append("。")
            spannableString.setSpan(
                foregroundColorSpan2,
                start,
                spannableString.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // The finished builder is copied into an immutable SpannedString before it is shown.
            text = SpannedString(spannableString)
            // Without LinkMovementMethod the TextView does not send taps to the ClickableSpan, and
            // the link would do nothing.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * 启动客服在线
     */
    private fun startCustomServiceOnline() {
        if (UserDataStore.isLogin) {
            val intent = Intent(this, WebViewActivity::class.java)
            // The phone number and nickname go through Uri.encode so that spaces, '&' or '=' in
            // them cannot break the query string.
            val href =
                "https://webchat.example/phone_webChat.html?accountId=ACCOUNT_ID_PLACEHOLDER&chatId=CHAT_ID_PLACEHOLDER&visitorId=${Uri.encode(UserDataStore.cellphone.toString())}&nickName=${Uri.encode(UserDataStore.nickname.toString())}"
            // The URL and page title are passed under the keys "URL" and "title".
            intent.putExtra("URL", href)
            intent.putExtra("title", "示例客服")
            ActivityUtils.startActivity(intent)
        } else {
            ActivityUtils.startActivity(LoginActivity::class.java)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_bike_share_about
    }
}
