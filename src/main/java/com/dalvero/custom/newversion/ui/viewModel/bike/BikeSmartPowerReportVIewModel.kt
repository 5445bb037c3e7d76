/*
 * Holds the data-bound fields of a ride report screen: start and end address, distance with its
 * unit, minutes and seconds, speed, carbon, power, nitro use, slope and climb counts, battery use,
 * ride type visuals and range. Every value is a ready-to-show string or a resource ID, so all
 * formatting happens in the code that sets them.
 */
package com.dalvero.custom.newversion.ui.viewModel.bike

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt

import com.dalvero.custom.R
import com.dalvero.custom.newversion.commonUI.baseViewModel.BaseActivityLifecycleViewModel

class BikeSmartPowerReportVIewModel(mActivity: AppCompatActivity) :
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
    /**
     * The count is stored as the String "0", not a number, so any arithmetic on it needs parsing
     * first.
     */
    @JvmField var nitroCount = ObservableField("0")
    @JvmField var nitroDuration = ObservableField("")
    @JvmField var avgSlope = ObservableField("")
    @JvmField var maxSlope = ObservableField("")
    @JvmField var downMaxSlope = ObservableField("")
    @JvmField var upCount = ObservableField("")
    @JvmField var downCount = ObservableField("")
    @JvmField var socConsume = ObservableField("")
    @JvmField var nitroBannerText = ObservableField("本次骑行已使用氮气加速0次")
    /**
     * This is a drawable (mipmap) resource ID, the image the layout binds. rideScriptColor below is a color resource ID.
     */
    @JvmField var rideType = ObservableInt(R.mipmap.bike_smart_power_report_share_activity_mipmap) //骑行方式
    @JvmField var rideScript = ObservableField("") //骑行方式描述
    @JvmField var rideScriptColor = ObservableInt(R.color.color_White) //骑行方式描述颜色
    @JvmField var isShowNitroBanner = ObservableBoolean(false)//是否显示氮气加速信息
    @JvmField var ylMileage = ObservableField("")//续航
    @JvmField var isShowProgressMileage = ObservableBoolean(false)//小叶子续航里程
    /**
     * Starts with a fixed hint string, which the screen shows until a caller sets another one.
     */
    @JvmField var modeText = ObservableField("切换节能模式，可以享受液冷智慧动力体验。")//模式提示
}
