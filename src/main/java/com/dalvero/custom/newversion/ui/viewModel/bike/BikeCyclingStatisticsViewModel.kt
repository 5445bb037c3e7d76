/*
 * Lifetime ride totals, each split into a value string and a separate unit string, with defaults
 * of "0.0" and units m, h, 天 and g. A caller changing one half must update the other, or the
 * screen pairs a number with the wrong unit.
 */
package com.dalvero.custom.newversion.ui.viewModel.bike

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableField

import com.dalvero.custom.newversion.commonUI.baseViewModel.BaseActivityLifecycleViewModel

class BikeCyclingStatisticsViewModel(mActivity: AppCompatActivity) : BaseActivityLifecycleViewModel(mActivity) {
    @JvmField var totalMileage = ObservableField("0.0")
    @JvmField var totalMileageUnit = ObservableField("m")
    @JvmField var totalHour = ObservableField("0.0")
    @JvmField var totalHourUnit = ObservableField("h")
    @JvmField var totalDay = ObservableField("0.0")
    @JvmField var totalDayUnit = ObservableField("天")
    @JvmField var totalCarbonemission = ObservableField("0.0")
    @JvmField var totalCarbonemissionUnit = ObservableField("g")
}
