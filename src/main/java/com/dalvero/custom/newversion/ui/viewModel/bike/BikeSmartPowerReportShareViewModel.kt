package com.dalvero.custom.newversion.ui.viewModel.bike

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt

import com.dalvero.custom.R
import com.dalvero.custom.newversion.commonUI.baseViewModel.BaseActivityLifecycleViewModel

/**
 * The fields mirror BikeSmartPowerReportVIewModel plus bikeName and bikeMode. Keep defaults and
 * formats the same in both, or the shared report will differ from the on-screen one.
 */
class BikeSmartPowerReportShareViewModel(mActivity: AppCompatActivity) :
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
     * The unit is included in the string here. Distance instead keeps its unit in
     * cyclingDistanceUnit.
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
     * The default text states zero uses, which matches the nitroCount default "0". Update both
     * together.
     */
    var nitroBannerText = ObservableField("本次骑行已使用氮气加速0次")
    /**
     * This holds a string resource ID, and rideScriptColor holds a color resource ID.
     */
    var rideType = ObservableInt(R.string.cycling_smart_power_report_efficient_cycling) //骑行方式
    var rideScript = ObservableField("") //骑行方式描述
    var rideScriptColor = ObservableInt(R.color.color_White) //骑行方式描述颜色
    var isShowNitroBanner = ObservableBoolean(false)//是否显示氮气加速信息
    var bikeName = ObservableField("")
    var bikeMode = ObservableField("")

    var ylMileage = ObservableField("")//续航
    var isShowProgressMileage = ObservableBoolean(false)//小叶子续航里程
    var modeText = ObservableField("切换节能模式，可以享受液冷智慧动力体验。")//模式提示
}
