package com.dalvero.custom.newversion.ui.viewModel.bike

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt

import com.dalvero.custom.R
import com.dalvero.custom.newversion.commonUI.baseViewModel.BaseActivityLifecycleViewModel

/**
 * Bound by the report screen. The share variant repeats these fields, so changes to defaults or
 * formats belong in both.
 */
class BikeSmartPowerReportVIewModel(mActivity: AppCompatActivity) :
    BaseActivityLifecycleViewModel(mActivity) {
    var date = ObservableField("")
    var bikeUrl = ObservableField("")
    var startaddress = ObservableField("")
    var endaddress = ObservableField("")
    var cyclingDistance = ObservableField("")
    var cyclingDistanceUnit = ObservableField("")
    var cyclingTimeMin = ObservableField("")
    var cyclingTimeSec = ObservableField("")
    var cyclingSpeed = ObservableField("0")
    /**
     * The value string carries its own "g" unit, unlike distance, which has a separate unit field.
     */
    var carbonEmission = ObservableField("0.0g")
    var powerConsume = ObservableField("")
    var maxPower = ObservableField("")
    var nitroCount = ObservableField("0")
    var nitroDuration = ObservableField("")
    var avgSlope = ObservableField("")
    var maxSlope = ObservableField("")
    var downMaxSlope = ObservableField("")
    var upCount = ObservableField("")
    var downCount = ObservableField("")
    var socConsume = ObservableField("")
    /**
     * The default matches nitroCount "0". Set the banner text whenever the count changes.
     */
    var nitroBannerText = ObservableField("本次骑行已使用氮气加速0次")
    /**
     * This is a string resource ID. rideScriptColor below is a color resource ID.
     */
    var rideType = ObservableInt(R.string.cycling_smart_power_report_efficient_cycling) //骑行方式
    var rideScript = ObservableField("") //骑行方式描述
    var rideScriptColor = ObservableInt(R.color.color_White) //骑行方式描述颜色
    var isShowNitroBanner = ObservableBoolean(false)//是否显示氮气加速信息
    var ylMileage = ObservableField("")//续航
    var isShowProgressMileage = ObservableBoolean(false)//小叶子续航里程
    var modeText = ObservableField("切换节能模式，可以享受液冷智慧动力体验。")//模式提示
}
