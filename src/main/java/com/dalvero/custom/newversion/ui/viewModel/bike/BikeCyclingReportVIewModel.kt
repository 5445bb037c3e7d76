package com.dalvero.custom.newversion.ui.viewModel.bike

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt

import com.dalvero.custom.R
import com.dalvero.custom.newversion.commonUI.baseViewModel.BaseActivityLifecycleViewModel

/**
 * 骑行报告 viewModel
 */
class BikeCyclingReportVIewModel(mActivity: AppCompatActivity) : BaseActivityLifecycleViewModel(mActivity) {
    //骑行日期
    var date = ObservableField("")
    //起点
    var startaddress = ObservableField("")
    //终点
    var endaddress = ObservableField("")
    //骑行距离
    var cyclingDistance = ObservableField("")
    //骑行距离单位
    var cyclingDistanceUnit = ObservableField("")
    //骑行时间
    var cyclingTimeMin = ObservableField("")
    //骑行时间
    var cyclingTimeSec = ObservableField("")
    //骑行速度
    var cyclingSpeed = ObservableField("0")
    //减少的碳排放 单位kg
    var carbonEmission = ObservableField("0.0")
    //耗电量
    var powerConsume = ObservableField("")
    //最大功率
    var maxPower = ObservableField("")
    //氮气次数
    var nitroCount = ObservableField("0")
    //电机最大温度
    var motorMaxTemp = ObservableField("")
    //平均坡度
    var avgSlope = ObservableField("")
    //最大坡度 上坡
    var maxSlope = ObservableField("")
    //最大坡度 下坡
    var downMaxSlope = ObservableField("")
    //平均温度
    var avgTemp = ObservableField("")
    //最大温度
    var maxTemp = ObservableField("")
    //最大下降温度
    var downMaxTemp = ObservableField("")
    //经济模式
    var saveMode = ObservableField("")
    //标准模式
    var standardMode = ObservableField("")
    //运动模式
    var sportsMode = ObservableField("")
    //上坡次数
    var upCount = ObservableField("")
    //下坡次数
    var downCount = ObservableField("")
    //SOC消耗
    var socConsume = ObservableField("")
    //骑行过程中 氮气个数
    var nitroBannerText = ObservableField("0")
    //骑行类型
    var rideType = ObservableInt(R.string.mode_other)
    //骑行脚本
    var rideScript = ObservableField("")
    //骑行脚本颜色
    var rideScriptColor = ObservableInt(R.color.color_333333)
    //是否显示氮气按钮
    var isShowNitroBanner = ObservableBoolean(false)

    /**
     * 云里程数据
     */
    var ylMileage = ObservableField("")
    /**
     * 是否展示云里程
     */
    var isShowProgressMileage = ObservableBoolean(false)

    /**
     * This default hint is a hard-coded string, not a string resource, so it stays the same
     * whatever the language setting. Numeric values here are stored as preformatted strings. The
     * defaults differ, "" for most and "0" or "0.0" for a few, so an unset value shows either
     * blank or zero.
     */
    var modeText = ObservableField("切换节能模式，可以享受液冷智慧动力体验。")

    /**
     * 最高匀速
     */
    var timeSpeedMax = ObservableField("")
    /**
     * 平均匀速
     */
    var timeSpeedAvg = ObservableField("")
    /**
     * 加速次数
     */
    var speedUpCount = ObservableField("")
    /**
     * 减速次数
     */
    var speedDownCount = ObservableField("")
    /**
     * 变向次数
     */
    var turnCount = ObservableField("")
    /**
     * 最终分数
     */
    var tripScore = ObservableField("")
    /**
     * 昵称
     */
    var nickname = ObservableField("")
    /**
     * 勋章图片
     */
    var medalImage = ObservableField("")
    /**
     * Starts collapsed. Each set() notifies the bound view, so toggling this is enough to expand
     * or collapse the content without touching the view directly.
     */
    var isAiContentExpanded: ObservableBoolean = ObservableBoolean(false)
}
