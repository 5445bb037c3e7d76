/*
 * Form state for swapping a bike's device: old and new device numbers, an SMS captcha with its
 * button and countdown, and optional WiFi addresses. Fields created without an argument hold null
 * until set. The captcha button starts enabled, and the countdown starts hidden with its full text
 * already in place.
 */
package com.dalvero.custom.newversion.ui.viewModel.bike

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt

import com.dalvero.custom.R
import com.dalvero.custom.newversion.commonUI.baseViewModel.BaseActivityLifecycleViewModel
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.utils.common.MyPhoneUtils

class BikeChangeDeviceViewModel(mActivity: AppCompatActivity) : BaseActivityLifecycleViewModel(mActivity) {
    //旧设备编号
    var oldDeviceNum = ObservableField<String>()

    //新设备编号
    var newDeviceNum = ObservableField<String>()

    //验证码
    var captcha = ObservableField<String>()

    //手机号
    var phone = ObservableField(MyPhoneUtils.processPhoneNumber(UserDataStore.cellphone.toString()))

    //按钮文字
    var captchaBtn = ObservableField("点击获取")

    //按钮是否可点击
    var captchaBtnEnabled = ObservableBoolean(true)

    //按钮文字颜色
    var captchaBtnTextColor = ObservableInt(R.color.color_1E5EFF)

    /**
     * 倒计时展示文字
     */
    val countdownText = ObservableField("60s")

    /**
     * 是否显示倒计时文字
     */
    val isShowCountDown = ObservableBoolean(false)

    //旧设备展示文字
    var oldDeviceText = ObservableField<String>()

    //新设备展示文字
    var newDeviceText = ObservableField<String>()

    var oldWifiNum = ObservableField<String>()

    var newWifiNum = ObservableField<String>()

    //是否展示WiFi地址文字
    val isShowWifiAddress = ObservableBoolean(false)
}
