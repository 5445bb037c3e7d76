/*
 * Fields for the bike detail screen, kept as observable strings and flags for data binding. All
 * start empty or false except shareButtonText, which defaults to the unbind label. Most are var,
 * so replacing a field object instead of calling set() leaves listeners registered on the old
 * object unnotified. bikeBrand is val and cannot be replaced this way.
 */
package com.dalvero.custom.newversion.ui.viewModel.bike

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

import com.dalvero.custom.newversion.commonUI.baseViewModel.BaseActivityLifecycleViewModel

/**
 * 车辆详情
 */
class BikeDetailViewModel(mActivity: AppCompatActivity) : BaseActivityLifecycleViewModel(mActivity) {

    var code16 = ObservableField("")

    var bikeNickname = ObservableField("")

    var bikeUrl = ObservableField("")

    var bikeModelNum = ObservableField("")

    var bikeFrameNum = ObservableField("")

    var gpsid = ObservableField("")

    var color = ObservableField("")

    var mac = ObservableField("")

    //是否展示固件版本
    var isShowFirmwareVersion = ObservableBoolean(false)

    var firmwareVersion = ObservableField("")

    //按钮文字
    var shareButtonText = ObservableField("解绑车辆")

    //是否展示解绑按钮
    var isShowUnbind = ObservableBoolean(false)

    //是否支持地图
    var tfted = ObservableBoolean(false)

    var tftbtmac = ObservableField("")
    var tftwifimac = ObservableField("")

    val bikeBrand = ObservableField("")

    // 是否支持导航键
    var tftNaviBle = ObservableField("")
}
