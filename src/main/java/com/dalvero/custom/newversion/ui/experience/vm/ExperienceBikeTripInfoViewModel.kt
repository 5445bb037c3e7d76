package com.dalvero.custom.newversion.ui.experience.vm

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableField

import com.dalvero.custom.newversion.commonUI.baseViewModel.BaseActivityLifecycleViewModel

class ExperienceBikeTripInfoViewModel(mActivity: AppCompatActivity) : BaseActivityLifecycleViewModel(mActivity){
    /**
     * Each value starts at "0.0" with a default unit in its own field, so a value and its unit
     * must be updated together.
     */
    var totalMileage = ObservableField("0.0")
    var totalMileageUnit = ObservableField("m")
    var totalHour = ObservableField("0.0")
    var totalHourUnit = ObservableField("h")
    var totalDay = ObservableField("0.0")
    var totalDayUnit = ObservableField("天")
    var totalCarbonemission = ObservableField("0.0")
    var totalCarbonemissionUnit = ObservableField("g")
}
