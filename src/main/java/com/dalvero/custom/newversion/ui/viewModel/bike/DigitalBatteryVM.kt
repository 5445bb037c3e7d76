/*
 * Holds the data-bound state for a battery and charger status screen: charger binding and id,
 * charge level, charging state, time left, temperature and update time. The "--" strings are shown
 * until real values are set.
 */
package com.dalvero.custom.newversion.ui.viewModel.bike

import android.text.SpannableStringBuilder
import android.text.SpannedString

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt

import com.dalvero.custom.newversion.commonUI.baseViewModel.BaseActivityLifecycleViewModel
import com.dalvero.custom.newversion.dataStore.BikeDatastore

class DigitalBatteryVM(mActivity: AppCompatActivity) : BaseActivityLifecycleViewModel(mActivity) {
    /**
     * Reads BikeDatastore.bikeUrl once, when the view model is built.
     */
    val url = ObservableField(BikeDatastore.bikeUrl)
    //充电器是否绑定
    var chargerbind = ObservableBoolean(true)
    //充电器id
    var strChargerid = ObservableField("")

    /**
     * Starts false, so the charger id is hidden until something sets it true.
     */
    var isShowChargerid = ObservableBoolean(false)

    //充电器mac
    val chargermac16 = ObservableField("")

    //电池电量
    var batteryElectricity = ObservableInt(0)

    //电池电量str
    var strBatteryElectricity = ObservableField("--")

    //是否正在充电
    var isCharging = ObservableBoolean(false)

    //更新时间
    var updateTime = ObservableField("更新于 --")

    //剩余充电时间
    var leftChargeTime = ObservableField(SpannedString(SpannableStringBuilder().append("")))

    //当前充电电量
    var currentChargeElectricity = ObservableField("--")

    //电池温度
    var currentBatteryTemperature = ObservableField("--")
}
