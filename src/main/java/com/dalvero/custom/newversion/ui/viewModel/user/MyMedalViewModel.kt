/*
 * Holds observable display state for a medal screen: avatar, nickname, medal image and count as
 * strings, plus whether the wear-medal option shows, which starts hidden.
 */
package com.dalvero.custom.newversion.ui.viewModel.user

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.dalvero.custom.newversion.commonUI.baseUi.BaseActivity
import com.dalvero.custom.newversion.commonUI.baseViewModel.BaseActivityLifecycleViewModel

/**
 * Count is stored as a string.
 */
class MyMedalViewModel(mActivity: BaseActivity) : BaseActivityLifecycleViewModel(mActivity) {
    //头像
    val headerUrl = ObservableField("")

    //名字
    val nickname = ObservableField("")

    //勋章图片
    val medalImage = ObservableField("")

    //数量
    val count = ObservableField("")

    //是否显示佩戴勋章
    var isShowWearMedal = ObservableBoolean(false)
}
