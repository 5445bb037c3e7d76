/*
 * Battery display state for a bound layout. The text fields start with dash placeholders so the
 * view shows something before readings arrive. electricNum keeps the numeric level apart from
 * strElectricNum, so callers must set both to keep them in step.
 */
package com.dalvero.custom.newversion.ui.viewModel.bike

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt

import com.dalvero.custom.R
import com.dalvero.custom.newversion.commonUI.baseViewModel.BaseActivityLifecycleViewModel

class BatteryManagerVM(mActivity: AppCompatActivity) : BaseActivityLifecycleViewModel(mActivity) {
    /**
     * 电量数值
     */
    var electricNum = ObservableInt(0)

    /**
     * 电量数值 字符串
     */
    var strElectricNum = ObservableField<String>("--")

    /**
     * 循环次数
     */
    var cycleTimes = ObservableField<String>("--")

    /**
     * 电池温度
     */
    var batteryTemperature = ObservableField<String>("--")

    /**
     * 更新时间
     */
    var updateTime = ObservableField<String>("更新于 --")

    /**
     * 里程
     */
    var range = ObservableField<String>("--km")

    /**
     * 是否展示里程
     */
    var isShowRange = ObservableBoolean(false)

    /**
     * This holds a color resource id, not a resolved color value, so whoever applies it must
     * resolve the id first.
     */
    var electricColor = ObservableInt(R.color.color_1E5EFF)
}
