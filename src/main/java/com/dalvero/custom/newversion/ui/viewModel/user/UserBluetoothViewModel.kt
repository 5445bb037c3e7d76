/*
 * Holds observable state for a user page shown in a fragment: profile details, bike details, trip
 * rank, and flags that show or hide the add-bike icon, insurance, tutorial, activity banner,
 * medal, invite entry and login state.
 */
package com.dalvero.custom.newversion.ui.viewModel.user

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import com.dalvero.custom.R
import com.dalvero.custom.newversion.commonUI.baseUi.BaseFragment
import com.dalvero.custom.newversion.commonUI.baseViewModel.BaseFragmentLifecycleViewModel

/**
 * The fragment may be null and is passed on unchanged to the base view model.
 */
class UserBluetoothViewModel(fragment: BaseFragment?) : BaseFragmentLifecycleViewModel(fragment) {

    //头像
    val headerUrl = ObservableField("")

    //名字
    val nickname = ObservableField("")

    //手机号
    val mobile = ObservableField("")

    //是否显示添加自行车图标
    val isShowAddBike = ObservableBoolean(true)

    //是否显示排名
    val isShowRank = ObservableBoolean(false)

    //排名
    val tripRank = ObservableField("99+")

    //自行车头像
    val bikeUrl = ObservableField("")

    //自行车名字
    val bikeName = ObservableField("")

    //自行车绑定时间
    var bikeBindTime = ObservableField("")

    //是否显示保险
    var isShowInsurance = ObservableBoolean(false)

    //消息提示
    val messageImage = ObservableInt(R.drawable.icon_message)

    //是否显示教程
    var isShowTutorial = ObservableBoolean(true)

    //我的活动
    var isShowMyBanner = ObservableBoolean(false)
    /**
     * Image URL for the activity banner, paired with isShowMyBanner above.
     */
    var myBannerImageUrl = ObservableField("")

    //我的勋章
    val medalImage = ObservableField("")
    /**
     * Starts false, so the medal stays hidden until set.
     */
    var isShowMedal = ObservableBoolean(false)

    //是否显示邀请有礼
    var isShowInvite = ObservableBoolean(true)

    //是否登录
    var isLogin = ObservableBoolean(false)
}
