package com.dalvero.custom.newversion.ui.viewModel.bike

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableField

import com.dalvero.custom.newversion.commonUI.baseViewModel.BaseActivityLifecycleViewModel

/**
 * Each total is paired with a unit field. If a value is rescaled, update the number and its unit
 * together so they still match.
 */
class BikeCyclingStatisticsViewModel(mActivity: AppCompatActivity) : BaseActivityLifecycleViewModel(mActivity) {
    var totalMileage = ObservableField("0.0")
    var totalMileageUnit = ObservableField("m")
    var totalHour = ObservableField("0.0")
    var totalHourUnit = ObservableField("h")
    var totalDay = ObservableField("0.0")
    var totalDayUnit = ObservableField("天")
    var totalCarbonemission = ObservableField("0.0")
    var totalCarbonemissionUnit = ObservableField("g")
}
