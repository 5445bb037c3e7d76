/*
 * Holds the bindable state of a change-mobile form: the new number and code the user types, plus
 * the get-code button's label, enablement, colour and countdown display.
 */
package com.dalvero.custom.newversion.ui.viewModel.user

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import com.dalvero.custom.R
import com.dalvero.custom.newversion.commonUI.baseViewModel.BaseActivityLifecycleViewModel

class ChangeMobileViewModel(mActivity: AppCompatActivity) :
    BaseActivityLifecycleViewModel(mActivity) {
    var newMobile = ObservableField("")
    var code = ObservableField("")
    var captchaBtn = ObservableField("获取验证码")
    var captchaBtnEnabled = ObservableBoolean(true)
    /**
     * Holds a colour resource id, not a resolved colour value.
     */
    var captchaBtnTextColor = ObservableInt(R.color.custom_text_blue)

    //倒计时的时间属性字段
    val countdownText = ObservableField("60s")

    //是否显示倒计时
    val isShowCountDown = ObservableBoolean(false)
}
