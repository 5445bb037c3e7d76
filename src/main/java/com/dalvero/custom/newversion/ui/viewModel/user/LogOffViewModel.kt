/*
 * Holds observable form state for an account log-off screen: the account number, the verification
 * code, the get-code button's text, enablement and colour, a countdown display, and whether the
 * confirm button can be pressed.
 */
package com.dalvero.custom.newversion.ui.viewModel.user

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import com.dalvero.custom.R
import com.dalvero.custom.newversion.commonUI.baseViewModel.BaseActivityLifecycleViewModel

/**
 * Confirm starts disabled; nothing in this class sets any field after construction.
 */
class LogOffViewModel(mActivity: AppCompatActivity) :
    BaseActivityLifecycleViewModel(mActivity) {
    //手机号码
    val account = ObservableField("")

    //验证码
    val code = ObservableField("")

    //获取验证码文字
    val captchaBtn = ObservableField("获取验证码")

    //获取验证码按钮是否可点击
    val captchaBtnEnabled = ObservableBoolean(true)

    //获取验证码文字颜色
    val captchaBtnTextColor = ObservableInt(R.color.custom_text_blue)

    //倒计时的时间属性字段
    val countdownText = ObservableField("60s")

    //是否显示倒计时
    val isShowCountDown = ObservableBoolean(false)

    //确定注销按钮是否可以点击
    val sureButtonEnabled = ObservableBoolean(false)
}
