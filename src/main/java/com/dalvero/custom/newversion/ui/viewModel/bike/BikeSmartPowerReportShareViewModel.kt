/*
 * Holds the data-bound fields of a shareable ride report: route addresses, distance, time, speed,
 * slope, power and nitro figures, ride type visuals and range. Each value is a string or a
 * resource ID that whoever sets it has already formatted, and defaults such as "0" or "0.0g" show
 * until then. It adds bikeName and bikeMode to the fields of BikeSmartPowerReportVIewModel.
 */
package com.dalvero.custom.newversion.ui.viewModel.bike

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt

import com.dalvero.custom.R
import com.dalvero.custom.newversion.commonUI.baseViewModel.BaseActivityLifecycleViewModel

class BikeSmartPowerReportShareViewModel(mActivity: AppCompatActivity) :
    BaseActivityLifecycleViewModel(mActivity) {
    var date = ObservableField("")
    @JvmField var bikeUrl = ObservableField("")
    @JvmField var startaddress = ObservableField("")
    @JvmField var endaddress = ObservableField("")
    @JvmField var cyclingDistance = ObservableField("")
    @JvmField var cyclingDistanceUnit = ObservableField("")
    @JvmField var cyclingTimeMin = ObservableField("")
    var cyclingTimeSec = ObservableField("")
    @JvmField var cyclingSpeed = ObservableField("0")
    @JvmField var carbonEmission = ObservableField("0.0g")
    @JvmField var powerConsume = ObservableField("")
    @JvmField var maxPower = ObservableField("")
    @JvmField var nitroCount = ObservableField("0")
    @JvmField var nitroDuration = ObservableField("")
    @JvmField var avgSlope = ObservableField("")
    @JvmField var maxSlope = ObservableField("")
    @JvmField var downMaxSlope = ObservableField("")
    @JvmField var upCount = ObservableField("")
    @JvmField var downCount = ObservableField("")
    @JvmField var socConsume = ObservableField("")
    /**
     * The count in this default sentence is fixed at 0 and kept apart from nitroCount, so both
     * must be set for them to agree.
     */
    @JvmField var nitroBannerText = ObservableField("本次骑行已使用氮气加速0次")
    /**
     * This holds a drawable (mipmap) resource ID, the image the layout binds, and rideScriptColor holds a color resource ID.
     */
    @JvmField var rideType = ObservableInt(R.mipmap.bike_smart_power_report_share_activity_mipmap) //骑行方式
    @JvmField var rideScript = ObservableField("") //骑行方式描述
    @JvmField var rideScriptColor = ObservableInt(R.color.color_White) //骑行方式描述颜色
    @JvmField var isShowNitroBanner = ObservableBoolean(false)//是否显示氮气加速信息
    @JvmField var bikeName = ObservableField("")
    @JvmField var bikeMode = ObservableField("")

    @JvmField var ylMileage = ObservableField("")//续航
    @JvmField var isShowProgressMileage = ObservableBoolean(false)//小叶子续航里程
    @JvmField var modeText = ObservableField("切换节能模式，可以享受液冷智慧动力体验。")//模式提示
}
