/*
 * Base for the styles of the one-key phone login authorization page. It holds the host activity,
 * that activity's application context and the auth helper, and each subclass applies its settings
 * to the helper in configAuthPage. initSwitchView builds a full-width text button 42dp tall for a
 * subclass to register on the page. The companion init maps a style type to a subclass: type 0
 * gives FullPortConfig and any other type gives null.
 */
package com.dalvero.custom.newversion.oneKeyLogin

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils.getColor
import com.dalvero.custom.R
import com.dalvero.custom.newversion.oneKeyLogin.AppUtils.dp2px
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper

abstract class BaseUIConfig(mActivity: Activity, authHelper: PhoneNumberAuthHelper) {
    var mActivity: Activity
    @JvmField
    var mContext: Context
    var mAuthHelper: PhoneNumberAuthHelper

    init {
        this.mActivity = mActivity
        // The application context is used only for the top-margin conversion in initSwitchView;
        // everything else uses mActivity.
        mContext = mActivity.applicationContext
        mAuthHelper = authHelper
    }

    abstract fun configAuthPage()

    /**
     * 初始化其他方式登录按钮
     */
    fun initSwitchView(topYOffset: Int): View {
        val otherLoginButton = TextView(mActivity)
        // The button fills the parent width, and the 29dp side margins inset it on both sides;
        // topYOffset is taken as dp, so 360 puts its top 360dp below the parent's top.
        val lp = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                dp2px(mActivity, 42f)
        )

        //设置其他登录方式的边距
        lp.setMargins(dp2px(mActivity, 29f), dp2px(mContext, topYOffset.toFloat()), dp2px(mActivity, 29f), 0)
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        otherLoginButton.setBackgroundResource(R.drawable.bg_sms_login_btn)
        otherLoginButton.text = "其他号码登录"
        otherLoginButton.gravity = Gravity.CENTER
        otherLoginButton.setTextColor(getColor(R.color.color_1E2024))
        otherLoginButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        otherLoginButton.layoutParams = lp
        return otherLoginButton
    }

    companion object {
        /**
         * Null arguments are passed straight through, and FullPortConfig asserts both with !!, so
         * type 0 with a null activity or helper throws.
         */
        fun init(type: Int, activity: Activity?, authHelper: PhoneNumberAuthHelper?): BaseUIConfig? {
            when (type) {
                0 -> {
                    return FullPortConfig(activity, authHelper)
                }
            }
            return null
        }
    }
}
