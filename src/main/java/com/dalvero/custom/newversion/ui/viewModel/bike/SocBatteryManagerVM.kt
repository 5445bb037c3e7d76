/*
 * Holds the data-bound state for a battery status screen: charge level, cycle count, temperature,
 * range, update time and the charge-level colour. Text fields start as "--" placeholders, and both
 * flags start hidden.
 */
package com.dalvero.custom.newversion.ui.viewModel.bike

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt

import com.dalvero.custom.R
import com.dalvero.custom.newversion.commonUI.baseViewModel.BaseActivityLifecycleViewModel

class SocBatteryManagerVM(mActivity: AppCompatActivity) : BaseActivityLifecycleViewModel(mActivity){

    //电池电量
    var electricNum = ObservableInt(0)

    //电池电量str
    var strElectricNum = ObservableField("--")

    //循环次数
    var cycleTimes = ObservableField("--")

    //电池温度
    var batteryTemperature = ObservableField("--")

    //更新时间
    var updateTime = ObservableField("更新于 --")

    //里程
    var range = ObservableField("--km")
    /**
     * Starts false, so the range is hidden until it is set true.
     */
    var isShowRange = ObservableBoolean(false)
    var isShowHint = ObservableBoolean(false)

    //电量颜色
    var electricColor = ObservableInt(R.color.FF3AC684)
}
