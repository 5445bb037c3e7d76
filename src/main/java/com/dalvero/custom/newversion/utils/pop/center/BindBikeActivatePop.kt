/*
 * Shows a centered vehicle-activation dialog. It fills in the user's phone number and the
 * gift-service length, then builds an agreement line: the prefix toggles the checkbox and the
 * bracketed title opens the agreement in a web page. Confirming depends on the checkbox. If it is
 * unchecked, a toast pop appears and the dialog stays open; if it is checked, the dialog is
 * dismissed and then onSureListener is called. All text and listeners are set once in onCreate, so
 * bikeExpireSpec must be assigned before the dialog is first created.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopBindBikeActivateBinding
import com.dalvero.custom.newversion.constant.UrlConstant
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.ui.activity.common.NewWebViewActivity
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

/**
 * 车辆激活弹窗，需勾选协议后才能确认
 */
class BindBikeActivatePop(context: Context) :
    BaseBindingCenterPop<PopBindBikeActivateBinding>(context) {
    //年数
    var bikeExpireSpec: String = ""

    override fun onCreate() {
        super.onCreate()
        binding?.apply {

            tvNum.text = UserDataStore.cellphone

            // bikeExpireSpec is read only here, so an empty value leaves the number of years out
            // of the sentence.
            tvDesc.text = "您将免费获赠${bikeExpireSpec}年智能车联服务"

            tvAgreement.text = SpannedString(SpannableStringBuilder().apply {
                var start = 0
                var end: Int

                append("我已阅读并同意")
                // start and end bracket each appended piece; after the seven-character prefix,
                // start is 0 and end is 7.
                end = length
                setSpan(
                    ForegroundColorSpan(ColorUtils.getColor(com.dalvero.custom.R.color.txt_content)),
                    start,
                    end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )

                // 点击提示文字时切换勾选状态
                setSpan(object : ClickableSpan() {
                    // Tapping anywhere in the prefix, from 0 to 7, flips the checkbox, so tapping
                    // the text has the same effect as tapping the box.
                    override fun onClick(widget: View) {
                        cb.isChecked = !cb.isChecked
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                }, 0, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)


                // The bracketed title is 12 characters long, so it spans 7 to 19, and the click
                // range below, end minus the title length, covers the same 7 to 19.
                start = end
                append("《北斗定位服务用户协议》")
                end = length
                setSpan(
                    ForegroundColorSpan(ColorUtils.getColor(com.dalvero.custom.R.color.blue)),
                    start, end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )

                setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        Intent(context, NewWebViewActivity::class.java).apply {
                            this.putExtra("name", "北斗定位服务用户协议")
                            this.putExtra("url", UrlConstant.URL_BEI_DOU_USER_AGREEMENT)
                            ActivityUtils.startActivity(this)
                        }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ds.linkColor
                        ds.isUnderlineText = false
                    }
                }, end - "《北斗定位服务用户协议》".length, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)


            })

            // Without LinkMovementMethod the ClickableSpans receive no touch events, and a
            // highlight color of 0 hides the tap highlight over the spans.
            tvAgreement.movementMethod = LinkMovementMethod.getInstance()
            tvAgreement.highlightColor = 0

            tvCancel.setOnClickListener {
                dismiss()
            }

            tvSure.setOnClickListener {
                if (!cb.isChecked) {
                    PopCenterUtils.showToastPop(
                        context,
                        "请您阅读协议，同意后勾选确认"
                    )
                    return@setOnClickListener
                }
                // The dialog is dismissed before the listener runs, so the callback fires while
                // the dialog is already closing.
                dismiss()
                onSureListener?.onClick()
            }

        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_bind_bike_activate
    }


}
