/*
 * Summary of one finished ride. Distance, time, speed and carbon are preformatted strings, and
 * carbonEmission's default already carries its kg unit. Any text a caller sets there must
 * therefore include the unit itself.
 */
package com.dalvero.custom.newversion.ui.viewModel.bike

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableField

import com.dalvero.custom.newversion.commonUI.baseViewModel.BaseActivityLifecycleViewModel

/**
 * 骑行结果
 */
class BikeCyclingTrackVM(mActivity: AppCompatActivity) : BaseActivityLifecycleViewModel(mActivity) {
    //骑行日期
    var date = ObservableField("")

    //起点
    @JvmField var startaddress = ObservableField("")

    //终点
    @JvmField var endaddress = ObservableField("")

    //骑行距离
    @JvmField var cyclingDistance = ObservableField("")

    //骑行时间
    @JvmField var cyclingTime = ObservableField("")

    //骑行速度
    @JvmField var cyclingSpeed = ObservableField("0")

    //减少的碳排放
    @JvmField var carbonEmission = ObservableField("0.0kg")


    val code16 = ObservableField("")

    @JvmField var bikeUrl = ObservableField("")
}
