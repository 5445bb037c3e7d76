/*
 * Holds observable state for a phone login form: the phone number, the captcha, the get-code
 * button's text, colour and enablement, the agreement checkbox, and the countdown text and
 * visibility.
 */
package com.dalvero.custom.newversion.ui.viewModel.user

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import com.dalvero.custom.R
import com.dalvero.custom.newversion.commonUI.baseUi.BaseActivity
import com.dalvero.custom.newversion.commonUI.baseViewModel.BaseActivityLifecycleViewModel

/**
 * Every field starts in its initial form state: empty inputs, checkbox unchecked, button enabled,
 * and countdown hidden with its text preset to 60s.
 */
class LoginViewModel(mActivity: BaseActivity) :
    BaseActivityLifecycleViewModel(mActivity) {
    //手机号码
    var phone = ObservableField("")

    //验证码
    var captcha = ObservableField("")

    //获取验证码文字
    var captchaBtn = ObservableField("获取验证码")

    //获取验证码文字颜色
    var captchaBtnTextColor = ObservableInt(R.color.custom_text_blue)

    //获取验证码按钮是否可点击
    var captchaBtnEnabled = ObservableBoolean(true)

    //是否勾选协议
    var isChecked = ObservableBoolean(false)

    //倒计时的时间属性字段
    val countdownText = ObservableField("60s")

    //是否显示倒计时
    val isShowCountDown = ObservableBoolean(false)
}
