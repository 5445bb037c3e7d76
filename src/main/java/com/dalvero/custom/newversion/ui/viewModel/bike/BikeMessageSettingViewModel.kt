/*
 * Holds observable flags and a text field for the bike message settings screen, which data binding
 * reads and callers set; the activity passed in goes only to the base class.
 */
package com.dalvero.custom.newversion.ui.viewModel.bike

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

import com.dalvero.custom.newversion.commonUI.baseUi.BaseActivity
import com.dalvero.custom.newversion.commonUI.baseViewModel.BaseActivityLifecycleViewModel

class BikeMessageSettingViewModel(mActivity: BaseActivity) :
    BaseActivityLifecycleViewModel(mActivity) {
    var model = ObservableField("")
    var isShowQiehuan = ObservableBoolean(false) // 显示切换车辆
    var isNoBike = ObservableBoolean(false) //显示添加车辆
    var isHasNotifyPermission =
        ObservableBoolean(false)//是否有通知权限
}
