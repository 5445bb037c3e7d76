/*
 * Holds the strings drawn onto a medal share poster: the avatar URL, nickname, medal image and
 * count, each starting empty.
 */
package com.dalvero.custom.newversion.ui.viewModel.user

import androidx.databinding.ObservableField
import com.dalvero.custom.newversion.commonUI.baseUi.BaseActivity
import com.dalvero.custom.newversion.commonUI.baseViewModel.BaseActivityLifecycleViewModel

/**
 * Count is kept as text, not as a number.
 */
class MyMedalShareViewModel(mActivity: BaseActivity) : BaseActivityLifecycleViewModel(mActivity) {
    //分享海报背景带的头像
    val headerUrl = ObservableField("")

    //分享海报背景带的名字
    val nickname = ObservableField("")

    //分享海报背景带的勋章图片
    val medalImage = ObservableField("")

    //分享海报背景带的数量
    val count = ObservableField("")
}
