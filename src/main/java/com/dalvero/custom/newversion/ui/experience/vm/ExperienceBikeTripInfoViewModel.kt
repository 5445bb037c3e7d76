/*
 * Holds bindable trip totals as separate value and unit strings: mileage, hours, days and carbon
 * emission. They start at "0.0" with units m, h, 天 and g. @JvmField exposes each one to Java as a
 * public field without getters or setters.
 */
package com.dalvero.custom.newversion.ui.experience.vm

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableField

import com.dalvero.custom.newversion.commonUI.baseViewModel.BaseActivityLifecycleViewModel

class ExperienceBikeTripInfoViewModel(mActivity: AppCompatActivity) : BaseActivityLifecycleViewModel(mActivity){
    @JvmField var totalMileage = ObservableField("0.0")
    @JvmField var totalMileageUnit = ObservableField("m")
    @JvmField var totalHour = ObservableField("0.0")
    @JvmField var totalHourUnit = ObservableField("h")
    @JvmField var totalDay = ObservableField("0.0")
    @JvmField var totalDayUnit = ObservableField("天")
    @JvmField var totalCarbonemission = ObservableField("0.0")
    @JvmField var totalCarbonemissionUnit = ObservableField("g")
}
