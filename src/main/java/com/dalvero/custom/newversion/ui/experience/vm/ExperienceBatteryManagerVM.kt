/*
 * Holds bindable battery state for an activity: an integer charge level plus text for charge,
 * cycle count, temperature and update time. Until values are set, the text fields show "--".
 */
package com.dalvero.custom.newversion.ui.experience.vm

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt

import com.dalvero.custom.newversion.commonUI.baseViewModel.BaseActivityLifecycleViewModel

class ExperienceBatteryManagerVM(mActivity: AppCompatActivity) : BaseActivityLifecycleViewModel(mActivity){
    /**
     * The numeric level starts at 0, while its text counterpart strElectricNum starts at "--".
     */
    var electricNum = ObservableInt(0)
    var strElectricNum = ObservableField<String>("--")
    var cycleTimes = ObservableField<String>("--")
    var batteryTemperature = ObservableField<String>("--")
    var updateTime = ObservableField<String>("更新于 --")
}
