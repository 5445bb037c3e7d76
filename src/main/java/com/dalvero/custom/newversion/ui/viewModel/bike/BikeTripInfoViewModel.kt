/*
 * Holds lifetime riding totals for data binding as pairs of value and unit strings, so a caller
 * sets each value together with its unit. With no data, the screen reads 0.0 m, 0.0 h, 0.0 天 and
 * 0.0 g.
 */
package com.dalvero.custom.newversion.ui.viewModel.bike

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableField

import com.dalvero.custom.newversion.commonUI.baseViewModel.BaseActivityLifecycleViewModel

class BikeTripInfoViewModel(mActivity: AppCompatActivity) :
    BaseActivityLifecycleViewModel(mActivity) {

    /// 总里程
    @JvmField var totalMileage = ObservableField("0.0")

    /// 总里程 单位
    @JvmField var totalMileageUnit = ObservableField("m")

    /// 总时长
    @JvmField var totalHour = ObservableField("0.0")

    /// 总时长 单位
    @JvmField var totalHourUnit = ObservableField("h")

    /// 总天数
    @JvmField var totalDay = ObservableField("0.0")

    /// 总天数 单位
    @JvmField var totalDayUnit = ObservableField("天")

    /// 碳排放量
    @JvmField var totalCarbonemission = ObservableField("0.0")

    /// 碳排放量 单位
    @JvmField var totalCarbonemissionUnit = ObservableField("g")

}
