/*
 * Holds observable profile fields for a user info screen: avatar URL, birthday, location, nickname
 * and sex as strings, plus a flag for showing worn medals and two medal image slots.
 */
package com.dalvero.custom.newversion.ui.viewModel.user

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.dalvero.custom.newversion.commonUI.baseUi.BaseActivity
import com.dalvero.custom.newversion.commonUI.baseViewModel.BaseActivityLifecycleViewModel

/**
 * All text fields start empty and the medal flag starts false.
 */
class UserInfoViewModel(mActivity: BaseActivity) :
    BaseActivityLifecycleViewModel(mActivity) {
    //头像
    val avatarurl = ObservableField("")
    //生日
    val birthday = ObservableField("")
    //所在地
    val location = ObservableField("")
    //名字
    val nickname = ObservableField("")
    //性别
    val sex = ObservableField("")

    //是否显示佩戴的勋章
    var isShowMedal = ObservableBoolean(false)

    //勋章图片
    val medalImage1 = ObservableField("")
    //勋章图片
    val medalImage2 = ObservableField("")
}
